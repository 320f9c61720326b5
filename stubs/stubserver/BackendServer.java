/*
 * Stands in for the app's backend, the server behind Constant.URL_HEAD
 * (http://www.service.example/jssyt/interfaces/), for the tests and the start runner.
 * It listens on 127.0.0.1 at a free port; the JVM's http.proxyHost/http.proxyPort point the app's
 * HTTP here, so requests arrive with absolute URIs and are dispatched on the path after
 * "/jssyt/interfaces/". Every answer is computed from the request and an in-memory store that
 * reset() reloads from stubs/stubserver/data.json (or the file named by -Dstubserver.data).
 * SMS the server "sends" go to outbox and are printed; nothing leaves the machine.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class BackendServer {

    private static final String API = "/jssyt/interfaces/";
    private static final String IMAGES = "/jssyt/images/";
    private static final String IMAGE_URL = "http://www.service.example" + IMAGES;
    private static final String DEFAULT_ARCHIVE = "我的";
    private static final int MAX_ARCHIVES = 5;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "stubserver-pay-key";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private static BackendServer instance;

    /** The SMS gateway stand-in: each {phone, text} the server has "texted". */
    public final List<String[]> outbox = Collections.synchronizedList(new ArrayList<String[]>());
    /** Feedback received: each {userName, text, time}. */
    public final List<String[]> feedback = Collections.synchronizedList(new ArrayList<String[]>());

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean down;

    // Reference data from data.json.
    private JsonObject data;
    private final Map<Integer, String> diseases = new LinkedHashMap<Integer, String>();
    private final Map<Integer, JsonObject> bodyTypes = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> foodTypes = new LinkedHashMap<Integer, JsonObject>();
    private final Map<Integer, JsonObject> grades = new LinkedHashMap<Integer, JsonObject>();
    /** Keywords in display order: {id, name, bodytypeid}. */
    private final List<int[]> keywords = new ArrayList<int[]>();
    private final Map<Integer, String> keywordNames = new HashMap<Integer, String>();
    /** Encyclopedia entries by type (0 foods, 1 symptoms): {id, name, content}. */
    private final List<List<String[]>> ency = new ArrayList<List<String[]>>();

    // The store.
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> codeExpiry = new HashMap<String, Long>();
    private final List<Arch> archs = new ArrayList<Arch>();
    private final List<Collect> collects = new ArrayList<Collect>();
    private final List<ViewLog> viewLogs = new ArrayList<ViewLog>();
    private final List<Address> addresses = new ArrayList<Address>();
    private final List<CartItem> cart = new ArrayList<CartItem>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Packet> packets = new ArrayList<Packet>();
    private int seq;

    static class User {
        String name, type, password, inviteCode, startTime, endTime;
        int gradeId;
    }

    static class Arch {
        int id;
        String user, archName, nickName, sex, age, province, city, work, anamnesis;
    }

    static class Collect {
        int id, archId, diseaseId, typeId;
        String user, bType, name, time;
    }

    static class ViewLog {
        String user, time, bType;
        int diseaseId;
    }

    static class Address {
        int id;
        boolean isDefault;
        String user, name, tel, addr;
    }

    static class CartItem {
        int id, number;
        long cents;
        String user, code, name;
    }

    static class Order {
        int id;
        long totalCents;
        String user, orderNo, date, state, recName, recTel, recAddr, prepayId;
        List<CartItem> items = new ArrayList<CartItem>();
    }

    static class Packet {
        int id;
        String user, money, endTime, type, source, application;
        boolean used;
    }

    /** A business failure: HTTP 200 with this result code and a URL-encoded msg. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    // ------------------------------------------------------------------ public API

    /** Starts the server once per JVM on 127.0.0.1 at a free port and returns it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last text sent to phone, or null. */
    public static String lastSms(String phone) {
        BackendServer s = instance;
        if (s == null) {
            return null;
        }
        synchronized (s.outbox) {
            for (int i = s.outbox.size() - 1; i >= 0; i--) {
                if (s.outbox.get(i)[0].equals(phone)) {
                    return s.outbox.get(i)[1];
                }
            }
        }
        return null;
    }

    /** While down, every request gets HTTP 500. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** Sets a user's grade (1..5) and its end date (yyyy-MM-dd, or "-1" for grade 1). */
    public synchronized void setGrade(String userName, String levelId, String endTime) {
        User u = users.get(userName);
        int g = Integer.parseInt(levelId);
        if (u == null || !grades.containsKey(g)) {
            throw new IllegalArgumentException("no such user or grade: " + userName + " " + levelId);
        }
        if (g > 1 || !"-1".equals(endTime)) {
            LocalDate.parse(endTime);
        }
        u.gradeId = g;
        u.endTime = endTime;
    }

    /** Marks every unpaid order of the user paid. */
    public synchronized void markPaid(String userName) {
        for (Order o : orders) {
            if (o.user.equals(userName)) {
                o.state = "1";
            }
        }
    }

    /** Reloads the data file and clears the store. */
    public synchronized void reset() {
        String file = System.getProperty("stubserver.data", "stubs/stubserver/data.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), "UTF-8")) {
            data = gson.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file, e);
        }
        diseases.clear();
        bodyTypes.clear();
        foodTypes.clear();
        grades.clear();
        keywords.clear();
        keywordNames.clear();
        ency.clear();
        for (JsonElement e : data.getAsJsonArray("diseases")) {
            diseases.put(e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("bodyTypes")) {
            bodyTypes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("foodTypes")) {
            foodTypes.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("grades")) {
            grades.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("keywords")) {
            JsonArray k = e.getAsJsonArray();
            keywords.add(new int[] {k.get(0).getAsInt(), k.get(2).getAsInt()});
            keywordNames.put(k.get(0).getAsInt(), k.get(1).getAsString());
        }
        String[] sets = {"foods", "symptoms"};
        for (int t = 0; t < 2; t++) {
            List<String[]> list = new ArrayList<String[]>();
            JsonArray a = data.getAsJsonArray(sets[t]);
            for (int i = 0; i < a.size(); i++) {
                JsonArray entry = a.get(i).getAsJsonArray();
                list.add(new String[] {String.valueOf(t * 100 + i + 1), entry.get(0).getAsString(),
                        entry.get(1).getAsString()});
            }
            ency.add(list);
        }
        users.clear();
        tokens.clear();
        codes.clear();
        codeExpiry.clear();
        archs.clear();
        collects.clear();
        viewLogs.clear();
        addresses.clear();
        cart.clear();
        orders.clear();
        packets.clear();
        outbox.clear();
        feedback.clear();
        seq = 0;
        down = false;
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(o.get("userName").getAsString(), "phone", md5(o.get("password").getAsString()));
            if (o.has("inviteCode")) {
                u.inviteCode = o.get("inviteCode").getAsString();
            }
            u.gradeId = o.get("gradeId").getAsInt();
            u.endTime = o.get("endTime").getAsString();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private BackendServer() throws IOException {
        // Without TCP_NODELAY each small reply waits on the client's delayed ACK (about 40 ms).
        if (System.getProperty("sun.net.httpserver.nodelay") == null) {
            System.setProperty("sun.net.httpserver.nodelay", "true");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", ex -> {
            if (down) { ex.sendResponseHeaders(500, -1); ex.close(); return; }
            handle(ex);
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        reset();
        // The dispatcher thread inherits daemon status from the thread that starts it, so a
        // daemon starter keeps the server from holding the JVM open.
        Thread starter = new Thread(http::start, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(IMAGES)) {
                byte[] png = png(path.substring(IMAGES.length()));
                if (png == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, "image/png", png);
                }
                return;
            }
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            try {
                if (!path.startsWith(API)) {
                    throw new Fail("104", "未知的接口：" + path);
                }
                Object result = dispatch(path.substring(API.length()), p);
                reply.put("result", "100");
                reply.put("msg", "");
                if (result != null) {
                    reply.put("data", result);
                }
            } catch (Fail f) {
                reply.put("result", f.code);
                reply.put("msg", URLEncoder.encode(f.getMessage(), "UTF-8"));
            }
            send(ex, "application/json;charset=UTF-8", gson.toJson(reply).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** A small solid PNG for an ad image named in data.json, or null. */
    private byte[] png(String name) throws IOException {
        String color = null;
        synchronized (this) {
            for (JsonElement e : data.getAsJsonArray("ads")) {
                if (e.getAsJsonObject().get("image").getAsString().equals(name)) {
                    color = e.getAsJsonObject().get("color").getAsString();
                }
            }
        }
        if (color == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(72, 36, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(color, 16)).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private synchronized Object dispatch(String path, Map<String, String> p) {
        switch (path) {
            case "token/getToken": return getToken(p);
            case "user/getCode": return getCode(p);
            case "user/register": return register(p);
            case "user/forgotPassword": return forgotPassword(p);
            case "user/login": return login(p);
            case "user/updatePassword": return updatePassword(p);
            case "user/userFeedBack": return userFeedBack(p);
            case "user/userGrade": return userGrade();
            case "user/getRedPacketList": return redPackets(p);
            case "user/getArch": return getArch(p);
            case "user/addArch": return addArch(p);
            case "user/updateArch": return updateArch(p);
            case "user/collectOper": return collectOper(p);
            case "user/delCollect": return delCollect(p);
            case "user/collectList": return collectList(p);
            case "indexPage/getIndexPageInfo": return indexPage();
            case "ency/getEncyList": return encyList(p);
            case "ency/getEncycloped": return encycloped(p);
            case "food/getFoodSearchInfo": return foodSearch(p);
            case "onDisease/getDescrWords": return descrWords(p);
            case "bodytype/treatwords": return treatWords(p);
            case "prescript/treatprescript": return treatPrescript(p);
            case "receiveaddress/getalladdress": return allAddresses(p);
            case "receiveaddress/addaddress": return saveAddress(p, false);
            case "receiveaddress/updateaddress": return saveAddress(p, true);
            case "receiveaddress/deleteaddress": return deleteAddress(p);
            case "receiveaddress/getdefaultaddress": return defaultAddress(p);
            case "shopcar/addgoods": return addGoods(p);
            case "shopcar/getusershopcar": return userCart(p);
            case "shopcar/deletegoods": return deleteGoods(p);
            case "order/getall": return allOrders(p);
            case "order/appPay": return appPay(p);
            default: throw new Fail("104", "未知的接口：" + path);
        }
    }

    // ------------------------------------------------------------------ accounts

    private Object getToken(Map<String, String> p) {
        String phone = phone(p);
        String token = hex(8);
        tokens.put(phone, token);
        return obj("token", token);
    }

    private Object getCode(Map<String, String> p) {
        String phone = phone(p);
        String token = tokens.get(phone);
        failIf(token == null || !md5(token).equalsIgnoreCase(param(p, "token")), "校验失败，请重新获取验证码");
        tokens.remove(phone);
        String code = digits(6);
        codes.put(phone, code);
        codeExpiry.put(phone, System.currentTimeMillis() + CODE_LIFE_MS);
        sms(phone, "【食疗】您的验证码是" + code + "，10分钟内有效。");
        return null;
    }

    private Object register(Map<String, String> p) {
        String phone = phone(p);
        failIf(users.containsKey(phone), "该手机号已注册");
        checkCode(phone, param(p, "code"));
        String invite = param(p, "inviteCode");
        User owner = null;
        if (!invite.isEmpty()) {
            for (User u : users.values()) {
                if (u.inviteCode.equalsIgnoreCase(invite)) {
                    owner = u;
                }
            }
            failIf(owner == null, "邀请码不存在");
        }
        codes.remove(phone);
        String password = digits(6);
        newUser(phone, "phone", md5(password));
        sms(phone, "【食疗】注册成功，您的登录密码是" + password + "，请登录后及时修改。");
        if (owner != null) {
            JsonObject rule = data.getAsJsonObject("redPacket");
            Packet r = new Packet();
            r.id = ++seq;
            r.user = owner.name;
            r.money = rule.get("money").getAsString();
            r.endTime = LocalDate.now().plusDays(rule.get("days").getAsInt()).toString();
            r.type = rule.get("type").getAsString();
            r.source = rule.get("source").getAsString() + "：" + phone.substring(0, 3) + "****" + phone.substring(7);
            r.application = rule.get("application").getAsString();
            packets.add(r);
        }
        return null;
    }

    private Object forgotPassword(Map<String, String> p) {
        String phone = phone(p);
        User u = users.get(phone);
        failIf(u == null || !"phone".equals(u.type), "该手机号未注册");
        checkCode(phone, param(p, "code"));
        codes.remove(phone);
        String password = digits(6);
        u.password = md5(password);
        sms(phone, "【食疗】您的新密码是" + password + "，请登录后及时修改。");
        return null;
    }

    private Object login(Map<String, String> p) {
        String type = param(p, "type");
        User u;
        if ("phoneNumberLogin".equals(type)) {
            u = users.get(param(p, "userName"));
            failIf(u == null || !"phone".equals(u.type), "该手机号未注册");
            failIf(!u.password.equalsIgnoreCase(param(p, "password")), "密码错误");
        } else if ("appQQLogin".equals(type)) {
            String openid = param(p, "q_openid").isEmpty() ? param(p, "userName") : param(p, "q_openid");
            failIf(openid.isEmpty() || param(p, "q_token").isEmpty(), "QQ授权失败，请重试");
            u = users.containsKey(openid) ? users.get(openid) : newUser(openid, "qq", "");
        } else if ("appWXLogin".equals(type)) {
            String code = param(p, "code");
            failIf(code.isEmpty(), "微信授权失败，请重试");
            // The same WeChat code always stands for the same account.
            String openid = "wx" + md5(code).substring(0, 26);
            u = users.containsKey(openid) ? users.get(openid) : newUser(openid, "wx", "");
        } else {
            throw new Fail("101", "不支持的登录方式");
        }
        checkGrade(u);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("inviteCode", u.inviteCode);
        m.put("gradeId", u.gradeId);
        m.put("gradeName", grades.get(u.gradeId).get("name").getAsString());
        m.put("starTime", u.startTime);
        m.put("endTime", u.endTime);
        List<Object> list = new ArrayList<Object>();
        for (Arch a : archsOf(u.name)) {
            list.add(obj("userArchId", String.valueOf(a.id), "archName", a.archName));
        }
        m.put("userArch", list);
        m.put("openid", "phone".equals(u.type) ? "" : u.name);
        return m;
    }

    private Object updatePassword(Map<String, String> p) {
        User u = user(p);
        String password = param(p, "password");
        failIf(password.isEmpty(), "请输入新密码");
        u.password = password;
        return null;
    }

    private Object userFeedBack(Map<String, String> p) {
        String text = param(p, "feedback");
        failIf(text.isEmpty(), "请输入反馈内容");
        feedback.add(new String[] {param(p, "userName"), text, LocalDateTime.now().format(TIME)});
        return null;
    }

    private Object userGrade() {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject g : grades.values()) {
            list.add(obj("gradeId", g.get("id").getAsInt(), "name", g.get("name").getAsString(),
                    "descr", g.get("descr").getAsString(), "price", g.get("price").getAsString()));
        }
        return list;
    }

    private Object redPackets(Map<String, String> p) {
        User u = user(p);
        List<Object> list = new ArrayList<Object>();
        for (Packet r : packets) {
            if (r.user.equals(u.name)) {
                String state = r.used ? "1" : LocalDate.parse(r.endTime).isBefore(LocalDate.now()) ? "2" : "0";
                list.add(obj("id", String.valueOf(r.id), "money", r.money, "state", state, "endTime", r.endTime,
                        "type", r.type, "source", r.source, "application", r.application));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ archives, collections, history

    private Object getArch(Map<String, String> p) {
        User u = user(p);
        List<Object> list = new ArrayList<Object>();
        for (Arch a : archsOf(u.name)) {
            list.add(obj("id", String.valueOf(a.id), "archName", a.archName, "nickName", a.nickName,
                    "age", a.age, "sex", a.sex, "province", a.province, "city", a.city, "work", a.work,
                    "anamnesis", a.anamnesis));
        }
        List<Object> logs = new ArrayList<Object>();
        for (int i = viewLogs.size() - 1; i >= 0 && logs.size() < 20; i--) {
            ViewLog v = viewLogs.get(i);
            if (v.user.equals(u.name)) {
                logs.add(obj("viewLogTime", v.time, "bodyTypeName", btNames(v.bType),
                        "hkeyName", btHkeys(v.bType), "diseaseName", diseases.get(v.diseaseId)));
            }
        }
        return obj("archs", list, "viewLogs", logs);
    }

    private Object addArch(Map<String, String> p) {
        User u = user(p);
        failIf(archsOf(u.name).size() >= MAX_ARCHIVES, "最多只能建立" + MAX_ARCHIVES + "个档案");
        Arch a = new Arch();
        a.id = ++seq;
        a.user = u.name;
        fillArch(a, p);
        archs.add(a);
        return obj("userArchId", String.valueOf(a.id));
    }

    private Object updateArch(Map<String, String> p) {
        User u = user(p);
        Arch a = archOf(u, param(p, "id"));
        failIf(DEFAULT_ARCHIVE.equals(a.archName) && !DEFAULT_ARCHIVE.equals(param(p, "archName")), "默认档案“" + DEFAULT_ARCHIVE + "”不能改名");
        fillArch(a, p);
        return null;
    }

    private void fillArch(Arch a, Map<String, String> p) {
        String name = param(p, "archName");
        failIf(name.isEmpty(), "请输入档案名称");
        for (Arch other : archsOf(a.user)) {
            failIf(other != a && other.archName.equals(name), "档案名称“" + name + "”已存在");
        }
        a.archName = name;
        a.nickName = param(p, "nickName");
        a.sex = param(p, "sex");
        a.age = param(p, "age");
        a.province = param(p, "province");
        a.city = param(p, "city");
        a.work = param(p, "work");
        a.anamnesis = param(p, "anamnesis");
    }

    private Object collectOper(Map<String, String> p) {
        User u = user(p);
        Arch a = archOf(u, param(p, "userArchId"));
        int disease = disease(param(p, "diseaseId"));
        String bType = param(p, "bType");
        List<JsonObject> bts = bodyTypes(bType);
        int type = foodType(param(p, "foodTypeId"));
        for (Collect c : collects) {
            if (c.archId == a.id && c.diseaseId == disease && c.bType.equals(bType) && c.typeId == type) {
                return null;
            }
        }
        Collect c = new Collect();
        c.id = ++seq;
        c.user = u.name;
        c.archId = a.id;
        c.diseaseId = disease;
        c.bType = bType;
        c.typeId = type;
        String name = param(p, "foodBookName");
        c.name = name.isEmpty() ? (String) recipe(disease, bts, type).get("mpname") : name;
        c.time = LocalDate.now().toString();
        collects.add(c);
        return null;
    }

    private Object delCollect(Map<String, String> p) {
        User u = user(p);
        int disease = disease(param(p, "diseaseId"));
        String bType = param(p, "bType");
        int type = foodType(param(p, "foodTypeId"));
        int before = collects.size();
        for (Iterator<Collect> it = collects.iterator(); it.hasNext(); ) {
            Collect c = it.next();
            if (c.user.equals(u.name) && c.diseaseId == disease && c.bType.equals(bType) && c.typeId == type) {
                it.remove();
            }
        }
        failIf(collects.size() == before, "该食疗方尚未收藏");
        return null;
    }

    private Object collectList(Map<String, String> p) {
        User u = user(p);
        List<Object> groups = new ArrayList<Object>();
        for (Arch a : archsOf(u.name)) {
            List<Object> items = new ArrayList<Object>();
            for (Collect c : collects) {
                if (c.archId == a.id) {
                    items.add(obj("collectId", String.valueOf(c.id), "foodBookName", c.name,
                            "collectTime", c.time, "diseaseId", String.valueOf(c.diseaseId),
                            "bodyTypeId", c.bType, "classifyId", String.valueOf(c.typeId),
                            "bodyTypeName", btNames(c.bType), "hkey", btHkeys(c.bType),
                            "diseaseName", diseases.get(c.diseaseId)));
                }
            }
            groups.add(obj("userArchId", String.valueOf(a.id), "archName", a.archName, "collectList", items));
        }
        return groups;
    }

    // ------------------------------------------------------------------ home and encyclopedia

    private Object indexPage() {
        List<Object> ads = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            ads.add(obj("aurl", IMAGE_URL + e.getAsJsonObject().get("image").getAsString()));
        }
        return obj("ad", ads);
    }

    private Object encyList(Map<String, String> p) {
        List<String[]> all = ency.get(encyType(p));
        int page = Math.max(1, number(param(p, "page"), 1));
        int count = Math.max(1, number(param(p, "count"), 30));
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            list.add(obj("id", all.get(i)[0], "name", all.get(i)[1]));
        }
        return obj("total", all.size(), "encyclopedia", list);
    }

    private Object encycloped(Map<String, String> p) {
        String id = param(p, "encyclopediaId");
        for (String[] e : ency.get(encyType(p))) {
            if (e[0].equals(id)) {
                return obj("encyclopediaContent", e[2]);
            }
        }
        throw new Fail("101", "没有找到该词条");
    }

    private Object foodSearch(Map<String, String> p) {
        String keyword = param(p, "keyword");
        for (String[] e : ency.get(0)) {
            if (e[1].equals(keyword)) {
                return obj("food", obj("id", e[0], "name", e[1], "encycInfo", e[2]));
            }
        }
        return obj("food", obj("id", "-1", "name", keyword, "encycInfo", ""));
    }

    private int encyType(Map<String, String> p) {
        String t = param(p, "type");
        failIf(!"0".equals(t) && !"1".equals(t), "未知的百科类型");
        return Integer.parseInt(t);
    }

    // ------------------------------------------------------------------ analysis and recipes

    private Object descrWords(Map<String, String> p) {
        disease(param(p, "id"));
        List<Object> list = new ArrayList<Object>();
        for (int[] k : keywords) {
            list.add(obj("id", String.valueOf(k[0]), "name", keywordNames.get(k[0]), "bodytypeid", String.valueOf(k[1])));
        }
        return obj("keywords", list);
    }

    /**
     * Unranked (order 0): the body type with most picked keywords wins ("0"); a tie offers the
     * tied types' unpicked keywords ("2") while 3 or fewer were picked, else asks for a ranking
     * ("1"). Ranked (order 1): keyword i of n weighs n - i; a tie goes to the top-ranked keyword's type.
     */
    private Object treatWords(Map<String, String> p) {
        List<Integer> picked = new ArrayList<Integer>();
        for (String s : param(p, "keyIds").split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            int id = number(s.trim(), -1);
            failIf(!keywordNames.containsKey(id), "未知的身体描述：" + s);
            if (!picked.contains(id)) {
                picked.add(id);
            }
        }
        failIf(picked.isEmpty(), "请选择最能反映您身体现状的描述");
        boolean ranked = "1".equals(param(p, "order"));
        Map<Integer, Integer> score = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i < picked.size(); i++) {
            int bt = bodyTypeOf(picked.get(i));
            Integer old = score.get(bt);
            score.put(bt, (old == null ? 0 : old) + (ranked ? picked.size() - i : 1));
        }
        int best = Collections.max(score.values());
        List<Integer> tied = new ArrayList<Integer>();
        for (Map.Entry<Integer, Integer> e : score.entrySet()) {
            if (e.getValue() == best) {
                tied.add(e.getKey());
            }
        }
        List<String> ids = new ArrayList<String>();
        if (ranked || tied.size() == 1) {
            // score keeps first-pick order, so tied.get(0) holds the top-ranked keyword's type.
            ids.add(String.valueOf(tied.get(0)));
            return obj("order", "0", "ids", ids);
        }
        if (picked.size() <= 3) {
            for (int[] k : keywords) {
                if (tied.contains(k[1]) && !picked.contains(k[0])) {
                    ids.add(String.valueOf(k[0]));
                }
            }
            if (!ids.isEmpty()) {
                return obj("order", "2", "ids", ids);
            }
        }
        return obj("order", "1", "ids", ids);
    }

    private Object treatPrescript(Map<String, String> p) {
        int disease = disease(param(p, "mainId"));
        String bType = param(p, "bType");
        List<JsonObject> bts = bodyTypes(bType);
        int type = foodType(param(p, "type"));
        User u = users.get(param(p, "userName"));
        if (u != null) {
            checkGrade(u);
        }
        int grade = u == null ? 1 : u.gradeId;
        boolean open = false;
        for (JsonElement t : grades.get(grade).getAsJsonArray("types")) {
            open |= t.getAsInt() == type;
        }
        failIf(!open, "您的会员等级不能查看该类食谱，请升级会员");
        Map<String, Object> m = recipe(disease, bts, type);
        boolean collected = false;
        if (u != null) {
            for (Collect c : collects) {
                collected |= c.user.equals(u.name) && c.diseaseId == disease && c.bType.equals(bType) && c.typeId == type;
            }
            ViewLog v = new ViewLog();
            v.user = u.name;
            v.time = LocalDateTime.now().format(TIME);
            v.diseaseId = disease;
            v.bType = bType;
            viewLogs.add(v);
        }
        m.put("iscollect", collected ? "1" : "0");
        return m;
    }

    /** The recipe for a disease, body types and food type, built from the body types' foods. */
    private Map<String, Object> recipe(int disease, List<JsonObject> bts, int type) {
        List<String> foods = new ArrayList<String>(new LinkedHashSet<String>(strings(bts, "foods")));
        List<String> chosen = new ArrayList<String>();
        for (int i = 0; i < Math.min(3, foods.size()); i++) {
            chosen.add(foods.get((disease + i) % foods.size()));
        }
        JsonObject ft = foodTypes.get(type);
        String name = chosen.get(0) + (chosen.size() > 1 ? chosen.get(1) : "") + ft.get("name").getAsString();
        List<String> relation = new ArrayList<String>(chosen);
        relation.add(ft.get("base").getAsString());
        List<String> steps = new ArrayList<String>();
        for (JsonElement s : ft.getAsJsonArray("steps")) {
            steps.add(s.getAsString().replace("{foods}", String.join("、", chosen)).replace("{name}", name));
        }
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("btname", String.join("、", strings(bts, "name")));
        m.put("hkey", String.join("；", strings(bts, "hkey")));
        m.put("foodcycle", bts.get(0).get("cycle").getAsString());
        m.put("mpname", name);
        m.put("diseaseName", diseases.get(disease));
        m.put("relationfp", relation);
        m.put("foodprocess", steps);
        return m;
    }

    private int bodyTypeOf(int keywordId) {
        for (int[] k : keywords) {
            if (k[0] == keywordId) {
                return k[1];
            }
        }
        return 0;
    }

    private List<JsonObject> bodyTypes(String bType) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String s : bType.split(",")) {
            JsonObject bt = bodyTypes.get(number(s.trim(), -1));
            failIf(bt == null, "未知的体质：" + bType);
            list.add(bt);
        }
        return list;
    }

    private String btNames(String bType) {
        return String.join("、", strings(bodyTypes(bType), "name"));
    }

    private String btHkeys(String bType) {
        return String.join("；", strings(bodyTypes(bType), "hkey"));
    }

    private static List<String> strings(List<JsonObject> objs, String key) {
        List<String> out = new ArrayList<String>();
        for (JsonObject o : objs) {
            if (o.get(key).isJsonArray()) {
                for (JsonElement e : o.getAsJsonArray(key)) {
                    out.add(e.getAsString());
                }
            } else {
                out.add(o.get(key).getAsString());
            }
        }
        return out;
    }

    private int disease(String id) {
        int d = number(id, -1);
        failIf(!diseases.containsKey(d), "未知的征状：" + id);
        return d;
    }

    private int foodType(String id) {
        int t = number(id, -1);
        failIf(!foodTypes.containsKey(t), "未知的食疗类型：" + id);
        return t;
    }

    // ------------------------------------------------------------------ addresses

    private Object allAddresses(Map<String, String> p) {
        User u = user(p);
        List<Object> list = new ArrayList<Object>();
        for (Address a : addresses) {
            if (a.user.equals(u.name)) {
                list.add(address(a));
            }
        }
        return list;
    }

    private Object saveAddress(Map<String, String> p, boolean update) {
        User u = user(p);
        String name = param(p, "name");
        String tel = param(p, "phoneNum");
        String addr = param(p, "address");
        failIf(name.isEmpty() || addr.isEmpty(), "请填写收货人和收货地址");
        failIf(!tel.matches("[0-9+\\- ]{11,20}"), "请输入正确的手机号码");
        Address a = update ? addressOf(u, param(p, "id")) : new Address();
        boolean first = defaultOf(u.name) == null;
        if (!update) {
            a.id = ++seq;
            a.user = u.name;
            addresses.add(a);
        }
        a.name = name;
        a.tel = tel;
        a.addr = addr;
        if ("1".equals(param(p, "default")) || first) {
            for (Address other : addresses) {
                if (other.user.equals(u.name)) {
                    other.isDefault = false;
                }
            }
            a.isDefault = true;
        } else {
            a.isDefault = false;
        }
        return null;
    }

    private Object deleteAddress(Map<String, String> p) {
        User u = user(p);
        Address a = addressOf(u, param(p, "id"));
        addresses.remove(a);
        if (a.isDefault) {
            for (Address other : addresses) {
                if (other.user.equals(u.name)) {
                    other.isDefault = true;
                    break;
                }
            }
        }
        return null;
    }

    private Object defaultAddress(Map<String, String> p) {
        Address a = defaultOf(user(p).name);
        return a == null ? new LinkedHashMap<String, Object>() : obj("defAddr", address(a));
    }

    private Address defaultOf(String user) {
        for (Address a : addresses) {
            if (a.user.equals(user) && a.isDefault) {
                return a;
            }
        }
        return null;
    }

    private Address addressOf(User u, String id) {
        for (Address a : addresses) {
            if (a.user.equals(u.name) && String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new Fail("101", "收货地址不存在");
    }

    private Map<String, Object> address(Address a) {
        return obj("id", a.id, "reiceiveName", a.name, "reiceiveTel", a.tel, "reiceiveAddress", a.addr,
                "isDefault", a.isDefault ? 1 : 0);
    }

    // ------------------------------------------------------------------ cart and orders

    private Object addGoods(Map<String, String> p) {
        User u = user(p);
        String code = param(p, "btcode");
        int count = number(param(p, "count"), 0);
        long cents = cents(param(p, "price"));
        failIf(code.isEmpty() || count <= 0 || cents < 0, "商品信息有误");
        for (CartItem c : cart) {
            if (c.user.equals(u.name) && c.code.equals(code)) {
                c.number += count;
                c.cents = cents;
                return null;
            }
        }
        CartItem c = new CartItem();
        c.id = ++seq;
        c.user = u.name;
        c.code = code;
        c.name = param(p, "goodName");
        c.cents = cents;
        c.number = count;
        cart.add(c);
        return null;
    }

    private Object userCart(Map<String, String> p) {
        User u = user(p);
        List<Object> list = new ArrayList<Object>();
        for (CartItem c : cart) {
            if (c.user.equals(u.name)) {
                list.add(obj("id", String.valueOf(c.id), "goodname", c.name, "gCombcode", c.code,
                        "price", yuan(c.cents), "number", c.number));
            }
        }
        return list;
    }

    private Object deleteGoods(Map<String, String> p) {
        User u = user(p);
        Set<String> ids = new LinkedHashSet<String>();
        for (String s : param(p, "ids").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        failIf(ids.isEmpty(), "请选择要删除的商品");
        for (Iterator<CartItem> it = cart.iterator(); it.hasNext(); ) {
            CartItem c = it.next();
            if (c.user.equals(u.name) && ids.contains(String.valueOf(c.id))) {
                it.remove();
            }
        }
        return null;
    }

    private Object allOrders(Map<String, String> p) {
        User u = user(p);
        List<Object> list = new ArrayList<Object>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.user.equals(u.name)) {
                continue;
            }
            List<Object> items = new ArrayList<Object>();
            for (CartItem c : o.items) {
                items.add(obj("id", String.valueOf(c.id), "goodName", c.name, "goodMixcode", c.code,
                        "goodPrice", yuan(c.cents), "goodNum", c.number));
            }
            Map<String, Object> m = obj("id", String.valueOf(o.id), "orderDate", o.date, "orderNo", o.orderNo,
                    "orderState", o.state, "orderTotal", yuan(o.totalCents), "orderRecName", o.recName,
                    "orderRecTel", o.recTel, "orderRecAddr", o.recAddr);
            m.put("orderDetaiList", items);
            list.add(m);
        }
        return list;
    }

    /** Creates an unpaid order (or finds the named one) and returns a WeChat pay request for it. */
    private Object appPay(Map<String, String> p) {
        User u = user(p);
        String orderNum = param(p, "orderNum");
        Order o = null;
        if (!orderNum.isEmpty()) {
            for (Order each : orders) {
                if (each.user.equals(u.name) && each.orderNo.equals(orderNum)) {
                    o = each;
                }
            }
            failIf(o == null, "订单不存在");
            failIf("1".equals(o.state), "该订单已支付");
        } else {
            o = new Order();
            try {
                for (JsonElement e : gson.fromJson(param(p, "jsonstr"), JsonArray.class)) {
                    JsonObject g = e.getAsJsonObject();
                    CartItem c = new CartItem();
                    c.code = g.get("goodMixcode").getAsString();
                    c.name = g.get("goodName").getAsString();
                    c.cents = Math.round(g.get("goodPrice").getAsDouble() * 100);
                    c.number = g.get("goodNum").getAsInt();
                    if (c.number <= 0) {
                        throw new IllegalArgumentException();
                    }
                    o.items.add(c);
                    o.totalCents += c.cents * c.number;
                }
            } catch (RuntimeException e) {
                throw new Fail("101", "商品信息有误");
            }
            failIf(o.items.isEmpty(), "订单中没有商品");
            failIf(Math.abs(o.totalCents - cents100(param(p, "total_fee"))) > 1, "订单金额不符");
            o.id = ++seq;
            for (CartItem c : o.items) {
                c.id = ++seq;
            }
            o.user = u.name;
            LocalDateTime now = LocalDateTime.now();
            o.orderNo = now.format(ORDER_NO) + String.format(Locale.ROOT, "%04d", o.id);
            o.date = now.format(TIME);
            o.state = "0";
            o.recName = param(p, "orderRecName");
            o.recTel = param(p, "orderRecTel");
            o.recAddr = param(p, "orderRecAddr");
            orders.add(o);
        }
        o.prepayId = "wx" + LocalDateTime.now().format(ORDER_NO) + hex(8);
        Map<String, Object> req = obj("appid", WX_APP_ID, "noncestr", hex(16), "package", "Sign=WXPay",
                "partnerid", WX_PARTNER_ID, "prepayid", o.prepayId,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        req.put("sign", md5(sign.append("key=").append(PAY_KEY).toString()).toUpperCase(Locale.ROOT));
        return req;
    }

    private static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static long cents100(String cents) {
        try {
            return Math.round(Double.parseDouble(cents));
        } catch (NumberFormatException e) {
            throw new Fail("101", "订单金额有误");
        }
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    // ------------------------------------------------------------------ helpers

    private User newUser(String name, String type, String password) {
        User u = new User();
        u.name = name;
        u.type = type;
        u.password = password;
        do {
            u.inviteCode = "";
            for (int i = 0; i < 6; i++) {
                u.inviteCode += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32));
            }
        } while (inviteTaken(u.inviteCode));
        u.gradeId = 1;
        u.startTime = LocalDate.now().toString();
        u.endTime = "-1";
        users.put(name, u);
        Arch a = new Arch();
        a.id = ++seq;
        a.user = name;
        a.archName = DEFAULT_ARCHIVE;
        a.nickName = a.sex = a.age = a.province = a.city = a.work = a.anamnesis = "";
        archs.add(a);
        return u;
    }

    private boolean inviteTaken(String code) {
        for (User u : users.values()) {
            if (u.inviteCode.equalsIgnoreCase(code)) {
                return true;
            }
        }
        return false;
    }

    /** A paid grade whose end date has passed falls back to grade 1. */
    private static void checkGrade(User u) {
        if (u.gradeId > 1 && !"-1".equals(u.endTime) && LocalDate.parse(u.endTime).isBefore(LocalDate.now())) {
            u.gradeId = 1;
            u.endTime = "-1";
        }
    }

    private User user(Map<String, String> p) {
        User u = users.get(param(p, "userName"));
        if (u == null) {
            throw new Fail("102", "用户不存在，请先登录");
        }
        checkGrade(u);
        return u;
    }

    private List<Arch> archsOf(String user) {
        List<Arch> list = new ArrayList<Arch>();
        for (Arch a : archs) {
            if (a.user.equals(user)) {
                list.add(a);
            }
        }
        return list;
    }

    private Arch archOf(User u, String id) {
        for (Arch a : archsOf(u.name)) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new Fail("101", "档案不存在");
    }

    private static String phone(Map<String, String> p) {
        String phone = param(p, "userName");
        failIf(!phone.matches("1[0-9]{10}"), "请输入正确的手机号码");
        return phone;
    }

    private void checkCode(String phone, String code) {
        Long expiry = codeExpiry.get(phone);
        failIf(code.isEmpty() || !code.equals(codes.get(phone)), "验证码错误");
        failIf(expiry < System.currentTimeMillis(), "验证码已过期，请重新获取");
    }

    private void sms(String phone, String text) {
        outbox.add(new String[] {phone, text});
        System.out.println("SMS to " + phone + ": " + text);
    }

    private static void failIf(boolean condition, String msg) {
        if (condition) {
            throw new Fail("101", msg);
        }
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app's Utils.MD5 sends passwords. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
