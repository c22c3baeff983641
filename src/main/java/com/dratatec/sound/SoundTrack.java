package com.dratatec.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Build;

/**
 * Plays one audio file from a filesystem path. On API 16 and up, music loops by handing over
 * between two MediaPlayers in onCompletion rather than using setLooping.
 */
public class SoundTrack implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private boolean prepared;
    private boolean finished;
    private float volume;
    private AssetManager assets;
    private MediaPlayer player;
    private MediaPlayer secondPlayer;
    private String path;

    public SoundTrack(AssetManager assets, boolean isMusic, String path) {
        this(assets, isMusic, path, false);
    }

    public SoundTrack(AssetManager assets, boolean isMusic, String path, boolean isSfx) {
        this.assets = assets;
        this.path = path;
        // Default volume is 0.5 until setVolume is called. Load failures are swallowed, leaving an
        // unprepared player.
        this.volume = 0.5f;
        this.player = new MediaPlayer();
        try {
            this.player.setDataSource(path);
            this.player.prepare();
            player.setVolume(volume, volume);
        } catch (Exception ex) {
        }
        // isSfx wins over isMusic. With neither set, the track plays once and stops.
        if (isSfx) {
            player.setLooping(true);
        } else if (isMusic) {
            if (Build.VERSION.SDK_INT >= 16) {
                // loop by alternating between two players
                player.setOnCompletionListener(this);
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
            if (Build.VERSION.SDK_INT >= 16) {
                this.secondPlayer = new MediaPlayer();

                this.secondPlayer.setDataSource(path);
                this.secondPlayer.prepare();
                prepared = true;
                secondPlayer.setVolume(volume, volume);
                secondPlayer.setOnCompletionListener(this);
            }
        } catch (Exception ex) {
        }
    }

    private void prepareSecondaryAsync() {
        try {
            if (Build.VERSION.SDK_INT >= 16) {
                this.secondPlayer.setDataSource(path);
                // Cleared before prepareAsync so that onCompletion does not start a player that is
                // still preparing.
                prepared = false;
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
        // player. If the spare is not prepared yet, finished makes onPrepared start it as soon as
        // it is ready and then prepare the new spare.
        finishedPlayer.reset();
        this.player = secondPlayer;
        if (prepared) {
            this.player.start();
            secondPlayer = finishedPlayer;
            finished = false;
            prepareSecondaryAsync();
        } else {
            secondPlayer = finishedPlayer;
            finished = true;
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
        // Reached only after onCompletion found the spare unprepared. Otherwise this just records
        // that the spare is ready.
        if (finished) {
            mp.start();
            finished = false;
            prepareSecondaryAsync();
        } else {
            prepared = true;
        }
    }
}
