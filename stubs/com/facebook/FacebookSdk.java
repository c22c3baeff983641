// Stand-in for Facebook's SDK entry point: there is no server here, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
