// Stand-in for the PRDownloader library (com.downloader): one download, written to
// fileName.part and renamed to fileName when complete. Listeners are called on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {
    static final int RUNNING = 0, PAUSED = 1, CANCELLED = 2;
    private static final AtomicInteger ids = new AtomicInteger();

    private final String url;
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnProgressListener progressListener;
    private int state = RUNNING;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    synchronized void setState(int state) {
        this.state = state;
        notifyAll();
    }

    /**
     * Waits while paused; false once cancelled.
     */
    private synchronized boolean proceed() throws InterruptedException {
        while (state == PAUSED) wait();
        return state == RUNNING;
    }

    public int start(final OnDownloadListener listener) {
        // The library derives the id from url, dirPath and fileName, so one download keeps one id;
        // this stub counts each start() anew.
        final int id = ids.incrementAndGet();
        PRDownloader.requests.put(id, this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        deliver(listener, new Error(response.code() + " " + response.message()));
                        return;
                    }
                    final long total = response.body().contentLength();
                    long done = 0;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            // Pause here only blocks this thread with the connection open, and
                            // cancel or failure deletes the part file; the library instead
                            // continues a paused download with a ranged request.
                            if (!proceed()) {
                                part.delete();
                                return;
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            final Progress progress = new Progress(done, total);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressListener != null) progressListener.onProgress(progress);
                                }
                            });
                        }
                    }
                    if (!part.renameTo(file)) throw new java.io.IOException("cannot write " + file);
                    deliver(listener, null);
                } catch (Exception e) {
                    part.delete();
                    deliver(listener, new Error(String.valueOf(e.getMessage())));
                } finally {
                    PRDownloader.requests.remove(id);
                }
            }
        }).start();
        return id;
    }

    private void deliver(final OnDownloadListener listener, final Error error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) listener.onDownloadComplete();
                else listener.onError(error);
            }
        });
    }
}
