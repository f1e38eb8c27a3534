/*
 * Takes a username and password, sends them with WebService.get_login, and handles the answer in a
 * callback. On success it stores the returned profile in StartApp.myProfile and its stu_token
 * through saveTokenPreferences, then opens SplashActivity and finishes itself. On failure it shows
 * the server's message.
 */
package ir.velvelin.mstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import ir.velvelin.mstudent.listener.ListenerAPI_Student;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Student;
import ir.velvelin.mstudent.ui.MRK_ButtonLoading;
import ir.velvelin.mstudent.webservice.WebService;

public class LoginActivity extends AppCompatActivity {

  CardView cardView;
  EditText txt_uname;
  EditText txt_pword;
  MRK_ButtonLoading loginButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login_maktab);

    ////////// بخش UI //////////////////////////////
    cardView = findViewById(R.id.cardView);
    txt_uname = findViewById(R.id.txt_uname);
    txt_pword = findViewById(R.id.txt_pword);
    loginButton = findViewById(R.id.loginButton);

    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        // Both fields must be non-empty, or no request is sent and a toast is shown instead;
        // length counts every character, so whitespace-only input still passes.
        if (txt_uname.getText().length() != 0 && txt_pword.getText().length() != 0) {

          // The loading state lasts until the callback, which calls stopLoading first on both the
          // success and the failure path.
          loginButton.startLoading();


          ///////////////////////////////////// ارسال اطلاعات ورود به سرایت //////////////////////////////
          new WebService().get_login(null,
              txt_uname.getText().toString(),
              txt_pword.getText().toString(),
              new ListenerAPI_Student() {
                @Override
                public void WhenAsynComplete(App_Service_Response<App_Student> result) {

                  loginButton.stopLoading();


                  if (result.result) {

                    // Profile and token are stored before SplashActivity starts; finish() then
                    // removes this screen, so Back does not return to the login form.
                    StartApp.myProfile = result.model;
                    StartApp.saveTokenPreferences(result.model.stu_token);

                    Intent i = new Intent(LoginActivity.this, SplashActivity.class);
                    startActivity(i);

                    finish();
                  } else {
                    // The "" prefix turns a null message into the text "null" instead of passing
                    // null to the toast.
                    Toast.makeText(LoginActivity.this, "" + result.message, Toast.LENGTH_SHORT).show();

                  }
                }
              });


        } else {

          Toast.makeText(LoginActivity.this, "لطفا نام و نام خانوادگی را وارد کنید", Toast.LENGTH_SHORT).show();

        }


      }
    });


  }






}
