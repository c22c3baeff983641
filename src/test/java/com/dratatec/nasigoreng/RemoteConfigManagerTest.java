package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    @Test
    public void fetchWithoutRemoteValuesLeavesTheDefaults() {
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(config.getBoolean("is_jasteen_on"));
        assertEquals(1L, config.getLong("jumlah_dus"));
        assertEquals("95_35,96_35,97_30", config.getString("isi_dus_1"));
    }
}
