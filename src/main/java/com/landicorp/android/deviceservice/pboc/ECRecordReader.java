/*
 * Reads electronic-cash transaction log records from a card through the shared EMV L2 kernel.
 * start() loads the stored AIDs into the kernel and runs application selection.
 * selectApplication() then works in two phases, told apart by whether candidateAppInfo is
 * non-null: first it selects the card's log application and gets its log entries, then it picks
 * one entry, reads the card log format and calls onPrepared(). After that, getRecord() reads
 * records on demand, splits each one into TLV items by walking the format, and caches the result
 * per index. Subclasses supply the UI and error callbacks.
 */
package com.landicorp.android.deviceservice.pboc;

import com.landicorp.android.deviceservice.utils.TLVData;
import com.landicorp.android.deviceservice.utils.TLVDataList;
import com.landicorp.android.eptapi.emv.EMVL2;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardLogInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers must call start() before selectApplication(), and must wait for onPrepared() before any
 * getRecord() call can return data.
 */
public abstract class ECRecordReader {

    /**
     * Values for start()'s cardtype; CARD_RF switches both the protocol and the kernel kind, and
     * any other value is treated like an inserted card.
     */
    public static final int CARD_INSERT = 0;
    public static final int CARD_RF = 1;

    private static final String TAG = "ECRecordReader";
    /**
     * Every call goes to this one kernel instance, so selection, format and record reads depend on
     * the kernel state left by the earlier steps.
     */
    private EMVL2 emvl2 = EMVL2.getInstance();

    /**
     * Nothing in this class resets this flag, so once set it stays true for the instance; it
     * drives kernel option 5 and the 14-byte prefix in makeRecord().
     */
    private boolean isECLoad;

    /**
     * Takes effect only if called before selectApplication() sets kernel option 5.
     */
    public void setECLoadType() {
        isECLoad = true;
    }

    /**
     * 当存在应用选择时，这个变量用来存储候选交易.
     */
    private List<CandidateAppInfo> candidateAppInfo;

    /**
     * 应用列表.
     */
    private List<CardLogInfo> appInfo;

    /**
     * Tag and length layout returned by getCardLogFormat(); makeRecord() walks it to cut raw
     * record bytes into items.
     */
    private BytesBuffer formatData;

    /**
     * 一般用作记算下一步应该向底层读取多大的记录.
     */
    private CardLogInfo currentAppInfo;

    /**
     * 记录中的交易记录
     */
    private Map<Integer, TLVDataList> records;

    /**
     * 当存在多个应用选择交易时，将回调此接口，由外部UI实现界面交互.<br>
     * 如用UI的方式展示应用列表。<br>
     * 如果只有一个应用，则不会调用、此方法
     *
     * @param appList 候选应用的列表。
     * @param select  返回选择。
     */
    public abstract void onSelectApplication(final List<String> appList,
                                             final PBOCTransaction.ApplicationSelectionHandler select);

    /**
     * 当交易发生错误时。
     *
     * @param err 错误码。
     */
    protected abstract void onError(int err);

    /**
     * 当卡片中没有可用的应用时。
     */
    protected abstract void onNoApplication();

    /**
     * Raised when log application selection fails or the chosen entry reports zero records.
     */
    protected abstract void onNoRecord();

    /**
     * Raised once the format is read; getRecord() and getRecordNum() are usable from then on.
     */
    protected abstract void onPrepared();

    protected abstract void onServiceCrash();

    /**
     * 当用户选择了指定交易。
     *
     * @param index 应用序号，从0开始.
     */
    public void selectApplication(int index) {
        // Clearing the field before going on makes the nested selectApplication(0), or the user's
        // later handler call, take the second branch.
        if (candidateAppInfo != null) {// 从候选应用中选择日志应用
            List<CandidateAppInfo> candidates = candidateAppInfo;
            candidateAppInfo = null;
            emvl2.setKernelOption(5, isECLoad ? 1 : 0);
            List<CardLogInfo> list = new ArrayList<CardLogInfo>();
            // Turns the 0-based index into the 1-based number passed to the kernel.
            int ret = emvl2.startCardLogAppSelection(new CardTypeInfo(), index + 1, list);
            if (ret != 0) {
                onNoRecord();
                return;
            }
            // appInfo and list are the same object, so the default entry added below is also what
            // the second phase reads.
            appInfo = list;
            if (list.isEmpty()) {// 没有日志入口时使用默认的SFI和记录数
                list.add(new CardLogInfo() {
                    private static final long serialVersionUID = 1L;

                    public byte getSFI() {
                        return 0xB;
                    }

                    public int getLogNum() {
                        return 10;
                    }
                });
            }

            if (list.size() > 1) {
                List<String> names = new ArrayList<String>();
                // findInfoName() reads the candidateAppInfo field, so the list is put back only
                // for the name lookup and cleared again so the next call is second-phase.
                candidateAppInfo = candidates;
                for (CardLogInfo candidateAppInfo : appInfo) {
                    names.add(findInfoName(candidateAppInfo.getAID()));
                }
                candidateAppInfo = null;
                onSelectApplication(names, new PBOCTransaction.ApplicationSelectionHandler() {
                    public void select(int index) {
                        // The UI reports 1-based choices, so choosing 1 selects entry 0.
                        selectApplication(index - 1);
                    }
                });
            } else {
                selectApplication(0);
            }
        } else {
            // With no first phase having run, appInfo is null and the call does nothing; index
            // must be below appInfo.size() or get() throws.
            if (appInfo != null) {// 根据用户的选择
                currentAppInfo = appInfo.get(index);
                for (int i = 0; i < appInfo.size(); i++)
                    Log.d(TAG, "=======temp id is [" + i + "]======getLogNum=" + appInfo.get(i).getLogNum() + "============");
                if (currentAppInfo.getLogNum() == 0) {// 此时logNum为0则返回未找到IC卡的交易记录
                    onNoRecord();
                    return;
                }
                // On failure readCardLogFormat() has already reported through notifyError(), so
                // only success goes on to onPrepared().
                if (readCardLogFormat()) {
                    onPrepared();
                }
            }
        }
    }

    /**
     * Matches AIDs by byte content; returns null when no candidate matches, and needs
     * candidateAppInfo to be non-null.
     */
    private String findInfoName(byte[] aid) {
        for (CandidateAppInfo info : candidateAppInfo) {
            if (Arrays.equals(info.getAID(), aid)) {
                return getInfoName(info);
            }
        }
        return null;
    }

    /**
     * 输出内核日志.
     */
    private void outputKernLog() {
        Log.i("L2 kern log", "" + emvl2.getKernelLog());
    }

    /**
     * 获取第n条电子现金记录.
     *
     * @param num 条目序号，从0开始.
     * @return 记录。
     */
    public TLVDataList getRecord(int num) {
        // Returns null before an entry is chosen (count -1) or when num falls outside 0..count-1.
        int recordNum = getRecordNum();
        if (recordNum < 0) {
            return null;
        }
        if (num < 0 || num >= recordNum) {
            return null;
        }
        if (records != null) {
            TLVDataList data = records.get(num);
            if (data != null) {
                return data;
            }
        }
        if (this.records == null) {
            records = new HashMap<Integer, TLVDataList>();
        }
        BytesBuffer buffer = new BytesBuffer();
        // The kernel record number is num + 1 read from the chosen SFI; a failed read is not
        // cached, so the next call tries again.
        if (emvl2.getRecordData(num + 1, currentAppInfo.getSFI(), buffer) != 0) {
            return null;
        } else {
            TLVDataList list = makeRecord(buffer.getData());
            records.put(num, list);
            return list;
        }
    }

    /**
     * 获取电子现金记录数量.
     *
     * @return 数量
     */
    public int getRecordNum() {
        // -1 marks that no log entry has been chosen yet.
        return currentAppInfo == null ? -1 : currentAppInfo.getLogNum();
    }

    /**
     * Empties the kernel's AID list before adding each stored AidParameter, so AIDs from an
     * earlier session do not stay.
     */
    private void loadAllAIDInfo() {
        emvl2.delAllTerminalAIDList();
        AidParameterManager.getInstance().foreach(new BaseParameterManager.EachHandler<AidParameter>() {
            @Override
            public boolean handle(AidParameter item) {
                emvl2.setAidListItem(item.getAID(), item.getPartSelect());
                return true;
            }
        });
    }

    private void notifyError(int err) {
        // The kernel log is written before onError so it shows the state that caused the error.
        outputKernLog();
        Log.d(TAG, "--------------------------ERR[" + err + "]---------------------");
        onError(err);
    }

    /**
     * 开始电子现金记录读取传输。
     *
     * @param cardtype 卡类型。
     */
    public void start(int cardtype) {
        // Drops the previous entry, format and cached records so records from an earlier card are
        // not returned.
        clear();
        loadAllAIDInfo();
        CardTypeInfo type = new CardTypeInfo();
        type.setCardType(cardtype);
        type.setProtocol(cardtype == CARD_RF ? 1 : 0);
        // A non-null list is what sends the later selectApplication() call into its first phase.
        candidateAppInfo = new ArrayList<CandidateAppInfo>();

        if (cardtype == CARD_INSERT) {
            emvl2.setKernKind(0);
        } else {
            emvl2.setKernKind(68);
        }
        int errCode = emvl2.startAppSelection(type, 0, candidateAppInfo);
        if (errCode != 0) {
            notifyError(errCode);
            return;
        }

        List<String> names = new ArrayList<String>();
        for (CandidateAppInfo candidateAppInfo : candidateAppInfo) {
            names.add(getInfoName(candidateAppInfo));
        }

        final PBOCTransaction.ApplicationSelectionHandler selectionHandler = new PBOCTransaction.ApplicationSelectionHandler() {
            public void select(int index) {
                selectApplication(index - 1);
            }
        };

        // No candidates ends in onNoApplication(), one is chosen automatically, and two or more go
        // to the UI.
        if (names.isEmpty()) {
            onNoApplication();
        } else if (names.size() == 1) {
            selectApplication(0);
        } else {
            onSelectApplication(names, selectionHandler);
        }
    }

    /**
     * 获取交易的名称.默认按APN，APPLAB或AID顺序获取.
     *
     * @param info
     * @return
     */
    protected String getInfoName(CandidateAppInfo info) {
        // Uses the APN only if it is non-empty, its first byte is non-zero and the issuer code
        // table flag is 1; otherwise it uses the label, and then the hex AID. For example, a
        // non-empty APN with flag 0 gives the label. Returns null if GBK is not supported.
        try {
            if (info.getAPN().length > 0 && info.getAPN()[0] != 0 && info.getIssCTIndexFlag() == 1) {
                return new String(info.getAPN(), "GBK");
            } else if (info.getAppLabel().length > 0 && info.getAppLabel()[0] != 0) {
                return new String(info.getAppLabel(), "GBK");
            } else {
                return BytesUtil.bytes2HexString(info.getAID());
            }
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 获取交易的TLV格式
     *
     * @return
     */
    private boolean readCardLogFormat() {
        formatData = new BytesBuffer();
        int ret = emvl2.getCardLogFormat(formatData);
        if (ret != 0) {
            notifyError(ret);
            return false;
        }
        return true;
    }

    private void clear() {
        appInfo = null;
        currentAppInfo = null;
        formatData = null;
        records = null;
    }

    /**
     * 生成符合结构的交易记录
     *
     * @param data
     * @return
     */
    private TLVDataList makeRecord(byte[] data) {
        // Each pass parses one item whose tag and length come from the format at index and whose
        // value comes from data at recordSumLen. index then moves by getTLLength() and
        // recordSumLen by getLength(). For example, with getTLLength 3 and getLength 2, the next
        // item starts at format index 3 and data offset 2, or 16 in EC load mode.
        TLVDataList list = new TLVDataList();
        int recordLength = formatData.getData().length;
        int recordSumLen = 0;;
        int index = 0;
        // In EC load mode the first 14 record bytes become an "AD" item, and the format walk
        // starts at data offset 14.
        if (isECLoad) {
            int orign = 0;
            TLVData dateTag = TLVData.fromData("AD", BytesUtil.subBytes(data, orign, 14));
            recordSumLen = orign + 14;// 其余数据从第14字节开始
            list.addTLV(dateTag);
        }

        while (index < recordLength) {
            TLVData info = TLVData.fromRawData(formatData.getData(), index, data, recordSumLen);
            list.addTLV(info);
            index += info.getTLLength();
            recordSumLen += info.getLength();
        }
        return list;
    }

}
