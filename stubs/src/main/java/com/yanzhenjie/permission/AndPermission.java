// Replacement for the AndPermission 1.0 runtime-permission library, whose API the app calls and no registry serves
// (Maven Central has only 1.0.7 and later, with another API). Written from the app's calls: it asks the system for
// the permissions and hands the result to the caller's @PermissionYes / @PermissionNo methods.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static Permission with(final Activity activity) {
        return new Permission() {
            int requestCode;
            String[] permissions = new String[0];

            @Override
            public Permission requestCode(int requestCode) {
                this.requestCode = requestCode;
                return this;
            }

            @Override
            public Permission permission(String... permissions) {
                this.permissions = permissions;
                return this;
            }

            @Override
            public void send() {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        };
    }

    /** Calls the target's method annotated @PermissionYes(requestCode) or @PermissionNo(requestCode). */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        boolean yes = denied.isEmpty() && !granted.isEmpty();   // a cancelled request comes back empty: denied
        for (Method method : target.getClass().getDeclaredMethods()) {
            Annotation a = yes ? method.getAnnotation(PermissionYes.class) : method.getAnnotation(PermissionNo.class);
            int code = a == null ? -1 : yes ? ((PermissionYes) a).value() : ((PermissionNo) a).value();
            if (code != requestCode) continue;
            try {
                method.setAccessible(true);
                method.invoke(target, yes ? granted : denied);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** True when a permission is denied and the system will no longer ask for it. */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        }
        return false;
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    /** A dialog that leads the user to the app's system settings page. */
    public static class SettingDialog {
        private final Activity activity;
        private final int requestCode;
        private final AlertDialog.Builder builder;

        SettingDialog(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.builder = new AlertDialog.Builder(activity).setNegativeButton(android.R.string.cancel, null);
        }

        public SettingDialog setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public SettingDialog setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public SettingDialog setPositiveButton(String text) {
            builder.setPositiveButton(text, (dialog, which) -> activity.startActivityForResult(
                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)), requestCode));
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
