/*
 * Checks the home page of the signed-in main screen against the data the test server holds for two
 * students. The first student gets a profile, today's date, a badge count, two result rows and an
 * update button that opens the store's details page. The second student gets none of these extras.
 * Each test starts through Host.launchSignedIn, which signs in, runs the splash and waits for the
 * home views.
 */
package ir.velvelin.mstudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Today in the Solar Hijri calendar from the first days of its years (Nowruz): months 1-6 have
     * 31 days, the rest 30.
     */
    private static String persianToday() {
        LocalDate today = LocalDate.now();
        int[][] nowruz = {{1403, 2024, 20}, {1404, 2025, 21}, {1405, 2026, 21}, {1406, 2027, 21}};
        // Walks the table from its newest entry back, so the first year start that is not after
        // today wins; before the oldest entry it throws. Days 0-185 fill six 31-day months and
        // later days fill 30-day months: 0 gives 1/01, 185 gives month 185/31+1 = 6 and day
        // 185%31+1 = 31, and 186 gives month 7, day 1.
        for (int i = nowruz.length - 1; i >= 0; i--) {
            LocalDate first = LocalDate.of(nowruz[i][1], 3, nowruz[i][2]);
            if (!today.isBefore(first)) {
                int days = (int) ChronoUnit.DAYS.between(first, today);
                int month = days < 186 ? days / 31 + 1 : (days - 186) / 30 + 7;
                int day = days < 186 ? days % 31 + 1 : (days - 186) % 30 + 1;
                return String.format("%d/%02d/%02d", nowruz[i][0], month, day);
            }
        }
        throw new IllegalStateException("no Nowruz known before " + today);
    }

    @Test
    public void homeShowsTheProfileTodayTheBadgeTheResultsAndTheUpdateButton() {
        MainActivity activity = Host.launchSignedIn("1234567890", "1234");
        View main = activity.getWindow().getDecorView();
        assertEquals("علی رضایی", Host.text(main, R.id.txt_pos_owner));
        assertEquals("دبستان نمونه", Host.text(main, R.id.txt_school_name));
        assertEquals("1234567890", Host.text(main, R.id.txt_natcode));
        assertEquals("ششم الف", Host.text(main, R.id.txt_class));
        // Compares against the same calculation, so the screen must show the date zero-padded as
        // year/month/day.
        assertEquals(persianToday(), Host.text(main, R.id.txt_date));
        assertEquals("2", Host.text(main, R.id.txt_badge_notif));
        ViewGroup results = main.findViewById(R.id.panel_results_content);
        assertEquals(2, results.getChildCount());
        assertEquals("کارنامه نوبت اول", Host.text(results.getChildAt(0), R.id.txt_result_name));

        View update = main.findViewById(R.id.btn_update_main);
        assertEquals(View.VISIBLE, update.getVisibility());
        update.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("bazaar://details?id=ir.velvelin.mstudent", store.getDataString());
    }

    @Test
    public void aStudentWithoutResultsOrNewerVersionSeesNeitherAndLeavingHomeLeavesNothingTicking() {
        MainActivity activity = Host.launchSignedIn("0987654321", "5678");
        View main = activity.getWindow().getDecorView();
        assertEquals("سارا کریمی", Host.text(main, R.id.txt_pos_owner));
        assertEquals("0", Host.text(main, R.id.txt_badge_notif));
        assertEquals(View.GONE, main.findViewById(R.id.btn_update_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.panel_results).getVisibility());

        Host.open(activity, R.id.nav_messages);
        // Host.until runs the main looper in 100 ms steps for up to 60 s, so delayed work left by
        // home gets its turn; the test passes only once no task is scheduled any more.
        Host.until(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }
}
