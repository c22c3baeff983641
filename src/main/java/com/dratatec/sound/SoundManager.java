/*
 * Singleton audio layer for the game. Sound effects play on a pool of eight MediaPlayers that are
 * marked busy while in use. Music tracks are SoundTrack objects, created on first play and stored
 * by path. Effects and music are registered by path and then referred to by the index returned or
 * assigned, and a type per music index chooses how the track loops. playSfx and playSequence
 * prepare a free player asynchronously; onPrepared starts it, and onCompletion either frees it or
 * plays the next id of its sequence. initialize must run before getInstance is used.
 */
package com.dratatec.sound;

import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.dratatec.engine.GameActivity;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SoundManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Null until initialize runs; calling initialize again replaces it with a new manager and new
     * players.
     */
    private static SoundManager instance;
    private AssetManager assets;
    private HashMap<String, SoundTrack> tracks;
    private List<SoundTrack> pausedTracks;

    /**
     * sfxBusy[i] marks sfxPlayers[i] as taken, from acquisition until completion or a failed start
     * clears it.
     */
    private MediaPlayer sfxPlayers[];
    private boolean sfxBusy[];
    private GameActivity activity;

    private List<String> musicPaths;
    private List<String> sfxPaths;

    /**
     * Maps a music index to its type: 1 loops, -1 plays once, and an index missing here is treated
     * as 0 by the play methods.
     */
    private HashMap<Integer, Integer> trackTypes;
    /**
     * For a player running a sequence, holds the ids still to play after the current one; null or
     * absent means none are left.
     */
    private HashMap<MediaPlayer, int[]> sequences;

    private float sfxVolume;
    private float musicVolume;

    /**
     * Index last set by changeMusic, or -1 before the first call; playMusic alone does not change
     * it.
     */
    private int currentMusic;

    public static void initialize(AssetManager assets, GameActivity activity) {
        instance = new SoundManager(assets, activity);
    }

    public static SoundManager getInstance() {
        return instance;
    }

    private SoundManager(AssetManager assets, GameActivity activity) {
        this.activity = activity;
        this.tracks = new HashMap<String, SoundTrack>();
        this.pausedTracks = new LinkedList<SoundTrack>();
        this.musicPaths = new LinkedList<String>();
        this.sfxPaths = new LinkedList<String>();
        this.trackTypes = new HashMap<Integer, Integer>();
        this.sequences = new HashMap<MediaPlayer, int[]>();


        this.assets = assets;
        this.currentMusic = -1;

        this.sfxPlayers = new MediaPlayer[8];
        this.sfxBusy = new boolean[8];
        for (int i = 0; i < this.sfxPlayers.length; i++) {
            this.sfxPlayers[i] = new MediaPlayer();
            this.sfxBusy[i] = false;
            // This manager listens to every effect player, so onPrepared and onCompletion receive
            // all of them.
            this.sfxPlayers[i].setOnPreparedListener(this);
            this.sfxPlayers[i].setOnCompletionListener(this);
        }
        sfxVolume = 0.8f;
        musicVolume = 0.5f;
    }

    /**
     * Copies the file into the files directory now and returns its id, counting from 0 in
     * registration order.
     */
    public int registerSfx(String path) {
        sfxPaths.add(resolvePath(path));
        return sfxPaths.size() - 1;
    }

    public void playSequence(int[] soundIds) {
        MediaPlayer player = acquirePlayer();
        if (player != null) {
            // soundIds must hold at least one id. The ids after the first are stored before the
            // first starts, and onCompletion plays them one at a time. If no player is free, the
            // whole sequence is dropped.
            sequences.put(player, Arrays.copyOfRange(soundIds, 1, soundIds.length));
            startSfx(player, soundIds[0]);
        }
    }

    private void startSfx(MediaPlayer player, int soundId) {
        try {
            Log.d("Play SFX Seq", "soundID: " + soundId);
            player.setDataSource(sfxPaths.get(soundId));
            player.prepareAsync();
            player.setVolume(sfxVolume, sfxVolume);
        } catch (Exception ex) {
            ex.printStackTrace();
            player.reset();
            sequences.put(player, null);
            sfxBusy[Arrays.asList(sfxPlayers).indexOf(player)] = false;
        }
    }

    /**
     * Returns the first free player and marks it busy, or null when all eight are busy.
     */
    private MediaPlayer acquirePlayer() {
        MediaPlayer ret = null;
        for (int i = 0; i < sfxPlayers.length; i++) {
            if (sfxPlayers[i] != null && sfxBusy[i]) {
                continue;
            }
            ret = sfxPlayers[i];
            sfxBusy[i] = true;
            break;
        }
        return ret;
    }

    public void playSfx(int soundId) {
        int slot = -1;
        try {
            // The same search as acquirePlayer, written inline so the slot index is known if
            // starting fails.
            for (int i = 0; i < sfxPlayers.length; i++) {
                if (sfxPlayers[i] != null && sfxBusy[i]) {
                    continue;
                }
                sfxBusy[i] = true;
                slot = i;
                String path = sfxPaths.get(soundId);
                sfxPlayers[i].setDataSource(path);
                sfxPlayers[i].prepareAsync();
                sfxPlayers[i].setVolume(sfxVolume, sfxVolume);
                // Returns after the first free slot; with none free, the effect is skipped without
                // any message.
                return;
            }
        } catch (Exception ex) {
            Log.d("FAILED TO PLAY", "" + sfxPaths.get(soundId));
            ex.printStackTrace();
            // slot is set before the path lookup and the prepare, so if either fails, that player
            // is reset and its slot freed.
            if (slot != -1) {
                sfxPlayers[slot].reset();
                sfxBusy[slot] = false;
            }
        }
    }

    public void pauseAll() {
        // Only tracks playing at this moment are paused and remembered, so resumeAll restarts
        // those and leaves stopped tracks alone.
        for (Map.Entry<String, SoundTrack> entry : tracks.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isPlaying()) {
                entry.getValue().pause();
                pausedTracks.add(entry.getValue());
            }
        }
    }

    public void resumeAll() {
        for (Map.Entry<String, SoundTrack> entry : tracks.entrySet()) {
            if (entry.getValue() != null && pausedTracks.contains(entry.getValue())) {
                entry.getValue().play();
            }
        }
        // Cleared after resuming, so a later pauseAll starts from an empty list.
        pausedTracks.clear();
    }

    /**
     * Takes effect on the next effect started; players already running keep their volume.
     */
    public void setSfxVolume(float volume) {
        this.sfxVolume = volume;
    }

    public float getSfxVolume() {
        return this.sfxVolume;
    }

    public void setMusicVolume(float volume) {
        this.musicVolume = volume;
        // Only the current music, if its track exists, changes volume now; other tracks get
        // musicVolume when playMusic starts them.
        if (currentMusic != -1 && currentMusic < musicPaths.size()) {
            SoundTrack curTrack = tracks.get(musicPaths.get(currentMusic));
            if (curTrack != null) {
                curTrack.setVolume(volume);
            }
        }
    }

    public float getMusicVolume() {
        return this.musicVolume;
    }

    /**
     * The path is stored as given; it is resolved to the files directory only when the track is
     * created.
     */
    public void addLoopingMusic(String path) {
        musicPaths.add(path);
        int index = musicPaths.size() - 1;
        trackTypes.put(index, 1);
    }

    public void addOnceMusic(String path) {
        musicPaths.add(path);
        int index = musicPaths.size() - 1;
        trackTypes.put(index, -1);
    }

    private SoundTrack createTrack(String filePath, Integer type) {
        SoundTrack track = null;
        // Type 0 loops on one player, 1 uses SoundTrack's loop flag and -1 plays once. The track
        // is stored under the unresolved path.
        if (type == 0) {
            track = new SoundTrack(assets, true, resolvePath(filePath), true);
        } else if (type == 1) {
            track = new SoundTrack(assets, true, resolvePath(filePath));
        } else if (type == -1) {
            track = new SoundTrack(assets, false, resolvePath(filePath));
        }
        tracks.put(filePath, track);
        return track;
    }

    private String resolvePath(String path) {
        // The sound files ship as assets; the players read them from the files directory, so each
        // is copied there once.
        File file = new File(activity.getFilesDir(), path);
        // A file that already exists is not copied again. A failed copy is only logged, and the
        // path is still returned.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                InputStream in = assets.open(path);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
            } catch (IOException ex) {
                Log.d("SOUND NOT COPIED", path);
            }
        }
        return activity.getFilesDir().getAbsolutePath() + "/" + path;
    }

    public void playMusic(int index) {
        // The track is created on first use and reused afterwards. Calling this while the track
        // plays does nothing. A type missing from trackTypes becomes 0, which loops on one player.
        SoundTrack track = tracks.get(musicPaths.get(index));
        Integer type = trackTypes.get(index);
        if (type == null) {
            type = 0;
        }
        if (track == null) {
            track = createTrack(musicPaths.get(index), type);
        }
        if (!track.isPlaying()) {
            try {
                // Volume is set before each start, so a new or resumed track plays at the current
                // musicVolume.
                track.setVolume(musicVolume);
                track.play();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Like playMusic, but it uses the given volume and leaves musicVolume unchanged.
     */
    public void playMusicWithVolume(int index, float volume) {
        SoundTrack track = tracks.get(musicPaths.get(index));
        Integer type = trackTypes.get(index);
        if (type == null) {
            type = 0;
        }
        if (track == null) {
            track = createTrack(musicPaths.get(index), type);
        }
        if (!track.isPlaying()) {
            try {
                track.setVolume(volume);
                track.play();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void playMusicFadeIn(final int index, float volume) {
        // Starts the track silent, then tweens its volume up to the given value.
        playMusicWithVolume(index, 0f);
        fadeMusic(index, volume, false);
    }

    public void fadeMusic(final int index, float volume, final boolean stopAfterFadeOut) {
        // A track that was never created, or has been stopped (null in tracks), is not faded.
        SoundTrack track = tracks.get(musicPaths.get(index));
        if (track != null) {
            if (stopAfterFadeOut) {
                Tween.to(track, track.getVolume(), volume, 1f).setListener(new TweenListener() {
                    @Override
                    public void onFinish(Tween tween) {
                        // Stopping after the fade sets the track's entry to null, so a later play
                        // builds a new track.
                        stopMusic(index);
                    }
                }).start();
            } else {
                Tween.to(track, track.getVolume(), volume, 1f).start();
            }
        }
    }

    public void stopMusic(int index) {
        SoundTrack track = tracks.get(musicPaths.get(index));
        // Any error while stopping is ignored, so the entry is cleared below even for a track that
        // is null or already released.
        try {
            track.pause();
            track.stop();
            track.reset();
            track.release();
        } catch (Exception ex) {
        }
        // The entry is set to null rather than removed; the play methods treat null as not created
        // and build a new track.
        tracks.put(musicPaths.get(index), null);
    }

    public void changeMusic(int index) {
        // The previous music is stopped and released even when it has the same index, so changing
        // to the current music restarts it from the beginning.
        if (currentMusic != -1) {
            stopMusic(currentMusic);
        }
        Log.d("CHANGE MUSIC", "MUSIC: " + index);
        currentMusic = index;
        playMusic(index);
    }


    @Override
    public void onPrepared(MediaPlayer preparedPlayer) {
        // Effect players start as soon as asynchronous preparation finishes.
        preparedPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer finishedPlayer) {
        try {
            finishedPlayer.stop();
            // Only effect players are handled here, found by identity in the pool.
            for (int i = 0; i < sfxPlayers.length; i++) {
                if (sfxPlayers[i] == finishedPlayer) {
                    finishedPlayer.reset();
                    int[] sequence = sequences.get(finishedPlayer);
                    // Example: playSequence with 4, 7, 9 stores 7, 9. When 4 ends, 7 starts and 9
                    // is stored. When 7 ends, the single id left, 9, goes through playSfx on any
                    // free slot and this slot is freed. When 9 ends, its player has no sequence
                    // and is freed here.
                    if (sequence == null || sequence.length == 0) {
                        sequences.put(finishedPlayer, null);
                        sfxBusy[i] = false;
                        return;
                    }
                    if (sequence.length > 1) {
                        sequences.put(finishedPlayer, Arrays.copyOfRange(sequence, 1, sequence.length));
                        startSfx(finishedPlayer, sequence[0]);
                        return;
                    } else {
                        sequences.put(finishedPlayer, null);
                        sfxBusy[i] = false;

                        // The slot is freed first, so playSfx may pick this same player again.
                        playSfx(sequence[0]);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("MEDIA PLAYER ERROR: ", what + " " + extra);
        // The player is released, and returning false tells MediaPlayer the error was not handled,
        // so it goes on to call the completion listener.
        mp.release();
        return false;
    }
}
