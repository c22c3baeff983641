package com.dratatec.engine;

/** What a Delay runs when its time is up. */
public interface Action {
    void perform();
}
