/*
 * Stand-in for the game's account and payment server, which cannot be reached here.
 * It keeps all of its state in memory and listens on the loopback address only
 * (127.0.0.1:18780). Every reply is worked out from the request and that state.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    public static final int PORT = 18780;

    private static final Object LOCK = new Object();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static StandInServer instance;

    // State, guarded by LOCK. The id counters are never reset, so ids stay unique in a JVM.
    private static long nextAccountId = 1;
    private static long nextOrderSeq = 1;
    private static final Map<Long, Account> accounts = new HashMap<>();
    private static final Map<String, Account> accountsByDevice = new HashMap<>();
    private static final Map<String, Account> accountsByFacebookToken = new HashMap<>();
    private static final Map<String, Account> accountsByUsername = new HashMap<>();
    private static final Map<String, Account> accountsByPassport = new HashMap<>();
    private static final Map<String, Long> sessions = new HashMap<>();
    private static final Map<String, Ticket> tickets = new HashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static PayChange payChange = new PayChange(0, "", "", "", 0);
    private static int loginType = 0;

    private final HttpServer http;
    private final ExecutorService executor;

    private StandInServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts the server once per JVM (later calls return the running instance). */
    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        final HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server cannot listen on 127.0.0.1:" + PORT, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        server.createContext("/", StandInServer::handle);
        server.setExecutor(executor);
        // HttpServer's dispatcher thread takes its daemon flag from the thread that starts it.
        Thread starter = new Thread(server::start, "standin-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        instance = new StandInServer(server, executor);
        return instance;
    }

    /** Stops the server if it is running. The in-memory state is kept (see reset()). */
    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        instance.http.stop(0);
        instance.executor.shutdownNow();
        instance = null;
    }

    /** Forgets all accounts, sessions, tickets and orders, and restores the default switches. */
    public static void reset() {
        synchronized (LOCK) {
            accounts.clear();
            accountsByDevice.clear();
            accountsByFacebookToken.clear();
            accountsByUsername.clear();
            accountsByPassport.clear();
            sessions.clear();
            tickets.clear();
            orders.clear();
            payChange = new PayChange(0, "", "", "", 0);
            loginType = 0;
        }
    }

    /** Sets the loginType that switchSDK/index_all answers: 0 the login dialog, 1 the web login page. */
    public static void setLoginType(int type) {
        synchronized (LOCK) {
            loginType = type;
        }
    }

    /** Sets what gpcc/v2/googleplay_change answers. */
    public static void setPayChange(int launchType, String packageName, String title, String url, int status) {
        synchronized (LOCK) {
            payChange = new PayChange(launchType, nonNull(packageName), nonNull(title), nonNull(url), status);
        }
    }

    // ---------------------------------------------------------------- read accessors

    public static int accountCount() {
        synchronized (LOCK) {
            return accounts.size();
        }
    }

    public static int orderCount() {
        synchronized (LOCK) {
            return orders.size();
        }
    }

    /** "created", "paid", or null for an unknown order. */
    public static String orderState(String orderId) {
        synchronized (LOCK) {
            Order order = orders.get(orderId);
            return order == null ? null : order.state;
        }
    }

    public static boolean usernameTaken(String username) {
        synchronized (LOCK) {
            return accountsByUsername.containsKey(username);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        int status;
        String body;
        String contentType;
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                throw new Failure(405, "只支持 GET");
            }
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
            JSONObject reply;
            synchronized (LOCK) {
                reply = dispatch(path, params);
            }
            status = 200;
            body = reply.toString();
            contentType = "application/json; charset=utf-8";
        } catch (Failure f) {
            status = f.status;
            body = f.getMessage();
            contentType = "text/plain; charset=utf-8";
        } catch (RuntimeException | JSONException e) {
            status = 500;
            body = "服务器内部错误";
            contentType = "text/plain; charset=utf-8";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject dispatch(String path, Map<String, String> p) throws Failure, JSONException {
        switch (path) {
            case "login/userFastLogin":
                return visitorLogin(p);
            case "port/fbuserLoginForMobile":
                return facebookLogin(p);
            case "login/userRegister":
                return register(p);
            case "login/userLogin":
                return accountLogin(p);
            case "login/userMobileAuth":
                return mobileAuth(p);
            case "login/userPassportLogin":
                return passportLogin(p);
            case "login/userChangePassword":
                return changePassword(p);
            case "login/userUpgradeAccount":
                return upgradeAccount(p);
            case "iapGc/v2/initPayToGameGooglePay":
                return createOrder(p);
            case "iapGc/v2/googlePayFeedBack":
                return payFeedback(p);
            case "gpcc/v2/googleplay_change":
                return payChangeReply();
            case "switchSDK/index_all":
                required(p, "gameCode");
                return new JSONObject().put("loginType", loginType);
            default:
                throw new Failure(404, "没有这个接口: " + path);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws Failure {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String rawKey = eq < 0 ? pair : pair.substring(0, eq);
            String rawValue = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                String key = URLDecoder.decode(rawKey, StandardCharsets.UTF_8);
                String value = URLDecoder.decode(rawValue, StandardCharsets.UTF_8);
                params.putIfAbsent(key, value);
            } catch (IllegalArgumentException e) {
                throw new Failure(400, "参数编码错误: " + rawKey);
            }
        }
        return params;
    }

    // ---------------------------------------------------------------- login endpoints

    private static JSONObject visitorLogin(Map<String, String> p) throws Failure, JSONException {
        return loginOrCreate(accountsByDevice, required(p, "imeiNum"), "visitor");
    }

    private static JSONObject facebookLogin(Map<String, String> p) throws Failure, JSONException {
        return loginOrCreate(accountsByFacebookToken, required(p, "access_token"), "facebook");
    }

    /** The account linked to key (a device id or a Facebook token), made on its first login. */
    private static JSONObject loginOrCreate(Map<String, Account> linked, String key, String kind) throws JSONException {
        Account account = linked.get(key);
        String type = "login";
        if (account == null) {
            account = newAccount(kind);
            linked.put(key, account);
            type = "create";
        }
        return sessionReply(account, type);
    }

    private static JSONObject register(Map<String, String> p) throws Failure, JSONException {
        String username = required(p, "username");
        String password = required(p, "password");
        String repassword = required(p, "repassword");
        String email = required(p, "email");
        checkNewCredentials(username, password, repassword);
        Account account = newAccount("account");
        setCredentials(account, username, password, email);
        return sessionReply(account, "create");
    }

    private static JSONObject accountLogin(Map<String, String> p) throws Failure, JSONException {
        String username = required(p, "username");
        String password = required(p, "password");
        Account account = accountsByUsername.get(username);
        if (account == null || !account.password.equals(password)) {
            throw new Failure(401, "用户名或密码错误");
        }
        return sessionReply(account, "login");
    }

    private static JSONObject mobileAuth(Map<String, String> p) throws Failure, JSONException {
        Account account = sessionAccount(required(p, "SessionID_LP"));
        String sitecode = p.getOrDefault("sitecode", "");
        Ticket ticket = new Ticket(String.valueOf(System.currentTimeMillis()), randomHex(16));
        tickets.put(account.passport, ticket);

        JSONObject cache = new JSONObject();
        cache.put("t", ticket.t);
        cache.put("sitecode", sitecode);
        cache.put("passport", account.passport);
        cache.put("ck", ticket.ck);
        cache.put("username", account.displayName());
        JSONObject game = new JSONObject();
        game.put("sitecode", sitecode);
        game.put("passport", account.passport);
        game.put("t", ticket.t);
        game.put("ck", ticket.ck);
        JSONObject reply = new JSONObject();
        reply.put("toCacheInfo", cache);
        reply.put("toGameInfo", game);
        return reply;
    }

    private static JSONObject passportLogin(Map<String, String> p) throws Failure, JSONException {
        String passport = required(p, "passport");
        required(p, "sitecode");
        String t = required(p, "t");
        String ck = required(p, "ck");
        Ticket ticket = tickets.get(passport);
        Account account = accountsByPassport.get(passport);
        if (ticket == null || account == null || !ticket.t.equals(t) || !ticket.ck.equals(ck)) {
            throw new Failure(401, "登录凭证无效");
        }
        JSONObject reply = new JSONObject();
        reply.put("sessionID", newSession(account));
        return reply;
    }

    private static JSONObject changePassword(Map<String, String> p) throws Failure, JSONException {
        String sessionId = required(p, "SessionID_LP");
        String username = required(p, "username");
        String password = required(p, "password");
        String newPassword = required(p, "newpassword");
        String reNewPassword = required(p, "renewpassword");
        sessionAccount(sessionId);
        Account account = accountsByUsername.get(username);
        if (account == null) {
            throw new Failure(404, "用户不存在");
        }
        if (!account.password.equals(password)) {
            throw new Failure(401, "原密码错误");
        }
        checkPassword(newPassword, reNewPassword);
        account.password = newPassword;
        return okReply();
    }

    private static JSONObject upgradeAccount(Map<String, String> p) throws Failure, JSONException {
        String sessionId = required(p, "SessionID_LP");
        String username = required(p, "username");
        String password = required(p, "password");
        String repassword = required(p, "repassword");
        String email = required(p, "email");
        Account account = sessionAccount(sessionId);
        checkNewCredentials(username, password, repassword);
        if (account.username != null || !("visitor".equals(account.kind) || "facebook".equals(account.kind))) {
            throw new Failure(409, "该账号已绑定");
        }
        setCredentials(account, username, password, email);
        JSONObject reply = okReply();
        reply.put("passport", account.passport);
        return reply;
    }

    // ---------------------------------------------------------------- pay endpoints

    private static JSONObject createOrder(Map<String, String> p) throws Failure, JSONException {
        String sessionId = required(p, "SessionID_LP");
        String passport = required(p, "passport");
        String itemCode = required(p, "itemCode");
        sessionAccount(sessionId);
        Order order = new Order();
        order.id = System.currentTimeMillis() + "-" + nextOrderSeq++;
        order.item = itemCode;
        order.money = p.getOrDefault("money", "");
        order.currency = p.getOrDefault("currency", "");
        order.roleId = p.getOrDefault("roleid", "");
        order.passport = passport;
        order.state = "created";
        orders.put(order.id, order);
        JSONObject reply = new JSONObject();
        reply.put("itemCode", itemCode);
        reply.put("OrderId", order.id);
        return reply;
    }

    private static JSONObject payFeedback(Map<String, String> p) throws Failure, JSONException {
        String orderId = required(p, "cpOrderId");
        Order order = orders.get(orderId);
        if (order == null) {
            throw new Failure(404, "订单不存在: " + orderId);
        }
        String productId = p.get("productId");
        if (productId != null && !productId.isEmpty() && !productId.equals(order.item)) {
            throw new Failure(400, "商品与订单不符");
        }
        order.state = "paid";
        JSONObject reply = okReply();
        reply.put("OrderId", order.id);
        reply.put("state", order.state);
        return reply;
    }

    private static JSONObject payChangeReply() throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("launchType", payChange.launchType);
        reply.put("packageName", payChange.packageName);
        reply.put("title", payChange.title);
        reply.put("url", payChange.url);
        reply.put("status", payChange.status);
        return reply;
    }

    // ---------------------------------------------------------------- helpers (called under LOCK)

    private static String required(Map<String, String> p, String name) throws Failure {
        String value = p.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, "缺少参数: " + name);
        }
        return value;
    }

    private static Account sessionAccount(String sessionId) throws Failure {
        Long accountId = sessions.get(sessionId);
        Account account = accountId == null ? null : accounts.get(accountId);
        if (account == null) {
            throw new Failure(401, "会话无效或已过期");
        }
        return account;
    }

    private static void checkNewCredentials(String username, String password, String repassword) throws Failure {
        if (username.length() < 6 || username.length() > 18) {
            throw new Failure(400, "用户名长度须为 6-18 个字符");
        }
        checkPassword(password, repassword);
        if (accountsByUsername.containsKey(username)) {
            throw new Failure(409, "用户名已被使用");
        }
    }

    private static void checkPassword(String password, String repassword) throws Failure {
        if (password.length() < 6 || password.length() > 18) {
            throw new Failure(400, "密码长度须为 6-18 个字符");
        }
        if (!password.equals(repassword)) {
            throw new Failure(400, "两次输入的密码不一致");
        }
    }

    private static Account newAccount(String kind) {
        Account account = new Account();
        account.id = nextAccountId++;
        account.kind = kind;
        account.passport = String.valueOf(100000000L + account.id);
        accounts.put(account.id, account);
        accountsByPassport.put(account.passport, account);
        return account;
    }

    private static void setCredentials(Account account, String username, String password, String email) {
        account.username = username;
        account.password = password;
        account.email = email;
        accountsByUsername.put(username, account);
    }

    private static String newSession(Account account) {
        String sessionId = randomHex(24);
        sessions.put(sessionId, account.id);
        return sessionId;
    }

    private static JSONObject sessionReply(Account account, String type) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("sessionID", newSession(account));
        reply.put("id", String.valueOf(account.id));
        reply.put("type", type);
        return reply;
    }

    private static JSONObject okReply() throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("msg", "ok");
        return reply;
    }

    private static String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        RANDOM.nextBytes(buffer);
        StringBuilder hex = new StringBuilder(bytes * 2);
        for (byte b : buffer) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    // ---------------------------------------------------------------- state records

    private static final class Account {
        long id;
        String kind;          // "visitor", "facebook" or "account"
        String username;      // null until registered or bound
        String password;
        String email;
        String passport;

        String displayName() {
            if (username != null) {
                return username;
            }
            return ("facebook".equals(kind) ? "fb_" : "visitor_") + id;
        }
    }

    private static final class Ticket {
        final String t;
        final String ck;

        Ticket(String t, String ck) {
            this.t = t;
            this.ck = ck;
        }
    }

    private static final class Order {
        String id;
        String item;
        String money;
        String currency;
        String roleId;
        String passport;
        String state; // "created" or "paid"
    }

    private static final class PayChange {
        final int launchType;
        final String packageName;
        final String title;
        final String url;
        final int status;

        PayChange(int launchType, String packageName, String title, String url, int status) {
            this.launchType = launchType;
            this.packageName = packageName;
            this.title = title;
            this.url = url;
            this.status = status;
        }
    }

    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;

        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
