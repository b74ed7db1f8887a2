// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 with in-memory state loaded from a seed file.
package com.melrolor.xtcy.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Predicate;

/**
 * Serves the app's paths under /cft-itms/ and answers {"code","status","errorMsg","data"}. Login
 * and register need no token; every other POST checks the "token" header. GET serves uploads.
 */
public class BackendStub {

    private static final String PREFIX = "/cft-itms/";
    private static final int PAGE = 15;

    private final HttpServer server;
    private final JsonObject db;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private int seq = 2000;

    private BackendStub(int port, String seedPath) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        // an order or waybill takes the shared fields of its route
        JsonArray routes = db.getAsJsonArray("routes");
        for (String kind : new String[] {"orders", "waybills"}) {
            for (JsonElement e : db.getAsJsonArray(kind)) {
                JsonObject o = e.getAsJsonObject();
                routes.get(o.remove("route").getAsInt()).getAsJsonObject().entrySet().forEach(f -> o.add(f.getKey(), f.getValue()));
            }
        }
        db.getAsJsonObject("files").entrySet().forEach(f -> files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString())));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
    }

    public static BackendStub start(int port, String seedPath) throws IOException {
        BackendStub stub = new BackendStub(port, seedPath);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("BackendStub serving " + start(Integer.parseInt(args[0]), args[1]).baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        byte[] body = ex.getRequestBody().readAllBytes();
        if ("GET".equals(ex.getRequestMethod())) {
            byte[] file = files.get(path);
            System.out.println("GET " + path + " -> " + (file == null ? 404 : 200));
            send(ex, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        JsonObject answer = answer(path, ex, body);
        System.out.println("POST " + path + " -> " + (answer == null ? "404" : answer.get("code")));
        send(ex, answer == null ? 404 : 200, "application/json;charset=utf-8",
                answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String path, HttpExchange ex, byte[] body) {
        if (!path.equals("appCarrier/login") && !path.equals("appCarrier/register")) {
            String token = ex.getRequestHeaders().getFirst("token");
            if (token == null || token.isEmpty()) return result(-14, -14, "token为空", null);
            if (!tokens.contains(token)) return result(-13, -13, "登录已失效,请重新登录", null);
        }
        if (path.equals("upload/files")) return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        JsonObject p = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String qua = s(p, "qualificationId");
        switch (path) {
            case "appCarrier/login": return login(p);
            case "appCarrier/register": return register(p);
            case "appCarrier/selectAppOrdersInfoList":
                return page(find("orders", "carrierQualificationId", qua, "operateStatus", in(s(p, "operateStatus"))), s(p, "pageNo"));
            case "appCarrier/selectWaybillInfoListByCarrier":
                return page(find("waybills", "carrierQualificationId", qua, "waybillType", in(s(p, "waybillType"))), s(p, "pageNo"));
            case "appCarrier/addWaybillInfo": return addWaybill(p);
            case "appCarrier/selectVehicleInfoByVehicleNumberCarrierQuaId":
                return result(0, 0, "", list(find("vehicles", "qualificationId", qua, "vehicleNumber", v -> v.contains(s(p, "vehicleNumber")))));
            case "appCarrier/selectDriverInfoByMobileCarrierQuaId":
                return result(0, 0, "", list(find("drivers", "qualificationId", qua, "mobile", v -> v.contains(s(p, "driverMobile")))));
            // a plate refused with status 0 (AddCarActivity then shows add_failed); a mobile with status -11 (its translation)
            case "appCarrier/addVehicleInfo": return add("vehicles", "V", p, "vehicleNumber", 0, "该车牌号已添加");
            case "appCarrier/addDriverInfo": return add("drivers", "D", p, "mobile", -11, "该司机手机号已添加");
            case "appCarrier/selectLinkedInfoListByCarrier":
                return result(0, 0, "", list(find("companies", "qualificationId", qua, "id", v -> true)));
            default: return null;
        }
    }

    /** The activities read -4 and 8 from code themselves, so status stays 0. */
    private JsonObject login(JsonObject p) {
        JsonObject account = account(s(p, "mobile"));
        if (account == null) return result(-4, 0, "账号不存在", null);
        String password = s(account, "password");
        if (password.isEmpty() || !password.equals(s(p, "password"))) return result(8, 0, "密码错误", null);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject data = new JsonObject();
        data.add("qualificationInfo", account.get("qualificationInfo"));
        data.add("userInfo", account.get("userInfo"));
        data.addProperty("token", token);
        data.addProperty("imageUrl", baseUrl());
        return result(0, 0, "", data);
    }

    /** Stores the form as a qualification awaiting review (operateStatus 0), with no password yet. */
    private JsonObject register(JsonObject p) {
        String mobile = s(p, "userMobile");
        if (account(mobile) != null) return result(-11, -11, "该手机号已注册", null);
        JsonObject qua = p.deepCopy();
        qua.addProperty("id", "Q" + (++seq));
        qua.addProperty("operateStatus", "0");
        JsonObject user = new JsonObject();
        user.addProperty("id", "U" + seq);
        user.addProperty("name", s(p, "userName"));
        user.addProperty("mobile", mobile);
        user.addProperty("operator", s(p, "userName"));
        JsonObject account = new JsonObject();
        account.add("qualificationInfo", qua);
        account.add("userInfo", user);
        db.getAsJsonArray("accounts").add(account);
        return result(0, 0, "", qua);
    }

    /** A waybill (type 0) from the order and the request's car, driver and money; the order goes from 0 to 1. */
    private JsonObject addWaybill(JsonObject p) {
        List<JsonObject> orders = find("orders", "id", s(p, "ordersId"), "operateStatus", "0"::equals);
        if (orders.isEmpty()) return result(-4, 0, "订单不存在或已派车", null);
        JsonObject waybill = orders.get(0).deepCopy();
        waybill.remove("operateStatus");
        p.entrySet().forEach(e -> {
            if (!s(p, e.getKey()).isEmpty()) waybill.add(e.getKey(), e.getValue());
        });
        waybill.addProperty("id", "W" + (++seq));
        waybill.addProperty("waybillNumber", "YD" + seq);
        waybill.addProperty("waybillType", 0);
        orders.get(0).addProperty("operateStatus", "1");
        JsonArray waybills = new JsonArray();
        waybills.add(waybill); // newest first
        waybills.addAll(db.getAsJsonArray("waybills"));
        db.add("waybills", waybills);
        return result(0, 0, "", waybill);
    }

    private JsonObject add(String kind, String prefix, JsonObject p, String key, int status, String msg) {
        if (!find(kind, "qualificationId", s(p, "qualificationId"), key, s(p, key)::equals).isEmpty()) {
            return result(-11, status, msg, null);
        }
        JsonObject item = p.deepCopy();
        item.addProperty("id", prefix + (++seq));
        db.getAsJsonArray(kind).add(item);
        return result(0, 0, "", item);
    }

    /** Keeps the multipart part named "file" and answers its path, which a GET of imageUrl + path serves. */
    private JsonObject upload(String contentType, byte[] body) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = at < 0 ? null : "--" + contentType.substring(at + 9).trim();
        for (int i = at < 0 ? -1 : s.indexOf(boundary), next; i >= 0; i = next + 2) {
            next = s.indexOf("\r\n" + boundary, i + boundary.length());
            if (next < 0) break;
            String part = s.substring(i + boundary.length(), next);
            int end = part.indexOf("\r\n\r\n");
            String head = end < 0 ? "" : part.substring(0, end);
            if (!head.contains("name=\"file\"")) continue;
            String path = "upload/img/" + (++seq) + (head.contains(".png\"") ? ".png" : ".jpg");
            files.put(path, part.substring(end + 4).getBytes(StandardCharsets.ISO_8859_1));
            JsonObject data = new JsonObject();
            data.addProperty("path", path);
            return result(0, 0, "", data);
        }
        return result(-4, 0, "没有收到文件", null);
    }

    private JsonObject account(String mobile) {
        for (JsonElement e : db.getAsJsonArray("accounts")) {
            if (s(e.getAsJsonObject().getAsJsonObject("qualificationInfo"), "userMobile").equals(mobile)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> find(String kind, String ownerKey, String owner, String key, Predicate<String> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, ownerKey).equals(owner) && test.test(s(o, key))) found.add(o);
        }
        return found;
    }

    private static JsonObject page(List<JsonObject> all, String pageNo) {
        int from = Math.min((Math.max(pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo), 1) - 1) * PAGE, all.size());
        JsonObject data = new JsonObject();
        data.add("list", list(all.subList(from, Math.min(from + PAGE, all.size()))));
        return result(0, 0, "", data);
    }

    private static Predicate<String> in(String commaList) {
        return Arrays.asList(commaList.split(","))::contains;
    }

    private static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(int code, int status, String errorMsg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("status", status);
        r.addProperty("errorMsg", errorMsg);
        if (data != null) r.add("data", data);
        return r;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
