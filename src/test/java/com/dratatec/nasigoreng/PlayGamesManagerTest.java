package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
public class PlayGamesManagerTest {
    @Test
    public void aCloudSaveIsWrittenAndLoadedBack() throws InterruptedException {
        GameStart device = new GameStart();
        device.start();
        PlayGamesManager games = PlayGamesManager.getInstance();
        games.connect();
        device.frames(1);
        assertTrue(games.isConnected());

        final CountDownLatch saved = new CountDownLatch(1);
        games.saveGame("Nasi_goreng_data.own", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "{\"money\":12}", "save",
                new PlayGamesManager.SaveCallback() {
                    public void onSaved() { saved.countDown(); }
                    public void onSaveFailed() { }
                    public void onOpenFailed() { }
                });
        assertTrue(saved.await(5, TimeUnit.SECONDS));
        assertEquals("{\"money\":12}", games.loadGame("Nasi_goreng_data.own"));
    }
}
