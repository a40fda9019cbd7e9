/*
 * Serves magnetic-stripe card reads over AIDL and for the PBOC flow, using one MagCardReader
 * instance. The AIDL searchCard packs each reader callback into an output object's intent and
 * passes it to the remote listener, printing and dropping RemoteExceptions. The PBOC searchCard
 * parses track 2 itself. It extracts the PAN, expiry date and service code, rejects tracks that
 * lack '=' or are too short to hold a service code, and delivers an OutputMagCardInfo through
 * onCardSwipe. getSearchMagCardErrorDescription supplies the error text on the AIDL path.
 */
package com.landicorp.android.deviceservice.device;

import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.deviceservice.aidl.OutputBaseMagCardInfo;
import com.landicorp.android.deviceservice.aidl.OutputMagCardErrorResult;
import com.landicorp.android.deviceservice.aidl.OutputMagCardInfo;
import com.landicorp.android.deviceservice.aidl.device.AidlMagCard;
import com.landicorp.android.deviceservice.aidl.listener.AidlOnMagCardSearchListener;
import com.landicorp.android.deviceservice.device.listener.OnPBOCTransactionListener;
import com.landicorp.android.deviceservice.para.outputcode.MagCardErrorCode;
import com.landicorp.android.deviceservice.utils.StringUtils;
import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.exception.RequestException;

public class MagCardHandler extends AidlMagCard.Stub {
	private static final String TAG = "MagCardHandler";
	/**
	 * Single reader shared by both searchCard variants, stopSearch and the LRC setting.
	 */
	private MagCardReader mReader = MagCardReader.getInstance();

	public MagCardHandler() {

	}

	@Override
	public void searchCard(final AidlOnMagCardSearchListener listener) {
		try {
			mReader.searchCard(new MagCardReader.OnSearchListener() {
                @Override
                public void onCrash() {
                    // The listener is a remote Binder object; a RemoteException is only printed,
                    // so a dead client does not break the reader callback.
                    try {
                        listener.onError(new OutputMagCardErrorResult()
                                .setErrorCode(MagCardErrorCode.ERROR_SERVICE_CRASH)
                                .setErrorDescription(getSearchMagCardErrorDescription(MagCardErrorCode.ERROR_SERVICE_CRASH))
                                .getIntent());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onError(new OutputMagCardErrorResult()
                                .setErrorCode(error)
                                .setErrorDescription(getSearchMagCardErrorDescription(error))
                                .getIntent());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCardStriped(boolean[] hasTracks, String[] tracks) {
                    try {
                        listener.onCardStriped(new OutputBaseMagCardInfo()
                                .setHasTracks(hasTracks)
                                .setTracks(tracks).getIntent());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
			// The search request was refused before any callback could fire, so the error is
			// reported here with ERROR_REQUEST_SERVICE_ERROR.
			try {
				listener.onError(new OutputMagCardErrorResult()
						.setErrorCode(MagCardErrorCode.ERROR_REQUEST_SERVICE_ERROR)
						.setErrorDescription(getSearchMagCardErrorDescription(MagCardErrorCode.ERROR_REQUEST_SERVICE_ERROR))
						.getIntent());
			}catch(RemoteException ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * PBOC variant: errors go to the listener tagged "search_mag_card" with a raw code and no
	 * description text.
	 */
	public void searchCard(final OnPBOCTransactionListener listener) {
		try {
            mReader.searchCard(new MagCardReader.OnSearchListener() {
                @Override
                public void onCrash() {
                    listener.onError("search_mag_card",MagCardErrorCode.ERROR_SERVICE_CRASH);
                }

                @Override
                public void onFail(int error) {
                    listener.onError("search_mag_card",error);
                }

                @Override
                public void onCardStriped(boolean[] hasTrack, String[] tracks) {
                	// removeRFAction is called first on every swipe, before the track is
                	// validated.
                	listener.removeRFAction();
                    // tracks[1] is taken as track 2 and tracks[2] as track 3; track 3 is used only
                    // when hasTrack[2] is set and otherwise stays an empty string.
                    String track2Str = tracks[1];
                    String track3Str = "";
                    if (hasTrack[2])
                        track3Str = tracks[2];
                    // A null track 2, or one without '=', is rejected with
                    // ERROR_TRACK_2_IS_ILLEGAL before any substring is taken.
                    int index = track2Str == null ? -1 : track2Str.indexOf('=');
                    if (index < 0) {
                        listener.onError("search_mag_card",MagCardErrorCode.ERROR_TRACK_2_IS_ILLEGAL);
                        return;
                    }

                    // Example: track 2 "6222021234567890=25121011234" has '=' at index 16, so the
                    // service code is characters 21 to 23, "101". For "123=4567" the end index 11
                    // exceeds the length 8, which yields null.
                    String serviceCode = getServiceCode(track2Str);
                    if (serviceCode == null) {
                        listener.onError("search_mag_card",MagCardErrorCode.ERROR_NO_SERVICE_CODE);
                        return;
                    }

                    // The PAN is everything before the first '=' and the expiry is the four
                    // characters after it, "6222021234567890" and "2512" in the example above. The
                    // service-code check guarantees at least seven characters after '=', so this
                    // substring stays in range.
                    String pan = track2Str.split("=")[0];
                    index = track2Str.indexOf('=') + 1;
                    String expiredDate = track2Str.substring(index, index + 4);
                    OutputMagCardInfo cardInfo = new OutputMagCardInfo(new Intent());
                    cardInfo.setHasTracks(hasTrack);
                    cardInfo.setTracks(tracks);
                    cardInfo.setPAN(pan);
                    cardInfo.setMaskedPAN(StringUtils.mask(pan, "xxxxxx*xxxx"));
                    cardInfo.setExpiredDate(expiredDate);
                    cardInfo.setServiceCode(serviceCode);
                    // The hex-string forms replace every '=' separator with 'D'.
                    cardInfo.setTrack2HexString(track2Str.replace('=', 'D'));
                    cardInfo.setTrack3HexString(track3Str.replace('=', 'D'));
                    Log.d(TAG, "================================127============================");
                    listener.onCardSwipe(cardInfo);
                }

                // The service code starts five characters after '=', past the separator and the
                // four expiry characters, and is three characters long; the method returns null
                // when the track is too short.
                private String getServiceCode(String strTrack2Data) {
                    int nIndex = strTrack2Data.indexOf('=');
                    nIndex = nIndex + 5;
                    int nEndIndex = nIndex + 3;
                    if (nEndIndex > strTrack2Data.length()) {
                        return null;
                    }
                    return strTrack2Data.substring(nIndex, nEndIndex);
                }

                @Override
                public boolean checkValid(int[] states, String[] tacks) {
                    return true;
                }

                // Luhn-style check. Moving left from the digit before the last, it doubles every
                // second digit and adds the digit sums, then compares the derived check digit with
                // the last digit; the length must also be 11 to 19. For "79927398713" the sum is
                // 67, so the check digit is 10 - 7 = 3, which matches. The non-short-circuit &
                // evaluates all three conditions.
                private boolean checkPan(String pan) {
                    byte[] panbytes = pan.substring(0, pan.length() - 1)
                            .getBytes();

                    int sum = 0;
                    int i = 0;
                    while (panbytes.length - i > 0) {
                        if (i % 2 == 0) {
                            sum += (panbytes[panbytes.length - i - 1] - '0') * 2
                                    / 10
                                    + (panbytes[panbytes.length - i - 1] - '0') * 2
                                    % 10;
                        } else {
                            sum += panbytes[panbytes.length - i - 1] - '0';
                        }
                        i++;
                    }
                    int checksum = sum % 10;
                    int checkdigit = 0;
                    if (checksum != 0) {
                        checkdigit = 10 - checksum;
                    }
                    return checkdigit == pan.substring(pan.length() - 1)
                            .getBytes()[0] - '0'
                            & pan.length() >= 11 & pan.length() <= 19;
                }
            });
		} catch (RequestException e) {
			// Request refusal is reported at once with ERROR_REQUEST_SERVICE_ERROR.
			e.printStackTrace();
			listener.onError("search_mag_card",MagCardErrorCode.ERROR_REQUEST_SERVICE_ERROR);
		}
	}

	@Override
	public String getVersion() throws RemoteException {
		return "1.0.0";
	}

	@Override
	public void stopSearch() {
		try {
			mReader.stopSearch();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLRCCheckEnabled(boolean enabled) {
		mReader.setLRCCheckEnabled(enabled);
	}

	/**
	 * Crash and request-service errors share one text, and code 3 is matched as a literal. Any
	 * unlisted code is logged and echoed inside the returned text.
	 */
	public static String getSearchMagCardErrorDescription(int errorCode) {
		switch (errorCode) {
			case MagCardErrorCode.ERROR_SERVICE_CRASH:
			case MagCardErrorCode.ERROR_REQUEST_SERVICE_ERROR:
				return "设备无法提供该服务\n" +
						"请重新运行该应用\n" +
						"如果仍然无法解决，请联系客服";

            case MagCardErrorCode.MAGCARD_ERROR_INVALID:
            	return "磁道或数据校验不过";

            case MagCardErrorCode.MAGCARD_ERROR_NODATA:
            	return "空卡";
            	
            case 3:
            	return "需要重试";
            	
            case MagCardErrorCode.ERROR_TRACK_2_IS_ILLEGAL:
                return "刷卡失败";
                
            case MagCardErrorCode.ERROR_NO_SERVICE_CODE:
            	return "磁道数据不合法，无法获取到服务码";
            
            case MagCardErrorCode.ERROR_CARD_NO_IS_ILLEGAL:
            	return "磁道数据不合法，无法获取卡号";
            	
            default:
                Log.e(TAG, "==search Mag card error code is [" + errorCode + "]==");
                return "其他错误[" + errorCode + "]";
        }
	}
	
	public interface OnPBOCListener {
		/**
		 * 磁条卡刷卡
		 * 
		 * @param info
		 *            磁条卡卡信息
		 */
		void onCardSwipe(OutputMagCardInfo info);

		/**
		 * 启动PBOC过程失败
		 */
		void onError(int error);
	}
}
