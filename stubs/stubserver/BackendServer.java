/*
 * Stands in for the app's backend, the server behind Constant.URL_HEAD
 * (http://www.service.example/jssyt/interfaces/), for the tests and the start runner.
 * It listens on 127.0.0.1 at a free port; the JVM's http.proxyHost/http.proxyPort point the app's
 * HTTP here, so requests arrive with absolute URIs and are dispatched on the path after
 * "/jssyt/interfaces/". Every answer is computed from the request and an in-memory store that
 * reset() reloads from stubs/stubserver/data.json (or the file named by -Dstubserver.data).
 * Texts the server "sends" by SMS go to outbox and are printed; nothing leaves the machine.
 * It also serves the app website's 使用说明 page from shuoming.html beside this file.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class BackendServer {

    private static final String API = "/jssyt/interfaces/";
    private static final String IMAGES = "/jssyt/images/";
    /** InstructionsActivity's page on the app's website, answered from shuoming.html. */
    private static final String INSTRUCTIONS = "/jssyt/pages/wxPages/shuoming/index.html";
    private static final String DEFAULT_ARCHIVE = "我的";
    private static final int MAX_ARCHIVES = 5;
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String PAY_KEY = "stubserver-pay-key";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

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
    /** Keyword id to its body type id, in display order. */
    private final Map<Integer, Integer> keywordTypes = new LinkedHashMap<Integer, Integer>();
    private final Map<Integer, String> keywordNames = new HashMap<Integer, String>();
    /** Encyclopedia entries {id, name, content}: index 0 foods, 1 symptoms. */
    private final List<List<String[]>> ency = new ArrayList<List<String[]>>();
    private final Map<String, Integer> adColors = new ConcurrentHashMap<String, Integer>();

    // The store.
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, Long> codeExpiry = new HashMap<String, Long>();
    private final List<Arch> archs = new ArrayList<Arch>();
    private final List<Collect> collects = new ArrayList<Collect>();
    private final List<Collect> viewLogs = new ArrayList<Collect>();
    private final List<Address> addresses = new ArrayList<Address>();
    private final List<Item> cart = new ArrayList<Item>();
    private final List<Order> orders = new ArrayList<Order>();
    private final List<Packet> packets = new ArrayList<Packet>();
    private int seq;

    static class User {
        String name, type, password, inviteCode, startTime, endTime;
        int gradeId;
    }

    /** Something a user owns, with an id unique in the store. */
    static class Rec {
        int id;
        String user;
    }

    static class Arch extends Rec {
        String archName, nickName, sex, age, province, city, work, anamnesis;
    }

    /** A collected recipe; view logs use the same shape (archId 0, name "" unused). */
    static class Collect extends Rec {
        int archId, diseaseId, typeId;
        String bType, name, time;
    }

    static class Address extends Rec {
        String name, tel, addr;
        boolean isDefault;
    }

    /** A cart line or an order line. */
    static class Item extends Rec {
        String code, name;
        long cents;
        int number;
    }

    static class Order extends Rec {
        String orderNo, date, state, recName, recTel, recAddr;
        long totalCents;
        List<Item> items = new ArrayList<Item>();
    }

    static class Packet extends Rec {
        String money, endTime, type, source, application;
        boolean used;
    }

    /** A business failure: HTTP 200 with this result code and a URL-encoded msg. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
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
        if (s != null) {
            synchronized (s.outbox) {
                for (int i = s.outbox.size() - 1; i >= 0; i--) {
                    if (s.outbox.get(i)[0].equals(phone)) {
                        return s.outbox.get(i)[1];
                    }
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

    /** Marks every order of the user paid. */
    public synchronized void markPaid(String userName) {
        for (Order o : mine(orders, userName)) {
            o.state = "1";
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
        for (JsonElement e : data.getAsJsonArray("diseases")) {
            diseases.put(e.getAsJsonArray().get(0).getAsInt(), e.getAsJsonArray().get(1).getAsString());
        }
        byId("bodyTypes", bodyTypes);
        byId("foodTypes", foodTypes);
        byId("grades", grades);
        keywordTypes.clear();
        keywordNames.clear();
        for (JsonElement e : data.getAsJsonArray("keywords")) {
            JsonArray k = e.getAsJsonArray();
            keywordTypes.put(k.get(0).getAsInt(), k.get(2).getAsInt());
            keywordNames.put(k.get(0).getAsInt(), k.get(1).getAsString());
        }
        ency.clear();
        String[] sets = {"foods", "symptoms"};
        for (int t = 0; t < sets.length; t++) {
            List<String[]> list = new ArrayList<String[]>();
            JsonArray a = data.getAsJsonArray(sets[t]);
            for (int i = 0; i < a.size(); i++) {
                JsonArray entry = a.get(i).getAsJsonArray();
                list.add(new String[] {String.valueOf(t * 100 + i + 1), entry.get(0).getAsString(),
                        entry.get(1).getAsString()});
            }
            ency.add(list);
        }
        adColors.clear();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            adColors.put(str(e, "image"), Integer.parseInt(str(e, "color"), 16));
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
            User u = newUser(str(e, "userName"), "phone", md5(str(e, "password")));
            u.inviteCode = str(e, "inviteCode");
            u.gradeId = e.getAsJsonObject().get("gradeId").getAsInt();
            u.endTime = str(e, "endTime");
        }
    }

    private void byId(String key, Map<Integer, JsonObject> into) {
        into.clear();
        for (JsonElement e : data.getAsJsonArray(key)) {
            into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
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
                Integer color = adColors.get(path.substring(IMAGES.length()));
                if (color == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, "image/png", png(color));
                }
                return;
            }
            if (path.equals(INSTRUCTIONS)) {
                send(ex, "text/html;charset=UTF-8",
                        Files.readAllBytes(Paths.get("stubs/stubserver/shuoming.html")));
                return;
            }
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            try {
                failIf(!path.startsWith(API), "未知的接口：" + path);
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
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A small solid-colour PNG with the 2:1 shape of the home banner. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(72, 36, BufferedImage.TYPE_INT_RGB);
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
            default: throw new Fail("101", "未知的接口：" + path);
        }
    }

    // ------------------------------------------------------------------ accounts

    private Object getToken(Map<String, String> p) {
        String token = hex(8);
        tokens.put(phone(p), token);
        return obj("token", token);
    }

    /** The client sends the upper-case MD5 of its token; a valid one gets a code texted. */
    private Object getCode(Map<String, String> p) {
        String phone = phone(p);
        String token = tokens.remove(phone);
        failIf(token == null || !md5(token).equalsIgnoreCase(param(p, "token")), "校验失败，请重新获取验证码");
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
        for (User u : users.values()) {
            if (!invite.isEmpty() && u.inviteCode.equalsIgnoreCase(invite)) {
                owner = u;
            }
        }
        failIf(!invite.isEmpty() && owner == null, "邀请码不存在");
        codes.remove(phone);
        String password = digits(6);
        newUser(phone, "phone", md5(password));
        sms(phone, "【食疗】注册成功，您的登录密码是" + password + "，请登录后及时修改。");
        if (owner != null) {
            JsonObject rule = data.getAsJsonObject("redPacket");
            Packet r = own(new Packet(), owner.name);
            r.money = str(rule, "money");
            r.endTime = LocalDate.now().plusDays(rule.get("days").getAsInt()).toString();
            r.type = str(rule, "type");
            r.source = str(rule, "source") + "：" + phone.substring(0, 3) + "****" + phone.substring(7);
            r.application = str(rule, "application");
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
        List<Object> list = new ArrayList<Object>();
        for (Arch a : mine(archs, u.name)) {
            list.add(obj("userArchId", String.valueOf(a.id), "archName", a.archName));
        }
        return obj("inviteCode", u.inviteCode, "gradeId", u.gradeId, "gradeName", str(grades.get(u.gradeId), "name"),
                "starTime", u.startTime, "endTime", u.endTime, "userArch", list,
                "openid", "phone".equals(u.type) ? "" : u.name);
    }

    /** The old password's MD5 must match before the new one is stored. */
    private Object updatePassword(Map<String, String> p) {
        User u = user(p);
        failIf(!u.password.equalsIgnoreCase(param(p, "oldPassword")), "原密码不正确");
        failIf(param(p, "password").isEmpty(), "请输入新密码");
        u.password = param(p, "password");
        return null;
    }

    private Object userFeedBack(Map<String, String> p) {
        failIf(param(p, "feedback").isEmpty(), "请输入反馈内容");
        feedback.add(new String[] {param(p, "userName"), param(p, "feedback"), LocalDateTime.now().format(TIME)});
        return null;
    }

    private Object userGrade() {
        List<Object> list = new ArrayList<Object>();
        for (JsonObject g : grades.values()) {
            list.add(obj("gradeId", g.get("id").getAsInt(), "name", str(g, "name"), "descr", str(g, "descr"),
                    "price", str(g, "price")));
        }
        return list;
    }

    private Object redPackets(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Packet r : mine(packets, user(p).name)) {
            // MyPacketListAdapter shows the state text as it comes.
            String state = r.used ? "已使用" : LocalDate.parse(r.endTime).isBefore(LocalDate.now()) ? "已过期" : "未使用";
            list.add(obj("id", String.valueOf(r.id), "money", r.money, "state", state, "endTime", r.endTime,
                    "type", r.type, "source", r.source, "application", r.application));
        }
        return list;
    }

    // ------------------------------------------------------------------ archives, collections, history

    private Object getArch(Map<String, String> p) {
        User u = user(p);
        List<Object> list = new ArrayList<Object>();
        for (Arch a : mine(archs, u.name)) {
            list.add(obj("id", String.valueOf(a.id), "archName", a.archName, "nickName", a.nickName, "age", a.age,
                    "sex", a.sex, "province", a.province, "city", a.city, "work", a.work, "anamnesis", a.anamnesis));
        }
        List<Object> logs = new ArrayList<Object>();
        List<Collect> views = mine(viewLogs, u.name);
        for (int i = views.size() - 1; i >= 0 && logs.size() < 20; i--) {
            Collect v = views.get(i);
            logs.add(obj("viewLogTime", v.time, "bodyTypeName", btNames(v.bType), "hkeyName", btHkeys(v.bType),
                    "diseaseName", diseases.get(v.diseaseId)));
        }
        return obj("archs", list, "viewLogs", logs);
    }

    private Object addArch(Map<String, String> p) {
        User u = user(p);
        failIf(mine(archs, u.name).size() >= MAX_ARCHIVES, "最多只能建立" + MAX_ARCHIVES + "个档案");
        Arch a = own(new Arch(), u.name);
        fillArch(a, p);
        archs.add(a);
        return obj("userArchId", String.valueOf(a.id));
    }

    private Object updateArch(Map<String, String> p) {
        Arch a = mine(archs, user(p).name, param(p, "id"), "档案不存在");
        failIf(DEFAULT_ARCHIVE.equals(a.archName) && !DEFAULT_ARCHIVE.equals(param(p, "archName")),
                "默认档案“" + DEFAULT_ARCHIVE + "”不能改名");
        fillArch(a, p);
        return null;
    }

    private void fillArch(Arch a, Map<String, String> p) {
        String name = param(p, "archName");
        failIf(name.isEmpty(), "请输入档案名称");
        for (Arch other : mine(archs, a.user)) {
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
        Arch a = mine(archs, u.name, param(p, "userArchId"), "档案不存在");
        Collect c = recipeRef(own(new Collect(), u.name), p, "diseaseId", "foodTypeId");
        c.archId = a.id;
        for (Collect old : collects) {
            if (old.archId == a.id && same(old, c)) {
                return null;
            }
        }
        String name = param(p, "foodBookName");
        c.name = name.isEmpty() ? (String) recipe(c.diseaseId, bodyTypes(c.bType), c.typeId).get("mpname") : name;
        c.time = LocalDate.now().toString();
        collects.add(c);
        return null;
    }

    /** Removes the user's collections of that recipe from every archive. */
    private Object delCollect(Map<String, String> p) {
        User u = user(p);
        Collect c = recipeRef(own(new Collect(), u.name), p, "diseaseId", "foodTypeId");
        int before = collects.size();
        collects.removeIf(old -> old.user.equals(u.name) && same(old, c));
        failIf(collects.size() == before, "该食疗方尚未收藏");
        return null;
    }

    private Object collectList(Map<String, String> p) {
        User u = user(p);
        List<Object> groups = new ArrayList<Object>();
        for (Arch a : mine(archs, u.name)) {
            List<Object> items = new ArrayList<Object>();
            for (Collect c : collects) {
                if (c.archId == a.id) {
                    items.add(obj("collectId", String.valueOf(c.id), "foodBookName", c.name, "collectTime", c.time,
                            "diseaseId", String.valueOf(c.diseaseId), "bodyTypeId", c.bType,
                            "classifyId", String.valueOf(c.typeId), "bodyTypeName", btNames(c.bType),
                            "hkey", btHkeys(c.bType), "diseaseName", diseases.get(c.diseaseId)));
                }
            }
            groups.add(obj("userArchId", String.valueOf(a.id), "archName", a.archName, "collectList", items));
        }
        return groups;
    }

    /** Fills disease, body types and food type from the request, refusing unknown ones. */
    private Collect recipeRef(Collect c, Map<String, String> p, String diseaseKey, String typeKey) {
        c.diseaseId = number(param(p, diseaseKey), -1);
        failIf(!diseases.containsKey(c.diseaseId), "未知的征状：" + param(p, diseaseKey));
        c.bType = param(p, "bType");
        bodyTypes(c.bType);
        c.typeId = number(param(p, typeKey), -1);
        failIf(!foodTypes.containsKey(c.typeId), "未知的食疗类型：" + param(p, typeKey));
        return c;
    }

    private static boolean same(Collect a, Collect b) {
        return a.diseaseId == b.diseaseId && a.bType.equals(b.bType) && a.typeId == b.typeId;
    }

    // ------------------------------------------------------------------ home and encyclopedia

    private Object indexPage() {
        List<Object> ads = new ArrayList<Object>();
        for (JsonElement e : data.getAsJsonArray("ads")) {
            ads.add(obj("aurl", "http://www.service.example" + IMAGES + str(e, "image")));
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
        for (String[] e : ency.get(encyType(p))) {
            if (e[0].equals(param(p, "encyclopediaId"))) {
                return obj("encyclopediaContent", e[2]);
            }
        }
        throw new Fail("101", "没有找到该词条");
    }

    /** Exact-name search; not found is still a success, with food id "-1". */
    private Object foodSearch(Map<String, String> p) {
        for (String[] e : ency.get(0)) {
            if (e[1].equals(param(p, "keyword"))) {
                return obj("food", obj("id", e[0], "name", e[1], "encycInfo", e[2]));
            }
        }
        return obj("food", obj("id", "-1", "name", param(p, "keyword"), "encycInfo", ""));
    }

    private int encyType(Map<String, String> p) {
        String t = param(p, "type");
        failIf(!"0".equals(t) && !"1".equals(t), "未知的百科类型");
        return Integer.parseInt(t);
    }

    // ------------------------------------------------------------------ analysis and recipes

    /** One list of body descriptions serves every symptom. */
    private Object descrWords(Map<String, String> p) {
        failIf(!diseases.containsKey(number(param(p, "id"), -1)), "未知的征状：" + param(p, "id"));
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Integer, Integer> k : keywordTypes.entrySet()) {
            list.add(obj("id", String.valueOf(k.getKey()), "name", keywordNames.get(k.getKey()),
                    "bodytypeid", String.valueOf(k.getValue())));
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
            if (!s.trim().isEmpty()) {
                int id = number(s.trim(), -1);
                failIf(!keywordTypes.containsKey(id), "未知的身体描述：" + s);
                if (!picked.contains(id)) {
                    picked.add(id);
                }
            }
        }
        failIf(picked.isEmpty(), "请选择最能反映您身体现状的描述");
        boolean ranked = "1".equals(param(p, "order"));
        Map<Integer, Integer> score = new LinkedHashMap<Integer, Integer>();
        for (int i = 0; i < picked.size(); i++) {
            int bt = keywordTypes.get(picked.get(i));
            score.put(bt, (score.containsKey(bt) ? score.get(bt) : 0) + (ranked ? picked.size() - i : 1));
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
        for (Map.Entry<Integer, Integer> k : keywordTypes.entrySet()) {
            if (picked.size() <= 3 && tied.contains(k.getValue()) && !picked.contains(k.getKey())) {
                ids.add(String.valueOf(k.getKey()));
            }
        }
        return obj("order", ids.isEmpty() ? "1" : "2", "ids", ids);
    }

    /** The recipe, refused when the user's grade leaves its food type locked; logs the view. */
    private Object treatPrescript(Map<String, String> p) {
        Collect c = recipeRef(new Collect(), p, "mainId", "type");
        User u = users.get(param(p, "userName"));
        if (u != null) {
            checkGrade(u);
        }
        boolean open = false;
        for (JsonElement t : grades.get(u == null ? 1 : u.gradeId).getAsJsonArray("types")) {
            open |= t.getAsInt() == c.typeId;
        }
        failIf(!open, "您的会员等级不能查看该类食谱，请升级会员");
        Map<String, Object> m = recipe(c.diseaseId, bodyTypes(c.bType), c.typeId);
        boolean collected = false;
        if (u != null) {
            for (Collect old : mine(collects, u.name)) {
                collected |= same(old, c);
            }
            own(c, u.name).time = LocalDateTime.now().format(TIME);
            viewLogs.add(c);
        }
        m.put("iscollect", collected ? "1" : "0");
        return m;
    }

    /** Builds the recipe from the body types' foods (which ones depends on the disease) and the food type. */
    private Map<String, Object> recipe(int disease, List<JsonObject> bts, int type) {
        Set<String> all = new LinkedHashSet<String>();
        for (int i = 0; i < 4; i++) {
            for (JsonObject bt : bts) {
                JsonArray f = bt.getAsJsonArray("foods");
                if (i < f.size()) {
                    all.add(f.get(i).getAsString());
                }
            }
        }
        List<String> foods = new ArrayList<String>(all);
        List<String> chosen = new ArrayList<String>();
        for (int i = 0; i < Math.min(3, foods.size()); i++) {
            chosen.add(foods.get((disease + i) % foods.size()));
        }
        JsonObject ft = foodTypes.get(type);
        String name = chosen.get(0) + (chosen.size() > 1 ? chosen.get(1) : "") + str(ft, "name");
        List<String> relation = new ArrayList<String>(chosen);
        relation.add(str(ft, "base"));
        List<String> steps = new ArrayList<String>();
        for (JsonElement s : ft.getAsJsonArray("steps")) {
            steps.add(s.getAsString().replace("{foods}", String.join("、", chosen)).replace("{name}", name));
        }
        return obj("btname", String.join("、", strings(bts, "name")), "hkey", String.join("；", strings(bts, "hkey")),
                "foodcycle", str(bts.get(0), "cycle"), "mpname", name, "diseaseName", diseases.get(disease),
                "relationfp", relation, "foodprocess", steps);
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
            out.add(str(o, key));
        }
        return out;
    }

    // ------------------------------------------------------------------ addresses

    private Object allAddresses(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Address a : mine(addresses, user(p).name)) {
            list.add(address(a));
        }
        return list;
    }

    /** Saves an address; the user's first one, or one sent with default "1", becomes the only default. */
    private Object saveAddress(Map<String, String> p, boolean update) {
        User u = user(p);
        failIf(param(p, "name").isEmpty() || param(p, "address").isEmpty(), "请填写收货人和收货地址");
        failIf(!param(p, "phoneNum").matches("[0-9+\\- ]{11,20}"), "请输入正确的手机号码");
        Address a = update ? mine(addresses, u.name, param(p, "id"), "收货地址不存在") : own(new Address(), u.name);
        boolean makeDefault = "1".equals(param(p, "default")) || defaultOf(u.name) == null;
        if (!update) {
            addresses.add(a);
        }
        a.name = param(p, "name");
        a.tel = param(p, "phoneNum");
        a.addr = param(p, "address");
        for (Address other : mine(addresses, u.name)) {
            other.isDefault = makeDefault ? other == a : other.isDefault && other != a;
        }
        return null;
    }

    private Object deleteAddress(Map<String, String> p) {
        User u = user(p);
        Address a = mine(addresses, u.name, param(p, "id"), "收货地址不存在");
        addresses.remove(a);
        List<Address> rest = mine(addresses, u.name);
        if (a.isDefault && !rest.isEmpty()) {
            rest.get(0).isDefault = true;
        }
        return null;
    }

    /** No default address: data without defAddr (the app then offers to add one). */
    private Object defaultAddress(Map<String, String> p) {
        Address a = defaultOf(user(p).name);
        return a == null ? obj() : obj("defAddr", address(a));
    }

    private Address defaultOf(String user) {
        for (Address a : mine(addresses, user)) {
            if (a.isDefault) {
                return a;
            }
        }
        return null;
    }

    private Map<String, Object> address(Address a) {
        return obj("id", a.id, "reiceiveName", a.name, "reiceiveTel", a.tel, "reiceiveAddress", a.addr,
                "isDefault", a.isDefault ? 1 : 0);
    }

    // ------------------------------------------------------------------ cart and orders

    private Object addGoods(Map<String, String> p) {
        User u = user(p);
        Item c = own(new Item(), u.name);
        c.code = param(p, "btcode");
        c.name = param(p, "goodName");
        c.number = number(param(p, "count"), 0);
        c.cents = cents(param(p, "price"));
        failIf(c.code.isEmpty() || c.number <= 0 || c.cents < 0, "商品信息有误");
        for (Item old : mine(cart, u.name)) {
            if (old.code.equals(c.code)) {
                old.number += c.number;
                old.cents = c.cents;
                return null;
            }
        }
        cart.add(c);
        return null;
    }

    private Object userCart(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        for (Item c : mine(cart, user(p).name)) {
            list.add(obj("id", String.valueOf(c.id), "goodname", c.name, "gCombcode", c.code, "price", yuan(c.cents),
                    "number", c.number));
        }
        return list;
    }

    /** Deletes by ids; unknown and repeated ids are ignored (the app resends them after a failure). */
    private Object deleteGoods(Map<String, String> p) {
        User u = user(p);
        Set<String> ids = new LinkedHashSet<String>();
        for (String s : param(p, "ids").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        failIf(ids.isEmpty(), "请选择要删除的商品");
        cart.removeIf(c -> c.user.equals(u.name) && ids.contains(String.valueOf(c.id)));
        return null;
    }

    private Object allOrders(Map<String, String> p) {
        List<Object> list = new ArrayList<Object>();
        List<Order> mine = mine(orders, user(p).name);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order o = mine.get(i);
            List<Object> items = new ArrayList<Object>();
            for (Item c : o.items) {
                items.add(obj("id", String.valueOf(c.id), "goodName", c.name, "goodMixcode", c.code,
                        "goodPrice", yuan(c.cents), "goodNum", c.number));
            }
            list.add(obj("id", String.valueOf(o.id), "orderDate", o.date, "orderNo", o.orderNo, "orderState", o.state,
                    "orderTotal", yuan(o.totalCents), "orderRecName", o.recName, "orderRecTel", o.recTel,
                    "orderRecAddr", o.recAddr, "orderDetaiList", items));
        }
        return list;
    }

    /**
     * An empty orderNum creates an unpaid order from jsonstr (its total must match total_fee, in
     * cents); otherwise the named unpaid order is paid again. Either way the reply is a WeChat pay
     * request. Nothing is ever charged: orders stay unpaid unless a test calls markPaid.
     */
    private Object appPay(Map<String, String> p) {
        User u = user(p);
        String orderNum = param(p, "orderNum");
        Order o = null;
        for (Order each : mine(orders, u.name)) {
            if (!orderNum.isEmpty() && each.orderNo.equals(orderNum)) {
                o = each;
            }
        }
        if (!orderNum.isEmpty()) {
            failIf(o == null, "订单不存在");
            failIf("1".equals(o.state), "该订单已支付");
        } else {
            o = own(new Order(), u.name);
            try {
                for (JsonElement e : gson.fromJson(param(p, "jsonstr"), JsonArray.class)) {
                    Item c = own(new Item(), u.name);
                    c.code = str(e, "goodMixcode");
                    c.name = str(e, "goodName");
                    c.cents = Math.round(e.getAsJsonObject().get("goodPrice").getAsDouble() * 100);
                    c.number = e.getAsJsonObject().get("goodNum").getAsInt();
                    failIf(c.number <= 0, "商品数量有误");
                    o.items.add(c);
                    o.totalCents += c.cents * c.number;
                }
            } catch (RuntimeException e) {
                throw e instanceof Fail ? (Fail) e : new Fail("101", "商品信息有误");
            }
            failIf(o.items.isEmpty(), "订单中没有商品");
            failIf(Math.abs(o.totalCents - Math.round(cents(param(p, "total_fee")) / 100.0)) > 1, "订单金额不符");
            o.orderNo = LocalDateTime.now().format(STAMP) + String.format(Locale.ROOT, "%04d", o.id);
            o.date = LocalDateTime.now().format(TIME);
            o.state = "0";
            o.recName = param(p, "orderRecName");
            o.recTel = param(p, "orderRecTel");
            o.recAddr = param(p, "orderRecAddr");
            orders.add(o);
        }
        Map<String, Object> req = obj("appid", WX_APP_ID, "noncestr", hex(16), "package", "Sign=WXPay",
                "partnerid", WX_PARTNER_ID, "prepayid", "wx" + LocalDateTime.now().format(STAMP) + hex(8),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, Object> e : req.entrySet()) {
            sign.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        req.put("sign", md5(sign.append("key=").append(PAY_KEY).toString()).toUpperCase(Locale.ROOT));
        return req;
    }

    /** Hundredths of a decimal text ("19.9" yuan is 1990 cents), or -1. */
    private static long cents(String decimal) {
        try {
            return Math.round(Double.parseDouble(decimal) * 100);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String yuan(long cents) {
        return String.format(Locale.ROOT, "%d.%02d", cents / 100, cents % 100);
    }

    // ------------------------------------------------------------------ helpers

    /** A new account: grade 1 from today with no end, an invite code of its own, the archive "我的". */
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
        Arch a = own(new Arch(), name);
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

    private <T extends Rec> T own(T rec, String user) {
        rec.id = ++seq;
        rec.user = user;
        return rec;
    }

    private static <T extends Rec> List<T> mine(List<T> all, String user) {
        List<T> list = new ArrayList<T>();
        for (T t : all) {
            if (t.user.equals(user)) {
                list.add(t);
            }
        }
        return list;
    }

    private static <T extends Rec> T mine(List<T> all, String user, String id, String missing) {
        for (T t : mine(all, user)) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        throw new Fail("101", missing);
    }

    private static String phone(Map<String, String> p) {
        failIf(!param(p, "userName").matches("1[0-9]{10}"), "请输入正确的手机号码");
        return param(p, "userName");
    }

    private void checkCode(String phone, String code) {
        failIf(code.isEmpty() || !code.equals(codes.get(phone)), "验证码错误");
        failIf(codeExpiry.get(phone) < System.currentTimeMillis(), "验证码已过期，请重新获取");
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

    /** A JSON object from key/value pairs, in order; a null value becomes "". */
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

    /** Lower-case hex MD5 of the UTF-8 text, as the app's Utils.MD5 is taken to produce. */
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
