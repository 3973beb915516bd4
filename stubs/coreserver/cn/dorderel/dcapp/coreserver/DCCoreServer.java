/*
 * Stand-in for the app's core server (the backend behind DCAPIConstants), which cannot be had
 * here. A plain HTTP server on loopback that does the real work of the six endpoints: SMS codes
 * (printed on the console in place of the SMS), login, token check, the bound students, logout and
 * the newest release with its download. Users, students and the release come from data.json in
 * this folder.
 */
package cn.dorderel.dcapp.coreserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class DCCoreServer {
    static final int SUCCESS = 1000;
    static final int BUSINESS_ERROR = 2000;
    static final int BLANK_PARAMS_ERROR = 2001;
    static final int NO_LOGIN_ERROR = 3000;

    private final File folder;
    private final JsonObject data;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /** The code last sent to each phone. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Live tokens and the phone each was given to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private HttpServer server;
    private String baseUrl;

    public DCCoreServer(File folder) throws IOException {
        this.folder = folder;
        try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(new File(folder, "data.json").toPath()), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Listens on loopback at port (0 for a free one) and gives back the base URL the app uses.
     */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/service";
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The SMS last sent to phone, as its owner reads it. */
    public String sentCode(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/service".length());
        String body = read(exchange.getRequestBody());
        JsonObject release = data.getAsJsonObject("release");
        if (path.equals("/download/" + release.get("file").getAsString())) {
            send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(new File(folder, release.get("file").getAsString()).toPath()));
            return;
        }
        Map<String, Object> reply;
        switch (path) {
            case "/mobile/login/getMsgCode":
                reply = getMsgCode(json(body));
                break;
            case "/mobile/login/userLogin":
                reply = userLogin(json(body));
                break;
            case "/mobile/login/checkLogin":
                reply = phoneOf(json(body)) != null ? result(SUCCESS, "") : result(NO_LOGIN_ERROR, "登录已失效，请重新登录");
                break;
            case "/mobile/mine/getBindStudentList":
                reply = studentList(json(body));
                break;
            case "/mobile/login/userLogout":
                tokens.remove(String.valueOf(json(body).get("token")));
                reply = result(SUCCESS, "");
                break;
            case "/mobile/version/checkVersion":
                reply = checkVersion(form(body), release);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> getMsgCode(Map<String, Object> request) {
        Object phone = request.get("phone");
        if (phone == null || phone.toString().isEmpty()) {
            return result(BLANK_PARAMS_ERROR, "手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone.toString(), code);
        System.out.println("[core server] SMS to " + phone + ": 验证码 " + code);
        return result(SUCCESS, "");
    }

    private Map<String, Object> userLogin(Map<String, Object> request) {
        String phone = String.valueOf(request.get("phone"));
        String code = codes.get(phone);
        if (code == null || !code.equals(request.get("code"))) {
            return result(BUSINESS_ERROR, "验证码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("userId", userId(phone));
        session.put("token", token);
        Map<String, Object> reply = result(SUCCESS, "");
        reply.put("data", session);
        return reply;
    }

    private Map<String, Object> studentList(Map<String, Object> request) {
        String phone = phoneOf(request);
        if (phone == null) {
            return result(NO_LOGIN_ERROR, "登录已失效，请重新登录");
        }
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(phone);
        Map<String, Object> reply = result(SUCCESS, "");
        reply.put("data", user != null ? user.get("students") : new Object[0]);
        return reply;
    }

    /**
     * The app names itself by appKey 10000 and its platform; the reply is the newest release,
     * downloadable from this server.
     */
    private Map<String, Object> checkVersion(Map<String, String> request, JsonObject release) {
        if (!"10000".equals(request.get("appKey")) || !"Android".equals(request.get("platform"))) {
            return result(BLANK_PARAMS_ERROR, "未知的应用");
        }
        JsonObject bean = release.deepCopy();
        bean.remove("file");
        bean.addProperty("url", baseUrl + "/download/" + release.get("file").getAsString());
        Map<String, Object> reply = result(SUCCESS, "");
        reply.put("data", bean);
        return reply;
    }

    /** The phone whose live token and userId the request carries, else null. */
    private String phoneOf(Map<String, Object> request) {
        String phone = tokens.get(String.valueOf(request.get("token")));
        return phone != null && userId(phone).equals(request.get("userId")) ? phone : null;
    }

    /** Listed phones have their userId; any other phone gets one made from it. */
    private String userId(String phone) {
        JsonObject user = data.getAsJsonObject("users").getAsJsonObject(phone);
        return user != null ? user.get("userId").getAsString() : "9" + phone;
    }

    private static Map<String, Object> result(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private Map<String, Object> json(String body) {
        JsonElement element = body.isEmpty() ? null : JsonParser.parseString(body);
        Map<String, Object> map = new LinkedHashMap<>();
        if (element != null && element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        return map;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                map.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs alone: java ... DCCoreServer [port] [folder] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        DCCoreServer server = new DCCoreServer(new File(args.length > 1 ? args[1] : "stubs/coreserver"));
        System.out.println("core server at " + server.start(port));
    }
}
