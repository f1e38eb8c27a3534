/*
 * The first test shows that a started NotificationService stops itself and that, once it is
 * destroyed, a restart of the same service is started 15 seconds later on the main looper. The
 * second shows that showNotification makes the service run in the foreground with the given text
 * and a fixed title. Threads named ServiceStartArguments are counted before and after, to show the
 * destroyed service's thread has ended.
 */
package ir.velvelin.mstudent.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import ir.velvelin.mstudent.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    @Test
    public void aStartStopsTheServiceWhichStartsAgainFifteenSecondsAfterItsEnd() {
        // The thread count is taken before the service is created, so the final wait compares
        // against the starting number.
        long loopers = loopers();
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        NotificationService service = controller.get();
        Host.until(() -> shadowOf(service).isStoppedBySelf());

        controller.destroy();
        // Nothing has started after 14 s, and the restart appears within the next second, which
        // sets the delay after destroy at more than 14 s and no more than 15 s.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), restart.getComponent().getClassName());
        // the destroyed service's looper thread ends
        Host.until(() -> loopers() == loopers);
    }

    private static long loopers() {
        // The method counts live threads whose name equals that string exactly.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ServiceStartArguments")).count();
    }

    @Test
    public void showNotificationMakesItAForegroundServiceWithThatText() {
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.showNotification("در حال دریافت اعلان ها");
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("در حال دریافت اعلان ها", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("دانش آموز", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
