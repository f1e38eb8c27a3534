/*
 * Plays one video chosen by the launching intent, either a downloaded file or a remote URL, inside
 * a UniversalVideoView driven by a UniversalMediaController. onCreate reads the "type" and "FILE"
 * extras, restores any saved seek position and then calls initPageData, which wires the
 * controller, callbacks and title and starts playback. The video source is assigned inside a
 * runnable posted by setVideoAreaSize once the layout has a width. That runnable also fixes the
 * portrait height used when fullscreen ends. mSeekPosition is shared by onPause,
 * onSaveInstanceState and the restore paths, so a recreated activity resumes where playback
 * stopped.
 */
package ir.velvelin.mstudent;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import ir.velvelin.mstudent.model.api.App_Video;
import ir.velvelin.mstudent.model.api.App_Video_Offline;
import ir.velvelin.mstudent.universalvideoview.UniversalMediaController;
import ir.velvelin.mstudent.universalvideoview.UniversalVideoView;

import java.io.File;

public class PlayerActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {
    private static final String TAG = "MainActivity";
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    View mVideoLayout;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    private App_Video app_video;
    private App_Video_Offline app_video_offline;

    /**
     * Portrait height computed in setVideoAreaSize and reused by onScaleChange when fullscreen
     * ends; it stays 0 until the posted layout runnable has run.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    /**
     * Replaced in onCreate by the "type" extra. "off" selects the offline model, "file" and "url"
     * use App_Video, and any other value reaches the default branch in setVideoAreaSize.
     */
    private String video_type ="url";

    /**
     * Playback position in milliseconds as returned by getCurrentPosition; set only in onPause
     * while playing, or from the saved bundle.
     */
    private int mSeekPosition;
    private VideoView videoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
        try {
            // A missing "type" extra yields null here, so the equals call throws and the catch
            // closes the activity; a FILE extra of the wrong class fails the cast the same way.
            video_type = getIntent().getStringExtra("type");
            if (video_type.equals("off"))
                app_video_offline = (App_Video_Offline) getIntent().getSerializableExtra("FILE");
            else
                app_video = (App_Video) getIntent().getSerializableExtra("FILE");
        } catch (Exception ex) {
            finish();
            return;
        }
        if (savedInstanceState != null)
            mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        // Runs after mSeekPosition is restored so the seekTo inside initPageData sees the saved
        // value.
        initPageData();

    }

    public void initPageData() {

        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        setVideoAreaSize();
        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                PlayerActivity.this.finish();
            }
        });
        // Zero means a fresh start, so no seek is issued.
        if (mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
        }
        mVideoView.start();

        if (video_type.equals("off")) {
            mMediaController.setTitle(app_video_offline.cnt_name);
        } else
            mMediaController.setTitle(app_video.cnt_name);
        TextView textView = new TextView(this);
        textView.setText("خطا در نمایش فیلم");
        // The controller shows this text view when playback fails and inflates dialog_loading
        // while loading.
        mMediaController.setOnErrorView(textView);
        mMediaController.setOnLoadingView(R.layout.dialog_loading);
    }

    /**
     * Set the area size of VideoView when it's portrait.
     */
    private void setVideoAreaSize() {
        // Posting defers the work until the layout has been measured, so getWidth returns the real
        // width instead of 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Height for a 16:9 frame: a width of 1080 gives 1080*405/720 = 607.5, truncated
                // to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);

                switch (video_type) {
                    case "file":
                        // Downloaded files are looked up by content id under the app multimedia
                        // directory, and the "off" case does the same with the offline model; a
                        // missing file only shows a toast and sets no path.
                        File file = new File(StartApp.DIR_APP_MULTIMEDIA+"/"+app_video.cnt_id);
                        if (file.exists()) {
                            mVideoView.setVideoPath(file.getPath());
                        } else
                            Toast.makeText(PlayerActivity.this, "فایل را مجدد دانلود کنید", Toast.LENGTH_SHORT).show();
                        break;
                    case "url":
                        // Streams directly from cnt_url with no existence check.
                        mVideoView.setVideoPath(app_video.cnt_url);
                        break;
                    case "off":
                        File file1 = new File(StartApp.DIR_APP_MULTIMEDIA+"/"+app_video_offline.cnt_id);
                        if (file1.exists()) {
                            mVideoView.setVideoPath(file1.getPath());
                        } else
                            Toast.makeText(PlayerActivity.this, "فایل را مجدد دانلود کنید", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(PlayerActivity.this, "فایل ارسال یافت نشد .", Toast.LENGTH_SHORT).show();
                        break;
                }
                mVideoView.requestFocus();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the position captured by the last onPause that found the video playing.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate has already read the resume position before initPageData.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;

        // Fullscreen fills the parent in both directions; leaving it restores the 16:9
        // cachedHeight.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Playback callbacks required by VideoViewCallback; none of them act here.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {    // stream start loading
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {    // stream end loading

    }


    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen and only finishes the activity when the video is already at
        // portrait size.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView is null when onCreate finished early. The position is captured only while
        // playing, so pausing an already paused video keeps the earlier value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }


}
