/*
 * Application subclass whose onCreate fills the static fields the rest of the app reads: a
 * main-thread handler, an inflater, SQLite access, the location manager and the media folder path.
 * It also starts the file logger and registers the connectivity receiver. The static helpers for
 * device ids, the stored token and preferences all go through the private context set in onCreate,
 * so onCreate must have run before any of them is called. The token methods share one private
 * preferences file. getFileSize and humanReadableByteCountBin stand alone and need no state.
 */
package ir.velvelin.mstudent;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import ir.velvelin.mstudent.model.api.App_Student;
import ir.velvelin.mstudent.sqlite.SqLiteDA;
import ir.velvelin.mstudent.tools.AndroidLogger;
import ir.velvelin.mstudent.tools.ConnectionReceiver;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The application: shared state and helpers that the screens, services and web calls read.
 */
public class StartApp extends Application {

    /**
     * Handler on the main looper; background code posts to it so that listeners run on the UI
     * thread, as MRK_Downloader does.
     */
    public static Handler HANDLER;
    public static LayoutInflater layoutInflater;
    public static SqLiteDA sqliteCore;
    public static App_Student myProfile;
    public static boolean debugMode = BuildConfig.DEBUG;
    /**
     * Downloaded videos, each file named by its cnt_id.
     */
    public static String DIR_APP_MULTIMEDIA;
    public static LocationManager locationManager;
    public static double lat, lng;
    public static final String[] GET_PERMISSION = {Manifest.permission.READ_PHONE_STATE};

    private static final String PREFERENCES = "mstudent";
    private static final String TOKEN = "token";
    /**
     * Application context assigned in onCreate; GetAndroidID and preferences() read it.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        HANDLER = new Handler(Looper.getMainLooper());
        layoutInflater = LayoutInflater.from(context);
        sqliteCore = new SqLiteDA(context);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // mkdirs returns false when the folder already exists, as on every run after the first;
        // the path is stored either way.
        File multimedia = new File(getFilesDir(), "multimedia");
        multimedia.mkdirs();
        DIR_APP_MULTIMEDIA = multimedia.getPath();
        AndroidLogger.init(context);
        // Registered for the whole app lifetime; the ConnectionReceiver constructor also stores
        // the context that its static isConnected() needs.
        registerReceiver(new ConnectionReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * True only when every entry of GET_PERMISSION is granted; the first missing one returns false
     * at once.
     */
    public static boolean hasPermissions(Context context) {
        for (String permission : GET_PERMISSION) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static String GetAndroidID() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, so callers get "" instead.
        return id != null ? id : "";
    }

    /**
     * The hardware serial needs READ_PHONE_STATE from Android 8 on; without it the old field is
     * read.
     */
    public static String GetSerialID() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                return Build.getSerial();
        } catch (SecurityException e) {
            AndroidLogger.e("GetSerialID", e.getMessage());
        }
        // Reached below Android 8, or when getSerial is refused for lack of the permission.
        return Build.SERIAL;
    }

    public static String GetDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns "" when no token is stored.
     */
    public static String readTokenPreferences() {
        return preferences().getString(TOKEN, "");
    }

    public static void saveTokenPreferences(String token) {
        preferences().edit().putString(TOKEN, token).apply();
    }

    public static void removeTokenPreferences() {
        preferences().edit().remove(TOKEN).apply();
    }

    /**
     * The same named file on each call, so save, read and remove all act on one token; apply
     * writes to disk asynchronously.
     */
    private static SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Asks the server for the file's length without downloading it; -1 when it gives none. An
     * error reply (400 and up) throws.
     */
    public static long getFileSize(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("HEAD");
            // getResponseCode sends the HEAD request; a 404, for example, throws IOException "HTTP
            // 404".
            if (connection.getResponseCode() >= 400)
                throw new IOException("HTTP " + connection.getResponseCode());
            // Passes on -1 when the reply carries no Content-Length.
            return connection.getContentLengthLong();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Binary units, e.g. 1536 gives "1.5 KiB".
     */
    public static String humanReadableByteCountBin(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        // unit counts the divisions by 1024; the cap of 6 keeps charAt(unit - 1) inside "KMGTPE".
        int unit = 0;
        double value = bytes;
        // Example: 1048576 becomes 1024 after one pass and 1.0 after two, so unit is 2 and the
        // result is "1.0 MiB". Long.MAX_VALUE stops at unit 6 and gives "8.0 EiB".
        while (value >= 1024 && unit < 6) {
            value /= 1024;
            unit++;
        }
        return String.format(java.util.Locale.US, "%.1f %ciB", value, "KMGTPE".charAt(unit - 1));
    }
}
