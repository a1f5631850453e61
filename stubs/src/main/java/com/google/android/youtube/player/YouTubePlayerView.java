// Stand-in for the YouTube Android Player API's YouTubePlayerView. initialize() hands the listener a
// new player at once. The player plays no video: it keeps the cued video id and whether it plays,
// tells its listeners, and this view shows that id and state as text, so the screen shows what
// would play.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private String videoId;
        private boolean playing;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void cueVideo(String id) {
            videoId = id;
            playing = false;
            show();
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(id);
            }
        }

        @Override
        public void play() {
            playing = true;
            show();
            if (playbackListener != null) {
                playbackListener.onPlaying();
            }
            if (stateListener != null) {
                stateListener.onVideoStarted();
            }
        }

        @Override
        public void pause() {
            playing = false;
            show();
            if (playbackListener != null) {
                playbackListener.onPaused();
            }
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            playing = false;
            stateListener = null;
            playbackListener = null;
        }

        private void show() {
            setText(videoId + (playing ? " (playing)" : " (cued)"));
        }
    }
}
