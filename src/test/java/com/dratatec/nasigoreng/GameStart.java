package com.dratatec.nasigoreng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.ui.Widget;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the game the way its users do, with Robolectric as the device: a portrait phone screen,
 * the clock, touch, sound playback and the billing service binding. There is no network: connectivity reports
 * none, and a URL connection to anything but this machine fails inside the JVM before anything is
 * sent. It asserts nothing and is not part of the plain test run; the README shows the command:
 *
 *     mvn -B test -Dtest=GameStart -Dsteps="wait 5s; screenshot splash; tap 384 900; ..."
 *
 * Steps, separated by ';': "wait N" (frames) or "wait Ns" (seconds), "tap X Y", "drag X1 Y1 X2 Y2",
 * "back", "type TEXT" (into the focused field, then the keyboard's done key), "screenshot NAME"
 * (target/NAME.png), "home", "resume", "restart" (the app closed and started again on the same install),
 * "pick NAME" / "pick" (the saved-games screen answered with a save, or cancelled), "allow" / "deny"
 * (the permission dialog answered). Coordinates are the game's design coordinates (768 x 1621 here).
 * A step that makes the game open another app's screen says so on its line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    static final String DEFAULT_STEPS = "wait 1s; screenshot splash; wait 3s; screenshot intro; wait 8s; screenshot restaurant";
    private static final long FRAME_MILLIS = 16;

    ActivityController<MainActivity> controller;
    private int frames;
    /** The saved-games screen the game waits on, and the permission request answered last. */
    private ShadowActivity.IntentForResult savedGamesRequest;
    private ShadowActivity.PermissionsRequest answeredPermissions;
    /** After home, until resume or restart. */
    private boolean inBackground;

    @Test
    public void run() throws IOException {
        start();
        String script = System.getProperty("steps", DEFAULT_STEPS);
        int number = 0;
        for (String step : script.split(";")) {
            step = step.trim();
            if (!step.isEmpty()) {
                System.out.println("step " + (++number) + ": " + step + " -> " + perform(step) + opened());
            }
        }
    }

    /** The device's part, then MainActivity as the launcher builds it. */
    void start() {
        // Robolectric's media player plays any sound file as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        keepConnectionsLocal();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND"),
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"),
                new Binder());
        launch();
    }

    /** MainActivity as the launcher starts it. */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        frames(1);
    }

    /** The scene MainActivity runs. */
    GameScene game() throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField("game");
        field.setAccessible(true);
        return (GameScene) field.get(controller.get());
    }

    /** One of the scene's fields, opened for a test. */
    static Field field(String name) throws ReflectiveOperationException {
        Field field = GameScene.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    String perform(String step) throws IOException {
        String[] words = step.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "wait":
                if (rest.endsWith("s")) {
                    frames((int) (Float.parseFloat(rest.substring(0, rest.length() - 1)) * 1000 / FRAME_MILLIS));
                } else {
                    frames(Integer.parseInt(rest));
                }
                return "frame " + frames;
            case "tap": {
                int[] at = numbers(rest);
                touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
                frames(2);
                touch(MotionEvent.ACTION_UP, at[0], at[1]);
                frames(2);
                return "frame " + frames;
            }
            case "drag": {
                int[] at = numbers(rest);
                touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
                frames(1);
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, at[0] + (at[2] - at[0]) * i / 10, at[1] + (at[3] - at[1]) * i / 10);
                    frames(1);
                }
                touch(MotionEvent.ACTION_UP, at[2], at[3]);
                frames(2);
                return "frame " + frames;
            }
            case "back":
                controller.get().onBackPressed();
                frames(2);
                return "frame " + frames;
            case "type": {
                View focused = controller.get().getWindow().getDecorView().findFocus();
                if (!(focused instanceof EditText)) {
                    return "no text field has the focus";
                }
                ((EditText) focused).setText(rest);
                ((EditText) focused).onEditorAction(EditorInfo.IME_ACTION_DONE);
                frames(2);
                return "typed into " + focused.getClass().getSimpleName();
            }
            case "screenshot":
                return "wrote " + screenshot(rest);
            case "home":
                controller.userLeaving().pause().stop();
                inBackground = true;
                return "the game is in the background";
            case "resume":
                inBackground = false;
                controller.restart().resume();
                frames(2);
                return "frame " + frames;
            case "restart":
                // A game in the background was paused and stopped already; it is only destroyed.
                if (!inBackground) {
                    controller.pause().stop();
                }
                inBackground = false;
                controller.destroy();
                launch();
                return "started again, frame " + frames;
            case "pick": {
                if (savedGamesRequest == null) {
                    return "no saved-games screen is open";
                }
                Intent answer = null;
                if (!rest.isEmpty()) {
                    answer = new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata(rest));
                }
                shadowOf(controller.get()).receiveResult(savedGamesRequest.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
                savedGamesRequest = null;
                frames(2);
                return (answer == null ? "cancelled" : "picked " + rest) + ", frame " + frames;
            }
            case "allow":
            case "deny": {
                ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
                if (request == null || request == answeredPermissions) {
                    return "no permission request is pending";
                }
                answeredPermissions = request;
                int answer = words[0].equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
                if (answer == PackageManager.PERMISSION_GRANTED) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, answer);
                controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                frames(2);
                return (answer == PackageManager.PERMISSION_GRANTED ? "allowed " : "denied ") + String.join(", ", request.requestedPermissions) + ", frame " + frames;
            }
            default:
                return "unknown step";
        }
    }

    /** The other apps' screens the game started since the last step, as the player would see them open. */
    private String opened() {
        StringBuilder text = new StringBuilder();
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(controller.get()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            if ("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT".equals(intent.getAction())) {
                savedGamesRequest = started;
            }
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                text.append("; the permission dialog asks for ")
                        .append(String.join(", ", intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                continue;
            }
            text.append("; opens ").append(intent.getAction());
            if (intent.getType() != null) {
                text.append(", type ").append(intent.getType());
            }
            if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                text.append(", text \"").append(intent.getStringExtra(Intent.EXTRA_TEXT)).append('"');
            }
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                text.append(", stream ").append(intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            }
            if (intent.getData() != null) {
                text.append(", data ").append(intent.getData());
            }
        }
        return text.toString();
    }

    /** Lets the main looper's clock run, so that the engine's frame loop plays n frames. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MILLIS));
            frames++;
        }
    }

    /** A tap on the widget where it was last drawn, at 1/part of its width, then the popups' delays run. */
    void tap(Widget widget, int part) throws Exception {
        Method x = Widget.class.getDeclaredMethod("drawnX");
        Method y = Widget.class.getDeclaredMethod("drawnY");
        x.setAccessible(true);
        y.setAccessible(true);
        perform("tap " + ((int) x.invoke(widget) + widget.getWidth() / part) + " " + ((int) y.invoke(widget) + widget.getHeight() / 2));
        frames(40);
    }

    /** A finger on the game view at design coordinates. */
    void touch(int action, int x, int y) {
        View view = controller.get().getGameView();
        float px = (float) x * view.getWidth() / Display.getInstance().getWidth();
        float py = (float) y * view.getHeight() / Display.getInstance().getHeight();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the screen shows now, as target/NAME.png. */
    File screenshot(String name) throws IOException {
        Activity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int[] numbers(String text) {
        String[] parts = text.trim().split("\\s+");
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    /** http and https reach this machine only; any other host fails at once. Set once per JVM. */
    private static void keepConnectionsLocal() {
        try {
            final URL http = new URL("http://localhost/");
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (!protocol.equals("http") && !protocol.equals("https")) {
                    return null;
                }
                final URL local = protocol.equals("http") ? http : https;
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) throws IOException {
                        String host = url.getHost();
                        if (!host.equals("localhost") && !host.equals("127.0.0.1")) {
                            throw new IOException("no network here: " + host);
                        }
                        return new URL(local, url.toExternalForm()).openConnection();
                    }
                };
            });
        } catch (IOException | Error alreadySet) {
            // A factory is already in place for this JVM.
        }
    }
}
