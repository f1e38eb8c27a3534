/*
 * Shows the home screen for the logged-in student: name, school, id, class, photo, today's Persian
 * date, a notification badge, an update button when a newer build is published, and one button per
 * result that downloads a PDF and opens a viewer. preparation draws everything from the shared
 * StartApp.myProfile. refreshList fetches the student record, replaces StartApp.myProfile with it
 * and calls preparation again, so every redraw reads that static state. onCreateView draws from
 * the cached profile at once and posts the first refresh. taskRefreshLoc separately stores the
 * best last-known location into StartApp.lat and StartApp.lng.
 */
package ir.velvelin.mstudent.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.BuildConfig;
import ir.velvelin.mstudent.MainActivity;
import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.dialogs.dialogResultViewer;
import ir.velvelin.mstudent.downloader.DownloadComplete;
import ir.velvelin.mstudent.downloader.MRK_Downloader;
import ir.velvelin.mstudent.jalali.PersianDate;
import ir.velvelin.mstudent.jalali.PersianDateFormat;
import ir.velvelin.mstudent.listener.ListenerAPI_Student;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Result;
import ir.velvelin.mstudent.model.api.App_Student;
import ir.velvelin.mstudent.tools.AndroidLogger;
import ir.velvelin.mstudent.webservice.WebService;
import ir.velvelin.mstudent.webcore.WebCore;

import java.io.File;
import java.util.Date;
import java.util.List;

public class Fragment_Main extends Fragment implements View.OnClickListener {
    private MainActivity mainActivity;
    private boolean onLoading = false;
    private SwipeRefreshLayout pullToRefresh;
    private LinearLayout panel_results, panel_results_content;
    private LinearLayout btn_update_main;
    private TextView txt_pos_owner;
    private TextView txt_school_name;
    private TextView txt_natcode;
    private TextView txt_class;
    private TextView txt_date;
    private ImageView nav_image;
    private CountDownTimer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_fragment_main, container, false);
        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        panel_results = view.findViewById(R.id.panel_results);
        panel_results_content = view.findViewById(R.id.panel_results_content);
        btn_update_main = view.findViewById(R.id.btn_update_main);
        txt_school_name = view.findViewById(R.id.txt_school_name);
        txt_pos_owner = view.findViewById(R.id.txt_pos_owner);
        txt_natcode = view.findViewById(R.id.txt_natcode);
        txt_class = view.findViewById(R.id.txt_class);
        txt_date = view.findViewById(R.id.txt_date);
        nav_image = view.findViewById(R.id.pic_student);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        // The first refresh is queued after view creation; until it completes, the screen shows
        // the cached profile drawn by preparation.
        pullToRefresh.post(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.setRefreshing(true);
                refreshList();
            }
        });

        // Timer with no work in either callback; with Long.MAX_VALUE it never reaches onFinish, so
        // onDestroyView cancels it.
        timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        }.start();

        // Runs synchronously with the cached profile so the fields are filled before any network
        // reply; StartApp.myProfile must be non-null at this point.
        preparation();


        return view;
    }

    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }


    /**
     * Picks the last-known fix with the smallest accuracy radius across the enabled providers. For
     * example, one provider with 12 m accuracy and another with 40 m gives the 12 m fix. If no
     * provider has a fix, StartApp.lat and StartApp.lng keep their old values. Any exception, such
     * as a missing location permission, is logged and swallowed.
     */
    public void taskRefreshLoc() {
        try {
            Location bestResult = null;
            LocationManager LM = StartApp.locationManager;
            // Passing true restricts the search to enabled providers.
            List<String> providers = LM.getProviders(true);
            for(String provider: providers) {
                Location l = LM.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // getAccuracy is a radius in metres, so a smaller value means a better fix.
                if (bestResult == null || l.getAccuracy() < bestResult.getAccuracy()) {
                    bestResult = l;
                }
            }
            if (bestResult != null) {
                StartApp.lng = bestResult.getLongitude();
                StartApp.lat = bestResult.getLatitude();
            }
        } catch (Exception ex) {
            AndroidLogger.e("error location", ex.getMessage());
            Log.e("error location", ex.getMessage());
        }
    }

    private void preparation() {
        // The button is hidden first because preparation runs again after every refresh, and its
        // visibility must follow the latest last_android value.
        btn_update_main.setVisibility(View.GONE);
        // Shows the update button only when the server's last_android is newer than this build.
        if (StartApp.myProfile.last_android > BuildConfig.VERSION_CODE) {
            btn_update_main.setVisibility(View.VISIBLE);
            // Each call to preparation sets a new listener, replacing the one set before.
            btn_update_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = mainActivity.getPackageName();
                    try {
                        // Tries one store app's details URI first, then a second store's URI, and
                        // if neither app is installed shows a toast and opens the web page in a
                        // browser.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("myket://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException bnfe) {
                            Toast.makeText(mainActivity, "جهت بهبود بروزرسانی برنامه مایکت یا بازار را نصب کنید", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://myket.ir/app/" + appPackageName)));
                        }
                    }
                }
            });
        }


        txt_pos_owner.setText(StartApp.myProfile.stu_firstname + " " + StartApp.myProfile.stu_lastname);
        txt_school_name.setText(StartApp.myProfile.stu_school);
        txt_natcode.setText(StartApp.myProfile.stu_id);
        txt_class.setText(StartApp.myProfile.stu_class);
        txt_date.setText(PersianDateFormat.format(new PersianDate(), "Y/m/d"));
        // The badge on the host activity shows the notification count; notification must be
        // non-null in the profile.
        mainActivity.txt_badge_notif.setText("" + StartApp.myProfile.notification.size());

        // The photo URL is the portal base, a fixed path, the registration number and ".PNG";
        // Picasso shows the placeholder drawable while the image loads.
        String PicUrlStudent = WebCore.MRKPortal + "/Link/RegPic/" + StartApp.myProfile.stu_reg + ".PNG";
        Picasso.get().load(PicUrlStudent).fit().centerInside().placeholder(R.drawable.student).into(nav_image);

        if (StartApp.myProfile.results != null && StartApp.myProfile.results.size() > 0) {
            // The font is loaded once per preparation call and applied to both text views of every
            // result button.
            Typeface font = ResourcesCompat.getFont(mainActivity, R.font.lalezar);
            panel_results.setVisibility(View.VISIBLE);
            // Old buttons are removed first so that redrawing after a refresh does not duplicate
            // them.
            panel_results_content.removeAllViews();

            // The loop variable is final so each click listener captures its own result.
            for (final App_Result result : StartApp.myProfile.results) {
                View view = StartApp.layoutInflater.inflate(R.layout.inflator_result_button, null);

                LinearLayout btn_result = view.findViewById(R.id.btn_result);
                btn_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both URLs carry the same result and registration ids; the PNG one adds
                        // exAS=img.png. The PDF is downloaded, and the PNG URL goes to the viewer
                        // together with the downloaded file.
                        final String resultPDF = WebCore.MRKPortal + "/Api/get_result?result=" + result.res_id + "&regID=" + StartApp.myProfile.stu_reg;
                        final String resultPNG = WebCore.MRKPortal + "/Api/get_result?result=" + result.res_id + "&regID=" + StartApp.myProfile.stu_reg + "&exAS=img.png";
                        // The name joins res_id with the current time in milliseconds, so repeat
                        // downloads do not collide; for example, res_id 7 at time 123456 gives
                        // "7_123456.pdf".
                        String fileName = "" + result.res_id + "_" + new Date().getTime() + ".pdf";
                        new MRK_Downloader(mainActivity).DownloadFile(resultPDF, fileName, new DownloadComplete() {
                            @Override
                            public void OnComplete(File file) {
                                dialogResultViewer.show(mainActivity, resultPNG, file);
                            }

                            @Override
                            public void OnError(String errorMessage) {
                                Toast.makeText(mainActivity, "" + errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });

                TextView txt_result_view = view.findViewById(R.id.txt_result_view);
                txt_result_view.setTypeface(font);

                TextView txt_result_name = view.findViewById(R.id.txt_result_name);
                txt_result_name.setTypeface(font);
                txt_result_name.setText("" + result.res_name);

                panel_results_content.addView(view);
            }
        } else {
            // With no results the panel is hidden, and any buttons from an earlier draw stay
            // inside it unseen.
            panel_results.setVisibility(View.GONE);
        }
    }

    public void refreshList() {
        new WebService().get_student(null, new ListenerAPI_Student() {
            @Override
            public void WhenAsynComplete(App_Service_Response<App_Student> respond) {
                // On failure the server's message is shown and the old profile stays in place.
                if (!respond.result) {
                    Toast.makeText(mainActivity, "" + respond.message, Toast.LENGTH_SHORT).show();
                } else {
                    // Replacing the shared static profile also changes what every other screen
                    // reading StartApp.myProfile sees.
                    StartApp.myProfile = respond.model;
                    preparation();
                }
                // Runs on both paths so the spinner always stops once a reply arrives.
                pullToRefresh.setRefreshing(false);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }
}
