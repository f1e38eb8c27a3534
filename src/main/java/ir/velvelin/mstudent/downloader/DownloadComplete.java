/*
 * Callback of MRK_Downloader: the saved file, or an error message.
 */
package ir.velvelin.mstudent.downloader;

import java.io.File;

public interface DownloadComplete {
    void OnComplete(File file);

    void OnError(String errorMessage);
}
