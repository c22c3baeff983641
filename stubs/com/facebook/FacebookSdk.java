// Stand-in for Facebook's SDK entry point: there is no server here, so it only keeps the
// application context, whose private storage the Graph stand-in writes profile pictures into.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context applicationContext) {
        FacebookSdk.applicationContext = applicationContext;
    }

    static Context getApplicationContext() {
        return applicationContext;
    }
}
