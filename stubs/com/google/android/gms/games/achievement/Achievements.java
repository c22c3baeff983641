// Stand-in for Play Games' achievements: unlocked achievements are recorded here; the achievements
// screen is a plain intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

public class Achievements {
    private final Set<String> unlocked = new HashSet<>();

    public synchronized void unlock(GoogleApiClient client, String achievementId) {
        unlocked.add(achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
