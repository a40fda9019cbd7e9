/*
 * Hosts a three-step photo upload flow for merchant certificates: a shop-door photo, a rental
 * agreement and a business licence, each in its own fragment swapped into one container.
 * `queryMerJinJianInfo` asks the server for the merchant's review record. The `MerJinJianEvent`
 * handler parses the record, and `setJinjianStatus` turns it into per-step badges and need flags,
 * picks the step to show and notifies that fragment. The fields `fragmentType` and
 * `isNeedShopDoors`, `isNeedRental` and `isNeedBusiness` are the state those methods share.
 * EventBus responses, camera results and the three-in-one dialog answer are all routed by
 * `fragmentType` or by event tag to the matching fragment.
 */
package com.qh.hy.hgj.ui.secondVerify;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.qh.hy.hgj.R;
import com.qh.hy.hgj.base.BaseActivity;
import com.qh.hy.hgj.event.MerJinJianEvent;
import com.qh.hy.hgj.event.RequestBase64PhotoEvent;
import com.qh.hy.hgj.event.ShopInfoEvent;
import com.qh.hy.hgj.event.SubmitJinjianInfoEvent;
import com.qh.hy.hgj.event.SubmitPhotoCtpEvent;
import com.qh.hy.hgj.net.NetResult;
import com.qh.hy.hgj.net.NetUtils;
import com.qh.hy.hgj.net.RequestParam;
import com.qh.hy.hgj.tools.CameraHelper;
import com.qh.hy.hgj.tools.GsonUtils;
import com.qh.hy.hgj.tools.ToastUtil;
import com.qh.hy.hgj.tools.UserHelper;
import com.qh.hy.hgj.ui.secondVerify.bean.MerJinJianInfoDtoBack;
import com.qh.hy.lib.customview.CustomerAlertView;
import com.qh.hy.lib.utils.DialogUtils;
import com.qh.hy.lib.utils.StringUtil;
import com.qh.hy.lib.widget.LoadingView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the listener the step fragments call back, through `onResumeHelp`, `onGoToNext` and
 * `onGoToPre`, to refresh data or move between steps.
 */
public class SubmitCeritificatesPhotoNomalAct extends BaseActivity implements
		ActivityAcceptFragmentNotifyListener {

	@Override
	protected HeaderConfig getHeaderConfig() {
		HeaderConfig config = new HeaderConfig();
		config.title = getString(R.string.merchant_certificatecates_verify_title);
		config.back = true;
		config.eventBus = true;
		config.statusBar = true;
		config.lightStatusBar = false;
		config.statusBarColor = getResources().getColor(R.color.blue);
		return config;
	}

	/**
	 * Wires the layout's own toolbar and title view in place of a default header, copying the
	 * title and back flag from `headerConfig`; returning true signals a custom header.
	 */
	@Override
	protected boolean hasCustomHeader() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		tv_tilte = (TextView) findViewById(R.id.tv_tilte);
		iv_rightButton = (ImageView) findViewById(R.id.iv_rightButton);
		setSupportActionBar(mToolbar);
		mToolbar.setTitle("");
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		tv_tilte.setText(headerConfig.title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toolbar arrow goes through the same path as the hardware back key, so both
				// return to the display screen.
				onBackPressed();
			}
		});
		return true;
	}

	private FragmentManager fm;

	private FragmentShopDoorsPhoto shopDoorsPhoto;
	private FragmentRentalAgreenmentPhoto rentalAgreenmentPhoto;
	private FragmentBusinessLicencePhoto businessLicencePhoto;

	@BindView(R.id.tv_shopdoor_title)
	TextView tv_shopdoor_title;

	@BindView(R.id.tv_rental_title)
	TextView tv_rental_title;

	@BindView(R.id.tv_business_title)
	TextView tv_business_title;

	@BindView(R.id.tv_shopdoor_verify_status)
	TextView tv_shopdoor_verify_status;

	@BindView(R.id.tv_rental_verify_status)
	TextView tv_rental_verify_status;

	@BindView(R.id.tv_business_verify_status)
	TextView tv_business_verify_status;

	private Bundle bundle;

	public static final String SHOP_DOOR = "shopDoor";

	public static final String RENTAL_AGREENMENT = "rentalAgreenment";

	public static final String BUSINESS_LICENCE = "businessLicence";

	private String fragmentType;

	private boolean isNeedShopDoors = true;

	private boolean isNeedRental = true;

	private boolean isNeedBusiness = true;

	private boolean isFristQueryJinJianInfo = true;

	private boolean isQueryingJinJian = false;

	/**
	 * Message codes for `mHandler`; the handler is handed to every step fragment, so they can post
	 * these codes to show or hide the loading view and raise the three-in-one dialog.
	 */
	public static final int LOADINGVIEW_SHOW = 1;
	public static final int LOADINGVIEW_DISMISS = 2;
	public static final int ALERT_THREE_AS_ONE_SHOW = 3;

	private List<MerJinJianInfoDtoBack> merJinJianInfoList;

	private boolean isPaused = false;

	private CameraHelper cameraHelper;

	CustomerAlertView alertViewThreeAsOne;

	private String merSettledBM;

	/**
	 * Main-thread handler shared with the fragments; `LOADINGVIEW_SHOW` uses `msg.obj` as the
	 * loading text when it is a non-null `String`.
	 */
	private Handler mHandler = new Handler() {

		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case LOADINGVIEW_SHOW:
				if (msg.obj != null) {
					String msgTag = (String) msg.obj;
					LoadingView.show(SubmitCeritificatesPhotoNomalAct.this,
							SubmitCeritificatesPhotoNomalAct.this, msgTag);
				} else {
					LoadingView.show(SubmitCeritificatesPhotoNomalAct.this,
							SubmitCeritificatesPhotoNomalAct.this);
				}
				break;
			case LOADINGVIEW_DISMISS:
				LoadingView.dismiss();
				break;
			case ALERT_THREE_AS_ONE_SHOW:
				// The dialog is raised only when the stored `isThreeOne` is 3, which
				// `setJinjianStatus` writes when no answer is known, and only if the user has not
				// chosen yet. For example, a stored 1 or 2 returns without showing anything.
				if (3 != (int) spUtils.get("isThreeOne", 3)) {
					return;
				}
				boolean isHasChooseThreeOne = (boolean) spUtils.get(
						"isHasChooseThreeOne", false);
				if (isHasChooseThreeOne) {
					return;
				}
				// The dialog is built in `init`, so a message arriving earlier is ignored; the
				// `isShowing` check stops a second message from stacking a duplicate.
				if (alertViewThreeAsOne != null
						&& !alertViewThreeAsOne.isShowing()) {
					alertViewThreeAsOne.show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onBackPressed() {
		// Backing out always reopens `SecondVerifyDisplayAct` and closes this screen, rather than
		// popping the fragment steps.
		startActivity(new Intent(this, SecondVerifyDisplayAct.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		isPaused = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();
	}

	@Override
	protected int getLayout() {
		return R.layout.activity_submit_photo_normal;
	}

	/**
	 * Creates the camera helper and asks for permissions first. It then builds the three
	 * fragments, which share one `Bundle` and `mHandler`, and shows the shop-door step by default
	 * until the server status arrives.
	 */
	@Override
	protected void init() {
		super.init();
		cameraHelper = new CameraHelper();
		cameraHelper.init(this);
		requestPermissions();
		fm = getSupportFragmentManager();
		bundle = new Bundle();
		businessLicencePhoto = FragmentBusinessLicencePhoto.getInstance(bundle,
				mHandler);
		rentalAgreenmentPhoto = FragmentRentalAgreenmentPhoto.getInstance(
				bundle, mHandler);
		shopDoorsPhoto = FragmentShopDoorsPhoto.getInstance(bundle, mHandler);
		fragmentType = SHOP_DOOR;
		setFragment(shopDoorsPhoto, R.id.fl_content, SHOP_DOOR);
		tv_shopdoor_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_current_text));

		// The three-in-one prompt stores 1 for "yes" or 2 for "no" in `isThreeOne`, marks the
		// choice as made so `mHandler` won't ask again, and has the licence fragment relayout for
		// that answer.
		CustomerAlertView.Builder builder = new CustomerAlertView.Builder(this);
		builder.setTitle("请选择");
		builder.setMessage("是否三证合一？");
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						spUtils.put("isThreeOne", 1);
						spUtils.put("isHasChooseThreeOne", true);
						businessLicencePhoto.setLayoutByThreeAsOne();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("不是",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						spUtils.put("isThreeOne", 2);
						spUtils.put("isHasChooseThreeOne", true);
						businessLicencePhoto.setLayoutByThreeAsOne();
						dialog.dismiss();
					}
				});
		alertViewThreeAsOne = builder.create();
	}

	/**
	 * `IsmActDestory` is always true when written here; `onRestoreInstanceState` uses it to tell a
	 * recreated activity from a fresh start and re-query the server.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("IsmActDestory", true);
		outState.putString("fragmentType", fragmentType);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Restores the saved step and clears `isFristQueryJinJianInfo`, so the coming
	 * `setJinjianStatus` keeps this step instead of letting `initCurrentFragment` jump to the
	 * first unfinished one.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fragmentType = savedInstanceState.getString("fragmentType");
		isFristQueryJinJianInfo = false;
		showFragmentByFragmentType();
		boolean IsmActDestory = savedInstanceState.getBoolean(
				"IsmActDestory", false);
		// `isQueryingJinJian` prevents a second request while one is still in flight.
		if (IsmActDestory && !isQueryingJinJian) {
			queryMerJinJianInfo();
		}
	}

	/**
	 * 分析进件信息，更新界面
	 * 
	 */
	private void setJinjianStatus() {
		MerJinJianInfoDtoBack merJinJianInfoDto =null;
		// An empty or missing list means the server holds no record. The fixed code then stands in
		// for `MERSETTLEDBM`, `isThreeOne` is set to 3 to force the prompt, and a DTO is built
		// from that code so the status checks below have an object.
		if(merJinJianInfoList==null || merJinJianInfoList.isEmpty()){
			merSettledBM = "222222222222222";
		}else{
			 merJinJianInfoDto = merJinJianInfoList.get(0);
			 merSettledBM = merJinJianInfoDto.getMERSETTLEDBM();
		}
		spUtils.put("jinJianInfoStatusBM", merSettledBM);
		if(!( null == merJinJianInfoDto)){
			spUtils.put("isThreeOne", merJinJianInfoDto.isThreeAsOne());
			// Any known three-in-one value counts as already answered, so the dialog in `mHandler`
			// will not appear.
			if(!(MerJinJianInfoDtoBack.UNKNOW_THERE_AS_ONE_STATUS == merJinJianInfoDto.isThreeAsOne())){// 表示input过了
				spUtils.put("isHasChooseThreeOne", true);
			}
		}else{
			spUtils.put("isThreeOne",3);// 需要input
		}
		if(null == merJinJianInfoDto){
			merJinJianInfoDto = new MerJinJianInfoDtoBack(merSettledBM);
		}
		// An overall review status of "S" (compared case-insensitively) marks all three steps as
		// passed and none as needed, and stores stage "TS" for the user. Any other value falls
		// back to judging each photo separately.
		if ("S".equalsIgnoreCase(merJinJianInfoDto.getREVIEWSTAT())) {
			isNeedShopDoors = false;
			tv_shopdoor_verify_status
					.setText(getString(R.string.jinjian_verify_status_success));
			tv_shopdoor_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_success);
			isNeedRental = false;
			tv_rental_verify_status
					.setText(getString(R.string.jinjian_verify_status_success));
			tv_rental_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_success);
			isNeedBusiness = false;
			tv_business_verify_status
					.setText(getString(R.string.jinjian_verify_status_success));
			tv_business_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_success);
			UserHelper.putUserInfoNormal("mersettledstage", "TS");
		} else {
			analysisJinjianInfoByBm(merJinJianInfoDto);
		}
		// Only the first status load picks the starting step; later refreshes keep whichever step
		// the user is on.
		if (isFristQueryJinJianInfo) {
			isFristQueryJinJianInfo = false;
			initCurrentFragment();
		}
		showFragmentByFragmentType();
		notifyCurrentFragment(merJinJianInfoDto);
	}

	/**
	 * Each photo's status sets its badge. A step stays needed unless it is passed or still being
	 * verified. Failed, initial and unknown statuses leave it needed, and an unknown status also
	 * leaves the badge unchanged.
	 */
	private void analysisJinjianInfoByBm(MerJinJianInfoDtoBack merJinJianInfoDto) {
		isNeedShopDoors = true;
		switch (merJinJianInfoDto.getShopDoorPhotoStatus()) {
		case MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS:
			isNeedShopDoors = false;
			tv_shopdoor_verify_status
					.setText(getString(R.string.jinjian_verify_status_success));
			tv_shopdoor_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_success);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE:
			tv_shopdoor_verify_status
					.setText(getString(R.string.jinjian_verify_status_failure));
			tv_shopdoor_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_failure);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_INIT:
			tv_shopdoor_verify_status
					.setText(getString(R.string.jinjian_verify_status_init));
			tv_shopdoor_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_init);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_VERIFYING:
			isNeedShopDoors = false;
			tv_shopdoor_verify_status
					.setText(getString(R.string.jinjian_verify_status_verifying));
			tv_shopdoor_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_verifying);
			break;
		default:
			break;
		}
		isNeedRental = true;
		switch (merJinJianInfoDto.getRentalAgreenmentStatus()) {
		case MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS:
			isNeedRental = false;
			tv_rental_verify_status
					.setText(getString(R.string.jinjian_verify_status_success));
			tv_rental_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_success);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE:
			tv_rental_verify_status
					.setText(getString(R.string.jinjian_verify_status_failure));
			tv_rental_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_failure);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_INIT:
			tv_rental_verify_status
					.setText(getString(R.string.jinjian_verify_status_init));
			tv_rental_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_init);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_VERIFYING:
			isNeedRental = false;
			tv_rental_verify_status
					.setText(getString(R.string.jinjian_verify_status_verifying));
			tv_rental_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_verifying);
			break;
		default:
			break;
		}
		isNeedBusiness = true;
		switch (merJinJianInfoDto.getBusinessLicencestatus()) {
		case MerJinJianInfoDtoBack.VERIFY_STATUS_SUCCESS:
			isNeedBusiness = false;
			tv_business_verify_status
					.setText(getString(R.string.jinjian_verify_status_success));
			tv_business_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_success);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_FAILURE:
			tv_business_verify_status
					.setText(getString(R.string.jinjian_verify_status_failure));
			tv_business_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_failure);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_INIT:
			tv_business_verify_status
					.setText(getString(R.string.jinjian_verify_status_init));
			tv_business_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_init);
			break;
		case MerJinJianInfoDtoBack.VERIFY_STATUS_VERIFYING:
			isNeedBusiness = false;
			tv_business_verify_status
					.setText(getString(R.string.jinjian_verify_status_verifying));
			tv_business_verify_status
					.setBackgroundResource(R.drawable.jinjian_verify_status_verifying);
			break;
		default:
			break;
		}
	}

	/**
	 * Skips forward past steps that are not needed, starting from the current one. The second
	 * check runs after the first may have changed `fragmentType`, so both can chain. For example,
	 * with shop door and rental both not needed, `SHOP_DOOR` becomes `RENTAL_AGREENMENT` and then
	 * `BUSINESS_LICENCE`. The business licence step is never skipped.
	 */
	private void initCurrentFragment() {
		if (SHOP_DOOR.equals(fragmentType)) {
			if (!isNeedShopDoors) {
				fragmentType = RENTAL_AGREENMENT;
			} else {
				fragmentType = SHOP_DOOR;
			}
		}
		if (RENTAL_AGREENMENT.equals(fragmentType)) {
			if (!isNeedRental) {
				fragmentType = BUSINESS_LICENCE;
			} else {
				fragmentType = RENTAL_AGREENMENT;
			}
		}
	}

	/**
	 * Resets all three titles to the inactive colour, then shows and highlights the one step named
	 * by `fragmentType`; a null or unknown type shows nothing new.
	 */
	private void showFragmentByFragmentType() {
		tv_shopdoor_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		tv_rental_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		tv_business_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		if (SHOP_DOOR.equals(fragmentType)) {
			setFragment(shopDoorsPhoto, R.id.fl_content, SHOP_DOOR);
			tv_shopdoor_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		} else if (RENTAL_AGREENMENT.equals(fragmentType)) {
			setFragment(rentalAgreenmentPhoto, R.id.fl_content,
					RENTAL_AGREENMENT);
			tv_rental_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		} else if (BUSINESS_LICENCE.equals(fragmentType)) {
			setFragment(businessLicencePhoto, R.id.fl_content, BUSINESS_LICENCE);
			tv_business_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		}
	}

	/**
	 * Pushes the fresh record to whichever step is showing. The licence fragment receives the DTO
	 * for its data refresh, while the other two re-read their data themselves.
	 */
	private void notifyCurrentFragment(
			MerJinJianInfoDtoBack merJinJianInfoDto) {
		if (SHOP_DOOR.equals(fragmentType)) {
			shopDoorsPhoto.notifyMerJinJianInfoChange();
			shopDoorsPhoto.notifyFragmentShowErrorTip(merJinJianInfoDto);
		} else if (RENTAL_AGREENMENT.equals(fragmentType)) {
			rentalAgreenmentPhoto.notifyMerJinJianInfoChange();
			rentalAgreenmentPhoto.notifyFragmentShowErrorTip(merJinJianInfoDto);
		} else if (BUSINESS_LICENCE.equals(fragmentType)) {
			businessLicencePhoto.notifyMerJinJianInfoChange(merJinJianInfoDto);
			businessLicencePhoto.notifyFragmentShowErrorTip(merJinJianInfoDto);
		}
	}

	/**
	 * Called by a fragment to refresh the server status; skipped while a query is already running.
	 */
	@Override
	public void onResumeHelp() {
		if (!isQueryingJinJian) {
			queryMerJinJianInfo();
		}
	}

	/**
	 * Moves one step forward, from shop door to rental to licence. `setFragment` updates
	 * `fragmentType` only when the swap happens. On the last step it shows a toast and keeps the
	 * licence title highlighted.
	 */
	@Override
	public void onGoToNext() {
		tv_shopdoor_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		tv_rental_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		tv_business_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		if (SHOP_DOOR.equals(fragmentType)) {
			setFragment(rentalAgreenmentPhoto, R.id.fl_content,
					RENTAL_AGREENMENT);
			tv_rental_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		} else if (RENTAL_AGREENMENT.equals(fragmentType)) {
			setFragment(businessLicencePhoto, R.id.fl_content, BUSINESS_LICENCE);
			tv_business_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		} else if (BUSINESS_LICENCE.equals(fragmentType)) {
			ToastUtil.show("营业执照已是最后页！");
			tv_business_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		}
	}

	/**
	 * Mirror of `onGoToNext`, from licence to rental to shop door, with a toast when already on
	 * the first step.
	 */
	@Override
	public void onGoToPre() {
		tv_shopdoor_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		tv_rental_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		tv_business_title.setTextColor(getResources().getColor(
				R.color.jinjian_verify_no_current_text));
		if (BUSINESS_LICENCE.equals(fragmentType)) {
			setFragment(rentalAgreenmentPhoto, R.id.fl_content,
					RENTAL_AGREENMENT);
			tv_rental_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		} else if (RENTAL_AGREENMENT.equals(fragmentType)) {
			setFragment(shopDoorsPhoto, R.id.fl_content, SHOP_DOOR);
			tv_shopdoor_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		} else if (SHOP_DOOR.equals(fragmentType)) {
			ToastUtil.show("门店照片已是最初页！");
			tv_shopdoor_title.setTextColor(getResources().getColor(
					R.color.jinjian_verify_current_text));
		}
	}

	/**
	 * Camera and gallery results go only to the fragment named by `fragmentType`, so they reach
	 * the step the user launched them from.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (SHOP_DOOR.equals(fragmentType)) {
			shopDoorsPhoto.onActivityResult(requestCode, resultCode, data);
		} else if (RENTAL_AGREENMENT.equals(fragmentType)) {
			rentalAgreenmentPhoto.onActivityResult(requestCode, resultCode,
					data);
		} else if (BUSINESS_LICENCE.equals(fragmentType)) {
			businessLicencePhoto.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 查询商户进件信息
	 */
	private void queryMerJinJianInfo() {
		// Resets the list before the request, so a response code of 156, which parses nothing,
		// leaves an empty list and `setJinjianStatus` treats it as having no record.
		if (merJinJianInfoList != null) {
			merJinJianInfoList.clear();
		}
		isQueryingJinJian = true;
		merJinJianInfoList = new ArrayList<>();
		RequestParam param = RequestParam.build();
		Map<String, Object> map = new HashMap<String, Object>();
		// The customer ID is sent both as a top-level field and inside the `FORWARDREQUEST` JSON
		// object.
		param.put("CUSTID", UserHelper.getCustId());
		map.put("CUSTID", UserHelper.getCustId());
		param.put("FORWARDREQUEST", new JSONObject(map));
		MerJinJianEvent event = new MerJinJianEvent();
		// The tag lets the handler below ignore `MerJinJianEvent` responses requested by other
		// screens.
		event.setTag("SubmitCeritificatesPhotoNomalAct");
		NetUtils.startRequestWithSession(param,
				"/ctp/mer/queryMerJinJianInfoWS", event);
		LoadingView.show(this, this, "正在查询商户认证状态......");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MerJinJianEvent event) {
		if (!"SubmitCeritificatesPhotoNomalAct".equals(event.getTag())) {
			return;
		}
		// Every exit path from here on clears `isQueryingJinJian`, so a failed query does not
		// block later refreshes.
		LoadingView.dismiss();
		NetResult result = NetUtils.showError(this, event);
		if (result == null || TextUtils.isEmpty(result.getContent())) {
			DialogUtils.showCustomTip(this,
					getString(R.string.jin_jian_info_query_failure));
			isQueryingJinJian = false;
			return;
		}
		String s = result.getContent();
		s = StringUtil.dealResponseResult(s);
		try {
			JSONObject object = new JSONObject(s);
			String respCode = object.optString("RESPCODE");
			// The outer `RESPCODE` reports the transport call, and `FORWARDRESPONSE.RESPCODE`
			// reports the merchant query itself; both must succeed before any status is used. For
			// example, an outer "000" with an inner "156" still updates the screen, while an inner
			// error shows the server message.
			if (!"000".equals(respCode)) {
				// 出错了
				isQueryingJinJian = false;
				StringUtil.getCtpErrMsg(this, s);
				return;
			}
			JSONObject forwardResp = object.optJSONObject("FORWARDRESPONSE");
			respCode = forwardResp.optString("RESPCODE");
			if ("000".equals(respCode) || "156".equals(respCode)) {
				if ("000".equals(respCode)) {
                     // Parses the `MERJINJIANINFODTOS` array into DTOs; `setJinjianStatus` reads
                     // only the first element.
                     merJinJianInfoList = GsonUtils.parserAsArray(forwardResp
							.optString("MERJINJIANINFODTOS"),
							new MerJinJianInfoDtoBack().getClass().getName());
				} else if ("156".equals(respCode)) {
						
				}
				isQueryingJinJian = false;
				setJinjianStatus();
			} else {
				isQueryingJinJian = false;
				StringUtil.getCtpErrMsg(this, forwardResp);
			}
		} catch (JSONException e) {
			isQueryingJinJian = false;
			e.printStackTrace();
			ToastUtil.show("获取进件信息失败!");
		}
	}

	/**
	 * Photo-submit responses are routed by tag to the fragment that sent them, not to the current
	 * step, so a reply still lands after the user has moved on; unmatched tags are dropped.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SubmitPhotoCtpEvent event) {
		if (SHOP_DOOR.equals(event.getTag())) {
			shopDoorsPhoto.onEventMainThread(event);
		} else if (RENTAL_AGREENMENT.equals(event.getTag())) {
			rentalAgreenmentPhoto.onEventMainThread(event);
		} else if (BUSINESS_LICENCE.equals(event.getTag())) {
			businessLicencePhoto.onEventMainThread(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(SubmitJinjianInfoEvent event) {
		// Only the licence fragment submits the final info update, so only responses tagged with
		// that endpoint path are forwarded to it.
		if ("/ctp/mer/updateMerJinJianInfoWS".equals(event.getTag())) {
			businessLicencePhoto.onEventMainThread(event);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShopInfoEvent event) {
		if (BUSINESS_LICENCE.equals(event.getTag())) {
			businessLicencePhoto.onEventMainThread(event);
		}
	}

	/**
	 * Dismisses the loading view before routing, even when no fragment matches the tag.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RequestBase64PhotoEvent event) {
		LoadingView.dismiss();
		if (SHOP_DOOR.equals(event.getTag())) {
			shopDoorsPhoto.onEventMainThread(event);
		} else if (RENTAL_AGREENMENT.equals(event.getTag())) {
			rentalAgreenmentPhoto.onEventMainThread(event);
		} else if (BUSINESS_LICENCE.equals(event.getTag())) {
			businessLicencePhoto.onEventMainThread(event);
		}
	}

	/**
	 * 设置fragment
	 *
	 * @param fragment
	 *            fragment
	 * @param viewId
	 *            viewId
	 */
	private void setFragment(Fragment fragment, int viewId, String fragmentType) {
		// Does nothing if the fragment is already attached or the container is missing, and in
		// that case leaves `fragmentType` unchanged. The first call adds the fragment; later calls
		// replace whatever occupies the container. The tag doubles as the new `fragmentType`.
		if (fragment != null && !fragment.isAdded() && findViewById(viewId) != null) {
			fm = getSupportFragmentManager();
			if (fm.findFragmentById(viewId) == null) {
				fm.beginTransaction().add(viewId, fragment, fragmentType).commit();
			} else {
				fm.beginTransaction().replace(viewId, fragment, fragmentType).commit();
			}
			this.fragmentType = fragmentType;
		}
	}

	@Override
	protected void onDestroy() {
		// The fragment references are cleared, and temporary camera photos are deleted from the
		// system gallery.
		super.onDestroy();
		businessLicencePhoto = null;
		rentalAgreenmentPhoto = null;
		shopDoorsPhoto = null;
		// 删除系统相册中的临时照片
		CameraHelper.clearInvalidCameraPhoto();
	}

	/**
	 * Gives the fragments the single camera helper created in `init`.
	 */
	public CameraHelper getCameraHelper() {
		return cameraHelper;
	}

	public CustomerAlertView getAlertViewThreeAsOne() {
		return alertViewThreeAsOne;
	}

	/**
	 * Request code passed to the settings dialog when a permission has been permanently denied.
	 */
	private static final int REQUEST_CODE_SETTING = 300;

	private void requestPermissions() {

		// Requests storage and camera together under code 100, which the `@PermissionYes` and
		// `@PermissionNo` methods below are bound to.
		if (!AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {

			AndPermission.with(this).requestCode(100).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).send();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the system result to AndPermission, which calls the method annotated with the
		// matching request code.
		AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@PermissionNo(100)
	private void getLocationNo(List<String> grantedPermissions) {
		// A simple denial does nothing here; only a permanent ("don't ask again") denial opens the
		// prompt to grant access in system settings.
		if (AndPermission.hasAlwaysDeniedPermission(this, grantedPermissions)) {
			AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
					.setTitle("权限申请失败")
					.setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
					.setPositiveButton("好，去设置")
					.show();
		}
	}

	/**
	 * Nothing further is needed once both permissions are granted.
	 */
	@PermissionYes(100)
	private void getLocationYes(List<String> grantedPermissions) {
	}
}
