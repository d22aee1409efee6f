/*
 * Stand-in for the YouTube Android Player API's view, a video player not rebuilt here: it shows
 * the id of the video it plays and whether it plays in full screen, and reports each step to the
 * listeners on the main thread.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private String videoId;
    private boolean playing;
    private boolean fullscreen;
    private YouTubePlayer.PlayerStateChangeListener stateListener;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    /**
     * The developer key is ignored here, while the real view sends it to the YouTube service,
     * which can refuse it.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private void show() {
        setText((playing ? "Playing " : "Loaded ") + videoId + (fullscreen ? " (full screen)" : ""));
    }

    private class Player implements YouTubePlayer {

        @Override
        public void loadVideo(final String id) {
            videoId = id;
            // The real loadVideo also starts playback, but here the video waits for play.
            playing = false;
            show();
            if (stateListener != null) {
                stateListener.onLoading();
            }
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null) {
                        stateListener.onLoaded(id);
                    }
                }
            });
        }

        @Override
        public void play() {
            playing = true;
            show();
        }

        @Override
        public void setFullscreen(boolean on) {
            fullscreen = on;
            show();
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }
    }
}
