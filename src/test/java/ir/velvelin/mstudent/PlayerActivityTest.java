/*
 * Starts the video player with a type extra of url, file or off and the item in the FILE extra,
 * then reads the path handed to the video view through Robolectric's shadow. The file types look
 * for a file named by the item's id under StartApp.DIR_APP_MULTIMEDIA. Other tests cover
 * fullscreen, back, the end of playback and restoring the position after recreation.
 */
package ir.velvelin.mstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import ir.velvelin.mstudent.model.api.App_Video;
import ir.velvelin.mstudent.model.api.App_Video_Offline;
import ir.velvelin.mstudent.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private App_Video video;

    @Before
    public void setUp() {
        Host.start();
        video = new App_Video();
        video.cnt_id = "711";
        video.cnt_name = "کسرها";
        // Points at the test server, and the id 711 names the local file that the file type looks
        // for.
        video.cnt_url = Host.base() + "/Videos/711.mp4";
    }

    private PlayerActivity play(String type, Serializable file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("type", type).putExtra("FILE", file);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // Runs work the activity posted during setup, so the path and any toast are in place
        // before the caller reads them.
        ShadowLooper.idleMainLooper();
        return player;
    }

    private static String path(PlayerActivity player) {
        return shadowOf((UniversalVideoView) player.findViewById(R.id.videoView)).getVideoPath();
    }

    /**
     * The file is left empty; the test compares paths only.
     */
    private static File downloaded(String id) throws Exception {
        File file = new File(StartApp.DIR_APP_MULTIMEDIA, id);
        new FileOutputStream(file).close();
        return file;
    }

    @Test
    public void eachTypeSetsItsPathAndAMissingFileShowsTheToast() throws Exception {
        PlayerActivity player = play("url", video);
        assertEquals(video.cnt_url, path(player));
        assertEquals("کسرها", Host.text(player.findViewById(R.id.media_controller), R.id.title));

        // Before 711 exists, the file type sets no path and asks for a new download in a toast;
        // once the file is created, the same call plays it.
        assertEquals(null, path(play("file", video)));
        assertEquals("فایل را مجدد دانلود کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(downloaded("711").getPath(), path(play("file", video)));

        assertEquals(downloaded("712").getPath(), path(play("off", new App_Video_Offline("712", "اعشار"))));
    }

    @Test
    public void fullscreenGrowsTheVideoBackLeavesItAndTheEndClosesThePlayer() {
        PlayerActivity player = play("url", video);
        ViewGroup.LayoutParams size = player.findViewById(R.id.video_layout).getLayoutParams();
        int normal = size.height;
        // The scale button makes the video layout fill its parent; back then restores the earlier
        // height instead of closing the player.
        player.findViewById(R.id.scale_button).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.findViewById(R.id.video_layout).getLayoutParams().height);

        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(normal, player.findViewById(R.id.video_layout).getLayoutParams().height);

        // Fires the completion listener directly, with no media player, to stand for playback
        // reaching its end.
        shadowOf((UniversalVideoView) player.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void aRecreatedPlayerGoesOnFromWhereItWas() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("type", "url").putExtra("FILE", video);
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        ((UniversalVideoView) controller.get().findViewById(R.id.videoView)).seekTo(5000);
        // recreate replaces the activity, and controller.get then returns the new one, which must
        // resume at 5000 ms.
        controller.recreate();
        assertEquals(5000, ((UniversalVideoView) controller.get().findViewById(R.id.videoView)).getCurrentPosition());
    }
}
