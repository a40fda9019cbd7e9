/*
 * Shows short text messages as Android toasts through one shared Toast, built from the application
 * context when the class is first loaded. Every method rewrites that same Toast's text and
 * duration (one overload also sets gravity) and then shows it, so a new message replaces the one
 * already on screen instead of queuing behind it. The resource-id overloads first resolve the id
 * to text and then hand off to the matching text overload.
 */
package com.qh.hy.hgj.tools;

import android.content.Context;
import android.widget.Toast;

import com.qh.hy.hgj.base.App;

public class ToastUtil {

    /**
     * Static initialisation runs here, so App.getInstance() must already exist the first time any
     * method of this class is called.
     */
    private static Context context = App.getInstance().getApplicationContext();
    /**
     * Created once with empty text and reused by every call; only its settings change between
     * messages.
     */
    private static Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

    /**
     * 以提示框的形式显示文字
     *
     * @param text     toast的提示框显示富有重要提示的文字
     * @param duration 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     */
    public static void showAsTime(CharSequence text, int duration) {
        toast.setText(text);
        // The value is passed straight to the Toast, so callers should use Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * 以提示框的形式显示文字
     *
     * @param resid    resid为通过context对象获得的资源id，效果等同于showAsTime(context.getText(resid) , duration )
     * @param duration 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     */
    public static void showAsTime(int resid, int duration) {
        CharSequence text = "";
        try {
            text = context.getText(resid);
        } catch (Exception e) {
            // If the id cannot be resolved, the number itself is shown, e.g. id 42 displays the
            // text "42".
            text = resid + "";
            e.printStackTrace();
        }
        showAsTime(text, duration);
    }

    /**
     * 以提示框的形式短时间显示文字，
     * 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     */
    public static void show(CharSequence text, int gravity) {
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Gravity is stored on the shared Toast, so later calls that do not set it keep showing at
        // this position.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }


    /**
     * 以提示框的形式短时间显示文字，
     * 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     */
    public static void show(CharSequence text) {
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 以提示框的形式短时间显示文字，
     * 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     *
     * @param resid resid为通过context对象获得的资源id，
     *              效果等同于show( context.getText(resid) )
     */
    public static void show(int resid) {
        CharSequence text = "";
        try {

            text = context.getText(resid);
        } catch (Exception e) {
            text = resid + "";
            e.printStackTrace();
        }
        // Delegating to show(CharSequence) means the resolved text is always shown with the short
        // duration.
        show(text);
    }

    /**
     * 以提示框的形式长时间显示文字，
     * 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     */
    public static void showLong(CharSequence text) {
        toast.setText(text);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * 以提示框的形式长时间显示文字，
     * 短时间的duration=Toasdt.LENGTH_SHORT，长时间的duration=Toasdt.LENGTH_LONG
     *
     * @param resid resid为通过context对象获得的资源id，
     *              效果等同于showLong( context.getText(resid) )
     */
    public static void showLong(int resid) {
        CharSequence text = "";
        try {
            text = context.getText(resid);
        } catch (Exception e) {
            text = resid + "";
            e.printStackTrace();
        }
        showLong(text);
    }
}
