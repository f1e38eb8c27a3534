// Stand-in for the PRDownloader library (com.downloader), which no registry serves: only the
// members that the app calls. Downloads run on OkHttp.
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PRDownloader {
    static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    /**
     * No initialize(Context) is needed here, unlike the library, which requires one before any
     * download.
     */
    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.setState(DownloadRequest.PAUSED);
    }

    public static void resume(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.setState(DownloadRequest.RUNNING);
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = requests.get(downloadId);
        if (request != null) request.setState(DownloadRequest.CANCELLED);
    }
}
