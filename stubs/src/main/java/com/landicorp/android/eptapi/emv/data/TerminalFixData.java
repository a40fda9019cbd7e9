// Stand-in for the Landi smart-POS SDK "eptapi" (the APOS A8 terminal isn't available here).
package com.landicorp.android.eptapi.emv.data;

public class TerminalFixData {
    private byte[] aquirerID;
    private byte[] countryCode;
    private byte[] transactionCurrency;
    private byte[] merchantCategoryCode;
    private byte[] referenceCurrency;
    private byte referenceCurrencyExp;

    public byte[] getAquirerID() {
        return aquirerID;
    }

    public void setAquirerID(byte[] aquirerID) {
        this.aquirerID = aquirerID;
    }

    public byte[] getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(byte[] countryCode) {
        this.countryCode = countryCode;
    }

    public byte[] getTransactionCurrency() {
        return transactionCurrency;
    }

    public void setTransactionCurrency(byte[] transactionCurrency) {
        this.transactionCurrency = transactionCurrency;
    }

    public byte[] getMerchantCategoryCode() {
        return merchantCategoryCode;
    }

    public void setMerchantCategoryCode(byte[] merchantCategoryCode) {
        this.merchantCategoryCode = merchantCategoryCode;
    }

    public byte[] getReferenceCurrency() {
        return referenceCurrency;
    }

    public void setReferenceCurrency(byte[] referenceCurrency) {
        this.referenceCurrency = referenceCurrency;
    }

    public byte getReferenceCurrencyExp() {
        return referenceCurrencyExp;
    }

    public void setReferenceCurrencyExp(byte referenceCurrencyExp) {
        this.referenceCurrencyExp = referenceCurrencyExp;
    }

}
