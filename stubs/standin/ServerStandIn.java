package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the two servers the SDK talks to, on 127.0.0.1 only, in memory: the aggregation
 * server that ServerManager calls (/init, /verifyLogin, /user/getSid, /saveOrder, /adInit,
 * /deliver/...) with form-encoded signed requests answering {status,msg,data}, and the account and
 * pay server that UserApi calls (/app/init, /user/..., /pay/saveOrder) with signed JSON requests
 * answering {code,msg,data}. It checks every sign with the keys it is started with, keeps
 * accounts, sessions, tokens, SMS codes (logged, and readable through lastSmsCode), phone bindings,
 * real-name records and orders. Billing answers unpaid: no order is ever marked paid, and the pay
 * page itself is not served.
 */
public class ServerStandIn {
    // Made-up ids and keys; the app's assets and manifest meta-data carry the same ones.
    public static final String GAME_APP_ID = "agg-app-2002", GAME_KEY = "agg-game-key-2002";
    public static final String META_APP_ID = "agg-app-1001", META_KEY = "agg-key-1001";
    public static final String AD_APP_ID = "agg-ad-app-7007", AD_KEY = "agg-ad-key-7007";
    public static final String IAP_APP_ID = "iap-app-8008", IAP_KEY = "iap-key-8008";
    public static final String CSJ_APP_ID = "csj-app-9009";

    private static ServerStandIn running;

    private final HttpServer server;
    private final Map<String, String> aggregationKeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Settings a caller may change while it runs. */
    public int hioUpload = 1;
    public boolean verify = false;
    public int guestReg = 1;
    public int quickRegLimit = 10;
    public String customerServiceQq = "800012345";
    public String announcement = "欢迎来到游戏，客服QQ 800012345";
    public final JSONArray adSlots = new JSONArray();
    /** Paths that answer as refused. */
    public final Set<String> refused = new HashSet<>();
    /** Every request path, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> sids = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneOffTokens = new HashMap<>();
    private final Map<String, Integer> quickRegs = new HashMap<>();
    private final Map<String, String> orderSigns = new HashMap<>();
    /** Orders the pay server saved, by its order id; none is ever paid. */
    public final Map<String, JSONObject> orders = new HashMap<>();
    private int nextId = 1;

    /** One player account. */
    public static class Account {
        public String uid, account, pwd, phone, realName, idCardNo, deviceId;
        public int status = 1, type;
        public boolean verified;
    }

    public ServerStandIn(int port) throws IOException {
        aggregationKeys.put(GAME_APP_ID, GAME_KEY);
        aggregationKeys.put(META_APP_ID, META_KEY);
        aggregationKeys.put(AD_APP_ID, AD_KEY);
        try {
            adSlots.put(slot("slot1", "csj-slot-101", "home_reward"));
            adSlots.put(slot("slot2", "csj-slot-102", "shop_reward"));
            adSlots.put(slot("slot3", "csj-slot-101", "daily_reward"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts the stand-in on the port of the weltenor.api.url setting, once per process. */
    public static synchronized ServerStandIn start() throws IOException {
        if (running == null) {
            String url = System.getProperty("weltenor.api.url", "http://127.0.0.1:18931");
            running = new ServerStandIn(Integer.parseInt(url.replaceAll(".*:(\\d+).*", "$1")));
            running.server.start();
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        ServerStandIn stand = new ServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 18931);
        stand.server.start();
        System.out.println("server stand-in on http://127.0.0.1:" + stand.server.getAddress().getPort());
    }

    /** The last SMS code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Account find(String account) {
        for (Account a : accounts) {
            if (account.equals(a.account)) {
                return a;
            }
        }
        return null;
    }

    /** Adds an account, as the server's own records would hold it. */
    public synchronized Account addAccount(String account, String pwd, String phone) {
        Account a = new Account();
        a.uid = "" + (10000000 + nextId++);
        a.account = account;
        a.pwd = pwd;
        a.phone = phone;
        accounts.add(a);
        return a;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String body = read(exchange.getRequestBody());
        String answer;
        try {
            synchronized (this) {
                boolean json = body.startsWith("{");
                Map<String, String> params = json ? jsonParams(body) : formParams(body);
                if (json) {
                    answer = account(path, params, exchange.getRequestHeaders().getFirst("Weltenor-Token")).toString();
                } else {
                    answer = aggregation(path, params).toString();
                }
            }
        } catch (JSONException e) {
            answer = "{\"status\":-1,\"code\":-1,\"msg\":\"bad request\"}";
        }
        System.out.println("[server stand-in] " + path + " -> " + answer);
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    // ---------------- aggregation server ----------------

    private JSONObject aggregation(String path, Map<String, String> p) throws JSONException {
        if (refused.contains(path)) {
            return status(1, "服务暂不可用");
        }
        if (path.equals("/user/getSid")) {
            Account a = addAccount("base" + random(6), null, null);
            return status(0, "ok").put("data", new JSONObject().put("uid", a.uid).put("sid", session(a)));
        }
        String appId = path.startsWith("/deliver/") ? path.substring(path.lastIndexOf('/') + 1) : p.get("appId");
        String key = aggregationKeys.get(appId);
        if (key == null) {
            return status(2, "应用不存在");
        }
        if (AD_APP_ID.equals(appId) != path.equals("/adInit")) {
            return status(2, "应用不存在");
        }
        if (!md5(aggregationContent(p) + key).equals(p.get("sign"))) {
            return status(3, "签名错误");
        }
        switch (path) {
            case "/init":
                return status(0, "ok").put("data", new JSONObject().put("channelInfo", new JSONObject()
                        .put("hioUpload", hioUpload).put("channelAppId", IAP_APP_ID)
                        .put("channelAppKey", IAP_KEY).put("channelChannel", p.get("channel"))));
            case "/verifyLogin":
                Account a = sids.get(new JSONObject(p.get("data")).optString("sid"));
                if (a == null) {
                    return status(4, "登录校验失败");
                }
                return status(0, "ok").put("data", new JSONObject().put("uid", a.uid).put("sid", session(a)));
            case "/saveOrder":
                String orderId = "A" + System.currentTimeMillis() + nextId++;
                String orderSign = md5(orderId + p.get("amount") + IAP_KEY);
                orderSigns.put(orderId, orderSign);
                return status(0, "ok").put("data", new JSONObject().put("orderId", orderId)
                        .put("handleOrder", new JSONObject().put("orderSign", orderSign)));
            case "/adInit":
                return status(0, "ok").put("data", new JSONObject().put("adAppId", CSJ_APP_ID).put("slots", adSlots));
            default:
                if (path.startsWith("/deliver/")) {
                    return status(5, "订单未支付");
                }
                return status(404, "not found");
        }
    }

    /** Sorted key=value pairs with no separator, leaving out sign, data and null values. */
    private static String aggregationContent(Map<String, String> p) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("data") && !"null".equals(e.getValue())) {
                content.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return content.toString();
    }

    // ---------------- account and pay server ----------------

    private JSONObject account(String path, Map<String, String> p, String token) throws JSONException {
        if (refused.contains(path)) {
            return code(-1, "服务暂不可用");
        }
        if (!IAP_APP_ID.equals(p.get("appId"))) {
            return code(-1, "应用不存在");
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("sign") && e.getValue() != null && !e.getValue().equals("null")) {
                content.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        content.setLength(content.length() - 1);
        if (!md5(content + IAP_KEY).equals(p.get("sign"))) {
            return code(-2, "签名错误");
        }
        String phone = p.get("phone");
        Account a;
        switch (path) {
            case "/app/init":
                return code(0, "ok").put("data", new JSONObject().put("verify", verify).put("guestReg", guestReg)
                        .put("agreementUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/agreement")
                        .put("customerServiceQq", customerServiceQq).put("announcement", announcement));
            case "/user/quickReg":
                int count = quickRegs.containsKey(p.get("deviceId")) ? quickRegs.get(p.get("deviceId")) : 0;
                if (count >= quickRegLimit) {
                    return code(-152, "该设备快速注册次数已达上限");
                }
                quickRegs.put(p.get("deviceId"), count + 1);
                a = addAccount("wt" + random(8), random(8), null);
                return code(0, "ok").put("data", new JSONObject().put("account", a.account).put("pwd", a.pwd));
            case "/user/guestReg":
                for (Account g : accounts) {
                    if (g.type == 1 && g.deviceId.equals(p.get("deviceId"))) {
                        return code(0, "ok").put("data", new JSONObject().put("account", g.account));
                    }
                }
                a = addAccount("guest" + random(8), "123456", null);
                a.type = 1;
                a.deviceId = p.get("deviceId");
                return code(0, "ok").put("data", new JSONObject().put("account", a.account));
            case "/user/loginByAccount":
                a = find(p.get("account"));
                if (a == null) {
                    return code(-101, "账号不存在");
                }
                if (a.pwd == null || !a.pwd.equals(p.get("pwd"))) {
                    return code(-102, "密码错误");
                }
                return login(a);
            case "/user/sendVCode":
            case "/user/sendVCodeBinding":
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return code(-103, "手机号格式错误");
                }
                Account owner = byPhone(phone);
                if (path.equals("/user/sendVCode") && "true".equals(p.get("checkExist")) && owner == null) {
                    return code(-104, "该手机号未绑定账号");
                }
                if (path.equals("/user/sendVCodeBinding") && owner != null) {
                    return code(-105, "该手机号已被绑定");
                }
                String sms = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, sms);
                System.out.println("[server stand-in] SMS to " + phone + ": " + sms);
                return code(0, "发送成功");
            case "/user/loginByPhone":
                if (!checkSms(phone, p.get("vcode"))) {
                    return code(-106, "验证码错误");
                }
                a = byPhone(phone);
                if (a == null) {
                    a = addAccount(phone, null, phone);
                    a.type = 2;
                }
                return login(a);
            case "/user/verifyVCode":
                a = byPhone(phone);
                if (a == null || !checkSms(phone, p.get("vcode"))) {
                    return code(-106, "验证码错误");
                }
                String oneOff = random(16);
                oneOffTokens.put(oneOff, phone);
                return code(0, "ok").put("data", new JSONObject().put("account", a.account).put("phone", phone).put("oneOffToken", oneOff));
            case "/user/changePwdByVCode":
                a = byPhone(phone);
                if (a == null || !phone.equals(oneOffTokens.remove(p.get("oneOffToken")))) {
                    return code(-107, "验证已失效，请重新获取验证码");
                }
                String pwd = p.get("newPwd");
                if (pwd == null || !pwd.equals(p.get("newConfirmPwd")) || pwd.length() < 6 || pwd.length() > 20) {
                    return code(-108, "两次密码不一致或长度不对");
                }
                a.pwd = pwd;
                return code(0, "修改成功");
        }
        a = tokens.get(token == null ? "" : token);
        if (a == null) {
            return code(-130, "登录已过期，请重新登录");
        }
        switch (path) {
            case "/user/loginByToken":
                tokens.remove(token);
                return login(a);
            case "/user/logout":
                tokens.remove(token);
                return code(0, "退出成功");
            case "/user/realNameVerify":
                if (empty(p.get("realName"))) {
                    return code(-109, "姓名不能为空");
                }
                if (p.get("idCardNo") == null || !p.get("idCardNo").matches("\\d{17}[\\dXx]")) {
                    return code(-110, "身份证号码格式错误");
                }
                a.realName = p.get("realName");
                a.idCardNo = p.get("idCardNo");
                a.verified = true;
                return code(0, "认证成功");
            case "/user/getUserInfo":
                return code(0, "ok").put("data", new JSONObject().put("account", a.account).put("uid", a.uid)
                        .put("binding", a.phone != null).put("phone", a.phone == null ? "" : a.phone)
                        .put("hasPassword", a.pwd != null).put("status", a.status).put("type", a.type).put("verified", a.verified));
            case "/user/getCustomerAnnouncement":
                return code(0, "ok").put("data", new JSONObject().put("customerServiceQq", customerServiceQq).put("announcement", announcement));
            case "/user/bindPhone":
                if (byPhone(phone) != null) {
                    return code(-105, "该手机号已被绑定");
                }
                if (!checkSms(phone, p.get("vcode"))) {
                    return code(-106, "验证码错误");
                }
                a.phone = phone;
                return code(0, "绑定成功");
            case "/pay/saveOrder":
                String cpOrderId = p.get("cpOrderId");
                if (cpOrderId == null || !orderSigns.containsKey(cpOrderId) || !orderSigns.get(cpOrderId).equals(p.get("orderSign"))) {
                    return code(-111, "订单签名错误");
                }
                String orderId = "P" + System.currentTimeMillis() + nextId++;
                orders.put(orderId, new JSONObject(p).put("uid", a.uid).put("paid", false));
                return code(0, "ok").put("data", new JSONObject().put("orderId", orderId));
            default:
                return code(404, "not found");
        }
    }

    private JSONObject login(Account a) throws JSONException {
        JSONObject data = new JSONObject().put("uid", a.uid).put("status", a.status)
                .put("binding", a.phone != null).put("verified", a.verified);
        if (a.status != 2) {
            String token = random(24);
            tokens.put(token, a);
            data.put("token", token).put("sid", session(a));
        }
        return code(0, "登录成功").put("data", data);
    }

    private String session(Account a) {
        String sid = "sid" + random(16);
        sids.put(sid, a);
        return sid;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private boolean checkSms(String phone, String vcode) {
        return phone != null && vcode != null && vcode.equals(smsCodes.get(phone));
    }

    // ---------------- plumbing ----------------

    private static JSONObject slot(String slotId, String adSlotId, String details) throws JSONException {
        return new JSONObject().put("slot_id", slotId).put("ad_slot_id", adSlotId).put("slot_details", details);
    }

    private static JSONObject status(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static JSONObject code(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private String random(int digits) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            s.append(random.nextInt(10));
        }
        return s.toString();
    }

    private static Map<String, String> jsonParams(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        Map<String, String> params = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, json.isNull(key) ? null : json.getString(key));
        }
        return params;
    }

    private static Map<String, String> formParams(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
