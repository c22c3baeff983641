package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
}
