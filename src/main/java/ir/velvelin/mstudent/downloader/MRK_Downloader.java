/*
 * Each DownloadFile call runs one HTTP GET on its own thread with a new OkHttpClient and streams
 * the body into downloads/fileName under the app's files folder. Both outcomes are posted to
 * StartApp.HANDLER, so the DownloadComplete listener runs on the main thread, and
 * StartApp.onCreate must already have run.
 */
package ir.velvelin.mstudent.downloader;

import android.content.Context;

import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.tools.AndroidLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into the app's "downloads" folder (shared through the FileProvider) on a
 * background thread; the result is handed back on the main thread.
 */
public class MRK_Downloader {
    private final Context context;

    public MRK_Downloader(Context context) {
        this.context = context;
    }

    public void DownloadFile(final String url, final String fileName, final DownloadComplete listener) {
        final File folder = new File(context.getFilesDir(), "downloads");
        folder.mkdirs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(folder, fileName);
                // A non-2xx status is thrown so it takes the same error path as network failures;
                // try-with-resources closes the response on both paths.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful())
                        throw new Exception("خطا در دریافت فایل : " + response.code());
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, which ends the loop; chunks are
                        // written as they arrive, so the file is never held in memory whole.
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    StartApp.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnComplete(file);
                        }
                    });
                } catch (final Exception e) {
                    // Deletes whatever is at the path: a partial file, or an earlier file of that
                    // name when the request failed before writing began.
                    file.delete();
                    AndroidLogger.e("MRK_Downloader", e.getMessage());
                    StartApp.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnError(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
