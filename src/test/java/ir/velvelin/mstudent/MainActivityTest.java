/*
 * Exercises the main screen's navigation: drawer and bottom-bar items, back handling, the splash's
 * Fragment extra, logout and the bug-report dialog. Screens are fragments in fragment_container,
 * and dialogs are found through Robolectric's latest-dialog record. Both helpers therefore first
 * run the main looper, so pending transactions and shows finish.
 */
package ir.velvelin.mstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ir.velvelin.mstudent.fragments.Fragment_Finance;
import ir.velvelin.mstudent.fragments.Fragment_Gallery;
import ir.velvelin.mstudent.fragments.Fragment_Main;
import ir.velvelin.mstudent.fragments.Fragment_News;
import ir.velvelin.mstudent.fragments.Fragment_Student_Absence;
import ir.velvelin.mstudent.fragments.Fragment_Student_Descipline;
import ir.velvelin.mstudent.fragments.Fragment_Student_Grade;
import ir.velvelin.mstudent.fragments.Fragment_Student_Message;
import ir.velvelin.mstudent.fragments.Fragment_Student_Videos;
import ir.velvelin.mstudent.tools.AndroidLogger;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Without idling first, a fragment transaction still queued on the main looper would leave the
     * previous screen in the container.
     */
    private static Fragment shown(MainActivity main) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerAndBottomBarItemsOpenTheirScreens() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        // items and screens are parallel: the item at each index must open the fragment class at
        // the same index, so both arrays change together. nav_home comes last and brings back the
        // home fragment.
        int[] items = {R.id.nav_video, R.id.nav_grades, R.id.nav_absence, R.id.nav_disiplin, R.id.nav_messages, R.id.nav_finance, R.id.nav_news, R.id.nav_gallery, R.id.nav_home};
        Class<?>[] screens = {Fragment_Student_Videos.class, Fragment_Student_Grade.class, Fragment_Student_Absence.class, Fragment_Student_Descipline.class,
                Fragment_Student_Message.class, Fragment_Finance.class, Fragment_News.class, Fragment_Gallery.class, Fragment_Main.class};
        for (int i = 0; i < items.length; i++) {
            Host.open(main, items[i]);
            assertEquals(screens[i], shown(main).getClass());
        }
        BottomNavigationView bottom = main.findViewById(R.id.bottomNavigationView);
        bottom.setSelectedItemId(R.id.navbot_videos);
        assertEquals(Fragment_Student_Videos.class, shown(main).getClass());
        bottom.setSelectedItemId(R.id.navbot_dashboard);
        assertEquals(Fragment_Main.class, shown(main).getClass());
    }

    @Test
    public void backClosesTheDrawerThenReturnsHomeThenAsksToQuit() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        Host.open(main, R.id.nav_grades);
        // Opened without animation so the drawer is open at once; the back press then closes it
        // with an animation, which the loop advances by calling computeScroll on each step.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        Host.until(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals(Fragment_Student_Grade.class, shown(main).getClass());

        // With the drawer closed, back from another screen returns home, and back on home shows
        // the quit dialog instead of finishing.
        main.onBackPressed();
        assertEquals(Fragment_Main.class, shown(main).getClass());

        main.onBackPressed();
        Dialog quit = latestDialog();
        assertTrue(quit.isShowing());
        assertEquals("آیا میخواهید از برنامه خارج شوید ؟", Host.text(quit.findViewById(android.R.id.content), R.id.txt_message));
        quit.findViewById(R.id.btn_close).performClick();
        assertTrue(!quit.isShowing());
    }

    @Test
    public void theFragmentExtraOfTheSplashOpensThatScreen() {
        Host.start();
        Host.signIn("1234567890", "1234");
        // Built directly instead of through Host.launchSignedIn so the splash intent can carry the
        // Fragment extra, whose value grade must lead to the grade screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("Fragment", "grade")).setup().get();
        MainActivity main = Host.follow(splash, MainActivity.class);
        assertEquals(Fragment_Student_Grade.class, shown(main).getClass());
    }

    @Test
    public void logoutRemovesTheTokenOpensTheSplashAndEndsTheSignIn() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        String token = StartApp.readTokenPreferences();
        Host.open(main, R.id.nav_logout);
        latestDialog().findViewById(R.id.btn_accept).performClick();
        assertEquals("", StartApp.readTokenPreferences());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Host.get sends the stored token, so the old one is written back to ask the server about
        // it; the loop ends only once the server answers 401 for that token.
        StartApp.saveTokenPreferences(token);
        Host.until(() -> Host.get("/api/get_token").get("code").getAsInt() == 401);
    }

    @Test
    public void theBugReportShowsTheLogAndTheStudentAndRefusesAnEmptyMessage() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        // Logs one error before opening the report, whose message field must come prefilled with
        // log lines in the tag: message form.
        AndroidLogger.e("BugReportTest", "نمونه خطا");
        main.findViewById(R.id.btn_reportbug).performClick();
        Dialog report = latestDialog();
        EditText message = report.findViewById(R.id.txt_bugreport_message);
        assertTrue(message.getText().toString().contains("E/BugReportTest: نمونه خطا"));
        assertEquals("علی رضایی", Host.text(report.findViewById(android.R.id.content), R.id.txt_bugreport_fullname));

        // A message of spaces only must be refused like an empty one.
        message.setText("   ");
        report.findViewById(R.id.btn_sendreport).performClick();
        assertEquals("متن گزارش خالی می باشد", ShadowToast.getTextOfLatestToast());
    }
}
