/*
 * Shows the merchant's store details fetched from the server and lets the user edit and resubmit
 * them while merchant onboarding is not at step 3. init sends the query request; its response,
 * like the update response, comes back as a ShopInfoEvent on the main thread and is told apart by
 * tag. A successful query stores the server values in the *Old fields, seeds the preference keys
 * that the city and MCC pickers share with this screen, and fills both the read-only texts and the
 * edit boxes. The top-right icon switches to edit mode, and submit validates the input, compares
 * it with the *Old values and sends only the fields that changed.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.ShopInfoEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.StringBytesUtil;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.regist.SelectMerMccCodeActivity;
import com.qh.hy.hgj.ui.regist.SelectProviceCityActivity;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.InputViewUtils;
import com.qh.hy.lib.utils.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示商户信息，可以更改
 */
public class ShopInfoDisplayActivity extends BaseActivity {

  /**
   * Edit boxes are shown only in edit mode; in view mode the matching tv_* TextViews show the same
   * values.
   */
  @BindView(R.id.et_shop_name)
  EditText et_shop_name;

  @BindView(R.id.et_detail_address)
  EditText et_detail_address;

  @BindView(R.id.et_shop_short_name)
  EditText et_shop_short_name;

  @BindView(R.id.tv_shop_city)
  TextView tv_shop_city;

  @BindView(R.id.iv_shop_city)
  ImageView iv_shop_city;

  @BindView(R.id.tv_choose_mermcc)
  TextView tv_choose_mermcc;

  @BindView(R.id.iv_choose_mermcc)
  ImageView iv_choose_mermcc;

  @BindView(R.id.btn_next)
  Button btn_next;

  /**
   * Filled as a side effect of isInputRight; onSubmitMerchantInfoClick reads them only after
   * isInputRight has returned true.
   */
  private String shopName,shopShortName,shopDetailAddress,currentCityId,currentProId,mccCode;//当前的商户名称，当前的商户简称，当前的详细地址，当前的城市，当前的省份，当前的mccCode

  /**
   * Set only by a successful query response; optString turns missing keys into "", so after that
   * they are non-null, while before it they stay null and any equals test against them is false.
   */
  private String shopNameOld,shopShortNameOld,shopDetailAddressOld,currentCityIdOld,currentProIdOld,mccCodeOld;//原始的商户名称，原始的商户简称，原始的详细地址，原始的城市，原始的省份，原始的mccCode

  /**
   * Chooses which set of views setViewVisableByIsEditable shows; only modifyListener sets it to
   * true.
   */
  private boolean isEditable = false;//默认不能修改
  @BindView(R.id.tv_shop_name) TextView tv_shop_name;//商户名称
  @BindView(R.id.tv_shop_short_name) TextView tv_shop_short_name;//商户简称
  @BindView(R.id.tv_detail_address) TextView tv_detail_address;//详细地址


  @Override
  protected int getLayout() {
    return R.layout.activity_merchant_info_display;
  }

  @Override
  protected HeaderConfig getHeaderConfig() {
    HeaderConfig headerConfig = new HeaderConfig();
    headerConfig.title = getString(R.string.submit_merchant_info_title);
    headerConfig.back = true;
    headerConfig.eventBus = true;
    headerConfig.statusBar=true;
    headerConfig.lightStatusBar=false;
    headerConfig.statusBarColor=getResources().getColor(R.color.blue);
    return headerConfig;
  }

  /**
   * The query is asynchronous, so the screen starts in view mode with the top-right icon hidden
   * until the response decides whether editing is allowed.
   */
  @Override
  protected void init() {
    super.init();
    queryMerchantInfo();//查询商户信息
    isEditable = false;
    setViewVisableByIsEditable();//设置显示和隐藏
    dismissIvRightPress();

  }

  /**
   * Swaps the read-only TextViews and the edit boxes; the city and MCC TextViews stay visible in
   * both modes but are enabled, and so clickable, only when editing, and the submit button exists
   * only in edit mode.
   */
  private void setViewVisableByIsEditable(){
    if(!isEditable){
      et_shop_name.setVisibility(View.GONE);
      et_shop_short_name.setVisibility(View.GONE);
      et_detail_address.setVisibility(View.GONE);
      iv_shop_city.setVisibility(View.GONE);
      iv_choose_mermcc.setVisibility(View.GONE);
      btn_next.setVisibility(View.GONE);

      tv_shop_name.setVisibility(View.VISIBLE);
      tv_shop_short_name.setVisibility(View.VISIBLE);
      tv_detail_address.setVisibility(View.VISIBLE);
      tv_choose_mermcc.setEnabled(false);//设置不能点击
      tv_shop_city.setEnabled(false);
    }else{
      et_shop_name.setVisibility(View.VISIBLE);
      et_shop_short_name.setVisibility(View.VISIBLE);
      et_detail_address.setVisibility(View.VISIBLE);
      iv_shop_city.setVisibility(View.VISIBLE);
      iv_choose_mermcc.setVisibility(View.VISIBLE);
      btn_next.setVisibility(View.VISIBLE);

      tv_shop_name.setVisibility(View.GONE);
      tv_shop_short_name.setVisibility(View.GONE);
      tv_detail_address.setVisibility(View.GONE);
      tv_choose_mermcc.setEnabled(true);
      tv_shop_city.setEnabled(true);
    }
  }


  /**
   * Installed as the top-right icon's action by onQueryMerchantInfoBack; a one-way switch into
   * edit mode.
   */
  private View.OnClickListener modifyListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if(DoubleClickedUtils.isDoubleClicked()){
        return;
      }
      isEditable = true;
      setViewVisableByIsEditable();//设置显示和隐藏

    }
  };

  /**
   * Also runs on return from the picker screens, so values stored in preferences while they were
   * open show here; a stored "A_B" is shown as "AB", and an empty value leaves the current text.
   */
  @Override protected void onResume() {
    super.onResume();
    String proviceAndCity=spUtils.get("shop_proviceAndCity","");
    if(!TextUtils.isEmpty(proviceAndCity)){
      tv_shop_city.setText(proviceAndCity.replaceAll("_",""));
    }
    //设置店面经营的主营项目
    String mccName=spUtils.get("mermccName","");
    if(!TextUtils.isEmpty(mccName)){
      tv_choose_mermcc.setText(mccName);
    }
  }

  /**
   * Only CUSTID is sent; the tag set on the event is what lets onEventMainThread route the
   * response to onQueryMerchantInfoBack.
   */
  private void queryMerchantInfo() {
    RequestParam param = RequestParam.build();
    param.put("CUSTID", UserHelper.getCustId());
    ShopInfoEvent event = new ShopInfoEvent();
    event.setTag("/ctp/reg/queryMerStoreInfo");
    NetUtils.startBaseurlRequest(param, "/ctp/reg/queryMerStoreInfo", event);
  }

  /**
   * Checks run in order and stop at the first failure with a notice; the second argument to
   * isLongerThanCtpSys selects which limit applies, matching the dialog shown for that field.
   */
  public boolean isInputRight(){
    shopName = et_shop_name.getText().toString();
    if(TextUtils.isEmpty(shopName)) {
      InputViewUtils.setErrorNotice(et_shop_name, getString(R.string.regist_shop_name_is_empty));
      ToastUtil.show(getString(R.string.regist_shop_name_is_empty));
      return false;
    }
    if(StringBytesUtil.isLongerThanCtpSys(shopName,3)){
      DialogUtils.showCustomTip(ShopInfoDisplayActivity.this,getString(R.string.regist_shop_name_is_not_more_than_26));
      return false;
    }


    shopShortName = et_shop_short_name.getText().toString();
    if(TextUtils.isEmpty(shopShortName)) {
      InputViewUtils.setErrorNotice(et_shop_short_name, getString(R.string.regist_short_shop_name_is_empty));
      ToastUtil.show(getString(R.string.regist_short_shop_name_is_empty));
      return false;
    }
    if(StringBytesUtil.isLongerThanCtpSys(shopShortName,2)){
      DialogUtils.showCustomTip(ShopInfoDisplayActivity.this,getString(R.string.regist_shop_short_name_is_not_more_than_10));
      return false;
    }



    // The MCC code comes from preferences, not the view, so both the displayed name and the stored
    // code must be non-empty.
    String mccName=tv_choose_mermcc.getText().toString();//mcc的描述
    mccCode=spUtils.get("mermccCode","");

    if(TextUtils.isEmpty(mccCode)||TextUtils.isEmpty(mccName)){
      DialogUtils.showCustomTip(this,getString(R.string.select_regist_shop_type));
      return false;
    }


    // The city needs its displayed text plus both stored ids; the ids are what gets submitted.
    String cityName=tv_shop_city.getText().toString();
    currentCityId=spUtils.get("shop_cityId","");//拿cityId的缓存
    currentProId = spUtils.get("shop_proviceId","");//拿proviceId的缓存

    if(TextUtils.isEmpty(currentCityId)||TextUtils.isEmpty(cityName)||TextUtils.isEmpty(currentProId)) {
      DialogUtils.showCustomTip(this,getString(R.string.select_regist_shop_city));
      return false;
    }

    shopDetailAddress = et_detail_address.getText().toString();//拿到输入框内容
    if(TextUtils.isEmpty(shopDetailAddress)) {
      InputViewUtils.setErrorNotice(et_detail_address, getString(R.string.shop_address_road_is_not_null));
      ToastUtil.show(getString(R.string.shop_address_road_is_not_null));
      return false;
    }

    if(StringBytesUtil.isLongerThanCtpSys(shopDetailAddress,1)){
      DialogUtils.showCustomTip(ShopInfoDisplayActivity.this,getString(R.string.shop_address_road_is_not_more_than_40));
      return false;
    }

    //比较后，判断数据是否更改
    if(shopDetailAddress.equals(shopDetailAddressOld)&&
        shopName.equals(shopNameOld)&&shopShortName.equals(shopShortNameOld)&&
        currentProId.equals(currentProIdOld)&&currentCityId.equals(currentCityIdOld)&&
        mccCode.equals(mccCodeOld)){

      // Reached only when all six values equal the queried ones; nothing is sent, and a dialog
      // says there is no new information.
      DialogUtils.showCustomTip(ShopInfoDisplayActivity.this,getString(R.string.update_merchant_info_no_new_info));

      return false;
    }

    return true;

  }
  /**
   * Fires only in edit mode, since btn_next is hidden otherwise.
   */
  @OnClick(R.id.btn_next)
  public void onSubmitMerchantInfoClick() {
    if(DoubleClickedUtils.isDoubleClicked()){
      return;
    }
    if(!isInputRight()){
      return;
    }


    // The request carries CUSTID plus only the changed keys; for example, if only the short name
    // was edited, it contains CUSTID and SHORTNAME.
    RequestParam param = RequestParam.build();
    param.put("CUSTID", UserHelper.getCustId());

    //检测基础信息里面是否有更新，如果有更新就更新
    if(!shopDetailAddress.equals(shopDetailAddressOld)){
      param.put("BUSIADDR", shopDetailAddress);//商户详细地址
    }

    if(!shopName.equals(shopNameOld)){
      param.put("USRNAME", shopName);
    }

    if(!shopShortName.equals(shopShortNameOld)){
      param.put("SHORTNAME", shopShortName);
    }


    if(!currentProId.equals(currentProIdOld)){
      param.put("USRPROVID", currentProId);//经营所在省份id
    }
    if(!currentCityId.equals(currentCityIdOld)){
      param.put("USRAREAID", currentCityId);//经营所在城市id
    }
    if(!mccCode.equals(mccCodeOld)){
      param.put("ITEMNO", mccCode);//mcc编码
    }


    // Kept disabled until a response arrives; onEventMainThread re-enables it for either tag,
    // before any error check.
    btn_next.setEnabled(false);//下一步按钮置灰
    ShopInfoEvent event = new ShopInfoEvent();
    event.setTag("/ctp/reg/updateMerStoreInfo");
    NetUtils.startBaseurlRequest(param, "/ctp/reg/updateMerStoreInfo", event);
  }

  /**
   * Both requests post the same event type, so the tag check keeps unrelated ShopInfoEvents out; a
   * null result or empty content gets the generic network error dialog.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(ShopInfoEvent event) {

    if ("/ctp/reg/queryMerStoreInfo".equals(event.getTag())
        || "/ctp/reg/updateMerStoreInfo".equals(event.getTag())) {

      btn_next.setEnabled(true);//恢复可点击
      NetResult netResult = NetUtils.showError(this, event);
      if (netResult == null || TextUtils.isEmpty(netResult.getContent())) {
        DialogUtils.showCustomTip(this, getString(R.string.net_error));
        return;
      }

      if ("/ctp/reg/queryMerStoreInfo".equals(event.getTag())) {
        onQueryMerchantInfoBack(netResult);
      } else if ("/ctp/reg/updateMerStoreInfo".equals(event.getTag())) {
        onUpdateMerchantInfoBack(netResult);
      }
    }
  }

  /**
   * RESPCODE "000" is handled as success; any other code is passed to StringUtil.getCtpErrMsg with
   * the raw content.
   */
  private void onQueryMerchantInfoBack(NetResult netResult) {
    try {
      JSONObject jsonObject = new JSONObject(netResult.getContent());
      if ("000".equals(jsonObject.optString("RESPCODE"))) {
        // 填入数据
        shopNameOld = jsonObject.optString("USRNAME");
        shopShortNameOld = jsonObject.optString("SHORTNAME");
        shopDetailAddressOld = jsonObject.optString("BUSIADDR");
        currentProIdOld = jsonObject.optString("USRPROVID");
        currentCityIdOld = jsonObject.optString("USRAREAID");
        mccCodeOld = jsonObject.optString("ITEMNO");

        String mermccDes=jsonObject.optString("ITEMNAME");//mcc的描述

        //用户信息表里更新数据
        UserHelper.setUSRNAME(shopNameOld);
        UserHelper.setSHORTNAME(shopShortNameOld);

        // Seeding these keys with the server values lets isInputRight and onResume read them back
        // unchanged unless a picker replaces them.
        spUtils.put("shop_cityId",currentCityIdOld);
        spUtils.put("shop_proviceId",currentProIdOld);
        // Province and area names are joined with no separator, the same way tv_shop_city is
        // filled below.
        spUtils.put("shop_proviceAndCity",jsonObject.optString("PROVNAME")+jsonObject.optString("AREANAME"));
        spUtils.put("mermccName",mermccDes);
        spUtils.put("mermccCode",mccCodeOld);

        et_shop_name.setText(jsonObject.optString("USRNAME"));
        et_shop_short_name.setText(jsonObject.optString("SHORTNAME"));
        et_detail_address.setText(jsonObject.optString("BUSIADDR"));
        //非输入状态
        String usrname=jsonObject.optString("USRNAME");
        spUtils.put("sp_shop_name",usrname);
        tv_shop_name.setText(usrname);
        tv_shop_short_name.setText(jsonObject.optString("SHORTNAME"));//商户简称
        tv_shop_city.setText(jsonObject.optString("PROVNAME")+jsonObject.optString("AREANAME"));
        tv_detail_address.setText(jsonObject.optString("BUSIADDR"));//详细地址
        tv_choose_mermcc.setText(jsonObject.optString("ITEMNAME"));//经营主营

      // At step 3 the modify icon stays hidden, so edit mode cannot be reached; any other step
      // installs modifyListener on it.
      if(3==UserHelper.getMercahntSettledStep()){
        //已走完商户入网流程
        dismissIvRightPress();//右上角的图标
      }else{
        //未走完商户入网流程，允许修改
        updateOnIvRightPress(R.drawable.merchant_info_modify,modifyListener);
      }

      } else {
        // 查询失败
        StringUtil.getCtpErrMsg(this, netResult.getContent());
      }
    } catch (JSONException e) {
      // A parse failure is only logged; the views keep whatever they showed before.
      e.printStackTrace();
    }
  }

  /**
   * On success, local user info is updated first, and the activity finishes only when the success
   * dialog's button is pressed.
   */
  private void onUpdateMerchantInfoBack(NetResult netResult) {
    try {
      if ("000".equals(new JSONObject(netResult.getContent()).optString("RESPCODE"))) {
        updateUserInfoByMerchantChanged();

        DialogUtils.showCustomTip(ShopInfoDisplayActivity.this,getString(R.string.update_merchant_info_success),new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, int which) {
            finish();
            dialog.dismiss();
          }
        });
      } else {
        StringUtil.getCtpErrMsg(this, netResult.getContent());
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 商户修改成功之后需要更新本地的用户信息
   */
  private void updateUserInfoByMerchantChanged() {
    // Uses the values captured by the last isInputRight, which are the full submitted values even
    // for fields that were not sent as changed.
    UserHelper.setUSRNAME(shopName);
    UserHelper.putUserInfoNormal("shortname", shopShortName);
  }

  /**
   * A disabled view does not deliver clicks, so this only runs in edit mode, where
   * setViewVisableByIsEditable enables tv_choose_mermcc.
   */
  @OnClick(R.id.tv_choose_mermcc)
  public void onChooseMermccClick() {
    if(DoubleClickedUtils.isDoubleClicked()){
      return;
    }
    startActivity(new Intent(ShopInfoDisplayActivity.this, SelectMerMccCodeActivity.class));

  }

  @OnClick(R.id.tv_shop_city)
  public void onChooseMerchantAddressClick() {
    if(DoubleClickedUtils.isDoubleClicked()){
      return;
    }
    // The static CITY_TYPE is set before launch; "shop_" is the prefix of the city preference keys
    // this screen reads back.
    SelectProviceCityActivity.CITY_TYPE = "shop_";
    startActivity(new Intent(ShopInfoDisplayActivity.this, SelectProviceCityActivity.class));
  }
}
