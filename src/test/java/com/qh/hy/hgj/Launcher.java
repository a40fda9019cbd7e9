package com.qh.hy.hgj;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its Android host here: the App from the manifest, the launcher activity,
 * the main looper. Prints the resumed activity with the text on its screen. The system property "taps" lists,
 * comma-separated, the texts of the buttons that the user taps next (e.g. the consent button); started
 * activities are followed.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.qh.hy.hgj.Launcher -Dtaps=...
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity activity = start(main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        print(activity);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) continue;
            View button = find(screen(activity), tap);
            if (button == null) {
                System.out.println("no button \"" + tap + "\" on the screen");
                break;
            }
            button.performClick();
            activity = follow(activity);
            print(activity);
        }
    }

    /** Creates, starts and resumes an activity for the intent, as the system would. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the looper for a while and moves to the activity that the current one started, if any. */
    static Activity follow(Activity activity) {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return start(next);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitNetwork();
        }
        return activity;
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            waitNetwork();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitNetwork() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException ignored) {
        }
    }

    /** The views the user sees: the activity's window and, on top, a showing dialog. */
    static List<View> screen(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        return roots;
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        StringBuilder text = new StringBuilder();
        for (View root : screen(activity)) texts(root, text);
        System.out.println(text);
    }

    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static View find(List<View> roots, String text) {
        View found = null;
        for (View root : roots) {
            View v = find(root, text);
            if (v != null) found = v;
        }
        return found;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isClickable()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
