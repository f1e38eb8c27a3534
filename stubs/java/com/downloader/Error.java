// Stand-in for the PRDownloader library (com.downloader): why a download failed, the server's
// status line or the connection's error.
package com.downloader;

/**
 * Unlike the library's Error, this one has no isServerError or isConnectionError.
 */
public class Error {
    private final String message;

    Error(String message) {
        this.message = message;
    }

    public String getServerErrorMessage() {
        return message;
    }
}
