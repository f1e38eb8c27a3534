/*
 * A started service that does no work of its own: each start request goes to a background thread
 * that stops the service for that start id, and onDestroy schedules a new start 15 seconds later
 * on StartApp's shared handler. START_STICKY also asks the system to recreate the service after it
 * is killed. The class also builds two kinds of notification: a foreground notification with the
 * fixed id 1, and one per App_Notification on a channel keyed by its id.
 */
package ir.velvelin.mstudent.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.SplashActivity;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.api.App_Notification;
import ir.velvelin.mstudent.sqlite.SqLiteDA;

import java.util.Random;

public class NotificationService extends Service {

    /**
     * Bound to the worker thread's looper; the only messages it gets are the stop requests posted
     * by onStartCommand.
     */
    private ServiceHandler serviceHandler;
    /**
     * Kept so onDestroy can quit the worker thread.
     */
    private Looper serviceLooper;
    /**
     * A separate SqLiteDA instance opened on this service's own context.
     */
    private SqLiteDA sqliteCore;

    @Override
    public void onCreate() {
        // The thread supplies its own looper, so the handler's messages run off the main thread.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_DEFAULT);
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
        sqliteCore = new SqLiteDA(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = serviceHandler.obtainMessage();
        // The start id travels in arg1 so handleMessage can hand it to stopSelf.
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // stopSelf(startId) stops the service only if no later start has arrived since, so a
            // burst of starts ends in a single stop.
            NotificationService.this.stopSelf(msg.arg1);
        }
    }

    @Override
    public void onDestroy() {
        // Each onCreate starts a fresh worker thread, so quitting its looper here keeps create and
        // destroy cycles from leaving threads behind.
        serviceLooper.quit();
        // restart the service shortly after it is destroyed
        StartApp.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Intent mIntentService = new Intent(NotificationService.this, NotificationService.class);
                // Runs on the shared app handler, so the restart still happens after this instance
                // is gone. From API 26 the system refuses a start while the app is in the background.
                try {
                    startService(mIntentService);
                } catch (IllegalStateException e) {
                    Log.e("NotificationService", "restart: " + e.getMessage());
                }
            }
        }, 15000);
    }

    /**
     * Puts the service in the foreground under notification id 1, so each call replaces the same
     * notification's text; on API 26 and up the channel mstudentServiceChannel must already exist
     * for it to show.
     */
    public void showNotification(String Title) {
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one pending intent to
        // SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        String notificationChannelId = "mstudentServiceChannel";

        Notification notification =
                new NotificationCompat.Builder(this , notificationChannelId )
                        .setContentTitle( getResources().getString(R.string.app_name) )
                        .setContentText( Title )
                        .setSmallIcon( R.mipmap.ic_launcher )
                        .setContentIntent( pendingIntent )
                        .build();

        startForeground(1, notification);
    }

    private void showNotification( App_Notification not) {

        Intent intent;
        // A null not_type makes this switch throw NullPointerException; any type outside the four
        // listed opens SplashActivity.
        switch (not.not_type) {
            case "absence":
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                break;
            case "grade":
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(""));
                break;
            case "discipline":
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(""));
                break;
            case "message":
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(""));
                break;
            default:
                intent = new Intent(this, SplashActivity.class);
                break;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Random rand = new Random();
        int rand_int = rand.nextInt();

        // One channel per notification id, e.g. not_id 42 gives channel-42, so every
        // App_Notification gets its own channel entry in system settings.
        String channelId = "channel-" + not.not_id;
        String channelName = "APPLITO";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }


        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_main);
        views.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        views.setTextViewText(R.id.title, not.not_title);
        views.setTextViewText(R.id.text, not.not_message);


        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(views);


        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(intent);
        // The notification's own id is the request code, so each notification keeps its own intent.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(rand_int, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        nBuilder.setContentIntent(pendingIntent);
        // rand_int is both request code and notification id, so these notifications do not replace
        // one another.
        manager.notify(rand_int, nBuilder.build());
    }

}
