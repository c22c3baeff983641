package com.dratatec.engine;

import android.content.Context;
import android.content.res.Resources;

import java.util.Random;

/**
 * The running GameActivity and the game's random numbers. Ready before onGameCreate.
 */
public class GameContext {

    private static GameContext instance;
    private final GameActivity activity;
    private final Random random = new Random();

    private GameContext(GameActivity activity) {
        this.activity = activity;
    }

    static void init(GameActivity activity) {
        instance = new GameContext(activity);
    }

    public static GameContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return activity;
    }

    public Resources getResources() {
        return activity.getResources();
    }

    public GameActivity getActivity() {
        return activity;
    }

    /** A random number from min to max, both included. */
    public int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
