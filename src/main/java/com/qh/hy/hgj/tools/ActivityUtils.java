/*
 * Shows a fragment in a container by replacing whatever the container already holds.
 */
package com.qh.hy.hgj.tools;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Activity 工具
 */
public class ActivityUtils {

    /**
     * 将Fragment放入容器（替换容器中已有的）
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commitAllowingStateLoss lets the commit run even after the activity state has been
        // saved.
        fragmentManager.beginTransaction().replace(frameId, fragment).commitAllowingStateLoss();
    }
}
