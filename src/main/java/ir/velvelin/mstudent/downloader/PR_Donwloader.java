/*
 * Shows a non-cancelable dialog and starts a PRDownloader job that saves to DIR_APP_MULTIMEDIA
 * under the video's cnt_id. Progress moves the bar and percent text, the pause button toggles
 * pause and resume, and the stop button cancels. On completion the video is marked in SQLite,
 * reported through WebService, and then handed to the listener together with the dialog. On error
 * the listener also gets the dialog, so in both of these cases dismissing it is the listener's
 * job.
 */
package ir.velvelin.mstudent.downloader;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.api.App_Video;
import ir.velvelin.mstudent.webservice.WebService;

/**
 * Downloads a video into DIR_APP_MULTIMEDIA/cnt_id behind a progress dialog with pause and cancel;
 * a finished download is recorded locally and on the server.
 */
public class PR_Donwloader {

    /**
     * pause() fires only when pausing, not when resuming; cansel() fires after the dialog is
     * already dismissed.
     */
    public interface downloadEventListener {
        void error(Error error, Dialog dialog);

        void complete(App_Video video, Dialog dialog);

        void pause();

        void cansel();
    }

    public static void startDownload(Context context, final App_Video video, final downloadEventListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it, so it goes away only through the stop button or
        // the listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_download);
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        final TextView txt_percent = dialog.findViewById(R.id.txt_percent);
        final Button btn_pause = dialog.findViewById(R.id.btn_pause);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(video.cnt_name);

        // The id returned here is what the pause and stop buttons below act on.
        final int downloadId = PRDownloader.download(video.cnt_url, StartApp.DIR_APP_MULTIMEDIA, video.cnt_id)
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // totalBytes is not positive when the length is unknown, and skipping then
                        // avoids dividing by zero. Multiplying before dividing keeps whole
                        // percents: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        if (progress.totalBytes > 0) {
                            int percent = (int) (progress.currentBytes * 100 / progress.totalBytes);
                            progressBar.setProgress(percent);
                            txt_percent.setText(percent + " %");
                        }
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Order: the local record (flag 1) first, then the server notice, then the
                        // listener.
                        StartApp.sqliteCore.setVideo(video.cnt_id, video.cnt_name, 1);
                        new WebService().submite_video_download(video.cnt_id);
                        listener.complete(video, dialog);
                    }

                    @Override
                    public void onError(Error error) {
                        listener.error(error, dialog);
                    }
                });

        // A one-element array so the anonymous listener can flip it; it starts false because the
        // job starts running.
        final boolean[] paused = {false};
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paused[0] = !paused[0];
                if (paused[0]) {
                    PRDownloader.pause(downloadId);
                    btn_pause.setText("ادامه");
                    listener.pause();
                } else {
                    PRDownloader.resume(downloadId);
                    btn_pause.setText("توقف");
                }
            }
        });
        dialog.findViewById(R.id.btn_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike complete and error, stop dismisses the dialog itself before telling the
                // listener.
                PRDownloader.cancel(downloadId);
                dialog.dismiss();
                listener.cansel();
            }
        });
        dialog.show();
    }
}
