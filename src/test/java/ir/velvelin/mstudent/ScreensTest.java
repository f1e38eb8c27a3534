/*
 * Checks the content screens against the test server's data for two students. It covers the result
 * download and share, the notification badge, news and gallery rows, messages, grades, absences,
 * discipline, finance and a refused token. Replies arrive asynchronously, so every check on loaded
 * data waits through Host.until, Host.rows or dialogShown. newsView reads the same news item from
 * the server to confirm that opening it and its files raises the counters.
 */
package ir.velvelin.mstudent;

import static ir.velvelin.mstudent.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ir.velvelin.mstudent.adapters.Adapter_Student_Absence;
import ir.velvelin.mstudent.model.api.App_Absence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Robolectric keeps returning the last dialog ever shown, so the caller passes the dialog seen
     * before its tap and this waits for a different, showing one. Otherwise an earlier dialog
     * would be accepted.
     */
    private static Dialog dialogShown(Dialog before) {
        Host.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Finds news 41 in the server's list; a null path gives its view count, and any other value
     * gives the view count of its first file. It throws if the item is missing.
     */
    private static int newsView(String path) {
        for (JsonElement news : Host.get("/api/get_news").getAsJsonArray("model")) {
            JsonObject item = news.getAsJsonObject();
            if (item.get("nws_id").getAsString().equals("41"))
                return path == null ? item.get("nws_view").getAsInt() : item.getAsJsonArray("nws_file").get(0).getAsJsonObject().get("view").getAsInt();
        }
        throw new AssertionError("no news 41");
    }

    @Test
    public void aResultButtonDownloadsThePdfShowsItsImageAndSharesIt() throws Exception {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        View result = ((ViewGroup) main.findViewById(R.id.panel_results_content)).getChildAt(0);
        Dialog before = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.btn_result).performClick();
        Dialog viewer = dialogShown(before);
        viewer.findViewById(R.id.btn_share).performClick();

        // The share goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent with
        // the PDF as a content URI from the app's provider.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri pdf = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ir.velvelin.mstudent.provider", pdf.getAuthority());
        assertTrue(pdf.getLastPathSegment().startsWith("31_"));
        // The URI's last segment is the file's name under files/downloads, and the saved bytes
        // must begin with the PDF header.
        File file = new File(new File(main.getFilesDir(), "downloads"), pdf.getLastPathSegment());
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
    }

    @Test
    public void aFailedResultDownloadShowsItsMessage() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        // Changing stu_reg in the shared profile makes the result download get a 404 from the
        // server, which the toast must report with that code.
        StartApp.myProfile.stu_reg = "0";
        ((ViewGroup) main.findViewById(R.id.panel_results_content)).getChildAt(0).findViewById(R.id.btn_result).performClick();
        Host.until(() -> "خطا در دریافت فایل : 404".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBadgeOpensTheProfilesNotifications() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.txt_badge_notif).performClick();
        Dialog dialog = dialogShown(before);
        // The badge showed 2 on home, and the dialog's list must hold the same two notifications.
        RecyclerView rows = Host.rows(dialog.findViewById(android.R.id.content), R.id.this_recycleview, 2);
        assertEquals("نمره جدید", text(rows.getChildAt(0), R.id.alert_fullname));
        assertEquals("غیبت در کلاس علوم", text(rows.getChildAt(1), R.id.alert_message));
    }

    @Test
    public void newsRowsOpenTheViewerWhichCountsAViewAndItsFilesOpenInTheBrowser() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        // Counters are read before opening the screen so that the viewer and the first file's
        // button can each be shown to add exactly one.
        int views = newsView(null), downloads = newsView("file");
        View screen = Host.open(main, R.id.nav_news);
        RecyclerView rows = Host.rows(screen, R.id.fragment_recyclerview, 2);
        assertEquals("دبستان نمونه", text(screen, R.id.txt_school_name));
        assertEquals("جشن آغاز سال", text(rows.getChildAt(0), R.id.txt_title));

        Dialog before = ShadowDialog.getLatestDialog();
        rows.getChildAt(0).findViewById(R.id.panel_item).performClick();
        Dialog viewer = dialogShown(before);
        assertEquals("فایل ها : 2", text(viewer.findViewById(android.R.id.content), R.id.txt_files));
        Host.until(() -> newsView(null) == views + 1);

        ViewGroup files = viewer.findViewById(R.id.panel_newFiles_item);
        // The first file opens its own address in the browser and counts a download; the second
        // opens the gallery page on the server's base address.
        files.getChildAt(0).findViewById(R.id.btn_open).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://cms.example/Files/411.pdf", browser.getDataString());
        Host.until(() -> newsView("file") == downloads + 1);
        files.getChildAt(1).findViewById(R.id.btn_open).performClick();
        assertEquals(Host.base() + "/Link/Gallery/51", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryRowsShowTheirSlidesAndOpenTheGalleryPage() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        RecyclerView rows = Host.rows(Host.open(main, R.id.nav_gallery), R.id.fragment_recyclerview, 1);
        View row = rows.getChildAt(0);
        assertEquals("جشن آغاز سال", text(row, R.id.txt_title));
        // Both slides of the gallery item must reach the slider's adapter.
        assertEquals(2, ((ImageSlider) row.findViewById(R.id.image_slider)).getAdapter().getCount());
        row.findViewById(R.id.panel_item).performClick();
        assertEquals(Host.base() + "/Link/Gallery/51", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void messagesShowSentAndReceivedRows() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        RecyclerView rows = Host.rows(Host.open(main, R.id.nav_messages), R.id.fragment_recyclerview, 2);
        // Row 0 uses the sent-message view and row 1 the received one, which also shows the
        // school's name as sender.
        assertEquals("سلام، تکلیف ریاضی را فرستادم.", text(rows.getChildAt(0), R.id.text_message_body));
        assertEquals("تکلیف دریافت شد، آفرین.", text(rows.getChildAt(1), R.id.text_gchat_message_other));
        assertEquals("دبستان نمونه", text(rows.getChildAt(1), R.id.text_gchat_user_other));
    }

    @Test
    public void gradesShowWholeGradesWithoutDecimalsAndOthersWithTwo() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        RecyclerView rows = Host.rows(Host.open(main, R.id.nav_grades), R.id.store_recyclerview, 3);
        assertEquals("ریاضی", text(rows.getChildAt(0), R.id.txt_name));
        assertEquals("مستمر - 1405/08/20", text(rows.getChildAt(0), R.id.txt_desc));
        // A whole grade such as 20 drops its decimals, while 17.5 is padded to 17.50 and 12.25
        // keeps two places.
        assertEquals("20", text(rows.getChildAt(0), R.id.txt_point));
        assertEquals("17.50", text(rows.getChildAt(1), R.id.txt_point));
        assertEquals("12.25", text(rows.getChildAt(2), R.id.txt_point));
    }

    @Test
    public void absencesAndDisciplineListTheStudentsRowsAndATapReachesTheRowListener() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        RecyclerView absences = Host.rows(Host.open(main, R.id.nav_absence), R.id.store_recyclerview, 2);
        assertEquals("علوم", text(absences.getChildAt(0), R.id.txt_name));
        assertEquals("1405/09/18", text(absences.getChildAt(0), R.id.txt_desc));
        App_Absence[] tapped = new App_Absence[1];
        ((Adapter_Student_Absence) absences.getAdapter()).setClickListener((row, item) -> tapped[0] = item);
        absences.getChildAt(0).findViewById(R.id.panel_item).performClick();
        assertEquals("علوم", tapped[0].abs_less);
        View screen = Host.open(main, R.id.nav_disiplin);
        RecyclerView discipline = Host.rows(screen, R.id.store_recyclerview, 2);
        assertEquals("تشویق", text(discipline.getChildAt(0), R.id.txt_name));
        // With rows present, the empty-list label stays gone.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_no_items).getVisibility());
    }

    @Test
    public void anEmptyListShowsTheNoItemsLabel() {
        MainActivity main = Host.launchSignedIn("0987654321", "5678");
        View screen = Host.open(main, R.id.nav_disiplin);
        // The second student has no discipline rows, so the label turns visible and the adapter
        // stays empty.
        Host.until(() -> screen.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.store_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void financeShowsFormattedTotalsAndOnlyThePayRows() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        View screen = Host.open(main, R.id.nav_finance);
        ViewGroup pays = screen.findViewById(R.id.panel_payitem);
        // Pay rows are added to a plain layout after the reply, so this waits for the first row
        // before reading the totals.
        Host.until(() -> pays.getChildCount() > 0);
        assertEquals("12,000,000 تومان", text(screen, R.id.txt_total_price));
        assertEquals("5,000,000 تومان", text(screen, R.id.txt_total_payed));
        assertEquals("6,000,000 تومان", text(screen, R.id.txt_total_exchange));
        // Only two rows appear, and amounts use comma thousands separators, so 2000000 is shown as
        // 2,000,000.
        assertEquals(2, pays.getChildCount());
        assertEquals("مبلغ : 2,000,000 تومان", text(pays.getChildAt(1), R.id.txt_payprice));
    }

    @Test
    public void withoutFinanceTheNoItemsLabelShows() {
        MainActivity main = Host.launchSignedIn("0987654321", "5678");
        View screen = Host.open(main, R.id.nav_finance);
        // The second student has no finance data: the label shows and the paid panel is hidden.
        Host.until(() -> screen.findViewById(R.id.txt_no_items).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.panel_payed).getVisibility());
    }

    @Test
    public void aRefusedReplyShowsTheReloadToastStopsTheSpinnerAndAsksOnce() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        // A token the server refuses makes each screen's request fail.
        StartApp.saveTokenPreferences("expired");
        for (int item : new int[]{R.id.nav_news, R.id.nav_messages, R.id.nav_video, R.id.nav_finance}) {
            // Cleared per screen, so the previous screen's toast cannot satisfy the wait.
            ShadowToast.reset();
            SwipeRefreshLayout pull = Host.open(main, item).findViewById(R.id.pullToRefresh);
            Host.until(() -> "لطفا مجدد بارگزاری نمایید".equals(ShadowToast.getTextOfLatestToast()) && !pull.isRefreshing());
        }
        // Exactly one entry is logged under get_finance, so the refused finance request was not
        // repeated.
        assertEquals(1, ShadowLog.getLogsForTag("get_finance").size());
    }
}
