/*
 * Tests of WebCore against a local HttpServer on a free port. For each request the server records
 * the path, the decoded query and four device headers, and it answers with the status and body set
 * for that call. Results arrive through WebCoreListener: query() clears the outcome, sends the
 * request and waits until either callback has stored one. The tests cover the finance address, the
 * request headers, and turning replies into success or error.
 */
package ir.velvelin.mstudent.webcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import ir.velvelin.mstudent.Host;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.App_Service_Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebCoreTest {
    private HttpServer server;
    private final Map<String, String> seen = new HashMap<>();
    private int status;
    private String body;
    private Object outcome;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Port 0 lets the system pick a free port, which is read back when the WebCore address is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            // The raw query is decoded as UTF-8 so the non-ASCII username compares as plain text.
            seen.put("query", URLDecoder.decode(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8));
            for (String header : new String[]{"Token", "DeviceID", "DeviceName", "DeviceFirebase"})
                seen.put(header, exchange.getRequestHeaders().getFirst(header));
            // status and body are read when the request arrives, so call() must set them before
            // sending.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    private Object call(int status, String body) {
        this.status = status;
        this.body = body;
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "علی");
        return query(new WebCore("http://127.0.0.1:" + server.getAddress().getPort(), "api/get_login", listener), params);
    }

    private Object query(WebCore webCore, HashMap<String, String> params) {
        // The outcome is reset so a result left from an earlier call cannot satisfy the wait.
        outcome = null;
        webCore.QueryGet(params);
        Host.until(() -> outcome != null);
        return outcome;
    }

    /**
     * Both callbacks write the same field, and callers cast the result to the type they expect; a
     * different type fails with ClassCastException.
     */
    private final WebCoreListener listener = new WebCoreListener() {
        @Override
        public void OnRequestComplete(WebResponse response) {
            outcome = response;
        }

        @Override
        public void OnRequestError(App_Service_Response response) {
            outcome = response;
        }

        @Override
        public void OnRequestPreStart() {
        }
    };

    @Test
    public void theFinanceAddressIsServedAtTheApiBase() {
        Host.signIn("1234567890", "1234");
        // After sign-in, the finance address from ServiceAddress answers with a body that contains
        // fin_transaction.
        WebResponse response = (WebResponse) query(new WebCore(WebCore.ServiceAddress.MRKWebServices_Finance, "api/get_finance", listener), new HashMap<>());
        assertTrue(response.response.contains("fin_transaction"));
    }

    @Test
    public void aRequestCarriesTheAddressTheQueryAndTheDeviceHeaders() {
        // The token and the Firebase token saved here come back as headers. DeviceName is the
        // device name, a hyphen, and then the Android ID.
        StartApp.saveTokenPreferences("token-1");
        StartApp.sqliteCore.setsetting("firebase_token", "firebase-1");
        WebResponse response = (WebResponse) call(200, "{}");
        assertEquals("{}", response.response);
        assertEquals("/api/get_login", seen.get("path"));
        assertEquals("username=علی", seen.get("query"));
        assertEquals("token-1", seen.get("Token"));
        assertEquals(StartApp.GetAndroidID(), seen.get("DeviceID"));
        assertEquals(StartApp.GetDeviceName() + "-" + StartApp.GetAndroidID(), seen.get("DeviceName"));
        assertEquals("firebase-1", seen.get("DeviceFirebase"));
    }

    @Test
    public void onlyTwoHundredAndTwoHundredOneSucceedAndOtherRepliesBecomeErrors() {
        // A 201 reply is also passed to OnRequestComplete.
        assertTrue(call(201, "{}") instanceof WebResponse);

        App_Service_Response refused = (App_Service_Response) call(401, "{\"code\":401,\"result\":false,\"message\":\"ورود لازم است\"}");
        assertEquals(401, refused.code);
        assertFalse(refused.result);
        assertEquals("ورود لازم است", refused.message);

        App_Service_Response broken = (App_Service_Response) call(502, "Bad Gateway");
        // A 502 reply whose body is not JSON becomes an error with code 500 and the raw body as
        // its message.
        assertEquals(500, broken.code);
        assertEquals("Bad Gateway", broken.message);
    }
}
