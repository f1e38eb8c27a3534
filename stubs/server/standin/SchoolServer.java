// Stand-in for the school's servers (the API that WebCore.MRKWebServices names and the portal that
// WebCore.MRKPortal names), which can't be had here. It serves stubs/school-data.json over HTTP on
// a loopback port: it checks sign-ins sent as a JSON body, issues tokens and answers by the Token header, forgets a
// token on logout, filters each list by the signed-in student and counts views and downloads.
// Run alone: java -cp <classes> standin.SchoolServer [port] [data file]
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class SchoolServer {
    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final HttpServer http;

    private SchoolServer(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SchoolServer start(String dataFile, int port) throws IOException {
        return new SchoolServer(dataFile, port);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SchoolServer server = start(args.length > 1 ? args[1] : "stubs/school-data.json", args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("school stand-in at " + server.base());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                String[] parts = path.substring(5).split("/");
                JsonObject student = tokens.get(exchange.getRequestHeaders().getFirst("Token"));
                if (parts[0].equals("get_login")) {
                    JsonElement sent = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    login(exchange, sent.isJsonObject() ? sent.getAsJsonObject() : new JsonObject());
                } else if (student == null) {
                    reply(exchange, 401, false, "لطفا دوباره وارد حساب کاربری خود شوید", JsonNull.INSTANCE);
                } else {
                    api(exchange, parts, query, student);
                }
            } else {
                portal(exchange, path, query);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, false, "خطای سرور : " + e, JsonNull.INSTANCE);
        }
    }

    private void login(HttpExchange exchange, JsonObject sent) throws IOException {
        for (JsonElement s : data.getAsJsonArray("students")) {
            JsonObject student = s.getAsJsonObject();
            if (student.get("username").equals(sent.get("username"))
                    && student.get("password").equals(sent.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, student);
                JsonObject profile = profile(student);
                profile.addProperty("stu_token", token);
                reply(exchange, 200, true, "خوش آمدید", profile);
                return;
            }
        }
        reply(exchange, 200, false, "نام کاربری یا کلمه عبور اشتباه است", JsonNull.INSTANCE);
    }

    private void api(HttpExchange exchange, String[] parts, Map<String, String> query, JsonObject student) throws IOException {
        JsonObject profile = student.getAsJsonObject("profile");
        String id = profile.get("stu_id").getAsString();
        String school = profile.get("stu_school_id").getAsString();
        String studentClass = profile.get("stu_class").getAsString();
        switch (parts[0]) {
            case "get_token":
                reply(exchange, 200, true, "", profile(student));
                return;
            case "get_news":
                reply(exchange, 200, true, "", list("news", "nws_school", school, null, null));
                return;
            case "get_gallery":
                reply(exchange, 200, true, "", list("gallery", "gll_school", school, null, null));
                return;
            case "get_messages":
                reply(exchange, 200, true, "", list("messages", "owner", id, null, null));
                return;
            case "get_lessons":
                reply(exchange, 200, true, "", list("lessons", "les_class", studentClass, null, null));
                return;
            case "get_videos":
                JsonArray withVideos = new JsonArray();
                for (JsonElement lesson : list("lessons", "les_class", studentClass, null, null)) {
                    if (lesson.getAsJsonObject().getAsJsonArray("les_videos").size() > 0) withVideos.add(lesson);
                }
                reply(exchange, 200, true, "", withVideos);
                return;
            case "get_grades":
                reply(exchange, 200, true, "", list("grades", "grd_student", id, "grd_lesson", query.get("lesson")));
                return;
            case "get_absence":
                reply(exchange, 200, true, "", list("absence", "abs_student", id, "abs_less", query.get("lesson")));
                return;
            case "get_discipline":
                reply(exchange, 200, true, "", list("discipline", "owner", id, "dis_type", query.get("type")));
                return;
            case "get_finance":
                JsonArray finance = list("finance", "fin_student", id, null, null);
                reply(exchange, 200, true, "", finance.size() > 0 ? finance.get(0) : JsonNull.INSTANCE);
                return;
            case "set_video_view":
                count(exchange, find("lessons", "les_videos", "cnt_id", parts[1]), "cnt_view");
                return;
            case "set_video_download":
                count(exchange, find("lessons", "les_videos", "cnt_id", parts[1]), "cnt_download_count");
                return;
            case "set_news_view":
                count(exchange, find("news", null, "nws_id", parts[1]), "nws_view");
                return;
            case "set_news_download":
                count(exchange, find("news", "nws_file", "id", parts[1]), "view");
                return;
            case "set_logout":
                tokens.remove(exchange.getRequestHeaders().getFirst("Token"));
                reply(exchange, 200, true, "خروج انجام شد", JsonNull.INSTANCE);
                return;
            default:
                reply(exchange, 404, false, "سرویس یافت نشد", JsonNull.INSTANCE);
        }
    }

    private JsonObject profile(JsonObject student) {
        return withBase(student.getAsJsonObject("profile")).getAsJsonObject();
    }

    /**
     * The items of a list whose key field is the student's, and whose filter field is the asked
     * value when one is asked; the owner mark is left out of the reply.
     */
    private JsonArray list(String name, String key, String value, String filter, String filterValue) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonObject item = e.getAsJsonObject();
            if (!item.get(key).getAsString().equals(value)) continue;
            if (filterValue != null && !filterValue.equals(item.get(filter).getAsString())) continue;
            JsonObject copy = withBase(item).getAsJsonObject();
            copy.remove("owner");
            out.add(copy);
        }
        return out;
    }

    /**
     * Addresses in the data file start with {portal}: this server's own address.
     */
    private JsonElement withBase(JsonElement element) {
        return JsonParser.parseString(element.toString().replace("{portal}", base()));
    }

    private JsonObject find(String name, String inner, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(name)) {
            JsonArray items = inner == null ? new JsonArray() : e.getAsJsonObject().getAsJsonArray(inner);
            if (inner == null) items.add(e);
            for (JsonElement item : items) {
                if (item.getAsJsonObject().get(key).getAsString().equals(value)) return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void count(HttpExchange exchange, JsonObject item, String field) throws IOException {
        if (item == null) {
            reply(exchange, 404, false, "مورد یافت نشد", JsonNull.INSTANCE);
            return;
        }
        item.addProperty(field, item.get(field).getAsInt() + 1);
        reply(exchange, 200, true, "ثبت شد", JsonNull.INSTANCE);
    }

    /**
     * Pictures are solid images, a result is a minimal PDF (its image with exAS=img.png) and a
     * video is a few bytes of an MP4 header.
     */
    private void portal(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/Link/RegPic/") || path.startsWith("/Link/GalleryPic/") || path.startsWith("/Link/NewsPic/")
                || path.startsWith("/Link/SchoolLogo/")) {
            send(exchange, 200, "image/png", png(path.contains("RegPic") ? Color.GRAY : Color.ORANGE));
        } else if (path.equals("/Api/get_result") && student(query.get("regID")) != null) {
            if (query.containsKey("exAS")) send(exchange, 200, "image/png", png(Color.WHITE));
            else send(exchange, 200, "application/pdf", pdf("result " + query.get("result") + " of " + query.get("regID")));
        } else if (path.startsWith("/Videos/") && find("lessons", "les_videos", "cnt_url", "{portal}" + path) != null) {
            send(exchange, 200, "video/mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0, 'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject student(String reg) {
        for (JsonElement s : data.getAsJsonArray("students")) {
            if (s.getAsJsonObject().getAsJsonObject("profile").get("stu_reg").getAsString().equals(reg)) return s.getAsJsonObject();
        }
        return null;
    }

    private static byte[] png(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] pdf(String text) {
        String stream = "BT /F1 12 Tf 20 100 Td (" + text + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void reply(HttpExchange exchange, int status, boolean result, String message, JsonElement model) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("result", result);
        body.addProperty("message", message);
        body.add("model", model);
        send(exchange, status, "application/json; charset=utf-8", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
