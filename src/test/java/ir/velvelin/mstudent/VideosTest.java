/*
 * Robolectric tests for the video list reached through MainActivity's nav_video item. They check
 * lesson rows with their videos, streaming a video and downloading one. Counters are read from the
 * JSON that Host.get returns for /api/get_videos, so a test reads the count before it acts and
 * then waits for the count to rise by one. Playing goes through a dialog: its accept button
 * streams the video, and its close button downloads it.
 */
package ir.velvelin.mstudent;

import static ir.velvelin.mstudent.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;

import ir.velvelin.mstudent.model.api.App_Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private static int counter(String id, String field) {
        // The method walks model, then each lesson's les_videos, and returns the named field of
        // the video whose cnt_id matches. If no video matches, it throws AssertionError.
        for (JsonElement lesson : Host.get("/api/get_videos").getAsJsonArray("model"))
            for (JsonElement video : lesson.getAsJsonObject().getAsJsonArray("les_videos"))
                if (video.getAsJsonObject().get("cnt_id").getAsString().equals(id))
                    return video.getAsJsonObject().get(field).getAsInt();
        throw new AssertionError("no video " + id);
    }

    private static View video(MainActivity main, int lesson, int row) {
        // The video screen is opened again on each call. The method returns child `row` of the
        // panel_videos inside lesson view `lesson`.
        RecyclerView lessons = Host.rows(Host.open(main, R.id.nav_video), R.id.fragment_recyclerview, 2);
        return ((ViewGroup) lessons.getChildAt(lesson).findViewById(R.id.panel_videos)).getChildAt(row);
    }

    private static Dialog choosePlay(View video) {
        // The earlier dialog is kept so the check below fails if the click showed no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        video.findViewById(R.id.btn_play).performClick();
        ShadowLooper.idleMainLooper();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != before && ask.isShowing());
        return ask;
    }

    @Test
    public void theListShowsLessonsWithTheirVideos() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        View screen = Host.open(main, R.id.nav_video);
        RecyclerView lessons = Host.rows(screen, R.id.fragment_recyclerview, 2);
        assertEquals("ششم الف", text(screen, R.id.txt_class_name));
        View math = lessons.getChildAt(0);
        assertEquals("ریاضی ششم", text(math, R.id.txt_name));
        assertEquals("2", text(math, R.id.txt_count));
        View first = ((ViewGroup) math.findViewById(R.id.panel_videos)).getChildAt(0);
        assertEquals("کسرها", text(first, R.id.txt_name));
        assertEquals("1405/09/01 - مشاهده : 5", text(first, R.id.txt_desc));
        // The file size is filled in later than the rest of the row, so it is waited for rather
        // than asserted at once.
        Host.until(() -> "حجم فایل : 24 B".equals(text(first, R.id.txt_size)));
    }

    @Test
    public void streamingCountsAViewAndPlaysTheAddress() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        int views = counter("712", "cnt_view");
        // Accepting in the dialog starts PlayerActivity with type "url" and the video as the FILE
        // extra, and the server's view count for 712 goes up.
        choosePlay(video(main, 0, 1)).findViewById(R.id.btn_accept).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("url", play.getStringExtra("type"));
        assertEquals("712", ((App_Video) play.getSerializableExtra("FILE")).cnt_id);
        Host.until(() -> counter("712", "cnt_view") == views + 1);
    }

    @Test
    public void downloadingSavesRecordsAndPlaysTheFileWhichThenPlaysAtOnce() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        int downloads = counter("711", "cnt_download_count");
        View fractions = video(main, 0, 0);
        // Closing the dialog downloads the file instead. The player starts only later, so the
        // intent is caught inside the lambda, which can write to an element of a final array but
        // not to a local variable.
        choosePlay(fractions).findViewById(R.id.btn_close).performClick();
        Intent[] play = new Intent[1];
        Host.until(() -> (play[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals("file", play[0].getStringExtra("type"));
        // The download is saved under DIR_APP_MULTIMEDIA with the video id as its name. Its 24
        // bytes match the size the list test shows, and SQLite records the name and download flag
        // 1.
        File saved = new File(StartApp.DIR_APP_MULTIMEDIA, "711");
        assertEquals(24, saved.length());
        assertEquals("کسرها", StartApp.sqliteCore.getVideo("711"));
        assertEquals(1, StartApp.sqliteCore.getVideo_download("711"));
        Host.until(() -> counter("711", "cnt_download_count") == downloads + 1);

        // A second play on the same row starts a "file" player at once, with no dialog and no
        // wait.
        fractions.findViewById(R.id.btn_play).performClick();
        assertEquals("file", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }
}
