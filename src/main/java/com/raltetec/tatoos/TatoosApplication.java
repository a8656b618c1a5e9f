/*
 * Application subclass whose onCreate only calls the framework and adds no setup.
 */
package com.raltetec.tatoos;

import android.app.Application;

public class TatoosApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
