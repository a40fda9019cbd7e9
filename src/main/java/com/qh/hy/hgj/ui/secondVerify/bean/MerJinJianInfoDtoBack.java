/*
 * Interprets the merchant application review reply. MERSETTLEDBM is a positional code in which
 * each character range carries the verification result of one item, and REVIEWDESC is a
 * '|'-separated list of review remarks. Each status getter cuts its range, treats a code too short
 * to contain that range as unverified, and maps the digits through getVeryStatusBySubBM to one of
 * the VERIFY_STATUS constants. getCurrShowBM returns a range padded to three characters, which
 * isThreeAsOne then classifies. getErrorTip picks out the remarks that belong to an item type.
 */
package com.qh.hy.hgj.ui.secondVerify.bean;

import android.text.TextUtils;

public class MerJinJianInfoDtoBack {
    public static final String PHOTO_TYPE = "photo_type";
    public static final int PHOTO_TYPE_RENTAL_AGREENMENT = 1;//photo_type=1,租赁协议
    public static final int PHOTO_TYPE_SHOP_DOOR = 2;//photo_type=2,门店照
    public static final int PHOTO_TYPE_BUSINESS_LICENCE = 3;//photo_type=3,营业执照照
    public static final int INFO_TYPE_BUSINESS_LICENCE= 4;//请求营业执照信息

    public static final int TYPE_BUSINESS_LICENCE = 5;
    public static final int TYPE_MERMCC_STATUS = 6;

    /**
     * These equal the char codes of '0' to '3' (48–51), so a status compares directly with the
     * status characters used in the code string.
     */
    public static final int VERIFY_STATUS_SUCCESS=48;//验证成功
    public static final int VERIFY_STATUS_FAILURE=49;//验证失败
    public static final int VERIFY_STATUS_INIT=50;//未验证
    public static final int VERIFY_STATUS_VERIFYING=51;//验证中

    public static final int IS_THERE_AS_ONE=1;//一致
    public static final int IS_NOT_THERE_AS_ONE=2;//不一致
    public static final int UNKNOW_THERE_AS_ONE_STATUS=3;//不验证

    /**
     * Positional status code. The ranges read here are [0,3), [3,6), [6,8), [8,10), [10,13),
     * [13,14) and [14,15).
     */
    private String MERSETTLEDBM;
    private String REVIEWDESC;
    private String REVIEWSTAT ;

    //只给营业执照使用
    private String MERLICENCENO ;
    private String MERREGCODE ;
    private String MERORGNO;

    public MerJinJianInfoDtoBack(){

    }

    public MerJinJianInfoDtoBack(String code){
        this.MERSETTLEDBM=code;
    }

    public String getMERSETTLEDBM() {
        return MERSETTLEDBM;
    }

    public void setMERSETTLEDBM(String MERSETTLEDBM) {
        this.MERSETTLEDBM = MERSETTLEDBM;
    }

    public String getREVIEWDESC() {
        return REVIEWDESC;
    }

    public void setREVIEWDESC(String REVIEWDESC) {
        this.REVIEWDESC = REVIEWDESC;
    }

    public String getREVIEWSTAT() {
        return REVIEWSTAT;
    }

    public void setREVIEWSTAT(String REVIEWSTAT) {
        this.REVIEWSTAT = REVIEWSTAT;
    }

    public String getMERLICENCENO() {
        return MERLICENCENO;
    }

    public void setMERLICENCENO(String MERLICENCENO) {
        this.MERLICENCENO = MERLICENCENO;
    }

    public String getMERORGNO() {
        return MERORGNO;
    }

    public void setMERORGNO(String MERORGNO) {
        this.MERORGNO = MERORGNO;
    }

    public String getMERREGCODE() {
        return MERREGCODE;
    }

    public void setMERREGCODE(String MERREGCODE) {
        this.MERREGCODE = MERREGCODE;
    }


    /**
     * Failure takes priority over verifying, which takes priority over unverified. Any '1' wins,
     * then any '3', then any '2', and only a range with none of these (for example all '0') counts
     * as success. So "022" on its own reads as unverified, which is why callers test it first.
     */
    private int getVeryStatusBySubBM(String SubBM){
        int status;
        if(TextUtils.isEmpty(SubBM)){
            status=VERIFY_STATUS_INIT;
        }else if(SubBM.contains("1")){
            status=VERIFY_STATUS_FAILURE;
        }else if(SubBM.contains("3")){
            status=VERIFY_STATUS_VERIFYING;
        }else if(SubBM.contains("2")){
            status=VERIFY_STATUS_INIT;
        }else{
            status=VERIFY_STATUS_SUCCESS;
        }
        return status;
    }

    /**
     * 图片和信息都审核通过才算通过
     * @return
     */
    public int getBusinessLicencestatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<6){
            return VERIFY_STATUS_INIT;
        }
        // Only the exact prefix "022022" is success. "032022" contains '3' and reads as verifying,
        // while "012022" reads as failure.
        String SubBM=MERSETTLEDBM.substring(0,6);
        if("022022".equals(SubBM)){
            return VERIFY_STATUS_SUCCESS;
        }
        return getVeryStatusBySubBM(SubBM);
    }

    public int getBusinessLicenceInfostatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<3){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(0,3);
        if("022".equals(SubBM)){
            return VERIFY_STATUS_SUCCESS;
        }
        return getVeryStatusBySubBM(SubBM);
    }

    public int getBusinessLicencePhotostatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<6){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(3,6);
        if("022".equals(SubBM)){
            return VERIFY_STATUS_SUCCESS;
        }
        return getVeryStatusBySubBM(SubBM);
    }

    public int getShopDoorPhotoStatus(){
        // Two-character ranges have no special case, so any '2' in them means unverified.
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<8){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(6,8);
        return getVeryStatusBySubBM(SubBM);
    }

    public int getRentalAgreenmentStatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<10){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(8,10);
        return getVeryStatusBySubBM(SubBM);
    }

    public int getIndentityPhotoStatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<13){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(10,13);
        return getVeryStatusBySubBM(SubBM);
    }


    public int getDebitCardPhotoStatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<14){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(13,14);
        return getVeryStatusBySubBM(SubBM);
    }

    public int getMermMccStatus(){
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<15){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(14,15);
        return getVeryStatusBySubBM(SubBM);
    }

    /**
     * 证件照片和信息都通过才算通过
     * @return
     */
    public int getCeritificatesPhotoAndInfoStatus(){
        // The first ten characters must equal "0220220000" to count as success. Otherwise the same
        // priority rules apply across all ten, e.g. "0220220300" reads as verifying.
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<10){
            return VERIFY_STATUS_INIT;
        }
        String SubBM=MERSETTLEDBM.substring(0,10);
        if(SubBM.startsWith("0220220000")){
            return VERIFY_STATUS_SUCCESS;
        }
        return getVeryStatusBySubBM(SubBM);
    }

    //type:1( PHOTO_TYPE_RENTAL_AGREENMENT),2(PHOTO_TYPE_SHOP_DOOR ),3(PHOTO_TYPE_BUSINESS_LICENCE )
    public String getCurrShowBM(int type){
        // A code shorter than fourteen characters gives "222", even when the wanted range itself
        // is present; isThreeAsOne treats "222" as undetermined.
        if(TextUtils.isEmpty(MERSETTLEDBM) || MERSETTLEDBM.length()<14){
            return "222";
        }
        String tmp="";
        switch (type){
            case PHOTO_TYPE_RENTAL_AGREENMENT:
                tmp=MERSETTLEDBM.substring(8,10);
                break;
            case PHOTO_TYPE_SHOP_DOOR:
                tmp=MERSETTLEDBM.substring(6,8);
                break;
            case PHOTO_TYPE_BUSINESS_LICENCE :
                tmp=MERSETTLEDBM.substring(3,6);
                break;
            case INFO_TYPE_BUSINESS_LICENCE:
                tmp=MERSETTLEDBM.substring(0,3);
                break;
            default:
                tmp="222";
                break;
        }
        // Padding with "222" makes every result three characters long. A two-character range "01"
        // becomes "01222" and is cut to "012"; an unknown type gives "222".
        tmp=tmp+"222";
        return tmp.substring(0,3);
    }

    /**
     * Static form that reads the code from its argument instead of the field. It applies the same
     * length guard and padding, but uses its own type-to-range mapping.
     */
    public static String getCurrShowBM(int type,String MerSettledBM){
        if(TextUtils.isEmpty(MerSettledBM) || MerSettledBM.length()<14){
            return "222";
        }
        String tmp="";
        switch (type){
            case PHOTO_TYPE_RENTAL_AGREENMENT:
                tmp=MerSettledBM.substring(3,6);
                break;
            case PHOTO_TYPE_SHOP_DOOR:
                tmp=MerSettledBM.substring(6,8);
                break;
            case PHOTO_TYPE_BUSINESS_LICENCE :
                tmp=MerSettledBM.substring(8,10);
                break;
            case INFO_TYPE_BUSINESS_LICENCE:
                tmp=MerSettledBM.substring(0,3);
                break;
            default:
                tmp="222";
                break;
        }
        tmp=tmp+"222";
        return tmp.substring(0,3);
    }

    public String getErrorTip(int type){
        if(TextUtils.isEmpty(REVIEWDESC)){
            return "";
        }
        // The literal "审核成功" is returned whole rather than being split and indexed.
        if("审核成功".equals(REVIEWDESC))return REVIEWDESC;
        String[] descs=REVIEWDESC.split("\\|");
        if(descs==null)return "";
        // 各类型在审核描述中对应的下标区间
        int start=0;
        int end=0;
        switch (type){
            case PHOTO_TYPE_RENTAL_AGREENMENT:
                start=8;
                end=9;
                break;
            case PHOTO_TYPE_SHOP_DOOR:
                start=6;
                end=7;
                break;
            case PHOTO_TYPE_BUSINESS_LICENCE :
                start=3;
                end=5;
                break;
            case TYPE_BUSINESS_LICENCE:
                start=0;
                end=5;
                break;
            case INFO_TYPE_BUSINESS_LICENCE:
                start=0;
                end=2;
                break;
            // Unlisted types, including TYPE_MERMCC_STATUS, read only the first remark.
            default:
                start=0;
                end=0;
                break;
        }
        // A start past the last remark yields "", and an end past it is clamped. With "a|b|c|d",
        // TYPE_BUSINESS_LICENCE (0–5) is clamped to 0–3, and PHOTO_TYPE_SHOP_DOOR (6–7) returns
        // "".
        if(start>descs.length-1)return "";
        if(end>=descs.length-1)end=descs.length-1;
        String result="";
        // Empty remarks are skipped, and each kept remark is followed by three spaces. So "a||c"
        // over 0–2 gives "a   c   ".
        for (int i=start;i<=end;i++){
            if(!TextUtils.isEmpty(descs[i])){
                result+=(descs[i]+"   ");
            }
        }
        return result;
    }

    /**
     *
     * @return 1:营业执照照片与业务信息一致   2：营业执照照片与业务信息不一致  3：不确定
     */
    public int isThreeAsOne(){
        // Reads the first three characters, or "222" when the whole code is shorter than fourteen
        // characters.
        String business=getCurrShowBM(MerJinJianInfoDtoBack.INFO_TYPE_BUSINESS_LICENCE);

        // "322" and "022" count as consistent; "122", "222" and "111" count as undetermined. Any
        // other value, e.g. "012", counts as inconsistent.
        if("322".equals(business) || "022".equals(business)){
            return IS_THERE_AS_ONE;
        }else if("122".equals(business) || "222".equals(business) || "111".equals(business)){
            return UNKNOW_THERE_AS_ONE_STATUS;
        }else{
            return IS_NOT_THERE_AS_ONE;
        }
    }
}
