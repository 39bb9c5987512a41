// Stand-in for the app's backend server: the HTTP endpoints under Dom.ALL_Path and the order-push WebSocket, in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A small replacement of the delivery app's server. Every HTTP answer is JSON, status 200:
 * {"success": "true"|"false", "msg": ..., "data": ...}. State lives in memory and is lost on stop.
 * Tokens issued by /user/login belong to a user; any other token is accepted as an anonymous
 * session that sees every order. Addresses and the rider blacklist are kept per token.
 */
public class ReplacementServer {

    /** Keys every order must carry (the order screen reads them with getString); missing ones become "". */
    private static final String[] ORDER_FIELDS = ("id billnum easeid reaseid packnum ridnick ridface mp dist forward"
            + " times timely timestr slat slng objtype objinfo saddr foaddr eaddr toaddr elat elng useradd foname fophone"
            + " toname tophone total status statuscode lat lng ridname needpick fnpick npickstr pickstr fnhstr fnstr addstr"
            + " myphone bustype grabstr rgrabs ridcar distance price otype orderdate rcartype ocartype rnickname rface"
            + " rphone fintmout owner").split(" ");
    private static final Set<String> FINISHED = Set.of("Delivereded", "Comment", "Settled", "Refounded");

    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final Map<String, JSONObject> tokens = new HashMap<>();          // token -> user
    private final Map<String, String[]> sms = new HashMap<>();               // smsid -> {phone, code}
    private final Map<String, List<JSONObject>> usedAddrs = new HashMap<>(); // token -> addresses used so far
    private final Map<String, List<JSONObject>> savedAddrs = new HashMap<>();// token -> saved addresses
    private final Map<String, Set<String>> blacklists = new HashMap<>();     // token -> rider names
    private int nextId = 1;

    private HttpServer http;
    private PushSocket socket;

    // ---------------------------------------------------------------- life cycle

    public static ReplacementServer start(String dataFile, int httpPort, int wsPort) throws Exception {
        ReplacementServer s = new ReplacementServer();
        s.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        s.http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.socket = s.new PushSocket(new InetSocketAddress(loopback, wsPort));
        s.socket.setReuseAddr(true);
        s.socket.start();
        if (!s.socket.started.await(10, TimeUnit.SECONDS) || s.socket.failure != null) {
            s.http.stop(0);
            s.socket.stop(1000);
            throw new IOException("WebSocket server did not start", s.socket.failure);
        }
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return socket.getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The code an SMS for this smsid would have carried, or null for an unknown smsid. */
    public synchronized String smsCode(String smsid) {
        String[] entry = sms.get(smsid);
        return entry == null ? null : entry[1];
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ReplacementServer dataFile [httpPort [wsPort]]   (0 = any free port)");
            System.exit(2);
        }
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int wsPort = args.length > 2 ? Integer.parseInt(args[2]) : 9500;
        ReplacementServer s = start(args[0], httpPort, wsPort);
        System.out.println("HTTP on 127.0.0.1:" + s.httpPort());
        System.out.println("WebSocket on 127.0.0.1:" + s.wsPort());
        Thread.currentThread().join(); // the servers run on their own threads until the process is killed
    }

    private void load(String text) throws JSONException {
        JSONObject root = new JSONObject(text);
        JSONArray u = root.optJSONArray("users"), o = root.optJSONArray("orders");
        for (int i = 0; u != null && i < u.length(); i++) {
            JSONObject user = strings(u.getJSONObject(i));
            for (String k : new String[]{"phone", "pwd", "thirdid", "nickname", "paypwd", "face"}) {
                if (!user.has(k)) user.put(k, "");
            }
            if (!user.has("balance")) user.put("balance", "0");
            user.put("uid", String.valueOf(nextId++));
            users.add(user);
        }
        for (int i = 0; o != null && i < o.length(); i++) {
            JSONObject order = strings(o.getJSONObject(i));
            for (String k : ORDER_FIELDS) {
                if (!order.has(k)) order.put(k, "");
            }
            orders.add(order);
        }
    }

    /** Turns every value into a string, as the app reads them all with getString. */
    private static JSONObject strings(JSONObject in) throws JSONException {
        JSONObject out = new JSONObject();
        for (Iterator<String> it = in.keys(); it.hasNext(); ) {
            String k = it.next();
            out.put(k, in.isNull(k) ? "" : String.valueOf(in.get(k)));
        }
        return out;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm(query == null ? body : query + "&" + body);
            answer = dispatch(ex.getRequestURI().getPath(), form);
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail("服务器错误：" + e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Form decoding that tolerates values the app sends without URL-encoding them. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> form = new HashMap<>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(k), decode(v));
        }
        return form;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a stray '%' in a raw value
        }
    }

    private synchronized JSONObject dispatch(String path, Map<String, String> f) throws JSONException {
        String token = f.getOrDefault("logintoken", "");
        switch (path) {
            case "/user/sendsms": return sendSms(f.getOrDefault("phone", ""));
            case "/user/register": return register(f);
            case "/user/login": return login(f);
            case "/user/getmyaddr": return getMyAddr(token, f.getOrDefault("type", ""));
            case "/user/addaddr": return addAddr(token, f);
            case "/user/postmyaddr": return postMyAddr(token, f.getOrDefault("type", ""), f.getOrDefault("id", ""));
            case "/user/user2black": return userToBlack(token, f.getOrDefault("orderid", ""));
            case "/order/getorderlist": return orderList(token, f.getOrDefault("type", ""));
            case "/order/getorderinfo": return orderInfo(token, f.getOrDefault("orderid", ""));
            case "/order/canclepackorder": return cancelPackage(token, f.getOrDefault("packnum", ""));
            case "/order/createextorder": return extraPay(token, f);
            default: return fail("未知接口");
        }
    }

    private static JSONObject ok(String msg, Object data) throws JSONException {
        return new JSONObject().put("success", "true").put("msg", msg).put("data", data == null ? "" : data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("success", "false").put("msg", msg).put("data", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---------------------------------------------------------------- users

    private JSONObject sendSms(String phone) throws JSONException {
        if (phone.isEmpty()) return fail("请输入手机号");
        String smsid = newId("sms");
        String code = String.format("%04d", random.nextInt(10000));
        sms.put(smsid, new String[]{phone, code});
        System.out.println("SMS to " + phone + ": " + code);
        return ok("发送成功", new JSONObject().put("smsid", smsid));
    }

    private JSONObject register(Map<String, String> f) throws JSONException {
        String phone = f.getOrDefault("phone", ""), thirdid = f.getOrDefault("thirdid", "");
        String[] sent = sms.get(f.getOrDefault("smsid", ""));
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(f.getOrDefault("code", ""))) {
            return fail("验证码错误");
        }
        boolean byPhone = "0".equals(f.getOrDefault("lgtype", ""));
        if (byPhone && findUser("phone", phone) != null) return fail("该手机号已注册");
        if (!byPhone && (thirdid.isEmpty() || findUser("thirdid", thirdid) != null)) return fail("该账号已注册");
        String nickname = f.getOrDefault("nickname", "");
        JSONObject user = new JSONObject().put("uid", String.valueOf(nextId++)).put("phone", phone)
                .put("pwd", f.getOrDefault("pwd", "")).put("thirdid", thirdid)
                .put("nickname", nickname.isEmpty() ? phone : nickname).put("face", f.getOrDefault("uface", ""))
                .put("paypwd", "").put("balance", "0");
        users.add(user);
        JSONObject shown = new JSONObject().put("uid", user.get("uid")).put("phone", phone).put("nickname", user.get("nickname"));
        return ok("注册成功", new JSONObject().put("user", shown));
    }

    private JSONObject login(Map<String, String> f) throws JSONException {
        JSONObject user;
        if ("0".equals(f.getOrDefault("lgtype", ""))) {
            user = findUser("phone", f.getOrDefault("phone", ""));
            String pwd = f.getOrDefault("pwd", "");
            if (user != null && (pwd.isEmpty() || !user.getString("pwd").equals(pwd))) user = null;
        } else {
            String thirdid = f.getOrDefault("thirdid", "");
            user = thirdid.isEmpty() ? null : findUser("thirdid", thirdid);
        }
        if (user == null) return fail("账号或密码错误");
        String token = String.format("%032x", new BigInteger(128, random));
        tokens.put(token, user);
        String uid = user.getString("uid");
        JSONObject u = new JSONObject().put("uid", uid).put("token", token).put("nickname", user.getString("nickname"))
                .put("face", user.getString("face")).put("paypwd", user.getString("paypwd").isEmpty() ? "0" : "1")
                .put("phone", user.getString("phone"));
        JSONObject ease = new JSONObject().put("uuid", "ease_" + uid).put("uname", "user_" + uid)
                .put("uupwd", "pw_" + Integer.toHexString((uid + user.getString("phone")).hashCode()));
        return ok("登录成功", new JSONObject().put("user", u).put("ease", ease));
    }

    private JSONObject findUser(String key, String value) throws JSONException {
        for (JSONObject u : users) {
            if (u.getString(key).equals(value)) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- addresses

    private List<JSONObject> book(Map<String, List<JSONObject>> books, String token) {
        return books.computeIfAbsent(token, t -> new ArrayList<>());
    }

    private static JSONObject byId(List<JSONObject> list, String id) throws JSONException {
        for (JSONObject o : list) {
            if (o.getString("id").equals(id)) return o;
        }
        return null;
    }

    private JSONObject getMyAddr(String token, String type) throws JSONException {
        if (!type.equals("0") && !type.equals("1")) return fail("参数错误");
        return ok("获取成功", new JSONArray(book(type.equals("0") ? usedAddrs : savedAddrs, token)));
    }

    private JSONObject addAddr(String token, Map<String, String> f) throws JSONException {
        JSONObject a = new JSONObject().put("id", newId(""));
        for (String k : new String[]{"addr", "lat", "lng", "detail", "name", "phone"}) a.put(k, f.getOrDefault(k, ""));
        book(savedAddrs, token).add(0, a);
        book(usedAddrs, token).add(0, a);
        return ok("操作成功", a);
    }

    private JSONObject postMyAddr(String token, String type, String id) throws JSONException {
        List<JSONObject> saved = book(savedAddrs, token);
        if (type.equals("0")) {
            saved.remove(byId(saved, id));
            return ok("操作成功", "");
        }
        if (!type.equals("1")) return fail("参数错误");
        JSONObject a = byId(book(usedAddrs, token), id);
        if (a == null) return fail("地址不存在");
        if (byId(saved, id) == null) saved.add(0, a);
        return ok("操作成功", "");
    }

    // ---------------------------------------------------------------- orders

    /** The orders this token sees: its user's own for an issued token, all of them for any other token. */
    private List<JSONObject> visible(String token) throws JSONException {
        JSONObject user = tokens.get(token);
        if (user == null) return orders;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : orders) {
            if (o.getString("owner").equals(user.getString("phone"))) mine.add(o);
        }
        return mine;
    }

    private List<JSONObject> pack(String token, String packnum) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject o : visible(token)) {
            if (o.getString("packnum").equals(packnum)) list.add(o);
        }
        return list;
    }

    private JSONObject orderList(String token, String type) throws JSONException {
        List<String> codes;
        switch (type) {
            case "0": case "6": codes = null; break;
            case "1": codes = List.of("Payed"); break;
            case "2": codes = List.of("Picking"); break;
            case "3": codes = List.of("Delivereding"); break;
            case "4": codes = List.of("Delivereded", "Comment", "Settled"); break;
            case "5": codes = List.of("Refounded"); break;
            case "7": return ok("获取成功", packages(token));
            default: return fail("参数错误");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject o : visible(token)) {
            if (codes == null || codes.contains(o.getString("statuscode"))) rows.put(o);
        }
        return ok("获取成功", rows);
    }

    /** One row per package: its first order's fields, with total (and price) the sum of the package. */
    private JSONArray packages(String token) throws JSONException {
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject o : visible(token)) {
            JSONObject row = rows.get(o.getString("packnum"));
            if (row == null) {
                rows.put(o.getString("packnum"), new JSONObject(o.toString()));
            } else {
                String sum = money(orZero(row.getString("total")).add(orZero(o.getString("total"))));
                row.put("total", sum).put("price", sum);
            }
        }
        return new JSONArray(rows.values());
    }

    private JSONObject findOrder(String token, String id) throws JSONException {
        return byId(visible(token), id);
    }

    private JSONObject orderInfo(String token, String id) throws JSONException {
        JSONObject o = findOrder(token, id);
        return o == null ? fail("订单不存在") : ok("获取成功", o);
    }

    private JSONObject cancelPackage(String token, String packnum) throws JSONException {
        List<JSONObject> list = pack(token, packnum);
        if (list.isEmpty()) return fail("订单不存在");
        for (JSONObject o : list) {
            if (FINISHED.contains(o.getString("statuscode"))) return fail("订单已完成，无法取消");
        }
        for (JSONObject o : list) o.put("statuscode", "Refounded").put("status", "已取消");
        return ok("订单已取消", "");
    }

    private JSONObject userToBlack(String token, String orderid) throws JSONException {
        JSONObject o = findOrder(token, orderid);
        if (o == null) return fail("订单不存在");
        String rider = o.getString("ridname");
        if (rider.isEmpty()) return fail("该订单暂无骑手");
        blacklists.computeIfAbsent(token, t -> new LinkedHashSet<>()).add(rider);
        return ok("已将骑手" + rider + "加入黑名单", "");
    }

    /** Extra payment (加价) for a package: balance payments complete at once, Alipay/WeChat stay open. */
    private JSONObject extraPay(String token, Map<String, String> f) throws JSONException {
        List<JSONObject> list = pack(token, f.getOrDefault("packnum", ""));
        if (list.isEmpty()) return fail("订单不存在");
        BigDecimal amount = number(f.getOrDefault("addprice", ""));
        if (amount == null || amount.signum() <= 0) return fail("加价金额错误");
        String paytype = f.getOrDefault("paytype", "");
        if (paytype.equals("APP_ALIPAY") || paytype.equals("APP_WX")) {
            String preid = "prepay_id=" + newId("pre");
            return ok("创建支付订单成功", new JSONObject().put("preid", preid)).put("preid", preid);
        }
        if (!paytype.equals("APP_YUE")) return fail("不支持的支付方式");
        JSONObject user = tokens.get(token);
        if (user == null || user.getString("paypwd").isEmpty()) return fail("未设置支付密码");
        if (!user.getString("paypwd").equals(f.getOrDefault("paypwd", ""))) return fail("支付密码错误");
        BigDecimal balance = number(user.getString("balance"));
        if (balance == null || balance.compareTo(amount) < 0) return fail("余额不足");
        user.put("balance", money(balance.subtract(amount)));
        for (JSONObject o : list) {
            String total = money(orZero(o.getString("total")).add(amount));
            o.put("useradd", money(orZero(o.getString("useradd")).add(amount))).put("total", total).put("price", total);
        }
        return ok("支付成功", new JSONObject().put("balance", user.getString("balance")));
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal orZero(String s) {
        BigDecimal n = number(s);
        return n == null ? BigDecimal.ZERO : n;
    }

    private static String money(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    // ---------------------------------------------------------------- WebSocket

    /** Answers {"cmd": "location", ...} with one {"cmd": "neworder"} message per order waiting for a rider. */
    private class PushSocket extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);
        volatile Exception failure;

        PushSocket(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null) { // the server itself failed, e.g. the port is taken
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            List<String> out = new ArrayList<>();
            try {
                if (!"location".equals(new JSONObject(message).optString("cmd"))) return;
                synchronized (ReplacementServer.this) {
                    for (JSONObject o : orders) {
                        if (!o.getString("statuscode").equals("Payed")) continue;
                        String cont = "新订单：从" + o.getString("saddr") + o.getString("foaddr") + "到"
                                + o.getString("eaddr") + o.getString("toaddr") + "，" + o.getString("total") + "元";
                        JSONObject body = new JSONObject().put("id", o.getString("id")).put("cont", cont);
                        out.add(new JSONObject().put("cmd", "neworder").put("body", body).toString());
                    }
                }
            } catch (JSONException e) {
                return; // not JSON: ignored
            }
            for (String m : out) conn.send(m);
        }
    }
}
