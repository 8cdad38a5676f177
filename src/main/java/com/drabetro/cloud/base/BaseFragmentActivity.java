package com.drabetro.cloud.base;

import java.util.List;

/**
 * The same screen template as BaseActivity, for screens that host fragments.
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * Receives the permissions the user refused; the list is empty when all were granted.
     */
    public interface PermissionCallback {
        void noPermission(List<String> deniedPermissions);
    }
}
