/*
 * Shows a device notification for each incoming Firebase Cloud Messaging message that carries a
 * non-empty not_type, and stores each new registration token in the app's settings table.
 * onMessageReceived filters the message, then sendNotification builds an intent to SplashActivity
 * carrying the type and creates a high-importance channel named after the sender. It then fills a
 * custom layout whose body image textAsBitmap draws from the title and body. One random int is
 * both the pending intent's request code and the notification id, and any failure while building
 * is logged with nothing shown.
 */
package ir.velvelin.mstudent.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.SplashActivity;
import ir.velvelin.mstudent.StartApp;

import java.util.Random;

public class MRK_FirebaseService extends FirebaseMessagingService {
    private static final String TAG = "MRK_FirebaseService";


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        // The token replaces any earlier value under firebase_token, since setsetting deletes the
        // old row before inserting; StartApp.sqliteCore must already be set when this runs.
        StartApp.sqliteCore.setsetting("firebase_token" , s);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no data, or whose not_type is missing or empty, are dropped here and never
        // reach sendNotification.
        if (remoteMessage.getData() != null && !(remoteMessage.getData().get("not_type") != null
                ? remoteMessage.getData().get("not_type") : "").isEmpty()) {
            sendNotification(remoteMessage);
        }
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        try {
            // The empty default matters because a switch on a null String throws
            // NullPointerException.
            String type = "";
            if (remoteMessage.getData().get("not_type") != null) {
                type = remoteMessage.getData().get("not_type");
            }
            Intent intent = new Intent(this, SplashActivity.class);
            // Whatever the type, known or not, the Fragment extra ends up holding the not_type
            // value.
            intent.putExtra("Fragment", type);
            switch (type) {
                case "absence":
                    intent.putExtra("Fragment", "absence");
                    break;
                case "grade":
                    intent.putExtra("Fragment", "grade");
                    break;
                case "discipline":
                    intent.putExtra("Fragment", "discipline");
                    break;
                case "message":
                    intent.putExtra("Fragment", "message");
                    break;
            }

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Random rand = new Random();
            // nextInt spans the whole int range, negatives included, so a new notification almost
            // never reuses an id and replaces an earlier one.
            int rand_int = rand.nextInt();

            // The channel is keyed by the message's sender, so messages from different senders or
            // topics land in separate channels that share one name.
            String channelId = remoteMessage.getFrom();

            String channelName = "ir.velvelin.mstudent";

            Log.e(TAG , "channelId: "+channelId+" channelName : "+channelName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                manager.createNotificationChannel(channel);
            }

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_main);


            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(intent);
            int flags;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_IMMUTABLE;
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // FLAG_UPDATE_CURRENT is always combined in; the notification's own id is the request
            // code, so each notification keeps its own intent; on API 23+ it is immutable.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(rand_int, PendingIntent.FLAG_UPDATE_CURRENT | flags);


            Bitmap b = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(b)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setContent(remoteViews);

            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

            // getNotification() is null for data-only messages, whose title and body come in the data.
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            // Drawing title and body into a bitmap lets them use the bundled fonts; the layout
            // receives only this image, not text views.
            remoteViews.setImageViewBitmap(R.id.img_body, notification != null
                    ? textAsBitmap(notification.getTitle(), notification.getBody())
                    : textAsBitmap(remoteMessage.getData().get("title"), remoteMessage.getData().get("body")));

            manager.notify(rand_int, notificationBuilder.build());

        } catch (Exception e) {
            // Any exception, including one thrown inside textAsBitmap, ends here: it is logged and
            // no notification is posted.
            Log.e(TAG , "sendNotification: "+e.getMessage());
        }
    }

    /**
     * Draws line1 as a title (35 px, medium font) above line2 as a body (30 px), both
     * right-aligned, into one ARGB bitmap as wide as the wider line and as tall as both line
     * heights together.
     */
    public Bitmap textAsBitmap(String line1, String line2) {
        Typeface mContentTypeface = ResourcesCompat.getFont(this, R.font.iranyekan_500);
        Paint mContentPaint = new Paint();
        mContentPaint.setTextSize(35);
        mContentPaint.setTypeface(mContentTypeface);
        mContentPaint.setColor(Color.BLACK);
        mContentPaint.setTextAlign(Paint.Align.RIGHT);


        Typeface mBodyTypeface = ResourcesCompat.getFont(this, R.font.iranyekan);
        Paint mBodyPaint = new Paint();
        mBodyPaint.setTextSize(30);
        mBodyPaint.setTypeface(mBodyTypeface);
        mBodyPaint.setColor(Color.BLACK);
        mBodyPaint.setTextAlign(Paint.Align.RIGHT);


        float mTitleBaseline = -mContentPaint.ascent();
        float mBodyBaseline = mBodyPaint.ascent() * -1;

        int width1 = (int) (mContentPaint.measureText(line1) + 0.5f); // round
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. baseline 33 plus
        // descent 9.2 plus 0.5 gives 42.7, which becomes 42.
        int height1 = (int) (mTitleBaseline + mContentPaint.descent() + 0.5f);


        int width2 = (int) (mBodyPaint.measureText(line2) + 0.5f); // round
        int height2 = (int) (mBodyBaseline + mBodyPaint.descent() + 0.5f);




        // Example: width1 200 and width2 151 give width 200; with height1 42 and height2 38 the
        // bitmap is 200 by 80.
        int width = Math.max(width1, width2);
        int height = height1 + height2 ;

        // Two empty lines measure 0 wide, which Bitmap.createBitmap rejects with an exception that
        // the catch in sendNotification logs.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // With right alignment x is where the text ends, so passing the full width pins both lines
        // to the right edge and leaves blank space left of the narrower one.
        canvas.drawText(line1, Math.max(width1, width2), mTitleBaseline, mContentPaint);
        canvas.drawText(line2, Math.max(width1, width2), mBodyBaseline + height1, mBodyPaint);
        return image;
    }

}
