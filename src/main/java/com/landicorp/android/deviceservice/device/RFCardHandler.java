/*
 * Wraps the contactless reader singleton for two kinds of caller. The PBOC path searches for a
 * card; on card pass it queues a Runnable on the transaction listener. That Runnable activates the
 * card with a driver chosen by card type, remembers the driver for halt, tags the card type and
 * starts the transaction. The remote path forwards search results and activation output to binder
 * listeners and hands out Mifare drivers for S50 and S70 cards. Static helpers turn status codes
 * into display text.
 */
package com.landicorp.android.deviceservice.device;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.deviceservice.aidl.OutputRFActivateResult;
import com.landicorp.android.deviceservice.aidl.device.AidlRFCard;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnRFCardSearchListener;
import com.landicorp.android.deviceservice.device.listener.OnPBOCTransactionListener;
import com.landicorp.android.deviceservice.implement.InnerPBOCInitData;
import com.landicorp.android.deviceservice.para.outputcode.RFCardErrorCode;
import com.landicorp.android.deviceservice.para.outputcode.RFCardType;
import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;

public class RFCardHandler extends AidlRFCard.Stub {

    private static final String TAG = "RFCardHandler";
    /**
     * The reader singleton is shared by both search paths and both activate overloads.
     */
    private RFCardReader mReader = RFCardReader.getInstance();
    /**
     * Set only by the PBOC card-pass action; halt does nothing while it is null.
     */
    private RFDriver mDriver = null;

    public void searchCard(final InnerPBOCInitData outerData, final OnPBOCTransactionListener outerListener) {
        try {
            // Registration returns at once, and results arrive later through these callbacks.
            mReader.searchCard(new RFCardReader.OnSearchListener() {

                @Override
                public void onFail(int error) {
                    outerListener.onError("search_rf_card", error);
                }

                @Override
                public void onCrash() {
                    outerListener.onError("search_rf_card", RFCardErrorCode.ERROR_SERVICE_CRASH);
                }

                @Override
                public void onCardPass(final int cardType) {
                    // Activation is not done inside the callback. It is wrapped in a Runnable and
                    // handed to the transaction listener, which decides when to run it.
                    outerListener.setRFAction(new Runnable() {
                        @Override
                        public void run() {
                            outerListener.onCardPass(cardType);
                            boolean activated;
                            switch (cardType) {
                                // The three pro-style types share the PRO driver. CPU_CARD uses
                                // TYPEB, which activate maps to the CPU driver name. Any other
                                // type is reported as unsupported, and no transaction starts.
                                case RFCardType.PRO_CARD:
                                case RFCardType.S50_PRO_CARD:
                                case RFCardType.S70_PRO_CARD:
                                    activated = RFCardHandler.this.activate("PRO", outerListener);
                                    // mDriver is assigned even when activation failed, so a later
                                    // halt targets this driver.
                                    mDriver = mReader.getDriver("PRO");
                                    break;
                                case RFCardType.CPU_CARD:
                                    activated = RFCardHandler.this.activate("TYPEB", outerListener);
                                    mDriver = mReader.getDriver("TYPEB");
                                    break;
                                default:
                                    outerListener.onError("search_rf_card", RFCardErrorCode.ERROR_NONSUPPORT_CARD);
                                    return;
                            }
                            // A non-zero activation status was already reported inside activate;
                            // in either failure case no transaction starts.
                            if (!activated) {
                                return;
                            }
                            // The PBOC data is tagged with card type 1 before its Intent is passed
                            // to startPBOC.
                            outerData.setCardType(1);
                            Intent i = outerData.getIntent();
                            outerListener.startPBOC(i);

                        }
                    });

                }
            });
            // Returning here means the error below is sent only when the search request itself
            // threw.
            return;
        } catch (RequestException e) {
            e.printStackTrace();
        }
        outerListener.onError("search_rf_card", RFCardErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE);
    }

    /**
     * Returns true only for status 0. A non-zero status is sent to the listener under
     * "activate_rf_card", while a RequestException returns false without calling the listener. The
     * result buffer is filled by the reader but not read here.
     */
    public boolean activate(String driverName, OnPBOCTransactionListener listenerWrapper) {
        int result;
        try {
            // TYPEB cards are activated through the CPU driver
            if (driverName.equals("TYPEB")) {
                driverName = "CPU";
            }
            BytesBuffer resultBuffer = new BytesBuffer();
            result = mReader.activate(driverName, resultBuffer);
            if (result != 0) {
                listenerWrapper.onError("activate_rf_card", result);
            }
        } catch (RequestException e) {
            e.printStackTrace();
            return false;
        }
        return result == 0;
    }

    @Override
    public void stopSearch() {
        try {
            mReader.stopSearch();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps three known activation codes to fixed text. Any other code is logged and returned
     * inside a generic message; for example, 200 yields text ending in "[200]".
     */
    public static String getActivateRFCardErrorDescription(int status) {
        String error;
        switch (status) {
            case 162:
                error = "通信错误";
                break;
            case 163:
                error = "卡片返回数据不符合规范要求";
                break;
            case 167:
                error = "超时无响应";
                break;
            default:
                Log.e(TAG, "==activate RF card error code is [" + status + "]==");
                error = "其他错误[" + status + "]";
        }
        return error;
    }

    /**
     * Uses the same scheme for search statuses, with two more known codes than the activation
     * table.
     */
    public static String getSearchRFCardErrorDescription(int status) {
        String error;
        switch (status) {
            case 162:
                error = "通信错误";
                break;
            case 163:
                error = "卡片返回数据不符合规范要求";
                break;
            case 164:
                error = "感应区内多卡存在";
                break;
            case 179:
                error = "Pro卡或者TypeB卡未激活";
                break;
            case 167:
                error = "超时无响应";
                break;
            default:
                Log.e(TAG, "==search RF card error code is [" + status + "]==");
                error = "其他错误[" + status + "]";
        }
        return error;
    }

    /**
     * Halts the driver chosen by the last PBOC activation. A request failure is printed and
     * ignored.
     */
    public void halt() {
        if (mDriver != null) {
            try {
                mDriver.halt();
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void searchCard(final AidlOnRFCardSearchListener listener) throws RemoteException {
        // A crash is folded into onFail with ERROR_SERVICE_CRASH, so remote callers see only pass
        // and fail events.
        final RFCardReader.OnSearchListener wrapper = new RFCardReader.OnSearchListener() {

            @Override
            public void onFail(int error) {
                try {
                    listener.onFail(error);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCrash() {
                try {
                    listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCardPass(int cardType) {
                try {
                    listener.onCardPass(cardType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        try {
            mReader.searchCard(wrapper);
        } catch (RequestException e) {
            e.printStackTrace();
            // If the search cannot be requested, the listener is told synchronously, before this
            // method returns.
            listener.onFail(RFCardErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE);
        }
    }

    /**
     * Returns the raw reader status, or ERROR_CAN_NOT_REQUEST_SERVICE when the request throws.
     * setResult is called on the OutputRFActivateResult built around cardInfo only when the status
     * is 0.
     */
    @Override
    public int activate(String driverClassName, Intent cardInfo) throws RemoteException {
        OutputRFActivateResult result = new OutputRFActivateResult(cardInfo);
        BytesBuffer buffer = new BytesBuffer();
        try {
            int status = mReader.activate(driverClassName, buffer);
            if (status == 0) {
                result.setResult(buffer.getData());
            }
            return status;
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return RFCardErrorCode.ERROR_CAN_NOT_REQUEST_SERVICE;
    }

    @Override
    public IBinder getMifare1CardDriver(final String driver) throws RemoteException {
        // Only the names S50 and S70 are accepted, compared case-sensitively. The reader's driver
        // is cast to MifareDriver and wrapped in a new Mifare1CardHandler on each call. Any other
        // name throws IllegalArgumentException carrying the rejected name.
        if ("S50".equals(driver) || "S70".equals(driver)) {
            MifareDriver mf = (MifareDriver) mReader.getDriver(driver);
            return new Mifare1CardHandler(mf);
        }
        throw new IllegalArgumentException("无效参数driverName [" + driver + "] ");
    }

    @Override
    public String getVersion() throws RemoteException {
        return "1.0.0";
    }
}
