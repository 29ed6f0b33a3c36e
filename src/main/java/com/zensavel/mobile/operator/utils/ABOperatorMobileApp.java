/*
 * Application subclass whose startup does nothing beyond the platform default.
 */
package com.zensavel.mobile.operator.utils;

import android.app.Application;

public class ABOperatorMobileApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
