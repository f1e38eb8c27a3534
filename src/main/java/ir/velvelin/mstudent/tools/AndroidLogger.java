/*
 * Static logger. init creates the logs folder and a single-thread executor. e() formats the line
 * on the caller's thread and queues an append to that day's file, so lines reach the files in call
 * order. processPendingLogsStopAndGetLogFiles detaches the executor, lets queued writes finish,
 * and lists the folder. reinitAndroidLogger then puts a new executor in place so that e() writes
 * again.
 */
package ir.velvelin.mstudent.tools;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Writes error lines to one log file a day under the app's files folder, on a background writer.
 */
public class AndroidLogger {

    public interface GetFilesCallback {
        void onFiles(File[] files);
    }

    private static File logDir;
    private static ExecutorService writer;

    public static synchronized void init(Context context) {
        logDir = new File(context.getFilesDir(), "logs");
        logDir.mkdirs();
        reinitAndroidLogger();
    }

    public static synchronized void e(String tag, String msg) {
        // Before init, or between a stop and reinitAndroidLogger, lines are dropped without
        // notice.
        if (writer == null) return;
        final Date now = new Date();
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " E/" + tag + ": " + msg + "\n";
        // The file name and the line's time both come from now, so a line logged just before
        // midnight goes into that day's file even if it is written after.
        final File file = new File(logDir, "log_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".txt");
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // Opens in append mode; a failed write loses only that line.
                try (FileWriter out = new FileWriter(file, true)) {
                    out.write(line);
                } catch (IOException ignored) {
                }
            }
        });
    }

    /**
     * Writes what is pending, stops the writer and hands over the log files; lines logged until
     * reinitAndroidLogger() are dropped.
     */
    public static void processPendingLogsStopAndGetLogFiles(GetFilesCallback callback) {
        ExecutorService pending;
        // Setting writer to null under the class lock makes every later e() drop its line instead
        // of queuing onto a shut-down executor.
        synchronized (AndroidLogger.class) {
            pending = writer;
            writer = null;
        }
        if (pending != null) {
            pending.shutdown();
            try {
                // Queued writes still run after shutdown. The wait is capped at 5 s and an
                // interrupt ends it early, so the files can be listed before the last lines are
                // in.
                pending.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        }
        File[] files = logDir != null ? logDir.listFiles() : null;
        // The callback runs on the calling thread and gets an empty array, not null, when the
        // folder is missing, unreadable, or init never ran.
        callback.onFiles(files != null ? files : new File[0]);
    }

    public static synchronized void reinitAndroidLogger() {
        // Does nothing while a writer exists, so calling init again keeps a single writer.
        if (writer == null) writer = Executors.newSingleThreadExecutor();
    }
}
