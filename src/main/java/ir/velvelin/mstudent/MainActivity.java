/*
 * Hosts the signed-in student's main screen, where a drawer and a bottom bar both swap fragments
 * into fragment_container through onNavigationItemSelected. onCreate reads StartApp.myProfile
 * directly for the drawer header, so the profile must already be set when this activity starts. It
 * also requests the Firebase messaging token and stores it in settings, and wires a bug-report
 * button that loads AndroidLogger files into a dialog. An optional "Fragment" intent extra picks
 * the first screen on a fresh start. Back closes the drawer, then returns to home, then offers to
 * exit; logout goes through a confirmation dialog.
 */
package ir.velvelin.mstudent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.dialogs.dialogAction;
import ir.velvelin.mstudent.dialogs.dialogNotiViewer;
import ir.velvelin.mstudent.fragments.Fragment_Finance;
import ir.velvelin.mstudent.fragments.Fragment_Gallery;
import ir.velvelin.mstudent.fragments.Fragment_Main;
import ir.velvelin.mstudent.fragments.Fragment_News;
import ir.velvelin.mstudent.fragments.Fragment_Student_Absence;
import ir.velvelin.mstudent.fragments.Fragment_Student_Descipline;
import ir.velvelin.mstudent.fragments.Fragment_Student_Grade;
import ir.velvelin.mstudent.fragments.Fragment_Student_Message;
import ir.velvelin.mstudent.fragments.Fragment_Student_Videos;
import ir.velvelin.mstudent.tools.AndroidLogger;
import ir.velvelin.mstudent.webservice.WebService;
import ir.velvelin.mstudent.webcore.WebCore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, BottomNavigationView.OnNavigationItemSelectedListener {

  /**
   * Epoch milliseconds of the most recent touch; it starts at creation time and dispatchTouchEvent
   * refreshes it. It is kept public.
   */
  public long lastacyivity = new Date().getTime();
  public TextView txt_badge_notif;
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Every touch reaching the activity updates the timestamp before normal dispatch, even when a
    // child view consumes the event.
    lastacyivity = new Date().getTime();
    return super.dispatchTouchEvent(ev);
  }


  private DrawerLayout drawerLayout;
  private NavigationView navigationView;
  private BottomNavigationView bottomNavigationView;
  private TextView txt_school_name;


  private ImageButton btn_reportbug;

  private Fragment currentFragment;
  /**
   * Name of the screen to open first, taken from the "Fragment" extra; it becomes null when the
   * extra is absent.
   */
  private String FragmentIntent = "";


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // If reading the extra throws, the empty catch leaves the field at "".
    try {FragmentIntent = getIntent().getStringExtra("Fragment");}catch (Exception e){}
    try {
      // The token arrives asynchronously in onComplete, after onCreate has finished the rest of
      // its setup.
      FirebaseMessaging.getInstance().getToken()
          .addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
              // On failure nothing is stored, so the saved setting keeps whatever value it had
              // before.
              if (!task.isSuccessful()) {
                Log.w("FireBASE", "Fetching FCM registration token failed", task.getException());
                return;
              }

              // Get new FCM registration token
              String firebase_token = task.getResult();

              // Saved under the "firebase_token" key, overwriting the previous value on every
              // successful start.
              StartApp.sqliteCore.setsetting("firebase_token", firebase_token);


            }
          });
    }catch (Exception e){
      Log.e("Firebase","firebase Create: "+e.getMessage());
    }


    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    txt_badge_notif = findViewById(R.id.txt_badge_notif);

    txt_badge_notif.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Opens the notification viewer with the notification data held in the current profile.
        dialogNotiViewer.show(MainActivity.this ,StartApp.myProfile.notification);

      }
    });

    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    bottomNavigationView = findViewById(R.id.bottomNavigationView);
    bottomNavigationView.setOnNavigationItemSelectedListener(this);




    // Index 0 is the navigation view's first header, which holds all four header views read here.
    TextView txt_nav_fullname = navigationView.getHeaderView(0).findViewById(R.id.txt_nav_fullname);
    TextView txt_nav_school_name = navigationView.getHeaderView(0).findViewById(R.id.txt_nav_school_name);
    TextView txt_nav_number = navigationView.getHeaderView(0).findViewById(R.id.txt_nav_number);
    ImageView pic_student = navigationView.getHeaderView(0).findViewById(R.id.pic_student);


    txt_nav_fullname.setText(StartApp.myProfile.stu_fullname());
    txt_nav_school_name.setText(StartApp.myProfile.stu_class);
    txt_nav_number.setText(StartApp.myProfile.stu_id);
    // Built from the portal base and stu_reg; for example, stu_reg "1234" gives MRKPortal +
    // "/Link/RegPic/1234.PNG".
    String PicUrlStudent = WebCore.MRKPortal + "/Link/RegPic/"+StartApp.myProfile.stu_reg+".PNG";
    // fit() scales the image to the view's measured size, and the student drawable shows while it
    // loads.
    Picasso.get()
        .load(PicUrlStudent)
        .fit()
        .centerInside()
        .placeholder(R.drawable.student)
        .into(pic_student);






    // Links the toolbar's menu icon to the drawer; syncState after adding the listener makes the
    // icon match the drawer's current open or closed state.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawerLayout, toolbar, R.string.open_nav, R.string.close_nav);
    toggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.White));

    drawerLayout.addDrawerListener(toggle);

    toggle.syncState();

    // Only on a fresh start: after recreation the fragment manager restores the previous fragment,
    // and committing here would replace it with home.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment_container, new Fragment_Main())
          .commit();
      navigationView.setCheckedItem(R.id.nav_home);
    }


    btn_reportbug = findViewById(R.id.btn_reportbug);
    btn_reportbug.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Stops pending logging and hands back the log files, and the logger is reinitialised
        // right away so logging continues afterwards; a failed reinit is only printed.
        AndroidLogger.processPendingLogsStopAndGetLogFiles(new AndroidLogger.GetFilesCallback() {
          @Override
          public void onFiles(final File[] files) {
            try {
              AndroidLogger.reinitAndroidLogger();
            } catch (Exception e) {
              e.printStackTrace();
            }


            // The dialog and its views are created inside this Runnable posted to
            // StartApp.HANDLER, not directly in the file callback.
            StartApp.HANDLER.post(new Runnable() {
              @Override
              public void run() {


                final Dialog dialogreport = new Dialog(MainActivity.this);
                dialogreport.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogreport.setCancelable(true);
                dialogreport.setContentView(R.layout.dialog_reportbug);


                TextView txt_bugreport_fullname = dialogreport.findViewById(R.id.txt_bugreport_fullname);
                EditText txt_bugreport_message = dialogreport.findViewById(R.id.txt_bugreport_message);

                // Each file's text is appended in array order; a file that cannot be read is
                // logged and skipped, so the others still appear.
                for (File f : files) {
                  try {
                    txt_bugreport_message.append(getStringFromFile(f));
                  } catch (Exception e) {
                    AndroidLogger.e("Read Log File", e.getMessage());
                    Log.e("Read Log File", e.getMessage());
                  }
                }


                txt_bugreport_fullname.setText(StartApp.myProfile.stu_fullname());


                dialogreport.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {

                    dialogreport.dismiss();

                  }
                });

                dialogreport.findViewById(R.id.btn_sendreport).setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {

                    // Trimming means a message of only spaces or line breaks counts as empty and
                    // is rejected with a toast.
                    if (txt_bugreport_message.getText().toString().trim().length() == 0) {

                      Toast.makeText(MainActivity.this, "متن گزارش خالی می باشد", Toast.LENGTH_SHORT).show();

                      return;
                    }

                  }
                });


                /*dailog size*/
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Attributes are copied from the dialog window so only width and height change;
                // they are applied after show() so the full-screen size takes effect on the shown
                // window.
                lp.copyFrom(dialogreport.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogreport.show();
                dialogreport.getWindow().setAttributes(lp);


              }
            });

          }
        });



      }
    });





    // Runs after the default home fragment is committed, so a matching screen name replaces it;
    // unknown names keep the home screen. A recreated activity keeps the screen it restored.
    if (FragmentIntent != null && savedInstanceState == null){
      // Only "discipline", "message", "absence" and "grade" have cases; any other name matches
      // none and leaves the home fragment in place.
      switch (FragmentIntent){

        case "discipline":
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.fragment_container, new Fragment_Student_Descipline())
              .commit();
          break;
        case "message":
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.fragment_container, new Fragment_Student_Message())
              .commit();
          break;
        case "absence":
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.fragment_container, new Fragment_Student_Absence())
              .commit();
          break;
        case "grade":
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.fragment_container, new Fragment_Student_Grade())
              .commit();
          break;


      }

    }

  }

  /**
   * Reads line by line and appends "\n" after each line, so CRLF endings become "\n" and non-empty
   * output always ends with a newline; an empty stream gives "". Closing the reader also closes
   * the wrapped stream.
   */
  static public String convertStreamToString(InputStream is) throws Exception {

    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    String line = null;
    while ((line = reader.readLine()) != null) {
      sb.append(line).append("\n");
    }
    reader.close();
    return sb.toString();
  }


  /**
   * Any read error propagates to the caller, which in the report dialog logs it and skips that
   * file.
   */
  static public String getStringFromFile(File fl) throws Exception {
    FileInputStream fin = new FileInputStream(fl);
    String ret = convertStreamToString(fin);
    //Make sure you close all streams.
    fin.close();
    return ret;
  }




  /////////////////////////////////// Replace Fragment //////////////////////////////////////////////////////////
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    // Serves both the drawer and the bottom bar, since onCreate registers this activity as the
    // listener on each.
    switch (item.getItemId()) {

      case R.id.navbot_dashboard:
        // Bottom-bar choices also set the drawer's checked item, so the drawer highlights the same
        // screen.
        navigationView.setCheckedItem(R.id.nav_home);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Main())
            .commit();
        break;

      case R.id.navbot_videos:
        navigationView.setCheckedItem(R.id.nav_video);
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Student_Videos())
            .commit();
        break;

      case R.id.nav_home:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Main())
            .commit();
        break;
      case R.id.nav_disiplin:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Student_Descipline())
            .commit();
        break;
      case R.id.nav_video:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Student_Videos())
            .commit();
        break;
      case R.id.nav_absence:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Student_Absence())
            .commit();
        break;
      case R.id.nav_grades:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Student_Grade())
            .commit();
        break;
      case R.id.nav_messages:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Student_Message())
            .commit();
        break;
      case R.id.nav_finance:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Finance())
            .commit();
        break;
      case R.id.nav_news:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_News())
            .commit();
        break;
      case R.id.nav_gallery:
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, new Fragment_Gallery())
            .commit();
        break;

      // Logout only opens the confirmation dialog here; the drawer still closes below.
      case R.id.nav_logout:
        logoutTASK();
        break;
    }

    // Runs after every selection, including ids with no case; returning true marks the item as
    // selected.
    drawerLayout.closeDrawer(GravityCompat.START);
    return true;
  }




  /**
   * Asks for confirmation, then sends the logout request, clears the saved token and opens the
   * splash screen.
   */
  public void logoutTASK() {

    dialogAction.show(MainActivity.this, "آیا می خواهید از اکانت خود خارج شوید و مجدد با نام کاربری و کلمه عبور وارد سیستم شوید ؟", "بله خارج شو", new dialogAction.actionList() {
      @Override
      public void yes(Dialog dialog) {

        // The logout request takes the token with it, so the server can end that sign-in; the
        // token is then removed before the splash screen starts so it does not find the old
        // sign-in.
        new WebService().submite_logout();
        StartApp.removeTokenPreferences();
        Intent i = new Intent(MainActivity.this, SplashActivity.class);
        startActivity(i);
        dialog.dismiss();



        // Finishing removes the main screen, so Back from the splash screen does not return to the
        // signed-out profile.
        finish();
      }

      @Override
      public void no(Dialog dialog) {
        dialog.dismiss();
      }
    });


  }



  @Override
  public void onBackPressed() {


    // Back is handled in order: an open drawer closes first, then the home screen asks to exit,
    // and any other screen goes home.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof Fragment_Main) {


      dialogAction.show(MainActivity.this, "آیا میخواهید از برنامه خارج شوید ؟", "بله", new dialogAction.actionList() {
        @Override
        public void yes(Dialog dialog) {

          // Ends the whole process at once rather than finishing the activity.
          System.exit(0);


        }

        @Override
        public void no(Dialog dialog) {
          dialog.dismiss();
        }
      });






    } else {

      // Fragment changes here are never added to a back stack, so Back replaces the current screen
      // with home instead of popping to the previous one.
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment_container, new Fragment_Main())
          .commit();
      navigationView.setCheckedItem(R.id.nav_home);

    }


  }


}
