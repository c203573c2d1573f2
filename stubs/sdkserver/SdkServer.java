// Stand-in for the SDK's login and pay server, which can't be had. It speaks the protocol of the
// SDK's NetworkClient on 127.0.0.1: POST <base>&r=<code>&z=..., body and answer gzip(AES(JSON))
// through the SDK's own AesCipher, one-letter keys, "Result"{a code, b message}. It keeps accounts,
// verify codes, the image code and orders in memory. Every order stays unpaid unless a test calls
// setPaid(orderId). Plain GET pages (terms, web pay, card result) are served from the same port.
package sdkserver;

import com.peldevik.sdk.common.entity.BaseInfoStore;
import com.peldevik.sdk.common.util.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class SdkServer {

    /** The init reply's (r=1) "GameLoginResp" section; a test may change it. Set by reset(). */
    public JSONObject gameLogin;
    /** The channels the pay list (r=51) offers, PaymentChannels keys; a test may change it. */
    public JSONArray payChannels;

    private static final String SIGN_KEY = "stand-in-sign-key";
    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final Map<Integer, JSONObject> lastRequests = new HashMap<Integer, JSONObject>();
    private final Map<Integer, String> failures = new HashMap<Integer, String>();
    private final Map<Integer, JSONObject> answers = new HashMap<Integer, JSONObject>();
    private final Set<String> orders = new HashSet<String>();
    private final Set<String> paid = new HashSet<String>();
    private String captcha = "";
    private int lastUserId;
    private int lastOrder;

    static class Account {
        String name, password, phone = "", session = "";
        int id;
        boolean needsCaptcha;
    }

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        reset();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static SdkServer start() {
        return start(0);
    }

    public static SdkServer start(int port) {
        try {
            return new SdkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the stand-in alone: java sdkserver.SdkServer [port]. */
    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    /** The value for SdkConfig's base URLs (login and pay, primary and backup). */
    public String baseUrl() {
        return root() + "/a?v=" + BaseInfoStore.sdkVersion;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets accounts, codes, orders and recorded requests, and restores the init reply and pay list. */
    public synchronized void reset() {
        accounts.clear();
        verifyCodes.clear();
        lastRequests.clear();
        failures.clear();
        answers.clear();
        orders.clear();
        paid.clear();
        captcha = "";
        lastUserId = 10000;
        lastOrder = 0;
        try {
            gameLogin = new JSONObject().put("a", "800000000").put("b", "Online service, 9:00-22:00 daily")
                    .put("c", "400-000-0000").put("e", "10690000").put("f", "PWD").put("g", root() + "/terms")
                    .put("m", root() + "/bbs").put("n", root() + "/service").put("o", root() + "/wx")
                    .put("h", 0).put("r", 30).put("t", 180).put("w", 0);
            JSONArray sms = new JSONArray()
                    .put(new JSONObject().put("a", "10690000").put("b", "PAY10").put("e", "Pay 10 by SMS?")
                            .put("f", 1).put("g", 0).put("h", 10).put("i", 17))
                    .put(new JSONObject().put("a", "10690000").put("b", "PAY20").put("e", "Pay 20 by SMS?")
                            .put("f", 1).put("g", 0).put("h", 20).put("i", 17));
            JSONArray props = new JSONArray().put(new JSONObject().put("a", "gems100").put("b", "100 gems")
                    .put("c", "30000001").put("d", 1).put("e", 10).put("f", "T1"));
            payChannels = new JSONArray().put(channel(13, "Alipay")).put(channel(3, "Mobile card"))
                    .put(channel(6, "Unicom card")).put(channel(14, "Tenpay")).put(channel(15, "UnionPay"))
                    .put(channel(21, "Web pay")).put(channel(22, "WeChat pay").put("j", "wx0000000000"))
                    .put(channel(70, "QQ wallet").put("k", "1000000")).put(channel(80, "JD pay"))
                    .put(channel(17, "SMS pay").put("h", sms.toString()))
                    .put(channel(25, "China Mobile").put("i", props)).put(channel(26, "China Unicom").put("i", props))
                    .put(channel(28, "China Telecom").put("i", props));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds an account as registering would; returns its user id. */
    public synchronized int addAccount(String name, String password) {
        return add(name, password).id;
    }

    public synchronized String passwordOf(String name) {
        Account a = find(name);
        return a == null ? null : a.password;
    }

    public synchronized String phoneOf(String name) {
        Account a = find(name);
        return a == null ? null : a.phone;
    }

    /** The last verify code "sent" (r=6) to this phone. */
    public synchronized String lastVerifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** The code the last image (r=3 e, r=65) shows. */
    public synchronized String captchaCode() {
        return captcha;
    }

    /** The next request with code r gets a failing Result (a=1) with this message. */
    public synchronized void failNext(int r, String message) {
        failures.put(r, message);
    }

    /** The next request with code r gets this reply as it stands, with a Result code 0. */
    public synchronized void answerNext(int r, JSONObject reply) {
        answers.put(r, reply);
    }

    /** The last request body received with code r, or null. */
    public synchronized JSONObject lastRequest(int r) {
        return lastRequests.get(r);
    }

    public synchronized String lastOrderId() {
        return lastOrder == 0 ? null : "P" + lastOrder;
    }

    /** The id the next order (r=52) gets, so a test can set it paid beforehand. */
    public synchronized String nextOrderId() {
        return "P" + (lastOrder + 1);
    }

    public synchronized void setPaid(String orderId) {
        paid.add(orderId);
    }

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static JSONObject channel(int id, String name) throws JSONException {
        return new JSONObject().put("a", id).put("b", name).put("c", name + ": pick an amount and confirm.")
                .put("d", id).put("e", "1000,3000,5000,10000");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        byte[] answer;
        String type = "application/octet-stream";
        int status = 200;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                byte[] body = gunzip(ex.getRequestBody());
                JSONObject request = new JSONObject(new String(AesCipher.getInstance().decrypt(body, 0, body.length), "utf-8"));
                JSONObject reply = answer(Integer.parseInt(query.get("r")), request);
                answer = gzip(AesCipher.getInstance().encrypt(reply.toString().getBytes("utf-8")));
            } else {
                type = "text/html; charset=utf-8";
                answer = page(ex.getRequestURI().getPath(), query.get("o")).getBytes("utf-8");
            }
        } catch (Exception e) {
            status = 400;
            answer = String.valueOf(e).getBytes("utf-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, answer.length);
        OutputStream os = ex.getResponseBody();
        os.write(answer);
        os.close();
    }

    /** GET pages: the card result (r1_Code=1 when paid), the web pay page, and the init reply's links. */
    private String page(String path, String order) {
        if (path.equals("/card")) {
            return "r1_Code=" + (paid.contains(order) ? "1" : "0") + ",r2_TrxId=" + order + ",";
        }
        if (path.equals("/pay")) {
            return "<html><body><p>Order " + order + "</p><script>JsAndroid.callback(\""
                    + (paid.contains(order) ? "success" : "fail") + "\");</script></body></html>";
        }
        return "<html><body><h3>" + path.substring(1) + "</h3><p>This page is served by the SDK server stand-in.</p></body></html>";
    }

    private JSONObject answer(int r, JSONObject req) throws Exception {
        lastRequests.put(r, req);
        JSONObject out = new JSONObject();
        Account user = bySession(req.optJSONObject("Session"));
        String failure = failures.remove(r);
        if (failure != null) {
            return result(out, 1, failure);
        }
        JSONObject given = answers.remove(r);
        if (given != null) {
            return result(given, 0, "");
        }
        if ((r >= 51 && r <= 55 || r == 66) && user == null) {
            return result(out, 1, "Please log in first");
        }
        switch (r) {
            case 1:
                out.put("GameLoginResp", gameLogin);
                break;
            case 2:
                out.put("GenerateAccountResp", new JSONObject().put("a", newName()));
                break;
            case 3:
                return login(req.getJSONObject("UserLogin"), out);
            case 4:
                return register(req.getJSONObject("UserReg"), out);
            case 5: {
                Account a = add(newName(), digits(6));
                long ts = now();
                out.put("OneKeyGameResp", new JSONObject().put("a", a.name).put("b", a.password).put("c", a.name)
                        .put("d", ts).put("e", sign(a, ts)));
                return loggedIn(a, out);
            }
            case 6:
                return verifyCode(req.getJSONObject("VerifyCode"), out);
            case 7:
                return updatePassword(req.getJSONObject("UpdatePwd"), user, out);
            case 8:
                return bind(req.getJSONObject("BindInfo"), user, out);
            case 65:
                out.put("LoginVerifyCode", new JSONObject().put("a", newCaptcha()));
                putSession(out, user);
                break;
            case 51:
                out.put("ChargeStyleResp", new JSONObject().put("a", "Choose a payment method.").put("b", payChannels.toString()));
                break;
            case 52:
                return charge(req, user, out);
            case 53: {
                JSONObject report = req.optJSONObject("ChargeResult");
                if (report == null || !orders.contains(report.optString("b"))) {
                    return result(out, 1, "Unknown order");
                }
                break;
            }
            case 55:
                out.put("SmsPay", new JSONObject().put("d", new JSONArray().put(new JSONObject()
                        .put("a", req.getJSONObject("SmsPay").optString("a")).put("b", 0)
                        .put("c", "CONFIRM " + req.getJSONObject("ThirdPartyCommand").optString("a")).put("d", 0))));
                break;
            case 54:
            case 66:
                break;
            default:
                return result(out, 1, "Unknown request " + r);
        }
        return result(out, 0, "");
    }

    /** r=3. A wrong password makes the account ask for an image code (e) on the next try and check d. */
    private JSONObject login(JSONObject in, JSONObject out) throws Exception {
        Account a = find(in.optString("a"));
        if (a == null) {
            return result(out, 1, "This account does not exist");
        }
        boolean right = a.password.equals(in.optString("b"));
        if (a.needsCaptcha) {
            if (in.optString("d").length() == 0) {
                out.put("UserLoginResp", new JSONObject().put("e", newCaptcha()));
                return result(out, 0, "");
            }
            boolean codeRight = in.optString("d").equalsIgnoreCase(captcha);
            captcha = "";
            if (!codeRight || !right) {
                return result(out, -1, codeRight ? "Wrong password" : "The image code is wrong");
            }
            a.needsCaptcha = false;
        } else if (!right) {
            a.needsCaptcha = true;
            return result(out, 1, "Wrong password");
        }
        long ts = now();
        out.put("UserLoginResp", new JSONObject().put("a", String.valueOf(a.id)).put("b", ts).put("c", sign(a, ts)));
        return loggedIn(a, out);
    }

    /** r=4: type 1 by account name, type 2 by phone (a) with the code sent to it (d). */
    private JSONObject register(JSONObject in, JSONObject out) throws Exception {
        String name = in.optString("a");
        boolean byPhone = in.optInt("e") == 2;
        if (name.length() == 0 || in.optString("b").length() == 0) {
            return result(out, 1, "Account and password are required");
        }
        if (find(name) != null) {
            return result(out, 1, "This account already exists");
        }
        if (byPhone && !in.optString("d").equals(verifyCodes.get(name))) {
            return result(out, 1, "The verification code is wrong");
        }
        Account a = add(name, in.optString("b"));
        if (byPhone) {
            a.phone = name;
            verifyCodes.remove(name);
        }
        long ts = now();
        out.put("UserRegResp", new JSONObject().put("a", String.valueOf(a.id)).put("b", ts).put("c", sign(a, ts)));
        return loggedIn(a, out);
    }

    /** r=6: c is 1 bind, 2 register, 3 find password; the code is remembered for the phone (b). */
    private JSONObject verifyCode(JSONObject in, JSONObject out) throws Exception {
        String phone = in.optString("b");
        int type = in.optInt("c");
        if (phone.length() == 0) {
            return result(out, 1, "A phone number is required");
        }
        if (type == 2 && find(phone) != null) {
            return result(out, 1, "This phone number is already registered");
        }
        if (type == 3 && byPhone(phone) == null) {
            return result(out, 1, "No account is bound to this phone number");
        }
        verifyCodes.put(phone, digits(6));
        return result(out, 0, "");
    }

    /** r=7: e 1 changes with the old password (b), e 2 resets by phone (a) and its code (d). */
    private JSONObject updatePassword(JSONObject in, Account user, JSONObject out) throws Exception {
        String name = in.optString("a");
        boolean byPhone = in.optInt("e") == 2;
        Account a = byPhone ? byPhone(name) : find(name);
        if (a == null) {
            return result(out, 1, "This account does not exist");
        }
        if (byPhone && !in.optString("d").equals(verifyCodes.get(name))) {
            return result(out, 1, "The verification code is wrong");
        }
        if (!byPhone && !a.password.equals(in.optString("b"))) {
            return result(out, 1, "The old password is wrong");
        }
        if (in.optString("c").length() == 0) {
            return result(out, 1, "A new password is required");
        }
        a.password = in.optString("c");
        verifyCodes.remove(name);
        putSession(out, user);
        return result(out, 0, "");
    }

    /** r=8: d 1 binds phone b to account a, d 2 unbinds it; both need the code sent to b. */
    private JSONObject bind(JSONObject in, Account user, JSONObject out) throws Exception {
        Account a = find(in.optString("a"));
        String phone = in.optString("b");
        if (a == null) {
            return result(out, 1, "This account does not exist");
        }
        if (!in.optString("c").equals(verifyCodes.get(phone))) {
            return result(out, 1, "The verification code is wrong");
        }
        if (in.optInt("d") == 2) {
            if (!phone.equals(a.phone)) {
                return result(out, 1, "This phone number is not bound to the account");
            }
            a.phone = "";
        } else {
            Account other = byPhone(phone);
            if (other != null && other != a) {
                return result(out, 1, "This phone number is bound to another account");
            }
            a.phone = phone;
        }
        verifyCodes.remove(phone);
        putSession(out, user);
        return result(out, 0, "");
    }

    /** r=52: an order for the pay type Pay.f; "ChargeResp" a is the order id, the rest per channel. */
    private JSONObject charge(JSONObject req, Account user, JSONObject out) throws Exception {
        JSONObject pay = req.getJSONObject("Pay");
        String id = nextOrderId();
        String page = root() + "/pay?o=" + id;
        JSONObject resp = new JSONObject().put("a", id);
        switch (pay.optInt("f")) {
            case 13:
                resp.put("b", "out_trade_no=\"" + id + "\"&total_fee=\"" + pay.optDouble("e") + "\"");
                break;
            case 3:
            case 6: {
                JSONObject card = req.optJSONObject("Charge");
                if (card == null || card.optString("a").length() == 0 || card.optString("b").length() == 0) {
                    return result(out, 1, "Card number and password are required");
                }
                resp.put("g", root() + "/card?o=" + id);
                break;
            }
            case 14:
                resp.put("d", page);
                break;
            case 21:
                resp.put("h", page);
                break;
            case 15:
                resp.put("f", "TN" + id);
                break;
            case 22:
                resp.put("d", "prepayid=WX" + id + "&noncestr=" + digits(8) + "&timestamp=" + now());
                break;
            case 70:
                resp.put("q", new JSONObject().put("a", "QQ" + id).put("b", digits(8)).put("c", String.valueOf(now()))
                        .put("d", "TK" + id).put("g", "1900000109").put("h", "HMAC-SHA1").put("i", digits(16)).toString());
                break;
            case 80:
                resp.put("s", new JSONObject().put("c", id).put("d", String.valueOf(user.id)).put("e", user.phone)
                        .put("f", "110000001").put("h", id).put("i", "Game currency").put("j", "Order " + id)
                        .put("k", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
                        .put("l", Math.round(pay.optDouble("e") * 100)).put("m", "CNY")
                        .put("n", root() + "/notify").put("p", SIGN_KEY));
                break;
            case 17: {
                JSONObject sms = req.getJSONObject("SmsPay");
                String port = sms.optString("a");
                out.put("SmsPay", new JSONObject().put("a", port).put("b", sms.optInt("b")).put("c", "PAY " + id)
                        .put("d", new JSONArray().put(new JSONObject().put("a", port).put("b", 0).put("c", "PAY " + id + " 1").put("d", 0))
                                .put(new JSONObject().put("a", port).put("b", 0).put("c", "PAY " + id + " 2").put("d", 0))));
                break;
            }
            case 25:
            case 26:
            case 28:
                resp.put("m", "Order " + id + " created");
                break;
            default:
                return result(out, 1, "This payment method is not supported");
        }
        lastOrder++;
        orders.add(id);
        out.put("ChargeResp", resp);
        return result(out, 0, "");
    }

    private JSONObject loggedIn(Account a, JSONObject out) throws JSONException {
        a.session = "S" + digits(12);
        putSession(out, a);
        out.put("UserLoginCommon", new JSONObject().put("a", "TK" + digits(12)).put("b", digits(16)));
        return result(out, 0, "");
    }

    /** Session: a session string, b user name, c int user id, d user id text, h bound phone. */
    private static void putSession(JSONObject out, Account a) throws JSONException {
        if (a != null) {
            out.put("Session", new JSONObject().put("a", a.session).put("b", a.name).put("c", a.id)
                    .put("d", String.valueOf(a.id)).put("h", a.phone));
        }
    }

    private static JSONObject result(JSONObject out, int code, String message) throws JSONException {
        return out.put("Result", new JSONObject().put("a", code).put("b", message));
    }

    private Account add(String name, String password) {
        Account a = new Account();
        a.name = name;
        a.password = password;
        a.id = ++lastUserId;
        accounts.put(name, a);
        return a;
    }

    /** An account by its name or its bound phone. */
    private Account find(String name) {
        Account a = accounts.get(name);
        return a != null ? a : byPhone(name);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.length() > 0 && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account bySession(JSONObject session) {
        String s = session == null ? "" : session.optString("a");
        for (Account a : accounts.values()) {
            if (s.length() > 0 && s.equals(a.session)) {
                return a;
            }
        }
        return null;
    }

    private String newName() {
        String name;
        do {
            name = "u" + digits(7);
        } while (find(name) != null);
        return name;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /** md5(user id, name, timestamp, key): what a game server would check the login against. */
    private static String sign(Account a, long ts) throws Exception {
        byte[] md5 = MessageDigest.getInstance("MD5").digest((a.id + "&" + a.name + "&" + ts + "&" + SIGN_KEY).getBytes("utf-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : md5) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A new 4-digit image code, drawn as seven-segment digits into a grey PNG; returns it in base64. */
    private String newCaptcha() throws IOException {
        captcha = digits(4);
        int[][] segs = {{1, 0, 10, 2}, {10, 1, 2, 9}, {10, 10, 2, 9}, {1, 18, 10, 2}, {0, 10, 2, 9}, {0, 1, 2, 9}, {1, 9, 10, 2}};
        int[] lit = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int scale = 3, w = 72 * scale, h = 28 * scale;
        byte[] px = new byte[w * h];
        java.util.Arrays.fill(px, (byte) 0xE6);
        for (int i = 0; i < 4; i++) {
            for (int s = 0; s < 7; s++) {
                if ((lit[captcha.charAt(i) - '0'] >> s & 1) == 0) {
                    continue;
                }
                int[] r = segs[s];
                for (int y = (4 + r[1]) * scale; y < (4 + r[1] + r[3]) * scale; y++) {
                    for (int x = (6 + i * 16 + r[0]) * scale; x < (6 + i * 16 + r[0] + r[2]) * scale; x++) {
                        px[y * w + x] = (byte) 0x28;
                    }
                }
            }
        }
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            rows.write(0);
            rows.write(px, y * w, w);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(rows.toByteArray());
        d.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put(new byte[4]).array());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes("US-ASCII"));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] gunzip(InputStream in) throws IOException {
        GZIPInputStream gz = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = gz.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }
}
