/*
 * Lists the bank branches for the debit card's saved province and city and lets the user pick one.
 * init reads the card id and both area ids, calls queryAllBanks to send the branch query, then
 * builds an ArrayAdapter over bankNames. The reply is handled in onEventMainThread as a BaseEvent.
 * There it is parsed into bankInfoList and mirrored into bankNames by updateListView, so a row
 * index also indexes the branch. Confirming a tapped row stores that branch's id and name in
 * spUtils for other screens to read.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.base.BaseEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.GsonUtils;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.secondVerify.bean.BankInfo;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 选择分行界面
 */
public class BankListActivity extends BaseActivity{

    /**
     * Message code that mHandler answers by refreshing the adapter.
     */
    private static final int BANK_ADDRESS = 0;
    @BindView(R.id.lv_bank) ListView lv_bank;
    /**
     * Parsed branches in server order; replaced as a whole on each non-empty successful reply, and
     * kept index-aligned with bankNames.
     */
    private List<BankInfo> bankInfoList=new ArrayList<BankInfo>();
    /**
     * The adapter holds this exact list instance, so updateListView clears and refills it rather
     * than assigning a new list.
     */
    private List<String> bankNames=new ArrayList<>();
    private ArrayAdapter<String> myAdapter;
    private int position=-1;
    private String provinceId, areaId;
    private String settleCard;
    private BankInfo currBankInfo;

    @Override
    protected int getLayout(){
        return R.layout.activity_bank_list;
    }

    @Override
    protected HeaderConfig getHeaderConfig(){
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.bind_debit_card_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    @Override
    public void init(){
        // Read under the same debitCard_ keys that BindDebitCardInfoAct checks before moving on.
        provinceId = spUtils.get("debitCard_proviceId","");
        areaId = spUtils.get("debitCard_cityId","");
        settleCard= UserHelper.getDebitCardId();
        // Missing ids only raise a tip; the query below is still sent, with empty values.
        if (TextUtils.isEmpty(provinceId)||TextUtils.isEmpty(areaId)){
            DialogUtils.showCustomTip(this,getString(R.string.choose_bank_without_choose_bank_city));
        }
        queryAllBanks();
        // Each row shows one branch name in the tv_select_item view of the item layout.
        myAdapter=new ArrayAdapter<String>(this, R.layout.item_list_view_city, R.id.tv_select_item, bankNames);
        lv_bank.setAdapter(myAdapter);
        lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because bankNames is built in bankInfoList order, the clicked row index picks
                // the matching branch; it is kept in a field so the confirm listener can read it.
                currBankInfo = bankInfoList.get(position);
                // "重新选择" just closes the dialog, while "确定" saves BRANCHID and BRANCHNAME under
                // debitBankId and debitBankName. In both cases the activity stays open.
                DialogUtils.showCustomTip(BankListActivity.this, "你选择了" + currBankInfo.getBRANCHNAME(), "重新选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spUtils.put("debitBankId",currBankInfo.getBRANCHID());
                        spUtils.put("debitBankName",currBankInfo.getBRANCHNAME());
                        dialog.dismiss();
                    }
                });
            }
        });
    }
    //获取开户行信息
    private void queryAllBanks(){
        // Dismissed at the start of onEventMainThread, whatever the reply.
        LoadingView.show(this, this, "正在获取开户行信息……");
        // Wipes every locally stored BankInfo row before each query; nothing in this class stores
        // new rows.
        DataSupport.deleteAll(BankInfo.class);
        RequestParam params = RequestParam.build();
        params.put("CARDID", settleCard);
        params.put("CARDPROVID",provinceId);
        params.put("CARDAREAID", areaId);
        // Card id, province id and area id go to getBranchBank.do; the result comes back as the
        // BaseEvent passed here.
        NetUtils.startBaseurlRequest(params, "/ctp/register/getBranchBank.do", new BaseEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent bean){
        LoadingView.dismiss();
        // A null result or empty content returns after the loading view is already dismissed.
        NetResult net = NetUtils.showError(this, bean);
        if (net == null || TextUtils.isEmpty(net.getContent())){
            return;
        }
        try{
            JSONObject job = new JSONObject(net.getContent());
            // RESPCODE "000" means success; any other code hands the raw content to
            // StringUtil.getCtpErrMsg.
            if ("000".equals(job.optString("RESPCODE"))){
                String bankListStr = job.getString("BRANCHINFODTOS");
                // Only the exact text "[]" counts as no branches: the user is asked to check the
                // chosen area, and the current list stays as it was.
                if ("[]".equals(bankListStr)){
                    DialogUtils.showCustomTip(BankListActivity.this, R.string.is_address_you_choose_right);
                }else {
                    // GsonUtils builds the list from the class name; the result is cast to
                    // List<BankInfo> and replaces the old list before the names are rebuilt.
                    bankInfoList = (List<BankInfo>) GsonUtils.parserAsArray(bankListStr, new BankInfo().getClass().getName());
                    updateListView();
                }
            }else{
                StringUtil.getCtpErrMsg(BankListActivity.this, net.getContent());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case BANK_ADDRESS:
                    myAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Rebuilds the names in list order and notifies the adapter; it runs from the MAIN-mode
     * subscriber, so the adapter is touched on the UI thread.
     */
    private void updateListView(){
        bankNames.clear();
        for (BankInfo info:bankInfoList){
            bankNames.add(info.getBRANCHNAME());
        }
        myAdapter.notifyDataSetChanged();
    }
}
