/*
 * Runs the startup screen: it checks permissions and connectivity, loads the student profile from
 * the web service, and then opens the main or login screen. With permissions already granted,
 * onCreate posts readytoUSE after 1500 ms. That calls switchPanel(panel_splash), which shows the
 * panel 500 ms later and calls get_data, which checks the connection after another 1000 ms, so the
 * first request starts about 3000 ms after creation. Without a connection, repeatConnection shows
 * the no-connection panel, and its retry button leads back through switchPanel to get_data. All
 * delays run on the shared StartApp.HANDLER, while lastPanel and goActivity track the visible
 * panel and whether the screen is being left.
 */
package ir.velvelin.mstudent;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.listener.ListenerAPI_Student;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Student;
import ir.velvelin.mstudent.tools.ConnectionReceiver;
import ir.velvelin.mstudent.ui.MRK_ButtonLoading;
import ir.velvelin.mstudent.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements ConnectionReceiver.ConnectionReceiverListener {


    Button btn_lock;
    MRK_ButtonLoading btn_repeatConnection;
    private TextView txt_status;
    private TextView txt_version;
    LinearLayout panel_splash, panel_no_connection;
    /**
     * The panel shown by the last switchPanel call; it is hidden with an exit animation on the
     * next switch.
     */
    LinearLayout lastPanel;
    private TextView txt_serial;
    private TextView txt_cpu;
    /**
     * Request code passed to requestPermissions; the result handler never checks it.
     */
    private static final int PERMISSION_ALL = 0;
    boolean btn_loading = false;
    /**
     * Set just before starting the next activity so that switchPanel stops animating the current
     * panel away.
     */
    boolean goActivity = false;
    SpinKitView spin_kit;
    private boolean isConnected = false;
    /**
     * Optional "Fragment" extra forwarded to MainActivity; getStringExtra returns null when the
     * intent lacks it.
     */
    String FragmentIntent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_maktab);
        // Stores this activity in a static field so that connection changes reach
        // onNetworkConnectionChanged; any later assignment replaces it.
        ConnectionReceiver.connectionReceiverListener = this;
        try {
            FragmentIntent = getIntent().getStringExtra("Fragment");
        } catch (Exception ex) {

        }

        // Hides the navigation and status bars for the splash.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        txt_status = findViewById(R.id.txt_status);
        txt_version = findViewById(R.id.txt_version);
        txt_version.setText("نسخه : 2.0.2");
        txt_serial = findViewById(R.id.txt_serial);
        txt_cpu = findViewById(R.id.txt_cpu);
        // Concatenating with an empty string turns whatever the StartApp getters return, even
        // null, into text.
        txt_serial.setText("" + StartApp.GetAndroidID());
        txt_cpu.setText("" + StartApp.GetSerialID());
        ImageView imgLogo = findViewById(R.id.imageView4);
        Picasso.get().load(R.mipmap.pattern_makcms).fit().centerCrop().into(imgLogo);
        spin_kit = findViewById(R.id.spin_kit);

        panel_splash = findViewById(R.id.panel_splash);
        panel_no_connection = findViewById(R.id.panel_no_internet);
        btn_repeatConnection = findViewById(R.id.btn_repeatConnection);
        btn_repeatConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_loading blocks repeated taps while a retry request is pending. A null
                // response resets it at once.
                if (!btn_loading) {
                    btn_repeatConnection.startLoading();
                    btn_loading = true;

                    WebService webService = new WebService();
                    // A successful retry only switches back to panel_splash; that switch calls
                    // get_data, which requests the student again to choose the next screen.
                    webService.get_student(null, new ListenerAPI_Student() {
                        @Override
                        public void WhenAsynComplete(App_Service_Response<App_Student> response) {
                            if (response != null) {
                                switchPanel(panel_splash);
                                // The button keeps its loading state 500 ms longer, the same delay
                                // switchPanel waits before showing the panel.
                                StartApp.HANDLER.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_repeatConnection.stopLoading();
                                        btn_loading = false;
                                    }
                                }, 500);
                            } else {
                                btn_repeatConnection.stopLoading();
                                btn_loading = false;
                            }
                        }
                    });

                }
            }
        });
        // Both panels start hidden until the first switchPanel call shows one.
        panel_splash.setVisibility(View.GONE);
        panel_no_connection.setVisibility(View.GONE);


        // When permissions are missing, the flow waits for onRequestPermissionsResult instead of
        // posting readytoUSE here.
        if (!StartApp.hasPermissions(this)) {
            ActivityCompat.requestPermissions(this, StartApp.GET_PERMISSION, PERMISSION_ALL);
        } else {
            StartApp.HANDLER.postDelayed(readytoUSE, 1500);
        }

    }

    /**
     * Posted from both onCreate and the permission result; switching to the splash panel is what
     * starts get_data.
     */
    Runnable readytoUSE = new Runnable() {
        @Override
        public void run() {
            switchPanel(panel_splash);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int i = 0;
        Map<String, Integer> perms = new HashMap<String, Integer>();
        // Pairs each permission with the result at the same index, so permissions A and B with
        // results 0 and -1 map A to 0 and B to -1.
        for (String p : permissions) {
            perms.put(p, grantResults[i]);
            i++;
        }
        // Only READ_PHONE_STATE decides whether to continue. A denial, or a result without it,
        // closes the app.
        if (!Integer.valueOf(PackageManager.PERMISSION_GRANTED).equals(perms.get(Manifest.permission.READ_PHONE_STATE))) {

            Toast.makeText(this, "لطفا دسترسی های لازم به نرم افزار را بدهید", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            StartApp.HANDLER.postDelayed(readytoUSE, 1500);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    public void get_data() {
        StartApp.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_status.setText("بررسی اتصال به اینترنت");
                // Connectivity comes from ConnectionReceiver, not from isNetworkConnected.
                isConnected = ConnectionReceiver.isConnected();
                if (isConnected) {
                    txt_status.setText("دریافت اطلاعات از سرور");
                    WebService webService = new WebService();
                    webService.get_student(null, new ListenerAPI_Student() {
                        @Override
                        public void WhenAsynComplete(App_Service_Response<App_Student> response) {
                            // A null response, result false or a null model sends the user to login.
                            if (response != null && response.result && response.model != null) {
                                // Stores the returned profile in the static StartApp.myProfile
                                // before navigating.
                                StartApp.myProfile = response.model;
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                // Only a non-null, non-empty Fragment value is forwarded.
                                if (FragmentIntent !=null && !FragmentIntent.isEmpty())
                                    intent.putExtra("Fragment", FragmentIntent);
                                goActivity = true;
                                startActivity(intent);
                                // finish removes the splash from the back stack, so Back from the
                                // next screen does not return here.
                                finish();
                            } else {
                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                goActivity = true;
                                startActivity(intent);
                                finish();
                            }
                        }
                    });

                } else repeatConnection();
            }
        }, 1000);

    }


    public void repeatConnection() {
        StartApp.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_status.setText("عدم اتصال");
                switchPanel(panel_no_connection);
            }
        }, 1000);

    }


    private void switchPanel(final LinearLayout nextPanel) {
        // The outgoing panel hides at once with an exit animation. This is skipped on the first
        // call, when nothing is shown yet, and once goActivity is set.
        if (lastPanel != null && !goActivity) {
            lastPanel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.exit_to_top));
            lastPanel.setVisibility(View.GONE);
        }
        if (nextPanel != null) {
            // The incoming panel appears 500 ms later.
            StartApp.HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The spinner fades out for the no-connection panel and fades back in only if
                    // an earlier switch had hidden it.
                    if (nextPanel == panel_no_connection) {
                        spin_kit.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fadeout));
                        spin_kit.setVisibility(View.GONE);
                    } else if (spin_kit.getVisibility() == View.GONE) {
                        spin_kit.setVisibility(View.VISIBLE);
                        spin_kit.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.fadein));
                    }

                    nextPanel.setVisibility(View.VISIBLE);
                    nextPanel.startAnimation(AnimationUtils.loadAnimation(SplashActivity.this, R.anim.enter_from_top));
                    lastPanel = nextPanel;
                    // Every switch to panel_splash, whether from readytoUSE or a successful retry,
                    // starts a new connection check and profile request.
                    if (nextPanel == panel_splash)
                        get_data();

                }
            }, 500);
        }

    }

    /**
     * True only when an active network exists and reports itself connected; null network info
     * gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Each connectivity change only shows a toast and leaves the panel flow unchanged.
        Toast.makeText(this, "Network Change .", Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty without calling super, so Back neither finishes nor leaves the splash screen.
     */
    @Override
    public void onBackPressed() {


    }

}
