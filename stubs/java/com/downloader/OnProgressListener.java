// Stand-in for the PRDownloader library (com.downloader): progress of a download.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
