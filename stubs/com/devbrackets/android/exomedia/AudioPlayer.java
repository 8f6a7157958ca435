// Stand-in for ExoMedia 4's AudioPlayer (com.devbrackets.android:exomedia 4.x is not on Maven Central):
// the members the app calls, playing through android.media.MediaPlayer.
package com.devbrackets.android.exomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

import java.io.IOException;

public class AudioPlayer {
    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean prepared;
    private int streamType = -1;

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompletionListener seekCompletionListener;
    private OnBufferUpdateListener bufferUpdateListener;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) preparedListener.onPrepared();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null) completionListener.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return errorListener != null
                    && errorListener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (seekCompletionListener != null) seekCompletionListener.onSeekComplete();
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (bufferUpdateListener != null) bufferUpdateListener.onBufferingUpdate(percent);
        });
    }

    public void setDataSource(Uri uri) {
        mediaPlayer.reset();
        prepared = false;
        if (streamType >= 0) mediaPlayer.setAudioStreamType(streamType);
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Prepares the source set last; a source still prepared (paused or played to its end) is ready at once. */
    public void prepareAsync() {
        if (prepared) {
            main.post(() -> {
                if (prepared && preparedListener != null) preparedListener.onPrepared();
            });
        } else {
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * A start() made before preparation finishes is dropped in this stub, unlike ExoMedia's
     * AudioPlayer, which begins playback once the source is ready.
     */
    public void start() {
        if (prepared) mediaPlayer.start();
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
    }

    public void stopPlayback() {
        mediaPlayer.reset();
        prepared = false;
    }

    public void seekTo(long milliseconds) {
        if (prepared) mediaPlayer.seekTo((int) milliseconds);
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public void setVolume(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    public void setAudioStreamType(int streamType) {
        this.streamType = streamType;
        mediaPlayer.setAudioStreamType(streamType);
    }

    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
        seekCompletionListener = listener;
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
        bufferUpdateListener = listener;
    }
}
