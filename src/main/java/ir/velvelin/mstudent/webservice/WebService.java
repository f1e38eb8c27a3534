/*
 * Wraps each server endpoint the app uses in a method that sends a request through WebCore and
 * reports the parsed reply to a listener supplied by the caller. Each request method builds its
 * own anonymous WebCoreListener. In the data-returning methods, OnRequestPreStart shows a
 * non-cancelable loading dialog when a Context is given, OnRequestComplete parses the body with
 * Gson into App_Service_Response with an endpoint-specific model type, and OnRequestError forwards
 * the error object; the dialog is dismissed on either outcome. Listener calls are posted through a
 * Handler, so they run in a later message on the queue of the thread that delivered the callback.
 * submite_logout and the one-argument submite_ overloads pass no Context and ignore the reply.
 */
package ir.velvelin.mstudent.webservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.listener.ListenerAPI_Absence;
import ir.velvelin.mstudent.listener.ListenerAPI_Descipline;
import ir.velvelin.mstudent.listener.ListenerAPI_Finance;
import ir.velvelin.mstudent.listener.ListenerAPI_Gallery;
import ir.velvelin.mstudent.listener.ListenerAPI_Grades;
import ir.velvelin.mstudent.listener.ListenerAPI_Lessons;
import ir.velvelin.mstudent.listener.ListenerAPI_Message;
import ir.velvelin.mstudent.listener.ListenerAPI_News;
import ir.velvelin.mstudent.listener.ListenerAPI_Response;
import ir.velvelin.mstudent.listener.ListenerAPI_Student;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.model.api.App_Absence;
import ir.velvelin.mstudent.model.api.App_Discipline;
import ir.velvelin.mstudent.model.api.App_Finance;
import ir.velvelin.mstudent.model.api.App_Gallery;
import ir.velvelin.mstudent.model.api.App_Grades;
import ir.velvelin.mstudent.model.api.App_Lesson;
import ir.velvelin.mstudent.model.api.App_Message;
import ir.velvelin.mstudent.model.api.App_News;
import ir.velvelin.mstudent.model.api.App_Student;
import ir.velvelin.mstudent.sqlite.SqLiteDA;
import ir.velvelin.mstudent.tools.AndroidLogger;
import ir.velvelin.mstudent.webcore.WebCore;
import ir.velvelin.mstudent.webcore.WebCoreListener;
import ir.velvelin.mstudent.webcore.WebResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each request's dialog and callbacks live inside the anonymous WebCoreListener built by the
 * method that starts it. Two requests in flight therefore never share a dialog or a listener, even
 * when one WebService instance starts both.
 */
public class WebService {
    /**
     * Every request method reassigns this field before sending. After several calls it refers only
     * to the most recently started request.
     */
    private WebCore webCore;
    SqLiteDA sqLiteDA = StartApp.sqliteCore;

    /**
     * Sends the username and password with QueryPost to api/get_login and reports the reply,
     * parsed with App_Student as its model, to listener. This is the only method here that uses
     * QueryPost. context is used only for the loading dialog and may be null.
     */
    public void get_login(final Context context, String username, String password, final ListenerAPI_Student listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            // One dialog per request. OnRequestPreStart creates it, and whichever completion
            // callback runs dismisses it. It stays null when context is null.
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                // A null context means no visible progress, which the submite_ overloads rely on.
                // A Dialog needs a real Context to inflate its layout and attach a window.
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    // Back presses cannot close the dialog, so the user stays blocked until the
                    // request ends and OnRequestComplete or OnRequestError dismisses it.
                    progressDialog.setCancelable(false);
                    // A Dialog built with a Context already owns a window, so the animation style
                    // can be set here. Setting it before show() applies DialogTheme_SlideBOTTOM to
                    // this window's enter and exit.
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    // The text view belongs to dialog_loading, so findViewById can find it only
                    // after setContentView above. With the two steps swapped it would return null
                    // and setText would throw.
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    // Default Gson settings: JSON keys map to fields with the same names, and keys
                    // with no matching field are ignored rather than causing an error.
                    Gson gson = new GsonBuilder().create();
                    // The anonymous TypeToken subclass keeps the generic argument App_Student at
                    // runtime. Parsing with App_Service_Response.class alone would leave the model
                    // type unknown, and Gson would fill model with a generic map instead of an
                    // App_Student.
                    Type type = new TypeToken<App_Service_Response<App_Student>>() {}.getType();
                    // Malformed JSON throws here and falls into the catch below. A null body makes
                    // fromJson return null, and that null is then passed to the listener as is.
                    final App_Service_Response app_login = gson.fromJson(response.response, type);
                    // new Handler() binds to the Looper of the thread running this callback, so
                    // that thread must have one. The listener runs in a later message on that
                    // thread, after the dismissal below has already happened in this call.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(app_login);
                        }
                    });
                } catch (final Exception ex) {
                    // The failure is written both to the app's own logger and to logcat, under the
                    // same tag.
                    AndroidLogger.e("get_login", ex.getMessage());
                    Log.e("get_login", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                // Dismissal happens in this call, not in the posted runnable, so the dialog is
                // gone before the listener runs. The null check covers a request made without a
                // context and a PreStart that never ran.
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // The error object is forwarded to the listener unchanged, so listeners read success
            // and message from App_Service_Response on the success path, the parse-failure path
            // and the error path alike.
            @Override
            public void OnRequestError(final App_Service_Response response) {
                // In get_login the two log calls sit inside the posted runnable. They are written
                // only when the queued message is processed, whereas the other methods log before
                // posting.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        AndroidLogger.e("get_login", response.message);
                        Log.e("get_login", response.message);
                        listener.WhenAsynComplete(response);
                    }
                });
                // This check tests only context, not progressDialog. It depends on
                // OnRequestPreStart having set progressDialog whenever context is non-null.
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // MRKWebServices selects the base address inside WebCore, and the path is given relative
        // to it. The listener is bound at construction, so each request gets a new WebCore tied to
        // its own callbacks.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_login", webCoreListener);
        // HashMap accepts null values, so a null username or password reaches QueryPost as a null
        // entry rather than failing here.
        HashMap<String, String> Params = new HashMap<>();
        Params.put("username", username);
        Params.put("password", password);
        // This method returns nothing. The outcome of the request reaches the caller only through
        // webCoreListener and, from there, listener.
        webCore.QueryPost(Params);
    }

    /**
     * Requests api/get_token with an empty GET and parses the reply with App_Student as its model,
     * the same type get_login uses. One ListenerAPI_Student implementation can therefore handle
     * either call.
     */
    public void get_student(final Context context, final ListenerAPI_Student listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // The parse target is the same as in get_login; only the endpoint, the request
                    // method and the log tags differ.
                    Type type = new TypeToken<App_Service_Response<App_Student>>() {}.getType();
                    final App_Service_Response app_login = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(app_login);
                        }
                    });
                } catch (final Exception ex) {
                    // The exception message is logged before the failure response is posted, so
                    // the entry appears even if the listener is never reached.
                    AndroidLogger.e("get_student", ex.getMessage());
                    Log.e("get_student", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                // This sits after the try-catch, so it runs on both the success path and the
                // parse-failure path.
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                // Here logging runs before posting, in the thread that delivered the error, rather
                // than inside the runnable as in get_login.
                AndroidLogger.e("pos_checklogin", response.message);
                Log.e("pos_checklogin", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                // As in every OnRequestError here, only context is tested, so a non-null context
                // requires that PreStart created the dialog.
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // An empty parameter map is passed, so the GET carries nothing from this method beyond the
        // path.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_token", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Loads news from api/get_news. The reply's model is parsed as an ArrayList of App_News and
     * delivered, still wrapped in App_Service_Response, to ListenerAPI_News.
     */
    public void get_news(final Context context, final ListenerAPI_News listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // The list's element type must be captured by the TypeToken. Without it, each
                    // element would become a generic map, and casting an element to App_News in a
                    // listener would throw ClassCastException.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_News>>>() {}.getType();
                    // An empty JSON array gives an empty list, while a missing or null model key
                    // leaves model null. A listener must handle both before iterating.
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    // The parse-failure tag matches the method name, so logcat filtered by
                    // get_news shows both parse failures and request errors.
                    AndroidLogger.e("get_news", ex.getMessage());
                    Log.e("get_news", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                // The loading dialog closes whether the reply parsed or not; only the message the
                // listener receives differs.
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_news", response.message);
                Log.e("get_news", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                // Dismissal here runs right after posting, so the error listener always runs with
                // the dialog already closed.
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // This uses the same pattern as the other list endpoints: a relative path, a new WebCore
        // and an empty parameter map.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_news", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Loads the gallery from api/get_gallery with no parameters. The model is parsed as a list of
     * App_Gallery and delivered through ListenerAPI_Gallery.
     */
    public void get_gallery(final Context context, final ListenerAPI_Gallery listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // The element type App_Gallery has to be named here. Changing the model class
                    // without changing this token would make Gson build the old type.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Gallery>>>() {}.getType();
                    // The reply stays wrapped, so the listener checks the response's own status
                    // before reading the list from model.
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    // Log tag and method name match here, which makes failures of this request
                    // easy to filter in logcat.
                    AndroidLogger.e("get_gallery", ex.getMessage());
                    Log.e("get_gallery", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_gallery", response.message);
                Log.e("get_gallery", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // The path is relative to the MRKWebServices base, like every endpoint in this class.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_gallery", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Loads messages from api/get_messages into a list of App_Message and delivers the wrapped
     * reply to ListenerAPI_Message.
     */
    public void get_message(final Context context, final ListenerAPI_Message listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // App_Message is captured as the element type. The JSON array under the model
                    // key must match its field names for values to be filled, since unmatched keys
                    // are dropped.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Message>>>() {}.getType();
                    // A null body yields a null serviceResponse, which is posted to the listener
                    // without reaching the catch.
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_gallery", ex.getMessage());
                    Log.e("get_gallery", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_gallery", response.message);
                Log.e("get_gallery", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // The path is api/get_messages, with a plural name unlike the method name, and it is sent
        // with no parameters.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_messages", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Loads lessons from api/get_lessons as a list of App_Lesson. get_videos shares both the model
     * type and the listener type, so one ListenerAPI_Lessons can handle either.
     */
    public void get_lessons(final Context context, final ListenerAPI_Lessons listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // The element type App_Lesson is the same one get_videos uses, so changes to
                    // that model affect both endpoints.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Lesson>>>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_lessons", ex.getMessage());
                    Log.e("get_lessons", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_lessons", response.message);
                Log.e("get_lessons", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // Sent as a GET with an empty map; the request has no filter from this method.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_lessons", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Loads videos from api/get_videos and reports them through ListenerAPI_Lessons with the same
     * callback shape as get_lessons.
     */
    public void get_videos(final Context context, final ListenerAPI_Lessons listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // Videos are parsed into App_Lesson, so any JSON keys that App_Lesson has no
                    // field for are silently dropped by Gson.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Lesson>>>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_videos", ex.getMessage());
                    Log.e("get_videos", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_videos", response.message);
                Log.e("get_videos", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // The endpoint differs from get_lessons only in the path; parameters and parsing are
        // identical.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_videos", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Loads grades from api/get_grades as a list of App_Grades, optionally narrowed by lesson.
     * Only lesson is put into the request parameters.
     */
    public void get_grades(final Context context, String lesson, int type, final ListenerAPI_Grades listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // Inside this callback the local Type variable named type hides the method's
                    // int parameter of the same name. Renaming either one changes which one code
                    // here refers to.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Grades>>>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_grades", ex.getMessage());
                    Log.e("get_grades", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_grades", response.message);
                Log.e("get_grades", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_grades", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        // A null lesson omits the key entirely, while an empty string would still be sent. For
        // example, lesson "7" gives the map {lesson=7}, and null gives an empty map and a request
        // without that parameter.
        if (lesson != null) Params.put("lesson", lesson);
        webCore.QueryGet(Params);
    }

    /**
     * Loads absences from api/get_absence as a list of App_Absence, optionally narrowed by lesson
     * in the same way as get_grades.
     */
    public void get_absence(final Context context, String lesson, final ListenerAPI_Absence listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // App_Absence is captured as the element type, so each array entry becomes an
                    // App_Absence rather than a generic map.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Absence>>>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_absence", ex.getMessage());
                    Log.e("get_absence", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_absence", response.message);
                Log.e("get_absence", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_absence", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        // Same rule as in get_grades: the lesson key is sent only when lesson is non-null.
        if (lesson != null) Params.put("lesson", lesson);
        webCore.QueryGet(Params);
    }

    /**
     * Loads discipline records from api/get_discipline as a list of App_Discipline, optionally
     * narrowed by the String type.
     */
    public void get_discipline(final Context context, String type, final ListenerAPI_Descipline listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // This local Type variable shadows the method's String parameter type inside
                    // OnRequestComplete. The parameter is read only after the listener has been
                    // built, when the map is filled.
                    Type type = new TypeToken<App_Service_Response<ArrayList<App_Discipline>>>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_discipline", ex.getMessage());
                    Log.e("get_discipline", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_discipline", response.message);
                Log.e("get_discipline", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_discipline", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        // For example, type "2" gives the map {type=2}, and null sends no type key at all.
        if (type != null) Params.put("type", type);
        webCore.QueryGet(Params);
    }

    /**
     * Loads finance data from api/get_finance. Unlike the other loaders, it unwraps the model and
     * calls WhenAsynComplete with the App_Finance itself, while failures go to WhenAsynError.
     */
    public void get_finance(final Context context, final ListenerAPI_Finance listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // The model type here is a single App_Finance object, not a list, so the JSON
                    // model value must be an object.
                    Type type = new TypeToken<App_Service_Response<App_Finance>>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    // The cast unwraps model. A null reply makes this line throw
                    // NullPointerException, which the catch turns into WhenAsynError, while a
                    // missing model key passes null to WhenAsynComplete. The wrapper's status and
                    // message are not forwarded on the success path.
                    final App_Finance finance = (App_Finance) serviceResponse.model;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener receives only the finance object, so it cannot see
                            // whether the server marked the reply as successful.
                            listener.WhenAsynComplete(finance);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("get_finance", ex.getMessage());
                    Log.e("get_finance", ex.getMessage());
                    // Parse failures, including the NullPointerException from unwrapping a null
                    // reply, are reported through WhenAsynError instead of WhenAsynComplete.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynError(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("get_finance", response.message);
                Log.e("get_finance", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The server's error goes to WhenAsynError as well, so a finance listener
                        // tells success from failure by which of its two methods is called.
                        listener.WhenAsynError(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // The finance request takes no parameters from this method.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/get_finance", webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Fire-and-forget variant: the null context means no dialog, and the empty listener drops
     * whatever reply arrives.
     */
    public void submite_video_view(String id_video) {
        submite_video_view(null, id_video, new ListenerAPI_Response() {
            // The reply, success or failure, is discarded here.
            @Override
            public void WhenAsynComplete(App_Service_Response response) {

            }
        });
    }

    /**
     * Reports a view of the video with this id by requesting api/set_video_view/ followed by
     * id_video. The reply is parsed without a model type and passed to listener.
     */
    public void submite_video_view(Context context, String id_video, final ListenerAPI_Response listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                // This is where the one-argument overload's null context turns off the dialog; the
                // rest of the flow is the same.
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    // With a raw TypeToken, model has no declared type, so Gson fills it with
                    // generic values such as maps, lists, strings, doubles or booleans, whatever
                    // the JSON holds.
                    Type type = new TypeToken<App_Service_Response>() {}.getType();
                    // Only the wrapper's status and message are meaningful to callers here, since
                    // model stays untyped.
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    // Failures of this request are logged under the tag set_video_download.
                    AndroidLogger.e("set_video_download", ex.getMessage());
                    Log.e("set_video_download", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("set_video_download", response.message);
                Log.e("set_video_download", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // id_video is appended to the path exactly as given. For example, "42" gives
        // api/set_video_view/42, and a null id gives api/set_video_view/null through string
        // concatenation.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/set_video_view/" + id_video, webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Same fire-and-forget pattern as submite_video_view: no context, and a listener that ignores
     * the reply.
     */
    public void submite_video_download(String id_video) {
        submite_video_download(null, id_video, new ListenerAPI_Response() {
            @Override
            public void WhenAsynComplete(App_Service_Response response) {

            }
        });
    }

    /**
     * Records a download of the video with this id at api/set_video_download/ followed by
     * id_video. Parsing and callbacks match submite_video_view.
     */
    public void submite_video_download(Context context, String id_video, final ListenerAPI_Response listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    Type type = new TypeToken<App_Service_Response>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("set_video_download", ex.getMessage());
                    Log.e("set_video_download", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("set_video_download", response.message);
                Log.e("set_video_download", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // For example, id "42" gives api/set_video_download/42. The id is sent only in the path;
        // the parameter map stays empty.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/set_video_download/" + id_video, webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * No-context, no-result form of the news-view report.
     */
    public void submite_news_view(String id_news) {
        submite_news_view(null, id_news, new ListenerAPI_Response() {
            @Override
            public void WhenAsynComplete(App_Service_Response response) {

            }
        });
    }

    /**
     * Records a view of the news item with this id at api/set_news_view/ followed by id_news, with
     * the reply parsed into an untyped App_Service_Response.
     */
    public void submite_news_view(Context context, String id_news, final ListenerAPI_Response listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    Type type = new TypeToken<App_Service_Response>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("set_video_download", ex.getMessage());
                    Log.e("set_video_download", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("set_video_download", response.message);
                Log.e("set_video_download", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // For example, id_news "15" gives api/set_news_view/15. A null id produces the literal
        // text null in the path.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/set_news_view/" + id_news, webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * No-context, no-result form of the news-file download report.
     */
    public void submite_news_download(String id_file) {
        submite_news_download(null, id_file, new ListenerAPI_Response() {
            @Override
            public void WhenAsynComplete(App_Service_Response response) {

            }
        });
    }

    /**
     * Records a download of a news attachment with this id at api/set_news_download/ followed by
     * id_file, using the same untyped reply handling as the other submite_ methods.
     */
    public void submite_news_download(Context context, String id_file, final ListenerAPI_Response listener) {
        WebCoreListener webCoreListener = new WebCoreListener() {
            private Dialog progressDialog;

            @Override
            public void OnRequestPreStart() {
                if (context != null) {
                    progressDialog = new Dialog(context);
                    progressDialog.setContentView(R.layout.dialog_loading);
                    progressDialog.setCancelable(false);
                    progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme_SlideBOTTOM;
                    TextView txt_dialogloading_desc = progressDialog.findViewById(R.id.txt_dialogloading_desc);
                    txt_dialogloading_desc.setText(R.string.loading);
                    progressDialog.show();
                }
            }

            @Override
            public void OnRequestComplete(WebResponse response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    Type type = new TypeToken<App_Service_Response>() {}.getType();
                    final App_Service_Response serviceResponse = gson.fromJson(response.response, type);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(serviceResponse);
                        }
                    });
                } catch (final Exception ex) {
                    AndroidLogger.e("set_video_download", ex.getMessage());
                    Log.e("set_video_download", ex.getMessage());
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.WhenAsynComplete(new App_Service_Response<>(false, ex.getMessage()));
                        }
                    });
                }
                if (context != null && progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void OnRequestError(final App_Service_Response response) {
                AndroidLogger.e("set_video_download", response.message);
                Log.e("set_video_download", response.message);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.WhenAsynComplete(response);
                    }
                });
                if (context != null) {
                    progressDialog.dismiss();
                }
            }
        };
        // id_file goes into the path, not into the parameter map, which stays empty.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/set_news_download/" + id_file, webCoreListener);
        HashMap<String, String> Params = new HashMap<>();
        webCore.QueryGet(Params);
    }

    /**
     * Requests api/set_logout and ignores every outcome. There is no dialog, no parsing and no
     * callback, so the caller cannot learn whether the server received it.
     */
    public void submite_logout() {
        WebCoreListener webCoreListener = new WebCoreListener() {
            // All three callbacks are empty. A request error or an unparsable reply is neither
            // logged nor reported.
            @Override
            public void OnRequestPreStart() {

            }

            @Override
            public void OnRequestComplete(WebResponse response) {

            }

            @Override
            public void OnRequestError(App_Service_Response response) {

            }
        };
        // This still replaces webCore, so after logout the field points at this request rather
        // than any earlier one.
        webCore = new WebCore(WebCore.ServiceAddress.MRKWebServices, "api/set_logout", webCoreListener);
        HashMap<String, String> Params = new HashMap<String, String>();
        // Like every method here, this starts the request and returns; nothing is returned to the
        // caller.
        webCore.QueryGet(Params);
    }
}
