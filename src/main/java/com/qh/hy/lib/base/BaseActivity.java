/*
 * Base for the app's activities. onCreate loads the stored customer id, session id, user id and
 * phone number from the preferences file named in Cons4sp. Then, if a framework action bar exists,
 * it either hides that bar or replaces it with a custom layout whose buttons call overridable
 * hooks. Subclasses state whether they want that bar and supply initParams and initActions, which
 * run once on the first onStart, after onCreate. The action bar view fields, and the helpers that
 * use them, work only after the custom bar has been installed.
 */
package com.qh.hy.lib.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.qh.hy.lib.R;
import com.qh.hy.lib.utils.AppDevUtils;
import com.qh.hy.lib.utils.SPUtils;

/**
 * Activity 的基类
 *
 */
public abstract class BaseActivity extends FragmentActivity {

	protected FrameLayout frameParent;
	protected ImageView homeButton;
	protected ImageView rightButton;
	protected TextView nextStepView;
	protected TextView changeStepView;
	protected TextView actionbarTitle;

	/**
	 * getClass() returns the runtime subclass, so each activity gets its own name here.
	 */
	protected String mPageName = getClass().getName();
	/**
	 * Empty strings are the defaults before initBaseParams runs, and they are also what the
	 * preference reads return when a key is absent.
	 */
	protected String buserName = "";
	protected String custId = "";
	protected String sessiondId = "";
	protected String phoneNumber = "";
	protected SPUtils spUtils;

	private boolean isNetConnected;
	private Context mContext;
	/**
	 * Guards the one-time subclass setup in onStart. It lasts only as long as this instance, so a
	 * recreated activity runs the setup again.
	 */
	private boolean isInitedData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference values are read only here, so values saved later are not seen by this
		// instance.
		initBaseParams();

		// Without a framework action bar the custom bar is skipped, and the bar view fields stay
		// null.
		if (getActionBar() == null)
			return;
		else
			initActionBar();//初始化公共的 actionbar
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the activity becomes visible; the flag limits initParams and
		// initActions to the first time.
		if (!isInitedData) {
			isInitedData = true;
			initParams();
			initActions();
		}
	}

	/**
	 * 初始化公共的参数
	 */
	protected void initBaseParams() {
		//公共部分参数
		spUtils = new SPUtils(this,Cons4sp.SP_NAME);
		custId = spUtils.get(Cons4sp.CUSTID, "");
		sessiondId = spUtils.get(Cons4sp.SESSIONID, "");
		buserName = spUtils.get(Cons4sp.BUSERID, "");
		phoneNumber = spUtils.get(Cons4sp.PHONENUMBER, "");
	}
	
	/**
	 * 判断是否联网
	 * @return 是否联网
	 */
	public boolean isNetConnected() {
		return AppDevUtils.isNetworkConnected(this);
	}
	
	/**
	 * 获取控件
	 * @param <T> 
	 * 
	 * @param id 控件id
	 */
	@SuppressWarnings("unchecked")
	protected <T> T bindViewById(int id){
		// The cast is unchecked, so a wrong target type fails with ClassCastException at the
		// caller's assignment, not inside this method.
		return (T) findViewById(id);
	}

	/**
     * 查看此activity 是否需要展示actionBar
     * 
     * @return
     */
	public abstract boolean isShowActionBar();

	/**
     * 初始化公共的 ActionBar
     */
	private void initActionBar() {
		// These three steps must run in this order: the custom view has to be installed before its
		// children can be found, and the children found before listeners can be attached.
		if (isShowActionBar()) {
			setCustomActionbar();
			getActionbarViews();
			setActionListener();
		} else
			getActionBar().hide();
	}

	/**
	 * 自定义 Actionbar
	 */
	private void setCustomActionbar() {
		android.app.ActionBar.LayoutParams lp = new android.app.ActionBar.LayoutParams(android.app.ActionBar.LayoutParams.FILL_PARENT,
				android.app.ActionBar.LayoutParams.FILL_PARENT, Gravity.CENTER);
		View mCustomView = getLayoutInflater().inflate(R.layout.layout_custom_action_bar, null);
		
		getActionBar().setCustomView(mCustomView, lp);
		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so home
		// and title stay off whatever the calls above set.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
	}

	/**
     * 拿到 Actionbar中的View实例
     */
	private void getActionbarViews() {
		// The title is found by the platform id android.R.id.title inside the custom layout, while
		// the other views use app ids.
		actionbarTitle = (TextView) getActionBar().getCustomView().findViewById(android.R.id.title);
		frameParent = (FrameLayout) getActionBar().getCustomView().findViewById(R.id.frame_parent);
		homeButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.left_btn);
		rightButton = (ImageView) getActionBar().getCustomView().findViewById(R.id.right_btn);
		nextStepView = (TextView) getActionBar().getCustomView().findViewById(R.id.right_btn_next_step);
		changeStepView = (TextView) getActionBar().getCustomView().findViewById(R.id.right_btn_change_step);
	}

	/**
     * 设置点击事件
     */
	private void setActionListener() {

		// 左上角的按钮
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each listener forwards to an empty protected hook, so a subclass overrides only
				// the buttons it uses.
				responseToHomeButton();
			}
		});

		// 设置按钮
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				responseToSettingButton();
			}
		});
		
		//下一步按钮
		nextStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseToNextStepButton();
            }
        });
		
		//前一步按钮
		changeStepView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseToChangeStepButton();
            }
        });
	}

	/* Actionbar 相关的方法,子类直接可以调用的 */
	protected void setActionbarTitle(String title) {
		// Like the other bar helpers below, this needs the custom bar installed; otherwise the
		// view field is null.
		actionbarTitle.setText(title);
	}

	public void setHomeButtonOnclick(View.OnClickListener l) {
	}

	protected void setVisibilityForHomeButton(boolean show) {
		// Hidden buttons are set to GONE rather than INVISIBLE, so they take no space in the bar
		// layout.
		if(show)
			homeButton.setVisibility(View.VISIBLE);
		else
			homeButton.setVisibility(View.GONE);
	}

	protected void setVisibilityForRightButton(boolean show) {
		if(show)
			rightButton.setVisibility(View.VISIBLE);
		else
			rightButton.setVisibility(View.GONE);
	}

	protected void setVisibilityForNextButton(boolean show) {
		if(show)
			nextStepView.setVisibility(View.VISIBLE);
		else
			nextStepView.setVisibility(View.GONE);
	}
	
	protected void setVisibilityForChangeButton(boolean show) {
		if(show)
			changeStepView.setVisibility(View.VISIBLE);
		else
			changeStepView.setVisibility(View.GONE);
	}
	
	protected void setNextStepViewText(String title) {
		nextStepView.setText(title);
	}

	protected void setNextStepViewText(int titleId) {
		nextStepView.setText(titleId);
	}

	protected void setActionbarColor(int color) {
		// Colors the frame_parent container of the custom bar; setActionbarBackground sets a
		// drawable resource on the same view.
		frameParent.setBackgroundColor(color);
	}

	protected void setActionbarBackground(int resId) {
		frameParent.setBackgroundResource(resId);
	}

	protected void responseToSettingButton() {
	}

	protected void responseToHomeButton() {
	}

	protected void responseToNextStepButton() {
	}
	
	protected void responseToChangeStepButton(){
		
	}
	
	/* Actionbar 相关的方法,子类直接可以调用的*/

	@Override
	public void startActivity(Intent in) {
		super.startActivity(in);
	}

	@Override
    public void startActivityForResult(Intent in, int request, Bundle options) {
        super.startActivityForResult(in, request, options);
        // Called after super, so the slide-in animation applies to the transition that call just
        // started.
        overridePendingTransition(R.anim.push_bottm_in, R.anim.push_no_anim); // activity切换动画
    }
	

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cached connectivity flag on each resume; the public isNetConnected()
		// method checks again instead of reading this field.
		isNetConnected = AppDevUtils.isNetworkConnected(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Called once, from the first onStart, so any content view a subclass sets in onCreate already
	 * exists at that point.
	 */
	public abstract void initParams();

	public abstract void initActions();
	
}
