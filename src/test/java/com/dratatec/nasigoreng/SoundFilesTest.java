package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratatec.sound.SoundManager;
import com.dratatec.sound.SoundTrack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundFilesTest {
    @Test
    public void theSoundsTheGameRegistersArePlayedFromFilesHoldingTheirAssets() throws IOException {
        GameStart device = new GameStart();
        device.start();
        MainActivity activity = device.controller.get();
        InputStream asset = activity.getAssets().open("music/sfx/click.mp3");
        int size = 0;
        while (asset.read() != -1)
            size++;
        asset.close();
        assertEquals(size, new File(activity.getFilesDir(), "music/sfx/click.mp3").length());
    }

    @Test
    public void musicFadedInStartsPlaying() throws Exception {
        GameStart device = new GameStart();
        device.start();
        SoundManager.getInstance().playMusicFadeIn(3, 0.5f);
        Field tracks = SoundManager.class.getDeclaredField("tracks");
        tracks.setAccessible(true);
        SoundTrack chest = ((Map<String, SoundTrack>) tracks.get(SoundManager.getInstance())).get("music/bgm/Chest.ogg");
        assertTrue(chest != null && chest.isPlaying());
    }

    @Test
    public void musicLoopsOnWhenItsSpareIsStillPreparingAtTheEnd() {
        // Each play lasts one second and a spare player takes one and a half to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 1500));
        SoundTrack music = new SoundTrack(null, true, "music/bgm/Chat.ogg");
        music.play();
        for (int second = 0; second < 6; second++) {
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        }
        assertTrue(music.isPlaying());
    }
}
