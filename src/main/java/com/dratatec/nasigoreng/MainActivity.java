/*
 * Android entry activity that sets up the display and the Facebook SDK on creation. Once the
 * engine reports the game created, it sets up billing, analytics, Play Games and the GameScene.
 * Facebook login results are forwarded to the GameScene, and the end of any login can start one
 * pending read-permission login, so requestFacebookPermissions runs two logins one after the
 * other. onActivityResult routes each result by request code to snapshot loading, Play Games
 * sign-in, share logging or billing. onRequestPermissionsResult handles the storage permission
 * used for sharing.
 */
package com.dratatec.nasigoreng;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.WindowManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.analytics.Analytics;

import java.util.Arrays;

public class MainActivity extends GameActivity {

    /**
     * Set in onGameCreate, not onCreate, so it stays null until the game has been created.
     */
    public static MainActivity instance;

    /**
     * Built in onGameCreate; back presses and activity results use it, so they assume onGameCreate
     * has already run.
     */
    private GameScene game;
    /**
     * Made in onCreate and registered with LoginManager in onGameCreate; onActivityResult passes
     * every result to it so a Facebook login can finish.
     */
    private CallbackManager callbackManager;
    // Set while the read permission waits for the publish login to end.
    private boolean friendsPermissionPending;


    /*  Activity Life Cycle Methods */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Initialize the super class
        super.onCreate(savedInstanceState);

        // Set design resolution
        this.setDesignResolution(768, 768 * this.getDisplayWidth() / this.getDisplayHeight());

        // Force screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The SDK is initialized before the callback manager is made and before any login is
        // requested.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void requestPublishPermission() {
        LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
    }

    private void requestFriendsPermission() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_friends"));
    }

    /**
     * Publish permission is requested first, then read permission.
     * The read permission waits until the publish login has ended, so only one login runs at a time.
     */
    public void requestFacebookPermissions() {
        friendsPermissionPending = true;
        requestPublishPermission();
    }

    private void onFacebookLoginEnded() {
        // The flag is cleared before the read login starts, so that login's own callback finds it
        // false and the chain stops after two logins.
        if (friendsPermissionPending) {
            friendsPermissionPending = false;
            requestFriendsPermission();
        }
    }

    @Override
    public void onGameCreate() {
        //initialize any billing manager instances.
        BillingManager.getInstance(this);
        Analytics.init("UA-XXXXXXXX-X", this);
        PlayGamesManager.init(this);
        instance = this;
        // The scene is built before the callback is registered, because the callback forwards
        // every result to game.
        this.game = new GameScene(this);
        // Facebook login results are delivered to the GameScene.
        // The end of the publish login starts the read permission's login (onFacebookLoginEnded).
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                game.onSuccess(result);
                onFacebookLoginEnded();
            }

            @Override
            public void onCancel() {
                game.onCancel();
                onFacebookLoginEnded();
            }

            @Override
            public void onError(FacebookException error) {
                game.onError(error);
                onFacebookLoginEnded();
            }
        });
        // Started last, after analytics, Play Games and the Facebook callback are ready.
        this.game.start();
    }

    @Override
    public void onBackPressed() {
        this.game.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, whatever its request code; the
        // checks below then route it again.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9009) {
            // A result without data or without snapshot metadata leaves the game as it is;
            // otherwise the snapshot is loaded by its unique name and the game is reset with it.
            if (data != null && data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)) {
                SnapshotMetadata snapshotMetadata = data.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
                game.resetForUser(PlayGamesManager.getInstance().loadGame(snapshotMetadata.getUniqueName()));
            }
        } else if (requestCode == 9001) {
            // Any other result shows the sign-in error dialog.
            if (resultCode == RESULT_OK) {
                PlayGamesManager.getInstance().connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, resultCode, R.string.sign_in_failed);
            }
        } else if (requestCode == 2101) {
            // Only RESULT_OK is logged as a sent share; any other result code is logged as the
            // other outcome, each with a count of 1.
            if (resultCode == RESULT_OK) {
                Analytics.EventLogger.logEvent("Share", "Sent", "Sukses", 1L);
            } else {
                Analytics.EventLogger.logEvent("Share", "Sent", "Gagal", 1L);
            }
        } else {
            // Any request code not matched above is handed to the billing manager.
            BillingManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2100) {
            // An empty grantResults array counts as denied; only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Analytics.EventLogger.logEvent("Share", "Permission", "Sukses", 1L);
                Session.getInstance().launchShareIntent();
            } else {
                Analytics.EventLogger.logEvent("Share", "Permission", "Gagal", 1L);
                // The popup shown after a denial follows the platform's rationale flag for the
                // storage write permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    game.showSharePopup();
                } else {
                    game.showSettingsPermissionPopup();
                }
            }
        }
    }
}
