package com.dratatec.engine.graphics;

/**
 * Told when a tween ends, whether it ran out or was finished early.
 */
public interface TweenListener {
    void onFinish(Tween tween);
}
