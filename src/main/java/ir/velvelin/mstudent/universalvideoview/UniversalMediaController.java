/*
 * Inflates the controller layout into itself and reads uvv_scalable (default true) to show or hide
 * the fullscreen button. Button taps go to the attached UniversalVideoView. That view calls
 * setMediaPlayer when it is given this controller, then calls showLoading, showError,
 * updatePausePlay and updateScaleButton as playback changes, so the labels follow the player.
 * setOnLoadingView and setOnErrorView replace what those two areas show.
 */
package ir.velvelin.mstudent.universalvideoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.velvelin.mstudent.R;

/**
 * Controls of a UniversalVideoView: title, play/pause, fullscreen (when uvv_scalable) and the
 * loading and error views.
 */
public class UniversalMediaController extends FrameLayout {
    /**
     * Stays null until setMediaPlayer; both click listeners and the update methods read it, so it
     * must be attached before they run.
     */
    private UniversalVideoView player;
    private final TextView title;
    private final Button turnButton;
    private final Button scaleButton;
    private final FrameLayout loadingLayout;
    private final FrameLayout errorLayout;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.uvv_player_controller, this);
        title = findViewById(R.id.title);
        turnButton = findViewById(R.id.turn_button);
        scaleButton = findViewById(R.id.scale_button);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.error_layout);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UniversalMediaController, 0, 0);
        try {
            scaleButton.setVisibility(array.getBoolean(R.styleable.UniversalMediaController_uvv_scalable, true) ? VISIBLE : GONE);
        } finally {
            array.recycle();
        }
        turnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles playback; the label is refreshed by the player's start and pause
                // overrides.
                if (player.isPlaying()) player.pause();
                else player.start();
            }
        });
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the player's flag; the player then updates this button and tells its
                // callback, which does any resizing.
                player.setFullscreen(!player.isFullscreen());
            }
        });
    }

    void setMediaPlayer(UniversalVideoView player) {
        this.player = player;
        // Refreshes the labels at once so they match a player that is already playing or
        // fullscreen.
        updatePausePlay();
        updateScaleButton();
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setOnErrorView(View view) {
        // Clears the old view first, so only one error view is shown.
        errorLayout.removeAllViews();
        errorLayout.addView(view);
    }

    public void setOnLoadingView(int layoutId) {
        loadingLayout.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, loadingLayout);
    }

    void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? VISIBLE : GONE);
        // Every change of the loading state also hides the error view, so starting a new load
        // clears an earlier error.
        errorLayout.setVisibility(GONE);
    }

    void showError() {
        // The error view replaces the loading view; these methods never show both.
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }

    void updatePausePlay() {
        turnButton.setText(player.isPlaying() ? "توقف" : "پخش");
    }

    void updateScaleButton() {
        scaleButton.setText(player.isFullscreen() ? "خروج از تمام صفحه" : "تمام صفحه");
    }
}
