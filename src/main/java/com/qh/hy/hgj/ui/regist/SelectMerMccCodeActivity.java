/*
 * Lets the user pick a merchant category (MCC) code by drilling through up to three levels fetched
 * from "/ctp/register/getMerMccCode". The chosen item's number and name are saved under
 * "mermccCode" and "mermccName" through spUtils, and the screen then finishes. The adapter is
 * given mHandler, whose messages carry a level constant in what and a list position in obj. The
 * handler records the tapped item, shows it in the breadcrumb row and requests its children. Each
 * response arrives in onEventMainThread and replaces the shown list; currSelectedLevelId then
 * decides which level the adapter shows, or confirms a level-2 item when it has no children.
 */
package com.qh.hy.hgj.ui.regist;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.MerMccCodeEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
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

public class SelectMerMccCodeActivity extends BaseActivity {

    @BindView(R.id.lv_select)
    ListView lv_select;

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
    @BindView(R.id.ll_multi_level)
    LinearLayout ll_multi_level;
    private SelectedAdapter mAdapter;
    private List<MerMccItem> merMccItemList;
    private List<String> mShopTypeStrArray;

    /**
     * Tells getShopTypeStrArray which level the next response belongs to. It is set before every
     * query.
     */
    private int currSelectedLevelId = 0;  //3：MCC大类（一级）; 4：MCC二级；5：MCC三级
    /**
     * The item in focus: the one just tapped, and also the parent whose ITEMNO queryMerMccSubItem
     * sends.
     */
    protected MerMccItem merMccItem;
    /**
     * merMccLevel1 and merMccLevel2 keep the chosen first- and second-level items for the
     * confirmation text and for breadcrumb navigation back.
     */
    protected MerMccItem merMccLevel1;
    protected MerMccItem merMccLevel2;
    public static final boolean isShowAllMerMcc = true;
    private static final String databasepath ="/data/data/%s/database" ;
    /**
     * msg.obj is an Integer position into merMccItemList, so it refers to whichever list the last
     * response stored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                // Records the level-1 choice, moves on to level 2, shows its breadcrumb and arrow,
                // and fetches its children.
                case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1: //MCC大类 第一级
                    int posLevel1 = (int)msg.obj;
                    merMccItem = merMccItemList.get(posLevel1);
                    merMccLevel1 = merMccItem;
                    currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2;

                    tv_merMcc_level_1.setVisibility(View.VISIBLE);
                    tv_merMcc_level_1.setText(merMccItem.getITEMNAME());
                    iv_next_level_1.setVisibility(View.VISIBLE);
                    queryMerMccSubItem();
                    break;
                // Same as level 1, one step down: records the level-2 choice and moves on to level
                // 3.
                case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2: //MCC大类 第二级
                    int posLevel2 = (int)msg.obj;
                    merMccItem = merMccItemList.get(posLevel2);
                    merMccLevel2 = merMccItem;
                    currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3;
                    tv_merMcc_level_2.setVisibility(View.VISIBLE);
                    tv_merMcc_level_2.setText(merMccItem.getITEMNAME());
                    iv_next_level_2.setVisibility(View.VISIBLE);
                    queryMerMccSubItem();

                    break;
                // Level 3 is the deepest level, so no further query is made; the full three-part
                // path goes to confirmation.
                case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3: //MCC大类 第三级
                    int pos = (int)msg.obj;
                    merMccItem = merMccItemList.get(pos);
                   tv_merMcc_level_3.setVisibility(View.VISIBLE);
                    tv_merMcc_level_3.setText(merMccItem.getITEMNAME());
                    showSureMultiMermccDialog();
                    break;
            }
        }
    };

    /**
     * Shows "你选择了:" (you selected) with the path level1>level2>level3. "Choose again" only
     * dismisses the dialog, leaving the list open; "OK" saves the current item's ITEMNO and
     * ITEMNAME and finishes. It relies on merMccLevel1 and merMccLevel2, which the level-1 and
     * level-2 handler cases set before level 3 can be reached.
     */
    private void showSureMultiMermccDialog() {
        DialogUtils.showCustomTip(this, "你选择了:"+ merMccLevel1.getITEMNAME()+">"+merMccLevel2.getITEMNAME()+">"+merMccItem.getITEMNAME(), getString(R.string.choose_again),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        spUtils.put("mermccCode",merMccItem.getITEMNO());
                        spUtils.put("mermccName",merMccItem.getITEMNAME());
                        finish();
                    }
                });
    }

    /**
     * Same confirmation flow as above, but it shows only the current item's name.
     */
    private void showSureDialog() {
        DialogUtils.showCustomTip(this, "你选择了:"+merMccItem.getITEMNAME(), getString(R.string.choose_again),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        spUtils.put("mermccCode",merMccItem.getITEMNO());
                        spUtils.put("mermccName",merMccItem.getITEMNAME());
                        finish();
                    }
                });
    }

    /**
     * Used when the chosen level-2 item has no children. It hides the second arrow because there
     * is no next level, and it saves merMccItem, which at that point is the level-2 item.
     */
    private void show2LevelSureDialog() {
        iv_next_level_2.setVisibility(View.GONE);
        DialogUtils.showCustomTip(this, "你选择了:"+merMccLevel1.getITEMNAME()+">"+merMccItem.getITEMNAME(), getString(R.string.choose_again),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, getString(R.string.choose_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        spUtils.put("mermccCode",merMccItem.getITEMNO());
                        spUtils.put("mermccName",merMccItem.getITEMNAME());
                        finish();
                    }
                });
    }


    @Override
    protected HeaderConfig getHeaderConfig() {
        HeaderConfig config = new HeaderConfig();
        config.title = getString(R.string.select_mermcc_code_title);
        config.back = true;
        config.eventBus = true;
        config.statusBar = true;
        config.lightStatusBar = false;
        config.statusBarColor = getResources().getColor(R.color.blue);
        return config;
    }

    /**
     * Shows the breadcrumb row with every crumb and arrow hidden, asks for the top-level list, and
     * sets the level to 1 so that the first response fills the list at level 1.
     */
    @Override
    protected void init() {
        super.init();
        ll_multi_level.setVisibility(View.VISIBLE);
        tv_merMcc_level_1.setVisibility(View.GONE);
        tv_merMcc_level_2.setVisibility(View.GONE);
        tv_merMcc_level_3.setVisibility(View.GONE);
        iv_next_level_1.setVisibility(View.GONE);
        iv_next_level_2.setVisibility(View.GONE);
        queryMerMccItem();
        currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1;
        merMccItemList = new ArrayList<>();
        mShopTypeStrArray = new ArrayList<>();
        mAdapter = new SelectedAdapter(this,mHandler);
        // 添加适配器
        lv_select.setAdapter(mAdapter);
    }


    /**
     * Top-level query: empty ITEMNO, ITEMLEVEL "1", STAT "N". The event is tagged with the level-1
     * constant, but onEventMainThread branches on currSelectedLevelId, not on this tag.
     */
    private void queryMerMccItem(){
        RequestParam params = RequestParam.build();
        params.put("ITEMNO", "");
        params.put("ITEMLEVEL", "1");
        params.put("STAT", "N");
        MerMccCodeEvent event = new MerMccCodeEvent();
        event.setMerMccLeve1(SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1);
        NetUtils.startBaseurlRequest(params, "/ctp/register/getMerMccCode",event);
    }
 
    /**
     * Children query: sends merMccItem's ITEMNO with an empty level. Callers must set merMccItem
     * and currSelectedLevelId first, as the handler cases and onTvMerMccLevelTwo do.
     */
    private void queryMerMccSubItem(){
        RequestParam params = RequestParam.build();
        params.put("ITEMNO", merMccItem.getITEMNO());
        params.put("ITEMLEVEL", "");
        params.put("STAT", "N");
        MerMccCodeEvent event = new MerMccCodeEvent();
        event.setMerMccLeve1(currSelectedLevelId);
        NetUtils.startBaseurlRequest(params, "/ctp/register/getMerMccCode",event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MerMccCodeEvent netResponse) {
        LoadingView.dismiss();
        NetResult result = NetUtils.showError(this, netResponse);
        if (result == null||TextUtils.isEmpty(result.getContent())) {
            DialogUtils.showCustomTip(this, getString(R.string.net_error));
            return;
        }
        String responseResult = StringUtil.dealResponseResult(result.getContent());
        try {
            JSONObject retobj = new JSONObject(responseResult);
            if("000".equals(retobj.optString("RESPCODE"))){
                getShopTypeStrArray(retobj);
            }else{
                StringUtil.getCtpErrMsg(this,responseResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds merMccItemList from the BUSINESSITEMDTOS array and builds the matching name list,
     * skipping null entries. It then hands the names to the adapter for the current level.
     * getString throws JSONException if BUSINESSITEMDTOS is absent, and that exception goes up to
     * onEventMainThread.
     */
    private void getShopTypeStrArray(JSONObject resultJsonObject) throws JSONException {
        if(mShopTypeStrArray==null){
            mShopTypeStrArray = new ArrayList<>();
        }
        if(merMccItemList==null){
            merMccItemList = new ArrayList<>();
        }
        mShopTypeStrArray.clear();
        merMccItemList.clear();
        merMccItemList = JSON.parseArray(
                resultJsonObject.getString("BUSINESSITEMDTOS"),
                MerMccItem.class);
        if (null != merMccItemList && !merMccItemList.isEmpty()) {
            for (MerMccItem item : merMccItemList) {
                if(item!=null ){
                    mShopTypeStrArray.add(item.getITEMNAME());
                }
            }
        }

        // Only at level 3 does an empty response change the flow. For example, after picking A at
        // level 1 and B at level 2, an empty list of B's children opens the "A>B" dialog and saves
        // B, instead of showing an empty list.
        switch (currSelectedLevelId){
            case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1: // MCC大类 第一级
                mAdapter.setDatas(mShopTypeStrArray,SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1);
                break;
            case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2:
                mAdapter.setDatas(mShopTypeStrArray,SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2);
                break;
            case SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3:
                if(mShopTypeStrArray==null || mShopTypeStrArray.isEmpty()){
                    show2LevelSureDialog();
                }else{
                    mAdapter.setDatas(mShopTypeStrArray,SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_3);
                }
        }
    }

    /**
     * Goes back to level 1: hides the level-2 and level-3 crumbs and the second arrow, then
     * reloads the top list. The level-1 crumb stays visible. Rapid repeat taps are ignored.
     */
    @OnClick(R.id.tv_merMcc_level_1)
    public void onTvMerMccLevelOne(){
        if (DoubleClickedUtils.isDoubleClicked()) return;
        tv_merMcc_level_2.setVisibility(View.GONE);
        tv_merMcc_level_3.setVisibility(View.GONE);
        iv_next_level_2.setVisibility(View.GONE);
        currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_1;
        queryMerMccItem();
    }

    /**
     * Goes back to level 2: restores merMccItem to the level-1 item so that queryMerMccSubItem
     * fetches the level-2 list under it again, and hides only the level-3 crumb.
     */
    @OnClick(R.id.tv_merMcc_level_2)
    public void onTvMerMccLevelTwo(){
        if (DoubleClickedUtils.isDoubleClicked()) return;
        tv_merMcc_level_3.setVisibility(View.GONE);
        merMccItem = merMccLevel1;
        currSelectedLevelId = SelectedAdapter.IS_SELECTING_MERMCC_LEVEL_2;
        queryMerMccSubItem();
    }

    /**
     * Only the double-click check runs; tapping the level-3 crumb does nothing else.
     */
    @OnClick(R.id.tv_merMcc_level_3)
    public void onTvMerMccLevelThree(){
        if (DoubleClickedUtils.isDoubleClicked()) return;

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_select_mermcc_code;
    }

}
