/*
 * Robolectric tests of where SplashActivity sends the user. With no saved token it opens
 * LoginActivity and finishes. When the phone-state permission is denied it shows a toast and
 * finishes. A signed-in launch ends in MainActivity showing Fragment_Main. With no active network,
 * the splash panel appears, then gives way to the no-connection panel, and the retry button goes
 * on to MainActivity once a network is set back.
 */
package ir.velvelin.mstudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void withoutATokenTheServerRefusesAndSignInOpens() {
        // The token preferences are cleared before the activity is built, so setup() runs the
        // start-up path with no token, and the next started activity must be LoginActivity.
        StartApp.removeTokenPreferences();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashAsksForThePhonePermissionAndClosesWhenItIsDenied() {
        // The denial is set on the application shadow before setup(), so the activity's own check
        // finds the permission missing and makes a request, which the test then reads back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        // Robolectric does not answer permission requests by itself, so the denied result is fed
        // back by hand with request code 0.
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("لطفا دسترسی های لازم به نرم افزار را بدهید", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aValidTokenLoadsTheProfileAndOpensHome() {
        MainActivity main = Host.launchSignedIn("1234567890", "1234");
        assertEquals("علی", StartApp.myProfile.stu_firstname);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ir.velvelin.mstudent.fragments.Fragment_Main);
    }

    @Test
    public void withoutNetworkTheNoConnectionPanelShowsAndRetryLoads() {
        Host.signIn("1234567890", "1234");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept so it can be restored at the end; it may be null,
        // which the restore below handles.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("نسخه : 2.0.2", ((TextView) splash.findViewById(R.id.txt_version)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.panel_splash).getVisibility());
        // Time is advanced on the main looper in two steps. After 2000 ms the splash panel is
        // visible; after a further 2500 ms it is hidden again and the no-internet panel shows
        // instead.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.panel_splash).getVisibility());
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, splash.findViewById(R.id.panel_splash).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.panel_no_internet).getVisibility());
        assertEquals("عدم اتصال", ((TextView) splash.findViewById(R.id.txt_status)).getText().toString());
        // A connectivity broadcast sent while still offline is answered with a toast, which can
        // only be checked after the looper has run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("Network Change .", ShadowToast.getTextOfLatestToast());

        // If no network was active when the test began, a connected Wi-Fi NetworkInfo is built so
        // that the retry sees a connection.
        shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        splash.findViewById(R.id.btn_repeatConnection).performClick();
        assertEquals(MainActivity.class.getName(), Host.nextStarted(splash).getComponent().getClassName());
    }
}
