/*
 * Plays a music file on one or two MediaPlayers, prepared synchronously when the track is built. A
 * track can loop on one player, play once, or loop by switching between two players on JELLY_BEAN
 * or later. In that mode, when one player finishes, the other starts, and the finished one is
 * reset and prepared in the background as the next spare. The field player holds the player in
 * use, and pause, play, isPlaying and setVolume act on it.
 */
package com.dratatec.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;

public class SoundTrack implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * secondPrepared means the spare can start at once. startWhenPrepared means the active player
     * finished before the spare was ready, so the spare must start as soon as it is.
     */
    private boolean secondPrepared;
    private boolean startWhenPrepared;
    /**
     * Kept so that players made later get the same volume; starts at 0.5.
     */
    private float volume;
    private AssetManager assets;
    private MediaPlayer player;
    private MediaPlayer secondPlayer;
    private String path;

    public SoundTrack(AssetManager assets, boolean loop, String path) {
        this(assets, loop, path, false);
    }

    public SoundTrack(AssetManager assets, boolean loop, String path, boolean loopOnOnePlayer) {
        this.assets = assets;
        this.path = path;
        this.volume = 0.5f;
        this.player = new MediaPlayer();
        try {
            this.player.setDataSource(path);
            // A synchronous prepare blocks the constructor until the file is ready. Any failure is
            // ignored, which leaves the player unprepared.
            this.player.prepare();
            player.setVolume(volume, volume);
        } catch (Exception ex) {
        }
        // loopOnOnePlayer wins over loop. With neither set, the track plays once and stops.
        if (loopOnOnePlayer) {
            player.setLooping(true);
        } else if (loop) {
            // Two-player looping needs JELLY_BEAN or later; older versions fall back to the
            // player's own looping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // loop by alternating between two players
                player.setOnCompletionListener(this);
                // The first spare is prepared synchronously, so the first switch can start it at
                // once.
                this.prepareSecondary();
            } else {
                player.setLooping(true);
            }
        }
    }


    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        try {
            if (this.player != null) {
                this.player.setVolume(volume, volume);
                if (this.secondPlayer != null) {
                    this.secondPlayer.setVolume(volume, volume);

                }
            }
        } catch (Exception ex) {
        }
    }

    private void prepareSecondary() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.secondPlayer = new MediaPlayer();

                this.secondPlayer.setDataSource(path);
                this.secondPlayer.prepare();
                secondPrepared = true;
                secondPlayer.setVolume(volume, volume);
                secondPlayer.setOnCompletionListener(this);
            }
        } catch (Exception ex) {
        }
    }

    private void prepareSecondaryAsync() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Called with secondPlayer already reset by onCompletion, so it can take the data
                // source again.
                this.secondPlayer.setDataSource(path);
                secondPrepared = false;
                this.secondPlayer.setOnPreparedListener(this);
                this.secondPlayer.prepareAsync();
                secondPlayer.setVolume(volume, volume);
            }
        } catch (Exception ex) {
        }
    }

    public void stop() {
        player.stop();
        if (secondPlayer != null) {
            secondPlayer.stop();
        }
    }

    public void reset() {
        player.reset();
        if (secondPlayer != null) {
            secondPlayer.reset();
        }
    }

    public void release() {
        // After this, player is null; of the methods here, only play and setVolume check for that.
        player.release();
        player = null;
        if (secondPlayer != null) {
            secondPlayer.release();
            secondPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer finishedPlayer) {
        // The finished player is reset to become the new spare, and the spare becomes the active
        // player. If the spare is not prepared yet, startWhenPrepared makes onPrepared start it as
        // soon as it is ready and then prepare the new spare.
        finishedPlayer.reset();
        this.player = secondPlayer;
        if (secondPrepared) {
            this.player.start();
            secondPlayer = finishedPlayer;
            startWhenPrepared = false;
            // secondPlayer now holds the finished player, so that is the one prepared in the
            // background.
            prepareSecondaryAsync();
        } else {
            secondPlayer = finishedPlayer;
            startWhenPrepared = true;
        }
    }


    public void pause() {
        player.pause();
    }

    public void play() {
        if (player != null) {
            player.start();
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // mp is the late spare, now held in player. It starts here, and then the finished player,
        // already reset, is prepared as the next spare.
        if (startWhenPrepared) {
            mp.start();
            startWhenPrepared = false;
            prepareSecondaryAsync();
        } else {
            // Otherwise the spare waits, ready for the next onCompletion.
            secondPrepared = true;
        }
    }
}
