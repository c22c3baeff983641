// Stand-in for Facebook's LoginManager, with no Facebook app or server: a login succeeds at once
// for the local user with the permissions asked for, and the result reaches the registered
// callback on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.LinkedHashSet;

public class LoginManager {
    /** The one user known here; the Graph stand-in names it LOCAL_USER_NAME. */
    public static final String LOCAL_USER_ID = "local";
    public static final String LOCAL_USER_NAME = "Kamu";
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        AccessToken token = new AccessToken(activity.getPackageName(), LOCAL_USER_ID);
        AccessToken.setCurrentAccessToken(token);
        final LoginResult result = new LoginResult(token, new LinkedHashSet<>(permissions));
        final FacebookCallback<LoginResult> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess(result);
                }
            });
        }
    }
}
