/*
 * A VideoView that reports to an optional UniversalMediaController and an optional
 * VideoViewCallback. setVideoPath shows the controller's loading view until the video is prepared.
 * Buffering start and end info events go to the callback, and errors switch the controller to its
 * error view. The start and pause overrides notify the callback and refresh the play label.
 * setFullscreen stores the flag, updates the scale button and hands the new value to the callback.
 */
package ir.velvelin.mstudent.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView driven by a UniversalMediaController, which tells its callback of playing, pausing,
 * buffering and switches to and from fullscreen.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    /**
     * Both are optional; each use checks for null.
     */
    private UniversalMediaController mMediaController;
    private VideoViewCallback videoViewCallback;
    /**
     * Captured in onPrepared for the callbacks; onStart and onPause receive null if they fire
     * before preparation.
     */
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation ends the loading phase, so the loading view is hidden here.
                mediaPlayer = mp;
                if (mMediaController != null) mMediaController.showLoading(false);
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    videoViewCallback.onBufferingStart(mp);
                if (videoViewCallback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                    videoViewCallback.onBufferingEnd(mp);
                // Returning false reports the info event as not handled here.
                return false;
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mMediaController != null) mMediaController.showError();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        // Links both ways, so the controller's buttons drive this view and its labels show the
        // current state at once.
        controller.setMediaPlayer(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        videoViewCallback = callback;
    }

    @Override
    public void setVideoPath(String path) {
        // Shows loading before super starts opening the source; onPrepared hides it again.
        if (mMediaController != null) mMediaController.showLoading(true);
        super.setVideoPath(path);
    }

    @Override
    public void start() {
        super.start();
        // Notifies after super.start, so updatePausePlay reads isPlaying in its new state.
        if (videoViewCallback != null) videoViewCallback.onStart(mediaPlayer);
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    @Override
    public void pause() {
        super.pause();
        if (videoViewCallback != null) videoViewCallback.onPause(mediaPlayer);
        if (mMediaController != null) mMediaController.updatePausePlay();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        // No resizing is done here; the callback's onScaleChange has to apply the fullscreen
        // layout.
        this.fullscreen = fullscreen;
        if (mMediaController != null) mMediaController.updateScaleButton();
        if (videoViewCallback != null) videoViewCallback.onScaleChange(fullscreen);
    }
}
