/*
 * Singleton store of public key entries, each keyed by a 6-byte id made from its RID and index.
 * Alongside the entries it persists a needUpdate flag, which syncOtherData() writes and
 * loadOtherData() reads back during the base class's save and load.
 */
package com.landicorp.android.deviceservice.pboc;

import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

public class PublicKeyParameterManager extends ParameterManager<PublicKeyInfo> {

    private static final String TAG = PublicKeyParameterManager.class.getSimpleName();

    private static PublicKeyParameterManager instance = new PublicKeyParameterManager();

    private PublicKeyParameterManager() {
    }

    public static PublicKeyParameterManager getInstance() {
        return instance;
    }

    @Override
    public boolean init(String userId) {
        boolean result = super.init(userId);
        PublicKeyInfo info = new PublicKeyInfo();
        info.setRid(new byte[] { (byte) 0x96, 00, 00, 0x03 });
        info.setIndex((byte) 0x03);
        return result;
    }

    /**
     * Starts as true; each setter call persists the new value at once through sync().
     */
    private boolean needUpdate = true;

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
        sync();
    }

    public boolean deleteByAID(byte[] aid) {
        List<PublicKeyInfo> list = getData();
        if (list == null)
            return false;
        boolean result = false;
        // i advances only when nothing is removed, so adjacent matching entries are not skipped.
        // Returns false when getData() is null or nothing matches.
        for (int i = 0; i < list.size();) {
            if (Arrays.equals(list.get(i).getRid(), aid)) {
                list.remove(i);
                result = true;
            } else {
                i++;
            }
        }
        return result;
    }

    @Override
    protected byte[] getParameterId(PublicKeyInfo item) {
        return makeParameterId(item.getRid(), item.getIndex());
    }

    /**
     * Copies the first 5 bytes of rid and puts index in byte 5; rid must hold at least 5 bytes or
     * System.arraycopy throws.
     */
    public static byte[] makeParameterId(byte[] rid, byte index) {
        byte result[] = new byte[6];
        System.arraycopy(rid, 0, result, 0, 5);
        result[5] = index;
        return result;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    protected void syncOtherData(java.io.ObjectOutputStream oos) throws java.io.IOException {
        oos.writeObject(isNeedUpdate());
    }

    @Override
    protected void loadOtherData(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // Reads the single Boolean written by syncOtherData(), in the same order, and
        // setNeedUpdate() syncs it again.
        setNeedUpdate((Boolean) ois.readObject());
    }
}
