/*
 * Base activity that fixes the setup order for subclasses: layout, view binding, the shared
 * preference helper, header and status bar setup from a subclass-supplied HeaderConfig, and
 * finally the init hook. The HeaderConfig decides whether a standard toolbar is wired, whether the
 * status bar is tinted and whether the activity registers with EventBus. onDestroy unregisters
 * under the same condition. The activity also hides the soft keyboard when a touch lands outside
 * the focused EditText, and offers helpers to change the title and the right-hand icon button
 * after setup.
 */
package com.qh.hy.hgj.base;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.githang.statusbar.StatusBarCompat;
import com.qh.hy.hgj.R;
import com.qh.hy.hgj.tools.DoubleClickedUtils;
import com.qh.hy.hgj.tools.SPHZGUtil;
import com.qh.hy.hgj.widget.LoadingDialog;
import com.qh.hy.lib.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected LoadingDialog loadingDialog;
    protected HeaderConfig headerConfig;
    protected SPUtils spUtils;
    protected Toolbar mToolbar;
    protected TextView tv_tilte;
    protected ImageView iv_rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局文件
        if (getLayout() != 0) {
            // setContentView must come before ButterKnife.bind, which looks up the annotated views
            // in the inflated layout. A subclass returning 0 sets no content here.
            setContentView(getLayout());
        }
        //绑定View
        ButterKnife.bind(this);
        spUtils = SPHZGUtil.getHZGSputils();
        //初始化配置
        initBase();
        // init runs last, so subclasses can already use bound views, spUtils, the toolbar and
        // loadingDialog.
        init();
    }

    /**
     * 常规方法初始化
     */
    protected void init() {
        //重写
    }

    /**
     * Activity初始化
     */
    private void initBase() {

        // The config is stored in the field first so onDestroy and updateHeaderTitle can see it.
        // Without a custom header, the layout must contain toolbar, tv_tilte and iv_rightButton.
        // headerConfig must also be non-null, since its title and back flag are read directly.
        HeaderConfig headerConfig = getHeaderConfig();
        setHeaderConfig(headerConfig);
        if (!hasCustomHeader()) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            tv_tilte = (TextView) findViewById(R.id.tv_tilte);
            iv_rightButton = (ImageView) findViewById(R.id.iv_rightButton);
            setSupportActionBar(mToolbar);
            mToolbar.setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tv_tilte.setText(headerConfig.title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(headerConfig.back);
            // The navigation arrow closes the activity; it is shown only when headerConfig.back is
            // true.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        //初始化自定义Statusbar
        if (null != headerConfig) {
            if (headerConfig.statusBar) {
                setStatusBar(headerConfig.statusBarColor, headerConfig.lightStatusBar);
            }
            if (headerConfig.eventBus) {
                // eventBus defaults to true, so every subclass that does not turn it off is
                // registered. greenrobot EventBus rejects registering a class that has no
                // @Subscribe methods.
                EventBus.getDefault().register(this);
            }
        }
        // Created once per activity and dismissed at once, so it starts hidden until a subclass
        // shows it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration condition, so only activities that registered unregister.
        if (null != headerConfig && headerConfig.eventBus) {
            EventBus.getDefault().unregister(this);
        }
        //方法解决double click问题
        DoubleClickedUtils.clearViewOnClickedTimes();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 状态栏设置
     *
     * @param color 颜色
     * @param light 是否白底黑字darkmode
     */
    protected void setStatusBar(int color, boolean light) {
        StatusBarCompat.setStatusBarColor(this, color, light);
    }

    public void setHeaderConfig(HeaderConfig headerConfig) {
        this.headerConfig = headerConfig;
    }

    /**
     * 获取Header配置
     *
     * @return Header配置
     */
    protected abstract HeaderConfig getHeaderConfig();

    /**
     * 获取布局
     *
     * @return 布局
     */
    protected int getLayout() {
        return 0;
    }

    /**
     * 是否有自定义 Header样式
     *
     * @return 布尔
     */
    protected boolean hasCustomHeader() {
        return false;
    }


    /**
     * 隐藏键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the touch still
        // reaches its target after the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Compares the raw touch point against the EditText's window rectangle using strict
        // bounds. An EditText at left 100, top 200, 300 wide and 50 high keeps the keyboard for a
        // touch at (150, 220) and hides it for (150, 300) or a touch exactly on x = 100. Any other
        // focused view, or no focus, returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getRawX() > left && ev.getRawX() < right && ev.getRawY() > top && ev.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 更新标题
     *
     * @param title
     */
    public void updateHeaderTitle(String title) {
        // Ignored before the config exists or for a null title; otherwise the config and the title
        // view are kept in step.
        if (headerConfig == null) {
            return;
        }
        if (title == null) {
            return;
        }
        headerConfig.title = title;
        tv_tilte.setText(title);
    }

    /**
     * 更新ivRightButton
     */
    public void updateOnIvRightPress(int src, View.OnClickListener onIvRightPress) {
        // Does nothing when the standard header was not wired; otherwise the button becomes
        // visible with the given image and click handler.
        if (iv_rightButton == null) return;
        iv_rightButton.setVisibility(View.VISIBLE);
        iv_rightButton.setImageResource(src);
        iv_rightButton.setOnClickListener(onIvRightPress);
    }

    /**
     * 隐藏IvRight
     */
    public void dismissIvRightPress() {
        if (iv_rightButton == null) return;
        iv_rightButton.setVisibility(View.GONE);
    }

    /**
     * 状态栏配置信息
     */
    public class HeaderConfig {
        /**
         * HeaderConfig is an inner, non-static class because statusBarColor reads the activity's
         * resources, so it must be created from an activity instance, typically in
         * getHeaderConfig. statusBar defaults to false, so the status bar is not tinted unless a
         * subclass enables it.
         */
        public boolean statusBar; //是否显示
        public boolean back = false; //是否显示返回
        public String title = ""; //标题
        public String rightButton = ""; //右边按钮
        public boolean eventBus = true; //是否订阅Bus
        public boolean lightStatusBar = false; //是否需要修改状态栏样式，true的话改为白底黑字
        /**
         * Resolved from the blue color resource at the moment the config is created.
         */
        public int statusBarColor = getResources().getColor(R.color.blue);
        public int ivRightSrc = R.drawable.merchant_info_modify;
    }
}
