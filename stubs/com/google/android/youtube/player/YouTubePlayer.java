/*
 * Stand-in for the YouTube Android Player API's player (see YouTubePlayerView).
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void play();

    void setFullscreen(boolean fullscreen);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    /**
     * This is empty here, but in the YouTube Android Player API the Provider declares initialize.
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    enum ErrorReason {
        UNKNOWN
    }
}
