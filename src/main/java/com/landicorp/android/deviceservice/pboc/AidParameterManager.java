/*
 * Singleton store of AidParameter entries keyed by their AID bytes, with a needUpdate flag saved
 * to the same file right after the list. Lookup has two passes. The first pass wants an exact AID
 * match among entries with partSelect 0. Only if that finds nothing does the second pass match a
 * stored AID as a prefix of the requested one among entries with partSelect 1. Within each pass,
 * list order decides which entry wins.
 */
package com.landicorp.android.deviceservice.pboc;

import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public class AidParameterManager extends ParameterManager<AidParameter> {
	private static final String TAG = "AidParameterManager";

	private static AidParameterManager instance = new AidParameterManager();

	/**
	 * Starts as true and keeps that value until a saved file supplies another.
	 */
	private boolean needUpdate = true;

	private AidParameterManager() {}

    @Override
    public boolean init(String filePath) {
        return super.init(filePath);
    }

    public boolean isNeedUpdate() {
		return needUpdate;
	}

	/**
	 * Writes the whole store to disk at once, so every flag change is persisted along with the
	 * current list.
	 */
	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
		sync();
	}

	public static AidParameterManager getInstance() {
		return instance;
	}

	@Override
	protected byte[] getParameterId(AidParameter parameter) {
		return parameter.getAID();
	}

	@Override
	protected String getLogTag() {
		return TAG;
	}

	@Override
	public AidParameter find(final byte[] id) {
		class WholeFinder implements BaseParameterManager.EachHandler<AidParameter> {
			private AidParameter result;

			@Override
			public boolean handle(AidParameter a) {
				// Exact pass: this only matches when the partial-match flag is 0 and the whole
				// byte arrays are equal.
				if ((a.getPartSelect() == 0) && Arrays.equals(a.getAID(), id)) {
					result = a;
					return false;
				}
				return true;
			}

			public AidParameter getResult() {
				return result;
			}
		}

		WholeFinder wholeFinder = new WholeFinder();
		foreach(wholeFinder);
		if (wholeFinder.getResult() != null) {
			return wholeFinder.getResult();
		}

		class PartFinder implements BaseParameterManager.EachHandler<AidParameter> {
			private AidParameter result;

			@Override
			public boolean handle(AidParameter a) {
				// Prefix pass: the stored AID is compared with the same number of leading bytes
				// from the requested id. For example, a stored 5-byte AID matches a 7-byte id that
				// begins with those 5 bytes.
				if ((a.getPartSelect() == 1)
						&& Arrays.equals(a.getAID(), BytesUtil.subBytes(id, 0, a.getAID().length))) {
					result = a;
					return false;
				}
				return true;
			}

			public AidParameter getResult() {
				return result;
			}
		}
		
		PartFinder partFinder = new PartFinder();
		foreach(partFinder);
		return partFinder.getResult();
	}

	@Override
	protected void syncOtherData(ObjectOutputStream oos) throws IOException {
		// This is written after the list, and loadOtherData reads it back at that same position.
		oos.writeObject(isNeedUpdate());
	}

	@Override
	protected void loadOtherData(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		// Because this goes through setNeedUpdate, loading the file also calls sync, which writes
		// the list just read back to disk.
		setNeedUpdate((Boolean) ois.readObject());
	}
}
