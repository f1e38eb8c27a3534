/*
 * Builds HTTP requests against a target URL and reports each outcome to a WebCoreListener. A
 * constructor fixes that URL once through GetURL, taking either an explicit address or the
 * ServiceAddress base plus a sub-path or the ServiceFunction name. The same constructor also
 * creates one OkHttpClient whose TLS setup uses the platform's default trust manager. Each Query
 * method then assembles a GET, POST or PUT from UrlForRequest, path segments, query parameters or
 * a JSON or SOAP body, and adds headers through AddHeader (QuerySoap excepted). It then hands the
 * request to Execute, which runs the call on an AsyncTask and posts OnRequestPreStart and then
 * OnRequestComplete or OnRequestError to the listener.
 */
package ir.velvelin.mstudent.webcore;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.App_Service_Response;
import ir.velvelin.mstudent.tools.AndroidLogger;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WebCore {

    /**
     * Protocol name handed to SSLContext.getInstance when the client is built.
     */
    private static final String SSL = "SSL";
    // Each base address is a setting (a system property) whose default is the school's server.
    public static final String MRKWebServices = System.getProperty("mstudent.api", "https://api.example");
    public static final String MRKPortal = System.getProperty("mstudent.portal", "https://school-portal.example");
    /**
     * Read once per instance from StartApp.debugMode; when true, Execute logs each request URL and
     * each response code with its body.
     */
    private boolean Debuger = StartApp.debugMode; // false برای عدم نمایش لاگ و لیست خطاها
    private WebCoreListener listener;
    /**
     * One client per WebCore, shared by every request it sends; its timeouts are fixed by the
     * constructor that built it.
     */
    private OkHttpClient client;
    /**
     * Read only by GetURL, and only when no explicit Url is given; the String-URL constructors
     * leave it null.
     */
    private ServiceAddress reqService;
    private ServiceFunction serviceFunction;
    /**
     * Computed once by GetURL during construction and read by every Query method, so several Query
     * calls on one instance all target the same URL.
     */
    private String UrlForRequest = "";
    /**
     * Starts empty; AddHeader applies these after the fixed identity headers.
     */
    private HashMap<String, String> customHeader = new HashMap<>();

    /**
     * Targets the ServiceAddress base plus "/" and the ServiceFunction name, e.g. MRKWebServices
     * with login gives the base followed by /login.
     */
    public WebCore(ServiceAddress serviceAddress, ServiceFunction serviceFunction, WebCoreListener listener) {
        this.listener = listener;
        client = getUnsafeOkHttpClient(new OkHttpClient.Builder());
        reqService = serviceAddress;
        this.serviceFunction = serviceFunction;
        GetURL(null, null);
    }
    /**
     * Timeouts are in seconds, and reads get three times as long, e.g. 10 gives 10 s to connect,
     * 10 s to write and 30 s to read.
     */
    public WebCore(ServiceAddress serviceAddress, ServiceFunction serviceFunction, WebCoreListener listener, int secureTimeOut) {
        this.listener = listener;
        client = getUnsafeOkHttpClient(new OkHttpClient.Builder().connectTimeout(secureTimeOut, TimeUnit.SECONDS).writeTimeout(secureTimeOut, TimeUnit.SECONDS).readTimeout(secureTimeOut * 3, TimeUnit.SECONDS));
        reqService = serviceAddress;
        this.serviceFunction = serviceFunction;
        GetURL(null, null);
    }
    /**
     * Uses the bare base address with nothing appended; serviceFunction stays null, which the
     * one-argument GetURL never reads.
     */
    public WebCore(ServiceAddress serviceAddress, WebCoreListener listener) {
        this.listener = listener;
        client = getUnsafeOkHttpClient(new OkHttpClient.Builder());
        reqService = serviceAddress;
        GetURL(null);
    }
    /**
     * subUrl replaces the ServiceFunction path; since serviceFunction stays null here, subUrl must
     * be non-empty.
     */
    public WebCore(ServiceAddress serviceAddress, String subUrl, WebCoreListener listener) {
        this.listener = listener;
        client = getUnsafeOkHttpClient(new OkHttpClient.Builder());
        reqService = serviceAddress;
        GetURL(null, subUrl);
    }
    /**
     * Url is used as given with nothing appended; it must be non-empty, because reqService is
     * unset for the fallback switch.
     */
    public WebCore(String Url, WebCoreListener listener) {
        this.listener = listener;
        client = getUnsafeOkHttpClient(new OkHttpClient.Builder());
        GetURL(Url);
    }
    /**
     * Both arguments must be non-empty, because neither reqService nor serviceFunction is set to
     * fall back on.
     */
    public WebCore(String Url, String subUrl, WebCoreListener listener) { // تعیین کردن مسیر و زیر شاخه وببسرویس
        this.listener = listener;
        client = getUnsafeOkHttpClient(new OkHttpClient.Builder());
        GetURL(Url, subUrl);
    }

    /**
     * Builds the client from the given builder, so any timeouts set by the caller are kept, and
     * adds a socket factory from an SSLContext backed by the platform trust store.
     */
    private static OkHttpClient getUnsafeOkHttpClient(OkHttpClient.Builder builder) {

        try {
            // Use the platform's default trust manager to validate certificate chains
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first manager returned is taken as the X509 one and used both for the context
            // and for OkHttp below.
            final X509TrustManager defaultTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            final SSLContext sslContext = SSLContext.getInstance(SSL);
            sslContext.init(null, new TrustManager[]{defaultTrustManager}, new java.security.SecureRandom());
            // Create an ssl socket factory without SSLv3
            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // OkHttp takes the trust manager together with the socket factory; both come from the
            // same context, so certificate checks match the sockets it creates.
            builder.sslSocketFactory(new NoSSLv3SocketFactory(sslSocketFactory), defaultTrustManager);

            return builder.build();
        } catch (Exception e) {
            // Any setup failure is rethrown unchecked, so the WebCore constructor itself throws
            // instead of leaving client null.
            throw new RuntimeException(e);
        }
    }

    private static TrustManager trustManager() {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(final X509Certificate[] chain,
                                           final String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
    }

    private static HostnameVerifier hostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(final String s, final SSLSession sslSession) {
                return true;
            }
        };
    }

    /**
     * A non-empty Url always wins over reqService. MRKWebServices_Finance is served at the
     * MRKWebServices base.
     */
    private void GetURL(String Url, String subUrl) {

        // Only when Url is null or empty does reqService choose the base.
        if (Url != null && !Url.isEmpty())
            UrlForRequest = Url;
        else {
            // Switching on a null reqService throws NullPointerException, so callers that pass no
            // Url must have set reqService.
            switch (reqService) {
                case MRKWebServices:
                case MRKWebServices_Finance:
                    UrlForRequest = MRKWebServices;
                    break;
            }
        }

        // With no subUrl, the enum constant's name becomes the last path segment, so
        // serviceFunction must be set; e.g. alerts appends /alerts.
        if (subUrl == null || subUrl.isEmpty()) {
            subUrl = serviceFunction.toString();
            UrlForRequest += "/" + subUrl;
        } else {
            // The literal text "null" counts as an empty sub-path, so the URL ends with a bare
            // trailing slash.
            if ("null".equals(subUrl))
                subUrl = "";
            UrlForRequest += "/" + subUrl;
        }

    }
    /**
     * Same base selection as the two-argument form, but nothing is appended, so UrlForRequest is
     * the bare base or Url.
     */
    private void GetURL(String Url) {

        if (Url != null && !Url.isEmpty())
            UrlForRequest = Url;
        else {
            switch (reqService) {
                case MRKWebServices:
                case MRKWebServices_Finance:
                    UrlForRequest = MRKWebServices;
                    break;
            }
        }

    }

    /**
     * HttpUrl.parse returns null for a URL it cannot parse, so UrlForRequest must be a valid http
     * or https URL. Segments are joined after HttpUrl has normalized the base, so they are not
     * percent-encoded, e.g. ["12", "a"] turns .../alerts into .../alerts/12/a.
     */
    public void QueryGet_API(List<String> UrlPrams) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        String url = httpUrl.toString();

        if (UrlPrams != null && UrlPrams.size() > 0)
            for (String param : UrlPrams) {
                url += "/" + param;
            }

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * Unlike the one-list form, segments are joined before HttpUrl.parse, so HttpUrl normalizes
     * and encodes them with the base. Each map entry is then added as an encoded query parameter,
     * e.g. ["7"] and {page=2} give .../7?page=2; Params must be non-null.
     */
    public void QueryGet_API(List<String> UrlPrams, HashMap<String, String> Params) {
        String urlCompile = UrlForRequest;

        if (UrlPrams != null && UrlPrams.size() > 0)
            for (String param : UrlPrams) {
                urlCompile += "/" + param;
            }

        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(urlCompile).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        // HashMap iteration order is unspecified, so the order of query parameters is not fixed.
        for (Map.Entry<String, String> param : Params.entrySet()) {
            httpBuilder.addQueryParameter(param.getKey(), param.getValue());
        }

        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * Adds each map entry as an encoded query parameter to the fixed URL; an empty map sends the
     * URL unchanged.
     */
    public void QueryGet(HashMap<String, String> Params) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        for (Map.Entry<String, String> param : Params.entrySet()) {
            httpBuilder.addQueryParameter(param.getKey(), param.getValue());
        }

        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    public void QueryGet(HashMap<String, String> Params, List<CharSequence> values) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        for (Map.Entry<String, String> param : Params.entrySet()) {
            httpBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        // Each value becomes another toNumbers parameter, so ["1", "2"] yields
        // toNumbers=1&toNumbers=2 after the map parameters.
        for (CharSequence value: values)
            httpBuilder.addQueryParameter("toNumbers" , value.toString());


        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }

    /**
     * Serializes the map into one JSON object and POSTs it to UrlForRequest, with no extra path or
     * query.
     */
    public void QueryPost_API(HashMap<String, Object> Params) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, Object> param : Params.entrySet()) {
            // A JSONException prints its stack trace and skips just that entry; the request is
            // still sent with the remaining keys.
            try {
                jsonObject.put(param.getKey(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        // The header repeats the body's media type; QueryPost and the map form of QueryPut rely on
        // the body's type alone.
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.post(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * Same JSON body as the map-only form, but the segments are appended after HttpUrl has built
     * the URL, so they are not encoded.
     */
    public void QueryPost_API(HashMap<String, Object> Params, List<String> UrlPrams) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, Object> param : Params.entrySet()) {
            try {
                jsonObject.put(param.getKey(), param.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String url = httpBuilder.build().toString();
        if (UrlPrams != null && UrlPrams.size() > 0)
            for (String param : UrlPrams) {
                url += "/" + param;
            }

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.post(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * Params is sent unchanged as a body labelled JSON; it is neither parsed nor checked. Raw path
     * segments are appended to the URL.
     */
    public void QueryPost_API(String Params, List<String> UrlPrams) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Params);
        String url = httpBuilder.build().toString();
        if (UrlPrams != null && UrlPrams.size() > 0)
            for (String param : UrlPrams) {
                url += "/" + param;
            }

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.post(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * Raw JSON string body, with the map added as encoded query parameters; UrlPrams must be
     * non-null here, unlike the list forms.
     */
    public void QueryPost_API(String Params, HashMap<String, String> UrlPrams) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        for (Map.Entry<String, String> param : UrlPrams.entrySet()) {
            httpBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Params);
        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.post(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * Builds a JSON body from string pairs like QueryPost_API, but adds no explicit Content-Type
     * header; OkHttp takes the content type from the request body.
     */
    public void QueryPost(HashMap<String, String> Params) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> entry : Params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        request.post(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * PUT counterpart of the String-body QueryPost_API that takes query parameters.
     */
    public void QueryPut(String Params, HashMap<String, String> UrlPrams) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        for (Map.Entry<String, String> param : UrlPrams.entrySet()) {
            httpBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Params);
        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        request.addHeader("Content-Type", "application/json; charset=utf-8");
        request.put(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }
    /**
     * PUT counterpart of QueryPost, which also relies on the body's media type for Content-Type.
     */
    public void QueryPut(HashMap<String, String> Params) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, String> entry : Params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        RequestBody FormData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request = AddHeader(request);
        request.put(FormData);
        Request builededRequest = request.build();
        Execute(builededRequest);
    }

    /**
     * Posts Params unchanged as a SOAP XML body. It skips AddHeader, so no token, device or custom
     * headers are sent.
     */
    public void QuerySoap(String Params) {
        //Create URL
        HttpUrl httpUrl = HttpUrl.parse(UrlForRequest).newBuilder().build();
        HttpUrl.Builder httpBuilder = httpUrl.newBuilder();

        //Request Body
        RequestBody FormData = RequestBody.create(MediaType.parse("application/soap+xml; charset=utf-8"), Params);
        String url = httpBuilder.build().toString();

        //Create Request
        Request.Builder request = new Request.Builder().url(url);
        request.addHeader("content-type", " application/soap+xml; charset=utf-8");
        request.post(FormData);
        Request builededRequest = request.build();


        Execute(builededRequest);
    }

    /**
     * AsyncTask.execute uses the serial executor, so requests from all WebCore instances run one
     * at a time in submission order.
     */
    private void Execute(final Request request) {
        if (Debuger)
            Log.e("url : ", request.url().toString());

        AsyncTask<Void, Void, WebResponse> exec = new AsyncTask<Void, Void, WebResponse>() {
            @Override
            protected void onPreExecute() {
                // The callback is posted to StartApp.HANDLER rather than called inline, so it runs
                // after onPreExecute returns.
                if (listener != null) {
                    StartApp.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnRequestPreStart();
                        }
                    });
                }
                super.onPreExecute();
            }

            @Override
            protected WebResponse doInBackground(Void... voids) {
                try {
                    // Blocking call on the AsyncTask's background thread; the whole body is then
                    // read into a String.
                    Response response = client.newCall(request).execute();

                    if (listener != null) {
                        StartApp.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    // Every HTTP status, including 4xx and 5xx, returns here; only exceptions take
                    // the catch path.
                    return new WebResponse(response.code(), response.body().string());

                } catch (Exception e) {
                    // Network, timeout, TLS and body-read failures become a code of 500 that
                    // carries the exception message, so the listener sees them through
                    // OnRequestError like a server error.
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    AndroidLogger.e("Execute Error : ", message);
                    Log.e("Execute Error : ", message);
                    e.printStackTrace();
                    return new WebResponse(500, message);
                }
            }

            @Override
            protected void onPostExecute(final WebResponse webResponse) {
                if (Debuger)
                    Log.e("Code " + webResponse.code + " : ", webResponse.response.toString());

                if (listener != null) {
                    // onPostExecute runs on the main thread, so this Handler binds to the main
                    // looper and queues the callback there instead of running it inline.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Only 200 and 201 count as success; any other code, e.g. 204 or the
                            // 500 made from an exception, goes to OnRequestError with the raw body
                            // text wrapped in App_Service_Response.
                            if (webResponse.code == 200 || webResponse.code == 201)
                                listener.OnRequestComplete(webResponse);
                            else {
                                listener.OnRequestError(new App_Service_Response(webResponse.response));
                            }
                        }
                    });
                }
                super.onPostExecute(webResponse);
            }
        };

        exec.execute();
    }

    /**
     * Replaces rather than merges the custom headers and keeps the caller's map itself, so later
     * edits to it affect later requests; passing null turns custom headers off.
     */
    public void addCustomHeader(HashMap<String, String> header) {
        this.customHeader = header;
    }
    /**
     * Values are read from StartApp as each request is built, so a new token applies to the next
     * request. OkHttp rejects null header values, so each must be non-null. Because header()
     * replaces earlier values, a custom header with the same name, e.g. Token, overrides the
     * default.
     */
    private Request.Builder AddHeader(Request.Builder reqRequest) {
        reqRequest.header("Token", StartApp.readTokenPreferences());
        reqRequest.header("DeviceID", StartApp.GetAndroidID());
        reqRequest.header("DeviceName", StartApp.GetDeviceName() + "-" + StartApp.GetAndroidID());
        reqRequest.header("DeviceFirebase", StartApp.sqliteCore.getsetting("firebase_token"));

        if (customHeader != null && customHeader.size() > 0)
            for (Map.Entry<String, String> header : customHeader.entrySet()) {
                reqRequest.header(header.getKey(), header.getValue());
            }

        return reqRequest;
    }

    /**
     * GetURL resolves both constants to the MRKWebServices base.
     */
    public enum ServiceAddress {
        MRKWebServices,
        MRKWebServices_Finance,
    }
    /**
     * Each constant's name is used verbatim as the path segment when no subUrl is given, so
     * renaming one changes the endpoint called.
     */
    public enum ServiceFunction {
        login,
        register,
        slaughterhouses,
        alerts,
    }
}
