package com.solbetec.petuantivirus;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MyApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when MultiDex.install
        // receives this.
        MultiDex.install(this);
    }
}
