package com.solbetec.petuantivirus;

import android.app.Application;
import android.content.Context;
import android.support.b.a;

public class MyApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when a.a receives this.
        a.a(this);
    }
}
