// Replacement for the AndPermission 1.0 library (see AndPermission): a permission request being built.
package com.yanzhenjie.permission;

public interface Permission {
    Permission requestCode(int requestCode);

    Permission permission(String... permissions);

    void send();
}
