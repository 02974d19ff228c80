// Stand-in for the game platform server (/sdk/) and the fusion server (/fusion/): in-memory, seeded from seed.properties.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StandInServer implements HttpHandler {
    private static final BigDecimal TEN = BigDecimal.TEN;
    private static StandInServer running;

    private final Properties seed = new Properties();
    private final HttpServer server;
    private final String sdkUrl;
    private final String fusionUrl;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, String> sessions = new HashMap<String, String>(); // account -> token
    private final Map<String, String> orders = new HashMap<String, String>(); // order no -> account
    private final Set<String> paidOrders = new HashSet<String>();
    private final List<Map<String, String>> roles = new ArrayList<Map<String, String>>();
    private int counter;

    private static class Account {
        String password;
        String userId;
        BigDecimal balance;
        BigDecimal bindBalance;
        int paidCount;
    }

    private StandInServer(int port) throws IOException {
        seed.load(new InputStreamReader(StandInServer.class.getResourceAsStream("/standin/seed.properties"),
                StandardCharsets.UTF_8));
        for (String k : seed.stringPropertyNames()) {
            if (k.startsWith("account.") && k.endsWith(".password")) {
                String name = k.substring(8, k.length() - 9);
                Account a = new Account();
                a.password = seed.getProperty(k);
                a.userId = seed.getProperty("account." + name + ".user_id");
                a.balance = new BigDecimal(seed.getProperty("account." + name + ".balance", "0"));
                a.bindBalance = new BigDecimal(seed.getProperty("account." + name + ".bind_balance", "0"));
                accounts.put(name, a);
            }
        }
        sdkUrl = "http://127.0.0.1:" + port + "/sdk/";
        fusionUrl = "http://127.0.0.1:" + port + "/fusion/";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the stand-in on the port, or returns the one already running in this JVM. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            running = new StandInServer(port);
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start(18917);
        System.out.println("stand-in server on http://127.0.0.1:18917/sdk/ and /fusion/");
        Thread.currentThread().join();
    }

    /** A test's own call: marks a third-party order paid. */
    public synchronized void setPaid(String orderNo) {
        String account = orders.get(orderNo);
        if (account == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        if (paidOrders.add(orderNo) && accounts.containsKey(account)) {
            accounts.get(account).paidCount++;
        }
    }

    /** The account's platform currency balance, e.g. "94.40" (null for an unknown account). */
    public synchronized String balance(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/sdk/wap/")) {
                String no = form(ex.getRequestURI().getRawQuery()).get("order_no");
                if (path.equals("/sdk/wap/pay")) {
                    ex.getResponseHeaders().set("Location", sdkUrl + "wap/return?order_no=" + enc(no)
                            + "&pay_status=" + (paidOrders.contains(no) ? 1 : 0));
                    reply(ex, 302, "", "text/html");
                } else {
                    reply(ex, 200, "<html><body>" + (paidOrders.contains(no) ? "支付成功" : "支付未完成")
                            + "</body></html>", "text/html");
                }
                return;
            }
            Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/fusion/pay")) {
                reply(ex, 200, json(fusionPay(p)), "application/json");
            } else if (path.equals("/fusion/notify")) {
                reply(ex, 200, "success", "text/plain");
            } else if (path.startsWith("/sdk/")) {
                reply(ex, 200, json(platform(path.substring(5), p)), "application/json");
            } else {
                reply(ex, 404, "not found", "text/plain");
            }
        } catch (Exception e) {
            reply(ex, 500, e.toString(), "text/plain");
        }
    }

    private Map<String, Object> platform(String op, Map<String, String> p) throws Exception {
        String key = seed.getProperty("game." + p.get("game_id") + ".access_key");
        if (key == null) {
            return fail("游戏不存在");
        }
        if (!sign(p, key).equals(p.get("sign"))) {
            return fail("签名错误");
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        String name = p.get("account");
        Account a = accounts.get(name);
        if (op.equals("service/qq")) {
            d.put("kefu_qq", seed.getProperty("game." + p.get("game_id") + ".kefu_qq", ""));
            return ok(d);
        }
        if (op.equals("user/login")) {
            if (a == null || !a.password.equals(p.get("password"))) {
                return fail("账号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(name, token);
            d.put("account", name);
            d.put("user_id", a.userId);
            d.put("token", token);
            d.put("access_key", md5(token + key).substring(0, 16));
            d.put("avatar_url", seed.getProperty("account." + name + ".avatar_url", ""));
            return ok(d);
        }
        if (a == null || val(p, "token").isEmpty() || !p.get("token").equals(sessions.get(name))) {
            return fail(op.equals("user/role") ? "角色上传失败" : "登录失效");
        }
        if (op.equals("user/offline")) {
            sessions.remove(name);
        } else if (op.equals("user/role")) {
            if (val(p, "role_name").isEmpty() || val(p, "role_id").isEmpty()) {
                return fail("角色上传失败");
            }
            Map<String, String> role = new TreeMap<String, String>(p);
            role.remove("sign");
            role.remove("token");
            roles.add(role);
        } else if (op.equals("pay/discount")) {
            BigDecimal disc = discount(a);
            d.put("type", disc.compareTo(TEN) == 0 ? 0 : a.paidCount == 0 ? 1 : 2);
            d.put("discount", disc);
        } else if (op.equals("pay/config")) {
            for (String k : new String[]{"alipay", "wechat", "jby", "hfb", "jft"}) {
                d.put(k, Integer.valueOf(seed.getProperty("pay." + k, "0")));
            }
        } else if (op.equals("pay/ptb_info")) {
            d.put("balance", a.balance);
            d.put("bind_balance", a.bindBalance);
        } else {
            BigDecimal price = price(p);
            if (price == null) {
                return fail("金额错误");
            }
            if (op.equals("pay/ptb_pay")) {
                boolean bound = "2".equals(p.get("pay_type"));
                BigDecimal cost = bound ? price : price.multiply(discount(a)).divide(TEN, 2, RoundingMode.HALF_UP);
                if ((bound ? a.bindBalance : a.balance).compareTo(cost) < 0) {
                    d.put("result", "0");
                    d.put("trade_no", "");
                    d.put("message", bound ? "绑定平台币余额不足" : "平台币余额不足");
                    return ok(d);
                }
                if (bound) {
                    a.bindBalance = a.bindBalance.subtract(cost);
                } else {
                    a.balance = a.balance.subtract(cost);
                }
                String no = newOrder("PTB", name);
                paidOrders.add(no);
                a.paidCount++;
                d.put("result", "1");
                d.put("trade_no", no);
                d.put("message", "支付成功");
            } else if (op.equals("pay/wechat") || op.equals("pay/alipay")) {
                d.put("pay_url", sdkUrl + "wap/pay?order_no=" + enc(newOrder("WAP", name)));
            } else if (op.equals("pay/jft")) {
                d.put("order_id", newOrder("JFT", name));
                d.put("trade_no", "T" + (++counter));
                d.put("account_id", seed.getProperty("jft.account_id"));
                d.put("sign_key", seed.getProperty("jft.sign_key"));
                d.put("app_key", seed.getProperty("jft.app_key"));
                d.put("user_id", a.userId);
                d.put("extra_data", val(p, "extend"));
                d.put("callback_url", fusionUrl + "notify");
                d.put("remark", val(p, "product_desc"));
                d.put("goods_name", val(p, "product_name"));
                d.put("goods_price", p.get("goods_price"));
            } else if (op.equals("pay/jby")) {
                d.put("app_id", seed.getProperty("jby.app_id"));
                d.put("amount", p.get("goods_price"));
                d.put("goods_name", val(p, "product_name"));
                d.put("pay_id", newOrder("JBY", name));
                d.put("player_id", a.userId);
            } else {
                return fail("接口不存在");
            }
        }
        return ok(d);
    }

    private Map<String, Object> fusionPay(Map<String, String> p) throws Exception {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        String goods = p.get("goods_id");
        String route = seed.getProperty("fusion.goods." + goods);
        if (route == null) {
            r.put("code", 1002);
            r.put("msg", "商品不存在");
            return r;
        }
        Matcher m = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"").matcher(val(p, "pay_tokens"));
        String token = m.find() ? m.group(1) : "";
        String account = null;
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (!token.isEmpty() && token.equals(e.getValue())) {
                account = e.getKey();
            }
        }
        Map<String, Object> args = new LinkedHashMap<String, Object>();
        if (account == null) {
            args.put("need_relogin", token.isEmpty() ? 1 : 0);
            r.put("code", 1018);
            r.put("msg", "登录失效");
            r.put("pay_args", args);
            return r;
        }
        String bill = val(p, "fs_bill_no");
        int payType = Integer.parseInt(route.split(":")[0]);
        if (payType == 1) {
            orders.put(bill, account);
            String payUrl = sdkUrl + "wap/pay?order_no=" + enc(bill);
            String okUrl = sdkUrl + "wap/return?order_no=" + enc(bill) + "&pay_status=1";
            args.put("paydata", Arrays.asList(
                    map("paytype", "alipaywap", "alipayWapUrl", payUrl, "alipaySuccessUrl", okUrl),
                    map("paytype", "weixinheepay", "heepayUrl", payUrl, "heepaysuccessUrl", okUrl)));
            args.put("weixinPayType", "1");
        } else {
            args.put("fs_notify_url", fusionUrl + "notify");
            if (seed.getProperty("fusion.goods_id." + goods) != null) {
                args.put("fs_goods_id", seed.getProperty("fusion.goods_id." + goods));
            }
        }
        boolean aes = route.endsWith(":AES");
        r.put("code", 0);
        r.put("msg", "成功");
        r.put("pay_type", payType);
        r.put("enc_type", aes ? "AES" : "");
        r.put("fs_bill_no", bill);
        if (aes) {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                    seed.getProperty("fusion.aes_key").getBytes(StandardCharsets.UTF_8), "AES"));
            r.put("pay_args", Base64.getEncoder().encodeToString(c.doFinal(json(args).getBytes(StandardCharsets.UTF_8))));
        } else {
            r.put("pay_args", args);
        }
        return r;
    }

    private BigDecimal discount(Account a) {
        return new BigDecimal(seed.getProperty(a.paidCount == 0 ? "discount.first" : "discount.next", "10"));
    }

    private static BigDecimal price(Map<String, String> p) {
        try {
            BigDecimal price = new BigDecimal(val(p, "goods_price"));
            return price.signum() > 0 ? price : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String newOrder(String prefix, String account) {
        String no = prefix + System.currentTimeMillis() + "-" + (++counter);
        orders.put(no, account);
        return no;
    }

    /** MD5 of the params sorted by key (sign left out) with "&key=" + accessKey, as the SDK signs. */
    private static String sign(Map<String, String> p, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(sb + "&key=" + key);
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        for (String kv : s == null ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return m;
    }

    private static String val(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static Map<String, Object> map(String... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("status", 1);
        r.put("data", data);
        r.put("return_msg", "成功");
        return r;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("status", 0);
        r.put("return_msg", msg);
        return r;
    }

    /** A tiny JSON writer for Map, List, Number and text. */
    private static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sb.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':')
                        .append(json(e.getValue()));
            }
            return sb.length() == 0 ? "{}" : sb.append('}').toString();
        }
        if (o instanceof List) {
            for (Object item : (List<?>) o) {
                sb.append(sb.length() == 0 ? "[" : ",").append(json(item));
            }
            return sb.length() == 0 ? "[]" : sb.append(']').toString();
        }
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).toPlainString();
        }
        if (o instanceof Number) {
            return o.toString();
        }
        for (char c : String.valueOf(o).toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + sb + "\"";
    }

    private static void reply(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
