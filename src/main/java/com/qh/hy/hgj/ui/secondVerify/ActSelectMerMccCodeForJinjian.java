/*
 * Lets the user pick a merchant MCC category by drilling down up to three levels, then sends the
 * chosen code to the server as a store-info update. Each list tap reaches mHandler from
 * SelectedAdapter. The handler records the item, shows it in the breadcrumb bar and requests its
 * children. The reply comes back on the main thread through the MerMccCodeEvent handler, which
 * rebuilds the list for the level held in currSelectedLevelId. Confirming a leaf saves its code
 * and name in spUtils and posts the update; its ShopInfoEvent reply leads to either a success
 * dialog or an error message.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.MerMccCodeEvent;
import com.qh.hy.hgj.event.ShopInfoEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.regist.adapeter.SelectedAdapter;
import com.qh.hy.hgj.ui.regist.bean.MerMccItem;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户mcc码查询
 */
public class ActSelectMerMccCodeForJinjian extends BaseActivity {

    /**
     * Constant true, so init shows the breadcrumb bar and starts the level-1 query. A level-2 item
     * without children then gets the two-level confirm dialog rather than showSureDialog.
     */
    public static final boolean isShowAllMerMcc = true;

    @BindView(R.id.ll_multi_level)
    LinearLayout ll_multi_level;
    @BindView(R.id.tv_merMcc_level_1)
    TextView tv_merMcc_level_1;
    @BindView(R.id.tv_merMcc_level_2)
    TextView tv_merMcc_level_2;
    @BindView(R.id.tv_merMcc_level_3)
    TextView tv_merMcc_level_3;

    @BindView(R.id.iv_next_level_1)
    ImageView iv_next_level_1;
    @BindView(R.id.iv_next_level_2)
    ImageView iv_next_level_2;

    @BindView(R.id.lv_select)
    ListView lv_select;

    /**
     * Items of the list on screen; the row positions sent back by the adapter are used as indexes
     * into this list.
     */
    private List<MerMccItem> merMccItemList;
    /**
     * Display names built from the parsed items by getShopTypeStrArray and handed to the adapter.
     */
    private List<String> mShopTypeStrArray;

    private SelectedAdapter mAdapter;
    private static final String databasepath = "/data/data/%s/database";

    /**
     * Last tapped item at any level. queryMerMccSubItem uses its ITEMNO as the parent code, and
     * the confirm dialogs submit it.
     */
    protected MerMccItem merMccItem;
    /**
     * Level-1 choice, kept for the dialog text and for re-listing level 2 from the breadcrumb.
     */
    protected MerMccItem merMccLevel1;
    /**
     * Level-2 choice, used only in the three-level dialog text.
     */
    protected MerMccItem merMccLevel2;
    /**
     * Level whose list the next reply fills; each handler case moves it one level down, and the
     * breadcrumb taps move it back up.
     */
    private int currSelectedLevelId = 0;

    /**
     * Receives row taps: msg.what is matched against the same level constants passed to setDatas,
     * and msg.obj is the row position unboxed to int. Example: tapping row 2 of the level-1 list
     * picks merMccItemList.get(2), shows its name as the first breadcrumb, sets the level to
     * LEVEL_2 and requests that item's children.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1:
                    int merMccLevel1Position = (int) msg.obj;
                    merMccItem = merMccItemList.get(merMccLevel1Position);
                    merMccLevel1 = merMccItem;
                    currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2;

                    tv_merMcc_level_1.setVisibility(View.VISIBLE);
                    tv_merMcc_level_1.setText(merMccItem.getITEMNAME());
                    iv_next_level_1.setVisibility(View.VISIBLE);

                    queryMerMccSubItem();
                    break;

                case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2:
                    int merMccLevel2Position = (int) msg.obj;
                    merMccItem = merMccItemList.get(merMccLevel2Position);
                    merMccLevel2 = merMccItem;
                    currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3;

                    tv_merMcc_level_2.setVisibility(View.VISIBLE);
                    tv_merMcc_level_2.setText(merMccItem.getITEMNAME());

                    iv_next_level_2.setVisibility(View.VISIBLE);
                    queryMerMccSubItem();
                    break;

                // A third-level tap is a leaf, so no further query is made; only the full-path
                // confirm dialog is shown.
                case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3:
                    int merMccLevel3Position = (int) msg.obj;
                    merMccItem = merMccItemList.get(merMccLevel3Position);

                    tv_merMcc_level_3.setVisibility(View.VISIBLE);
                    tv_merMcc_level_3.setText(merMccItem.getITEMNAME());

                    showSureMultiMermccDialog();
                    break;
            }

        }
    };

    /**
     * 确认选择对话框(多层级展示)
     */
    private void showSureMultiMermccDialog() {
        // Builds "level1>level2>leaf" text. merMccLevel1 and merMccLevel2 are set by the first two
        // handler cases before any level-3 list can be shown.
        DialogUtils.showCustomTip(this, "你选择了:" + merMccLevel1.getITEMNAME()+">"+merMccLevel2.getITEMNAME()+">"+merMccItem.getITEMNAME(),
                getString(R.string.choose_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Code and name are stored locally before the update request is sent, so
                        // they stay stored whatever the server replies.
                        spUtils.put("mermccCode", merMccItem.getITEMNO());
                        spUtils.put("mermccName", merMccItem.getITEMNAME());
                        startModifyMerchantInfo(merMccItem);
                    }
                });

    }

    /**
     * 确认选择对话框
     */
    private void showSureDialog() {
        // Single-name confirm, used only when isShowAllMerMcc is false.
        DialogUtils.showCustomTip(this, "你选择了:" + merMccItem.getITEMNAME(),
                getString(R.string.choose_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        spUtils.put("mermccCode", merMccItem.getITEMNO());
                        spUtils.put("mermccName", merMccItem.getITEMNAME());
                        startModifyMerchantInfo(merMccItem);
                    }
                });
    }

    /**
     * 两层级的确认选择
     */
    private void show2LevelSureDialog() {
        // The level-2 tap showed the second arrow, but the chosen item has no children, so the
        // arrow is hidden before confirming.
        iv_next_level_2.setVisibility(View.GONE);
        DialogUtils.showCustomTip(this, "你选择了:" + merMccLevel1.getITEMNAME()+">"+merMccItem.getITEMNAME(),
                getString(R.string.choose_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                spUtils.put("mermccCode", merMccItem.getITEMNO());
                spUtils.put("mermccName", merMccItem.getITEMNAME());
                startModifyMerchantInfo(merMccItem);
            }
        });
    }

    /**
     * 提交所选的商户mcc码，修改商户信息
     */
    private void startModifyMerchantInfo(MerMccItem mermccItem) {
        String merMCC = mermccItem.getITEMNO();
        // An item without ITEMNO cannot be submitted: a toast is shown and no request goes out.
        if(TextUtils.isEmpty(merMCC)){
            ToastUtil.show(getString(R.string.choose_merchant_mcc_info_failure));
            return;
        }

        RequestParam param = RequestParam.build();
        param.put("CUSTID", UserHelper.getCustId());
        param.put("ITEMNO", merMCC);
        ShopInfoEvent event = new ShopInfoEvent();
        // The tag lets the ShopInfoEvent handler below ignore events that carry any other tag.
        event.setTag("/ctp/reg/updateMerStoreInfo");
        NetUtils.startBaseurlRequest(param, "/ctp/reg/updateMerStoreInfo", event);
    }
    
    /**
     * Handles the update reply. RESPCODE "000" shows a success dialog whose button leaves through
     * onBackPressed. Any other code goes to StringUtil.getCtpErrMsg, and content that does not
     * parse gives a failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopInfoEvent event) {
        if(!"/ctp/reg/updateMerStoreInfo".equals(event.getTag())){
            return;
        }
        NetResult result = NetUtils.showError(ActSelectMerMccCodeForJinjian.this, event);
        // A null result or an empty body is reported as a network error; nothing is parsed.
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(ActSelectMerMccCodeForJinjian.this, getString(R.string.net_error));
            return;
        }
        try {
            JSONObject rootJson = new JSONObject(result.getContent());
            String respCode = rootJson.optString("RESPCODE");
            if ("000".equals(respCode)) {
                DialogUtils.showCustomTip(this, getString(R.string.update_merchant_mcc_info_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                });
                return ;
            }
            StringUtil.getCtpErrMsg(this, result.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.show(getString(R.string.update_merchant_mcc_info_failure));
        }
    }

    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig headerConfig = new HeaderConfig();
        headerConfig.title = getString(R.string.select_mermcc_code_title);
        headerConfig.back = true;
        // Event bus is enabled here, unlike in ActWebView; network replies reach this screen only
        // through the two @Subscribe handlers.
        headerConfig.eventBus = true;
        headerConfig.statusBar=true;
        headerConfig.lightStatusBar=false;
        headerConfig.statusBarColor=getResources().getColor(R.color.blue);
        return headerConfig;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_mermcc_code;
    }

    /**
     * Uses the layout's own toolbar and title view as the header and returns true.
     */
    @Override
    protected boolean hasCustomHeader() {
        // 自定义Header
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tv_tilte = (TextView) findViewById(R.id.tv_tilte);
        iv_rightButton=(ImageView) findViewById(R.id.iv_rightButton);

        // 将 toolbar 设置成 actionBar
        setSupportActionBar(mToolbar);
        // 引入 actionBar 后, 原生 toolbar 的 title 将不再解析
        mToolbar.setTitle("");
        // 通过 actionBar 自身的api隐藏 Title
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        // The title shows in the custom text view because the toolbar's own title was blanked
        // above.
        tv_tilte.setText(headerConfig.title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps within the double-click window are dropped, so back navigation does not run
                // twice.
                if (DoubleClickedUtils.isDoubleClicked()) {
                    return;
                }
                ActSelectMerMccCodeForJinjian.this.onBackPressed();
            }
        });
        return true;
    }


    @Override
    protected void init() {
        super.init();

        if (isShowAllMerMcc) {
            ll_multi_level.setVisibility(View.VISIBLE);

            // Breadcrumb parts start hidden and appear one by one as levels are picked.
            tv_merMcc_level_1.setVisibility(View.GONE);
            tv_merMcc_level_2.setVisibility(View.GONE);
            tv_merMcc_level_3.setVisibility(View.GONE);

            iv_next_level_1.setVisibility(View.GONE);
            iv_next_level_2.setVisibility(View.GONE);

            queryMerMccItem();
        }
        // The MerMccCodeEvent handler switches on this value, so it decides that a reply arriving
        // now is shown as the level-1 list.
        currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1;

        merMccItemList = new ArrayList<>();
        mShopTypeStrArray = new ArrayList<>();
        mAdapter = new SelectedAdapter(this, mHandler);
        lv_select.setAdapter(mAdapter);

    }

    /**
     * Requests the top level: empty parent ITEMNO with ITEMLEVEL "1", and the event is tagged
     * LEVEL_1.
     */
    private void queryMerMccItem() {
        RequestParam param = RequestParam.build();
        param.put("ITEMNO", "");
        param.put("ITEMLEVEL", "1");
        param.put("STAT", "N");

        MerMccCodeEvent event = new MerMccCodeEvent();
        event.setMerMccLeve1(SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1);

        NetUtils.startBaseurlRequest(param, "/ctp/register/getMerMccCode", event);
    }

    /**
     * Requests the children of merMccItem by its ITEMNO, with ITEMLEVEL left empty. The reply
     * handler does not read the level stored in the event; it switches on currSelectedLevelId as
     * it is when the reply arrives.
     */
    private void queryMerMccSubItem() {
        RequestParam param = RequestParam.build();
        param.put("ITEMNO", merMccItem.getITEMNO());
        param.put("ITEMLEVEL", "");
        param.put("STAT", "N");

        MerMccCodeEvent event = new MerMccCodeEvent();
        event.setMerMccLeve1(currSelectedLevelId);

        NetUtils.startBaseurlRequest(param, "/ctp/register/getMerMccCode", event);
    }


    /**
     * Handles every MCC list reply: it dismisses the loading overlay and parses the body after
     * StringUtil.dealResponseResult. A code other than "000" goes to getCtpErrMsg. A JSONException
     * is only printed, and the current list stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerMccCodeEvent event) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this, event);
        if (result == null || TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(ActSelectMerMccCodeForJinjian.this, getString(R.string.net_error));
            return;
        }
        String content = StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject root = new JSONObject(content);
            String respCode = root.optString("RESPCODE");

            if ("000".equals(respCode)) {
                getShopTypeStrArray(root);

            } else {
                StringUtil.getCtpErrMsg(ActSelectMerMccCodeForJinjian.this, content);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns BUSINESSITEMDTOS into items and names and shows them for currSelectedLevelId.
     * root.getString throws if that key is missing, and the caller only prints that exception.
     */
    private void getShopTypeStrArray(JSONObject root) throws JSONException {
        if(mShopTypeStrArray == null){
            mShopTypeStrArray = new ArrayList<>();
        }
        if(merMccItemList == null){
            merMccItemList = new ArrayList<>();
        }
        // Cleared first so the new names never mix with the previous list.
        mShopTypeStrArray.clear();
        List<MerMccItem> items = JSON.parseArray(root.getString("BUSINESSITEMDTOS"), MerMccItem.class);
        // An empty level-5 reply leaves the level-2 rows on screen, so their items stay for the
        // next tap. Otherwise the parsed list (null if parseArray returns null) replaces them.
        if (currSelectedLevelId != 5 || (items != null && !items.isEmpty())) {
            merMccItemList = items;
        }

        if (items != null && !items.isEmpty()) {
            for (MerMccItem merMccItem: items) {
                // Null entries get no row.
                if (merMccItem != null) {
                    mShopTypeStrArray.add(merMccItem.getITEMNAME());
                }
            }
        }

        // Example: after a level-2 tap the level is LEVEL_3. A reply with no items means that item
        // is a leaf, so a confirm dialog appears; otherwise the level-3 list is shown.
        switch (currSelectedLevelId) {
            case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1:

                mAdapter.setDatas(mShopTypeStrArray, SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1);
                break;
            case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2:
                mAdapter.setDatas(mShopTypeStrArray, SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2);
                break;

            case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3:
                if (mShopTypeStrArray == null || mShopTypeStrArray.isEmpty()) {
                    //没有子项  直接显示确认信息
                    if (isShowAllMerMcc) {
                        show2LevelSureDialog();
                    } else {
                        showSureDialog();
                    }

                } else {
                    mAdapter.setDatas(mShopTypeStrArray, SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3);
                }

                break;

        }

    }


    /**
     * Returns to the top list: it hides the deeper breadcrumb parts and queries level 1 again,
     * while the first breadcrumb stays visible.
     */
    @OnClick(R.id.tv_merMcc_level_1)
    public void onTvMerMccLevelOne() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }

        tv_merMcc_level_2.setVisibility(View.GONE);
        tv_merMcc_level_3.setVisibility(View.GONE);

        iv_next_level_2.setVisibility(View.GONE);

        currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1;
        queryMerMccItem();
    }

    @OnClick(R.id.tv_merMcc_level_2)
    public void onTvMerMccLevelTwo() {
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }

        tv_merMcc_level_3.setVisibility(View.GONE);

        // queryMerMccSubItem takes its parent from merMccItem, so resetting it to the level-1
        // choice lists that choice's children again.
        merMccItem = merMccLevel1;
        currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2;
        queryMerMccSubItem();
    }

    @OnClick(R.id.tv_merMcc_level_3)
    public void onTvMerMccLevelThree() {
        // The leaf breadcrumb only takes the debounce check; it opens nothing.
        if (DoubleClickedUtils.isDoubleClicked()) {
            return;
        }
    }

    /**
     * The hardware back key, the toolbar arrow and the success dialog all come here. Each of them
     * opens SecondVerifyDisplayAct and closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ActSelectMerMccCodeForJinjian.this, SecondVerifyDisplayAct.class);
        startActivity(intent);
        finish();
    }
}
