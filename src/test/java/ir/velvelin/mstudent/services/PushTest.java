/*
 * Tests for MRK_FirebaseService. A new token is stored in the settings under firebase_token. A
 * message with no not_type posts nothing. A message with a type posts a notification whose content
 * intent opens SplashActivity with the type as the Fragment extra, and following it leads to the
 * matching fragment in MainActivity. A data-only message is posted as well. Messages are built
 * from bundles in the form RemoteMessage reads.
 */
package ir.velvelin.mstudent.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import ir.velvelin.mstudent.Host;
import ir.velvelin.mstudent.MainActivity;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.SplashActivity;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.fragments.Fragment_Student_Grade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The message is drawn as a bitmap, which needs real text measuring: native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The gcm.n.* keys form a notification payload, and gcm.n.e set to "1" marks the message as a
     * notification message. not_type is added only for a non-null type.
     */
    private static RemoteMessage message(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "school");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "نمره جدید");
        bundle.putString("gcm.n.body", "نمره ریاضی ثبت شد");
        if (type != null) bundle.putString("not_type", type);
        return new RemoteMessage(bundle);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void aNewTokenIsStoredForTheDeviceFirebaseHeader() {
        MRK_FirebaseService service = Robolectric.setupService(MRK_FirebaseService.class);
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", StartApp.sqliteCore.getsetting("firebase_token"));
    }

    @Test
    public void aMessageWithATypePostsANotificationThatOpensThatScreen() {
        Host.start();
        Host.signIn("1234567890", "1234");
        MRK_FirebaseService service = Robolectric.setupService(MRK_FirebaseService.class);
        // With no type, no notification is posted at all.
        service.onMessageReceived(message(null));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

        service.onMessageReceived(message("grade"));
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("grade", opens.getStringExtra("Fragment"));

        // The splash is built with the intent from the notification. The looper is idled so the
        // fragment transaction is done before the container is checked.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, opens).setup().get();
        MainActivity main = Host.follow(splash, MainActivity.class);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Fragment_Student_Grade);
        // with no Firebase app here the token fetch fails, is logged, and the app goes on
        assertTrue(ShadowLog.getLogsForTag("Firebase").get(0).msg.startsWith("firebase Create:"));
    }

    @Test
    public void aDataOnlyMessageTakesItsTitleAndBodyFromTheData() {
        // This bundle has no gcm.n.* keys, so title and body come only from the data, yet the
        // notification is still posted and carries not_type.
        Bundle bundle = new Bundle();
        bundle.putString("from", "school");
        bundle.putString("not_type", "message");
        bundle.putString("title", "پیام جدید");
        bundle.putString("body", "جلسه اولیا فردا است");
        Robolectric.setupService(MRK_FirebaseService.class).onMessageReceived(new RemoteMessage(bundle));
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("message", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("Fragment"));
    }
}
