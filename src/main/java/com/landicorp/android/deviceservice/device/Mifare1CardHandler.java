/*
 * Exposes a MifareDriver over AIDL as an AidlMifare1Card Binder stub. The driver comes in through
 * the constructor and every method calls it, so it must be non-null. The eight asynchronous block
 * operations share one pattern. A crash in the driver callback becomes
 * onFail(ERROR_SERVICE_CRASH), failure codes and success are forwarded unchanged, and a
 * RemoteException from the remote listener is printed and dropped. When the driver throws
 * RequestException, the listener gets onFail(257) directly; that call is unguarded, so its
 * RemoteException propagates to the Binder caller. halt, exists and getDriverName call the driver
 * synchronously.
 */
package com.landicorp.android.deviceservice.device;

import android.os.RemoteException;

import com.landicorp.android.deviceservice.aidl.device.AidlMifare1Card;
import com.landicorp.android.deviceservice.aidl.listener.AidlMifare1CardListener;
import com.landicorp.android.deviceservice.aidl.listener.AidlReadMifare1CardListener;
import com.landicorp.android.deviceservice.para.outputcode.RFCardErrorCode;
import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.exception.RequestException;

public class Mifare1CardHandler extends AidlMifare1Card.Stub{
	/**
	 * Code sent to onFail when the driver rejects a request with RequestException; crashes
	 * reported later through the driver callback use RFCardErrorCode.ERROR_SERVICE_CRASH instead.
	 */
	private static final int REQUEST_SERVICE_FAIL = 257;

    /**
     * Assigned only by the constructor, with no null check there, so a null driver makes every
     * method throw NullPointerException.
     */
    private MifareDriver mMifareDriver = null;
    
    public Mifare1CardHandler(MifareDriver driver) {
    	mMifareDriver = driver;
    }
	
	/**
	 * Authenticates one block with the given mode and password; the result comes through the
	 * listener, not as a return value.
	 */
	@Override
	public void authBlock(int block, int mode, byte[] password,
			final AidlMifare1CardListener listener) throws RemoteException {
		try {
			// The anonymous listener captures the final listener parameter, and its callbacks run
			// whenever the driver invokes them; this method does not wait for them.
			mMifareDriver.authBlock(block, mode, password, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    // Each callback is guarded against RemoteException, which is only printed, so
                    // a failing client does not disturb the driver callback.
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            // This call sits outside any try, so a RemoteException here leaves through the
            // method's throws clause.
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Same flow as authBlock, but addressed by sector number instead of block number.
	 */
	@Override
	public void authSector(int sector, int mode, byte[] password,
			final AidlMifare1CardListener listener) throws RemoteException {
		try {
			mMifareDriver.authSector(sector, mode, password, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Same mapping as the other operations, except that success hands the driver's block bytes on
	 * through onSuccess(data).
	 */
	@Override
	public void readBlock(int block, final AidlReadMifare1CardListener listener)
			throws RemoteException {
		try {
			mMifareDriver.readBlock(block, new MifareDriver.OnReadListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(byte[] data) {
                    try {
                        listener.onSuccess(data);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Writes data to the block; the array goes to the driver as given, and this method checks no
	 * length.
	 */
	@Override
	public void writeBlock(int block, byte[] data,
			final AidlMifare1CardListener listener) throws RemoteException {
		try {
			mMifareDriver.writeBlock(block, data, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * restoreRAM, transferRAM, increase and decrease differ from writeBlock only in the driver
	 * method they call and its arguments.
	 */
	@Override
	public void restoreRAM(int block, final AidlMifare1CardListener listener)
			throws RemoteException {
		try {
			mMifareDriver.restoreRAM(block, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Uses the shared callback mapping; only the driver call, transferRAM(block), differs.
	 */
	@Override
	public void transferRAM(int block, final AidlMifare1CardListener listener)
			throws RemoteException {
		try {
			mMifareDriver.transferRAM(block, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Passes block and value to the driver's increase; the outcome arrives through the listener
	 * with the shared mapping.
	 */
	@Override
	public void increase(int block, int value,
			final AidlMifare1CardListener listener) throws RemoteException {
		try {
			mMifareDriver.increase(block, value, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Mirrors increase, using the driver's decrease call.
	 */
	@Override
	public void decrease(int block, int value,
			final AidlMifare1CardListener listener) throws RemoteException {
		try {
			mMifareDriver.decrease(block, value, new MifareDriver.OnResultListener() {
                @Override
                public void onCrash() {
                    try {
                        listener.onFail(RFCardErrorCode.ERROR_SERVICE_CRASH);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess() {
                    try {
                        listener.onSuccess();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int error) {
                    try {
                        listener.onFail(error);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
		} catch (RequestException e) {
			e.printStackTrace();
            listener.onFail(REQUEST_SERVICE_FAIL);
		}
	}

	/**
	 * Synchronous; a RequestException is printed, and the caller gets no sign of the failure.
	 */
	@Override
	public void halt() throws RemoteException {
		try {
			mMifareDriver.halt();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false both when the driver reports no card and when the request throws, so callers
	 * cannot tell the two apart.
	 */
	@Override
	public boolean exists() throws RemoteException {
		try {
			return mMifareDriver.exists();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Delegates straight to the driver with no exception handling of its own.
	 */
	@Override
	public String getDriverName() throws RemoteException {
		return mMifareDriver.getDriverName();
	}

	/**
	 * Fixed version string, independent of the driver.
	 */
	@Override
	public String getVersion() throws RemoteException {
		return "1.0.0";
	}

}
