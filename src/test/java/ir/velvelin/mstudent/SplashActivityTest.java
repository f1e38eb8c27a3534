package ir.velvelin.mstudent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withoutNetworkTheSplashPanelGivesWayToTheNoConnectionPanel() {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("نسخه : 2.0.2", ((TextView) splash.findViewById(R.id.txt_version)).getText().toString());
        assertEquals(View.GONE, splash.findViewById(R.id.panel_splash).getVisibility());

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.panel_splash).getVisibility());

        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, splash.findViewById(R.id.panel_splash).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.panel_no_internet).getVisibility());
        assertEquals("عدم اتصال", ((TextView) splash.findViewById(R.id.txt_status)).getText().toString());
    }
}
