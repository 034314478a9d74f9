/*
 * Stand-in for the SDK's backend: the sign-in and billing service behind BaLeApi / IApi /
 * DraroTiaHttpUtil (accounts, SMS codes, real-name, anti-addiction, orders, notices, media reports,
 * avatar upload), which can't be had. It is a plain HTTP server on the JDK's com.sun.net.httpserver,
 * bound to 127.0.0.1, started in-process by tests and by the start command (or alone via main).
 *
 * - Form POSTs (application/x-www-form-urlencoded, UTF-8) must carry the sign that
 *   DraroTiaHttpUtil.getBody computes (sorted keys, md5 of the pairs + "&key=" + Constant.BaleKey);
 *   a bad or missing sign answers CODE_SIGN. GETs (DraroTiaHttpUtil.get) are unsigned; the Alipay
 *   page URL (signed like a body) is checked too. The path is what follows the host, slashes collapsed.
 * - Every API answer is JSON {code, msg, data} (code 200 = ok, data always present), written as
 *   ASCII with \\u escapes so the client's default-charset decoding can't garble it.
 * - State is in memory and computed from the requests. SMS codes are sent nowhere: lastSmsCode reads
 *   them, as a phone would show them. Orders stay unpaid until this class's own markPaid(orderId).
 *   What the real backend's operators would configure is set through the set/add calls below.
 * - Shapes for the screens whose callers are still empty: list endpoints answer
 *   {list: [...], page, total}; gifts {gift_code_id, title, content, residue, state, gift_code};
 *   coupons {user_coupon_id, name, coupon_type, reduce_price, discount, count_type, start_time,
 *   end_time}; notices {notice_id, title, url, notice_url, u_end_time}; pfc goods {goods};
 *   ball/getStaffInfo {list: [{type, life}]}.
 * The wire side (paths, forms, sign, JSON text) is in Wire.java. Runs on the JDK alone (no org.json,
 * no Android): compile stubs/standin/*.java with src/main/java/com/sdk/douyou/Constant.java.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Wire.indexOf;
import static standin.Wire.obj;
import static standin.Wire.parseForm;
import static standin.Wire.pathOf;
import static standin.Wire.signOk;
import static standin.Wire.toJson;

public class BackendStandIn {

    /** Port used by main when none is given. */
    public static final int DEFAULT_PORT = 18765;
    public static final int CODE_OK = 200;
    /** A refused request: wrong password, bad code, taken name, short balance, unknown order... */
    public static final int CODE_FAIL = 400;
    /** Token unknown, logged out, or not the members_id sent with it. */
    public static final int CODE_TOKEN = 401;
    public static final int CODE_SIGN = 403;
    public static final int CODE_NOT_FOUND = 404;

    /** One request as it arrived: method, path after the host, params (form or query), Authorization. */
    public static final class Request {
        public final String method, path, authorization;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params, String authorization) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.authorization = authorization;
        }

        @Override
        public String toString() { return method + " " + path + " " + params; }
    }

    private static final class Member {
        final int id;
        String userName, password, mobile = "", trueName = "", idCard = "", avatarUrl = "";
        double coins;
        final Map<String, Map<String, String>> roles = new LinkedHashMap<>();
        final Set<String> filteredNotices = new HashSet<>();
        final Map<String, String> giftCodes = new HashMap<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();

        Member(int id, String userName, String password) {
            this.id = id;
            this.userName = userName;
            this.password = password == null ? "" : password;
        }
    }

    private static final class Order {
        String id, trueMoney, discountMoney, payWay = "";
        int membersId;
        boolean paid, pfc;
        Map<String, String> params;
    }

    private static final class Gift {
        final String id, title, content;
        final Deque<String> codes;

        Gift(String id, String title, String content, String[] codes) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.codes = new ArrayDeque<>(Arrays.asList(codes));
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) { this.status = status; this.type = type; this.bytes = bytes; }
    }

    /** A 16x9 orange PNG, the image jumpImageUrl() serves. */
    private static final String JUMP_PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAJCAIAAAC0SDtlAAAAFElEQVR42mP42m5PEmIY1TAo"
            + "NAAAFor5MU29/rYAAAAASUVORK5CYII=";
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]|\\d{15}");
    /** Paths answered only for a logged-in member (token or Authorization). */
    private static final Set<String> MEMBER_PATHS = new HashSet<>(Arrays.asList("api/Apply/logout",
            "api/Apply/membersInfo", "api/Apply/bindingRealName", "api/Apply/onLineTime",
            "api/Apply/bindingMobile", "api/Apply/upPwd", "api/Apply/resetMobile", "api/Apply/upRoleInfo",
            "api/Apply/loginNotice", "api/Apply/payNotice", "api/Apply/filterNotice", "ball/getNotice", "notice/more",
            "api/Apply/createOrder", "api/Apply/wxPay", "pfc/wxPay", "pfc/zfbPay", "api/Apply/aliPay",
            "api/Apply/platformCoinPay", "pfc/pay", "pfc/goods", "pfc/create",
            "gift/list", "gift/getGiftCode", "gift/receive", "coupon/getCoupon", "ball/uploadImg", "ball/getStaffInfo"));
    private static final Set<String> GET_PATHS = new HashSet<>(Arrays.asList("api/Apply/aliPay", "pay/page",
            "gift/list", "gift/receive", "notice/more"));

    private volatile HttpServer server;
    private boolean verbose;
    private final SecureRandom random = new SecureRandom();
    private int nextMemberId = 10001, nextId = 1;

    private final Map<Integer, Member> members = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(); // mobile|type -> code
    private final Map<String, String> lastSms = new HashMap<>();  // mobile -> last code
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Request> log = new ArrayList<>();

    // Operator values.
    private String kfUrl = "", platformParam = "", takuAppId = "", takuAppKey = "", takuAdId = "";
    private int indulgeSwitch, isReport, jumpShow, pfcRatio = 10, oneKeyLogin;
    private boolean bindPhonePrompt = true;
    private String jumpImgUrl = "", jumpUrl = "", hashtagIds = "", shareAppId = "", groupLabelId = "";
    private final List<Map<String, Object>> loginNotices = new ArrayList<>();
    private Map<String, Object> payNotice;
    private final List<Map<String, Object>> community = new ArrayList<>();
    private final List<Object> staff = new ArrayList<>();
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    private List<String> pfcGoods = Arrays.asList("6", "30", "68", "128", "328", "648");
    private final Map<String, Object> answers = new HashMap<>();

    // ------------------------------------------------------------------ life cycle

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public void start(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", this::handle);
        s.start();
        server = s;
    }

    /** Not under the lock: the server's thread may be waiting for it inside a request. */
    public void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) s.stop(0);
    }

    public int port() {
        HttpServer s = server;
        return s == null ? -1 : s.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value Constant.BASE_URL is pointed at. */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = new BackendStandIn();
        standIn.verbose = true;
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("BackendStandIn 已启动: " + standIn.baseUrl());
    }

    // ------------------------------------------------------------------ operator calls

    public synchronized void setKfUrl(String url) { kfUrl = url; }
    /**
     * The init indulge switch (>0 turns on the real-name gate and anti-addiction tips: show_tips 2,
     * switch account or exit, when it is 2, else 1); default 0.
     */
    public synchronized void setIndulgeSwitch(int value) { indulgeSwitch = value; }
    /** The init answer's phone_number_login_status (1 = one-key login first); default 0. */
    public synchronized void setPhoneNumberLoginStatus(int value) { oneKeyLogin = value; }
    public synchronized void setPlatformParam(String value) { platformParam = value; }

    public synchronized void setAdParam(String appId, String appKey, String adId) {
        takuAppId = appId; takuAppKey = appKey; takuAdId = adId;
    }

    /** Whether login answers phone_switch 1 for members without a bound phone; default true. */
    public synchronized void setBindPhonePrompt(boolean prompt) { bindPhonePrompt = prompt; }

    /** Adds a login notice (also listed by ball/getNotice and notice/more); returns its notice_id. */
    public synchronized String addLoginNotice(String title, String noticeUrl) {
        Map<String, Object> n = notice(title, noticeUrl);
        loginNotices.add(n);
        return (String) n.get("notice_id");
    }

    /** Sets the notice shown after a paid order (null clears it); returns its notice_id. */
    public synchronized String setPayNotice(String title, String noticeUrl) {
        payNotice = title == null ? null : notice(title, noticeUrl);
        return payNotice == null ? "" : (String) payNotice.get("notice_id");
    }

    public synchronized void clearNotices() { loginNotices.clear(); payNotice = null; }

    /** imgUrl "" shows nothing; jumpImageUrl() is a small image served here. */
    public synchronized void setJumpInfo(int isShow, String imgUrl, String jumpUrl) {
        jumpShow = isShow; jumpImgUrl = imgUrl; this.jumpUrl = jumpUrl;
    }

    public String jumpImageUrl() { return baseUrl() + "static/jump.png"; }

    public synchronized int addCommunity(String title, String iconUrl, String jumpUrl) {
        int id = community.size() + 1;
        community.add(obj("id", id, "title", title, "icon_url", iconUrl, "jump_url", jumpUrl));
        return id;
    }

    /** A customer-service contact listed by ball/getStaffInfo: type 1 QQ, 2 WeChat, 3 a page URL. */
    public synchronized void addStaff(int type, String life) { staff.add(obj("type", type, "life", life)); }

    public synchronized void setShareIds(String hashtagIds, String appId, String groupLabelId) {
        this.hashtagIds = hashtagIds; this.shareAppId = appId; this.groupLabelId = groupLabelId;
    }

    /** is_report answered by channelReport (1 = forward to the media SDK); default 0. */
    public synchronized void setIsReport(int value) { isReport = value; }

    /** From now on path answers code 200 with this data, in place of what the stand-in would compute. */
    public synchronized void setAnswer(String path, Object data) { answers.put(path, data); }

    /** A gift whose codes are handed out one per member; returns its gift_code_id. */
    public synchronized String addGift(String title, String content, String... codes) {
        Gift g = new Gift(String.valueOf(nextId++), title, content, codes);
        gifts.put(g.id, g);
        return g.id;
    }

    /** A coupon listed by coupon/getCoupon (couponType "1" = reducePrice off, else discount %); times in s. */
    public synchronized String addCoupon(int membersId, String name, String couponType, String reducePrice,
                                         float discount, String countType, long startSec, long endSec) {
        String id = String.valueOf(nextId++);
        member(membersId).coupons.add(obj("user_coupon_id", id, "name", name, "coupon_type", couponType,
                "reduce_price", reducePrice, "discount", discount, "count_type", countType,
                "start_time", String.valueOf(startSec), "end_time", String.valueOf(endSec)));
        return id;
    }

    /** Platform coins of a member (1 yuan of an order costs pfcRatio coins). */
    public synchronized void setCoinBalance(int membersId, double coins) { member(membersId).coins = coins; }
    public synchronized double coinBalance(int membersId) { return member(membersId).coins; }

    /** The platform-coin goods (yuan) and coins per yuan; default 6..648 and 10. */
    public synchronized void setPfcGoods(int ratio, String... goods) {
        pfcRatio = ratio; pfcGoods = Arrays.asList(goods);
    }

    /** An existing account, as if registered before; returns members_id. */
    public synchronized int addMember(String userName, String password, String mobile) {
        Member m = newMember(userName, password);
        m.mobile = mobile == null ? "" : mobile;
        return m.id;
    }

    /**
     * The only way an order becomes paid (state 2). A coin-paid order takes its coins then; a
     * platform-coin purchase (pfc/create) credits them. False for an unknown or already paid order.
     */
    public synchronized boolean markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.paid) return false;
        o.paid = true;
        Member m = members.get(o.membersId);
        double coins = new BigDecimal(o.trueMoney).doubleValue() * pfcRatio;
        if (m != null && o.pfc) m.coins += coins;
        else if (m != null && "coin".equals(o.payWay)) m.coins -= coins;
        return true;
    }

    // ------------------------------------------------------------------ reads for tests

    /** The last SMS code sent to a mobile (any type), or null. */
    public synchronized String lastSmsCode(String mobile) { return lastSms.get(mobile); }
    public synchronized String lastSmsCode(String mobile, String type) { return smsCodes.get(mobile + "|" + type); }

    public synchronized List<Request> requests() { return new ArrayList<>(log); }

    public synchronized List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : log) if (r.path.equals(path)) out.add(r);
        return out;
    }

    public synchronized void clearRequests() { log.clear(); }

    /** members_id of a user name or bound mobile, 0 when none. */
    public synchronized int membersIdOf(String userNameOrMobile) {
        Member m = findMember(userNameOrMobile);
        return m == null ? 0 : m.id;
    }

    /** A copy of a member's data: user_name, password, mobile, true_name, id_card, avatar, coins, roles. */
    public synchronized Map<String, Object> memberData(int membersId) {
        Member m = member(membersId);
        return obj("members_id", m.id, "user_name", m.userName, "password", m.password, "mobile", m.mobile,
                "true_name", m.trueName, "id_card", m.idCard, "avatar", m.avatarUrl, "coins", m.coins,
                "roles", new ArrayList<>(m.roles.values()));
    }

    /** A copy of an order: order_id, members_id, paid, pay_way, true_money, discount_money + its request params. */
    public synchronized Map<String, Object> orderData(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) return null;
        Map<String, Object> d = new LinkedHashMap<>(o.params);
        d.putAll(obj("order_id", o.id, "members_id", o.membersId, "paid", o.paid, "pay_way", o.payWay,
                "true_money", o.trueMoney, "discount_money", o.discountMoney));
        return d;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String path = pathOf(uri);
            String method = ex.getRequestMethod();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params;
            if ("GET".equals(method)) params = parseForm(uri.getRawQuery());
            else if (ctype != null && ctype.startsWith("multipart/")) params = new LinkedHashMap<>();
            else params = parseForm(new String(body, StandardCharsets.UTF_8));
            synchronized (this) {
                log.add(new Request(method, path, params, auth));
                if (verbose) System.out.println("<- " + method + " " + path + " " + params);
                reply = route(method, path, params, auth, body, ctype);
            }
        } catch (Exception e) {
            reply = json(500, 500, "服务器异常: " + e, "");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.bytes);
        }
    }

    private Reply route(String method, String path, Map<String, String> p, String auth, byte[] body, String ctype) {
        if ("GET".equals(method) && (path.startsWith("ball/img/") || path.equals("static/jump.png"))) {
            byte[] bytes = path.startsWith("static/") ? Base64.getDecoder().decode(JUMP_PNG) : files.get(path);
            if (bytes == null) return json(404, CODE_NOT_FOUND, "文件不存在", "");
            return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
        if ("GET".equals(method) && !GET_PATHS.contains(path)) return json(405, CODE_FAIL, "请求方式错误", "");
        boolean signed = "POST".equals(method) && !path.equals("ball/uploadImg") || path.equals("api/Apply/aliPay");
        if (signed && !signOk(p)) return fail(CODE_SIGN, "签名错误");
        if (answers.containsKey(path)) return ok(answers.get(path));
        switch (path) {
            case "api/Apply/init": return ok(obj("kf_url", kfUrl, "indulge_switch", indulgeSwitch,
                    "phone_number_login_status", oneKeyLogin,
                    "platform_param", platformParam,
                    "ad_param", obj("TakuAppId", takuAppId, "TakuAppKey", takuAppKey, "TakuAdId", takuAdId)));
            case "api/Apply/regMemberInfo": return regMemberInfo();
            case "api/Apply/regMember": return regMember(p);
            case "api/Apply/login": return login(p);
            case "login/account": return loginAccount(p);
            case "api/ThirdParty/login": return thirdLogin(p);
            case "api/Apply/sendSmsCode": return sendSmsCode(p);
            case "api/Apply/regMobile": return regMobile(p);
            case "login/auto/login": return oneKeyLogin(p);
            case "api/Apply/forgotPwdSub": return forgotPwd(p);
            case "api/Apply/checkOrder": return checkOrder(p);
            case "api/Apply/jumpInfo": return ok(obj("is_show", jumpShow, "img_url", jumpImgUrl, "jump_url", jumpUrl));
            case "api/Apply/community": return ok(obj("community_list", new ArrayList<>(community)));
            case "api/Apply/taptapShare": return ok(obj("hashtag_ids", hashtagIds, "app_id", shareAppId,
                    "group_label_id", groupLabelId));
            case "api/Apply/channelReport": return channelReport(p);
            case "pay/page": {
                Order o = orders.get(p.get("order_id"));
                return o == null ? html(404, "找不到该订单") : payPage(o, "微信支付");
            }
            default:
        }
        if (!MEMBER_PATHS.contains(path)) return json(404, CODE_NOT_FOUND, "接口不存在", "");
        Member m = auth(p, auth);
        if (m == null) return fail(CODE_TOKEN, "登录已失效，请重新登录");
        switch (path) {
            case "api/Apply/logout":
                tokens.remove(auth != null && !auth.isEmpty() ? auth : p.get("token"));
                return ok(obj());
            case "api/Apply/membersInfo": return ok(obj("member_info", obj("members_id", m.id, "user_name", m.userName,
                    "mobile", m.mobile, "true_name", m.trueName, "id_card", m.idCard, "avatar", m.avatarUrl)));
            case "api/Apply/bindingRealName": return bindingRealName(m, p);
            case "api/Apply/onLineTime": return onLineTime(m);
            case "api/Apply/bindingMobile": return bindingMobile(m, p);
            case "api/Apply/upPwd": return upPwd(m, p);
            case "api/Apply/resetMobile": return resetMobile(m, p);
            case "api/Apply/upRoleInfo": {
                Map<String, String> role = new LinkedHashMap<>(p);
                role.keySet().removeAll(Arrays.asList("sign", "token", "time_stamp", "source"));
                m.roles.put(p.get("server_id") + "|" + p.get("role_id"), role);
                return ok(obj());
            }
            case "api/Apply/loginNotice": return ok(obj("notice_list", visibleNotices(m)));
            case "api/Apply/payNotice": return ok(obj("notice", payNotice == null
                    || m.filteredNotices.contains(payNotice.get("notice_id")) ? obj() : payNotice));
            case "api/Apply/filterNotice": return filterNotice(m, p);
            case "ball/getNotice":
            case "notice/more": return ok(page(visibleNotices(m), p));
            case "api/Apply/createOrder": return createOrder(m, p);
            case "api/Apply/wxPay":
            case "pfc/wxPay":
            case "pfc/zfbPay": {
                Order o = ownOrder(m, p.get("order_id"));
                if (o == null) return fail(CODE_FAIL, "找不到该订单");
                if (o.paid) return fail(CODE_FAIL, "订单已支付");
                o.payWay = path.startsWith("pfc/zfb") ? "ali" : "wx";
                return ok(obj("order_id", o.id, "pay_url", baseUrl() + "pay/page?order_id=" + o.id));
            }
            case "api/Apply/aliPay": {
                Order o = ownOrder(m, p.get("order_id"));
                if (o == null) return html(404, "找不到该订单");
                o.payWay = "ali";
                return payPage(o, "支付宝支付");
            }
            case "api/Apply/platformCoinPay":
            case "pfc/pay": return coinPay(m, p);
            case "pfc/goods": {
                List<Object> list = new ArrayList<>();
                for (String g : pfcGoods) list.add(obj("goods", g));
                return ok(obj("list", list, "ratio", pfcRatio, "balance", m.coins));
            }
            case "pfc/create": return createPfcOrder(m, p);
            case "gift/list":
            case "gift/getGiftCode": {
                List<Object> list = new ArrayList<>();
                for (Gift g : gifts.values()) {
                    String code = m.giftCodes.get(g.id);
                    list.add(obj("gift_code_id", g.id, "title", g.title, "content", g.content,
                            "residue", String.valueOf(g.codes.size()),
                            "state", code != null ? 1 : g.codes.isEmpty() ? 2 : 0,
                            "gift_code", code == null ? "" : code));
                }
                return ok(page(list, p));
            }
            case "gift/receive": return giftReceive(m, p);
            case "coupon/getCoupon": return ok(page(new ArrayList<>(m.coupons), p));
            case "ball/getStaffInfo": return ok(obj("list", new ArrayList<>(staff)));
            case "ball/uploadImg": return uploadImage(m, body, ctype);
            default: return json(404, CODE_NOT_FOUND, "接口不存在", "");
        }
    }

    // ------------------------------------------------------------------ accounts

    private Reply regMemberInfo() {
        String name;
        do {
            name = "dy" + digits(8);
        } while (findMember(name) != null);
        return ok(obj("user_info", obj("user_name", name, "password", randomText(8))));
    }

    private Reply regMember(Map<String, String> p) {
        String name = val(p, "user_name"), pw = val(p, "password");
        if (name.length() < 6 || name.length() > 24) return fail(CODE_FAIL, "账号长度必须为6-24位");
        if (pw.length() < 6 || pw.length() > 32) return fail(CODE_FAIL, "密码长度必须为6-32位");
        if (findMember(name) != null) return fail(CODE_FAIL, "该账号已被注册");
        Member m = newMember(name, pw);
        return ok(obj("member_info", obj("members_id", m.id, "user_name", m.userName)));
    }

    private Reply login(Map<String, String> p) {
        Object checked = checkPassword(val(p, "user_name"), val(p, "password"));
        if (checked instanceof Reply) return (Reply) checked;
        Member m = (Member) checked;
        return ok(obj("member_info", memberInfo(m, newToken(m))));
    }

    /** IApi's login: the same account check, answered flat (real = the indulge flag, as the caller reads it). */
    private Reply loginAccount(Map<String, String> p) {
        Object checked = checkPassword(val(p, "account"), val(p, "password"));
        if (checked instanceof Reply) return (Reply) checked;
        Member m = (Member) checked;
        return ok(obj("uid", m.id, "real", indulge(m), "phone_switch", phoneSwitch(m), "token", newToken(m),
                "user_name", m.userName));
    }

    /** A channel plugin's login (BaLeApi.thirdPartyLogin): the channel's open_id, its member made on first use. */
    private Reply thirdLogin(Map<String, String> p) {
        String name = "ch_" + val(p, "open_id");
        if (name.length() == 3) return fail(CODE_FAIL, "渠道账号缺失");
        Member m = findMember(name);
        if (m == null) m = newMember(name, "");
        return ok(obj("member_info", memberInfo(m, newToken(m))));
    }

    private Object checkPassword(String name, String pw) {
        Member m = findMember(name);
        if (m == null) return fail(CODE_FAIL, "账号不存在");
        if (m.password.isEmpty()) return fail(CODE_FAIL, "该账号未设置密码，请使用验证码登录");
        if (!m.password.equals(pw)) return fail(CODE_FAIL, "密码错误");
        return m;
    }

    private Reply sendSmsCode(Map<String, String> p) {
        String mobile = val(p, "mobile"), type = val(p, "sms_code");
        if (!MOBILE.matcher(mobile).matches()) return fail(CODE_FAIL, "手机号格式不正确");
        if (type.isEmpty()) return fail(CODE_FAIL, "验证码类型错误");
        Member owner = memberByMobile(mobile);
        if (("3".equals(type) || "4".equals(type)) && owner == null) return fail(CODE_FAIL, "该手机号未绑定账号");
        if ("5".equals(type) && owner != null) return fail(CODE_FAIL, "该手机号已被绑定");
        String code = digits(4);
        smsCodes.put(mobile + "|" + type, code);
        lastSms.put(mobile, code);
        if (verbose) System.out.println("短信验证码 " + mobile + " (类型 " + type + "): " + code);
        return ok(obj());
    }

    /** Phone-code login; an unknown number becomes a new member named after it (is_register 1). */
    private Reply regMobile(Map<String, String> p) {
        String mobile = val(p, "mobile");
        if (!takeCode(mobile, "1", val(p, "verification"))) return fail(CODE_FAIL, "验证码错误");
        return phoneLogin(mobile);
    }

    /** One-key login: the ShanYan token is turned into the number, as the vendor's server does. */
    private Reply oneKeyLogin(Map<String, String> p) {
        String mobile = phoneOfToken(val(p, "token"));
        if (mobile == null || mobile.isEmpty()) return fail(CODE_FAIL, "一键登录失败，请使用其他方式登录");
        return phoneLogin(mobile);
    }

    private Reply phoneLogin(String mobile) {
        Member m = memberByMobile(mobile);
        boolean created = m == null;
        if (created) {
            m = newMember(findMember(mobile) == null ? mobile : "dy" + digits(8), "");
            m.mobile = mobile;
        }
        String token = newToken(m);
        // member_info as regMobile's callers read it, and the flat IApi form beside it.
        return ok(obj("member_info", memberInfo(m, token), "is_register", created ? 1 : 0,
                "show_official_link", 0, "bind_phone", 1, "official_link", "",
                "uid", m.id, "token", token, "real", indulge(m), "phone_switch", phoneSwitch(m)));
    }

    private Reply forgotPwd(Map<String, String> p) {
        String mobile = val(p, "mobile"), pw = val(p, "new_password");
        Member m = memberByMobile(mobile);
        if (m == null) return fail(CODE_FAIL, "该手机号未绑定账号");
        Reply bad = checkNewPassword(pw, val(p, "c_new_password"));
        if (bad != null) return bad;
        if (!takeCode(mobile, "3", val(p, "verification"))) return fail(CODE_FAIL, "验证码错误");
        m.password = pw;
        return ok(obj("user_name", m.userName));
    }

    private Reply upPwd(Member m, Map<String, String> p) {
        if (m.mobile.isEmpty()) return fail(CODE_FAIL, "请先绑定手机号");
        String pw = val(p, "new_password");
        Reply bad = checkNewPassword(pw, val(p, "c_new_password"));
        if (bad != null) return bad;
        if (!takeCode(m.mobile, "3", val(p, "verification"))) return fail(CODE_FAIL, "验证码错误");
        m.password = pw;
        return ok(obj());
    }

    private Reply checkNewPassword(String pw, String confirm) {
        if (pw.length() < 6 || pw.length() > 32) return fail(CODE_FAIL, "密码长度必须为6-32位");
        if (!pw.equals(confirm)) return fail(CODE_FAIL, "两次输入的密码不一致");
        return null;
    }

    /** Accepts a code of any type sent to the number (the bind dialog picks its own type). */
    private Reply bindingMobile(Member m, Map<String, String> p) {
        String mobile = val(p, "mobile"), code = val(p, "verification");
        if (!m.mobile.isEmpty()) return fail(CODE_FAIL, "已绑定手机号");
        if (!MOBILE.matcher(mobile).matches()) return fail(CODE_FAIL, "手机号格式不正确");
        if (memberByMobile(mobile) != null) return fail(CODE_FAIL, "该手机号已被绑定");
        String type = null;
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(mobile + "|") && e.getValue().equals(code)) {
                type = e.getKey().substring(mobile.length() + 1);
            }
        }
        if (type == null || !takeCode(mobile, type, code)) return fail(CODE_FAIL, "验证码错误");
        m.mobile = mobile;
        return ok(obj("mobile", mobile));
    }

    private Reply resetMobile(Member m, Map<String, String> p) {
        String newMobile = val(p, "reset_mobile");
        if (m.mobile.isEmpty()) return fail(CODE_FAIL, "请先绑定手机号");
        if (!MOBILE.matcher(newMobile).matches()) return fail(CODE_FAIL, "新手机号格式不正确");
        if (memberByMobile(newMobile) != null) return fail(CODE_FAIL, "该手机号已被绑定");
        if (!val(p, "verification").equals(smsCodes.get(m.mobile + "|4"))) return fail(CODE_FAIL, "原手机号验证码错误");
        if (!val(p, "reset_verification").equals(smsCodes.get(newMobile + "|5"))) return fail(CODE_FAIL, "新手机号验证码错误");
        smsCodes.remove(m.mobile + "|4");
        smsCodes.remove(newMobile + "|5");
        m.mobile = newMobile;
        return ok(obj("member_info", obj("mobile", m.mobile, "true_name", m.trueName, "id_card", m.idCard)));
    }

    private Reply bindingRealName(Member m, Map<String, String> p) {
        String name = val(p, "true_name").trim(), card = val(p, "id_card").trim();
        if (name.isEmpty()) return fail(CODE_FAIL, "请输入真实姓名");
        if (!ID_CARD.matcher(card).matches()) return fail(CODE_FAIL, "身份证号格式不正确");
        m.trueName = name;
        m.idCard = card.toUpperCase(Locale.ROOT);
        return ok(obj());
    }

    /** show_tips 1 (rechecked by the client) or 2 while the switch is on and the member isn't real-named. */
    private Reply onLineTime(Member m) {
        boolean tip = indulgeSwitch > 0 && m.trueName.isEmpty();
        return ok(obj("show_tips", tip ? (indulgeSwitch == 2 ? 2 : 1) : 0, "show_msg", tip ? "根据国家防沉迷规定，游戏用户需完成实名认证后才能继续游戏" : ""));
    }

    // ------------------------------------------------------------------ orders

    private Reply createOrder(Member m, Map<String, String> p) {
        BigDecimal price = money(val(p, "product_price"));
        if (price == null) return fail(CODE_FAIL, "商品价格错误");
        // The client sends no coupon (is_use_coupon / coupon_id), so nothing is taken off.
        Order o = newOrder(m, p, price, BigDecimal.ZERO);
        return ok(obj("order_id", o.id, "true_money", o.trueMoney, "discount_money", o.discountMoney));
    }

    /** A platform-coin purchase: paid through pfc/wxPay or pfc/zfbPay; markPaid credits money x ratio coins. */
    private Reply createPfcOrder(Member m, Map<String, String> p) {
        BigDecimal price = money(val(p, "order_money"));
        if (price == null) return fail(CODE_FAIL, "充值金额错误");
        Order o = newOrder(m, p, price, BigDecimal.ZERO);
        o.pfc = true;
        return ok(obj("order_id", o.id, "order_money", o.trueMoney,
                "coin", price.multiply(BigDecimal.valueOf(pfcRatio))));
    }

    private Order newOrder(Member m, Map<String, String> p, BigDecimal trueMoney, BigDecimal discount) {
        Order o = new Order();
        o.id = "DY" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format("%04d", nextId++);
        o.membersId = m.id;
        o.trueMoney = trueMoney.setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.discountMoney = discount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        o.params = new LinkedHashMap<>(p);
        o.params.keySet().removeAll(Arrays.asList("sign", "token"));
        orders.put(o.id, o);
        return o;
    }

    /** Refused when the balance is short; the coins are taken when markPaid settles the order. */
    private Reply coinPay(Member m, Map<String, String> p) {
        Order o = ownOrder(m, p.get("order_id"));
        if (o == null || o.pfc) return fail(CODE_FAIL, "找不到该订单");
        if (o.paid) return fail(CODE_FAIL, "订单已支付");
        double need = new BigDecimal(o.trueMoney).doubleValue() * pfcRatio;
        if (m.coins < need) return fail(CODE_FAIL, "平台币余额不足");
        o.payWay = "coin";
        return ok(obj("order_id", o.id));
    }

    private Reply checkOrder(Map<String, String> p) {
        Order o = orders.get(val(p, "order_id"));
        if (o == null) return fail(CODE_FAIL, "找不到该订单");
        return ok(obj("order_id", o.id, "state", o.paid ? 2 : 1, "true_money", o.trueMoney));
    }

    private Order ownOrder(Member m, String orderId) {
        Order o = orderId == null ? null : orders.get(orderId);
        return o != null && o.membersId == m.id ? o : null;
    }

    private Reply payPage(Order o, String way) {
        String state = o.paid ? "已支付" : "待支付";
        return html(200, "<h3>" + way + "</h3><p>订单号: " + o.id + "</p><p>金额: ¥" + o.trueMoney + "元</p>"
                + "<p id=\"state\">" + state + "</p>");
    }

    private Reply channelReport(Map<String, String> p) {
        Order o = orders.get(val(p, "order_id"));
        String money = "2".equals(p.get("event_type")) && o != null ? o.trueMoney : "0";
        return ok(obj("is_report", isReport, "report_money", money, "float_report_money", money));
    }

    // ------------------------------------------------------------------ notices, gifts, upload

    private Map<String, Object> notice(String title, String noticeUrl) {
        long end = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        return obj("notice_id", String.valueOf(nextId++), "title", title, "notice_url", noticeUrl, "url", noticeUrl,
                "u_end_time", String.valueOf(end));
    }

    private List<Object> visibleNotices(Member m) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : loginNotices) {
            if (!m.filteredNotices.contains(n.get("notice_id"))) list.add(n);
        }
        return list;
    }

    private Reply filterNotice(Member m, Map<String, String> p) {
        String id = val(p, "notice_id");
        boolean known = payNotice != null && id.equals(payNotice.get("notice_id"));
        for (Map<String, Object> n : loginNotices) known |= id.equals(n.get("notice_id"));
        if (!known) return fail(CODE_FAIL, "公告不存在");
        m.filteredNotices.add(id);
        return ok(obj());
    }

    private Reply giftReceive(Member m, Map<String, String> p) {
        Gift g = gifts.get(val(p, "gift_code_id"));
        if (g == null) return fail(CODE_FAIL, "礼包不存在");
        if (m.giftCodes.containsKey(g.id)) return fail(CODE_FAIL, "您已领取过该礼包");
        if (g.codes.isEmpty()) return fail(CODE_FAIL, "礼包已领完");
        String code = g.codes.poll();
        m.giftCodes.put(g.id, code);
        return ok(obj("gift_code_id", g.id, "gift_code", code, "residue", String.valueOf(g.codes.size())));
    }

    /** Pages a list by page (from 1) and rows or count (default 10). */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int rows = Math.max(1, parseInt(p.containsKey("rows") ? p.get("rows") : p.get("count"), 10));
        int from = Math.min(all.size(), (page - 1) * rows);
        return obj("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows))), "page", page,
                "total", all.size());
    }

    /** multipart/form-data part "image"; kept and served back by GET at the answered url. */
    private Reply uploadImage(Member m, byte[] body, String ctype) {
        Matcher bm = ctype == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(ctype);
        if (bm == null || !bm.find()) return fail(CODE_FAIL, "缺少图片");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delim, 0);
        int headEnd = start < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        if (headEnd < 0) return fail(CODE_FAIL, "缺少图片");
        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        // Part content runs up to CRLF + delimiter (RFC 7578), so a CRLF the client writes before it stays.
        int end = indexOf(body, ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
        if (end < 0 || !head.contains("name=\"image\"")) return fail(CODE_FAIL, "缺少图片");
        Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        String ext = fm.find() && fm.group(1).toLowerCase(Locale.ROOT).endsWith(".png") ? ".png" : ".jpg";
        String path = "ball/img/" + m.id + "_" + (nextId++) + ext;
        files.put(path, Arrays.copyOfRange(body, headEnd + 4, end));
        m.avatarUrl = baseUrl() + path;
        return json(200, CODE_OK, "success", obj("url", m.avatarUrl));
    }

    // ------------------------------------------------------------------ members and tokens

    private Member newMember(String name, String pw) {
        Member m = new Member(nextMemberId++, name, pw);
        members.put(m.id, m);
        return m;
    }

    private Member member(int id) {
        Member m = members.get(id);
        if (m == null) throw new IllegalArgumentException("no member " + id);
        return m;
    }

    private Member findMember(String nameOrMobile) {
        for (Member m : members.values()) if (m.userName.equals(nameOrMobile)) return m;
        return MOBILE.matcher(nameOrMobile).matches() ? memberByMobile(nameOrMobile) : null;
    }

    private Member memberByMobile(String mobile) {
        for (Member m : members.values()) if (!mobile.isEmpty() && mobile.equals(m.mobile)) return m;
        return null;
    }

    private String newToken(Member m) {
        String token = randomText(32);
        tokens.put(token, m.id);
        return token;
    }

    /** The member of the token (Authorization header, else the "token" param), matching members_id when sent. */
    private Member auth(Map<String, String> p, String header) {
        String token = header != null && !header.isEmpty() ? header : p.get("token");
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) return null;
        String sent = p.get("members_id");
        return sent != null && !sent.equals(String.valueOf(id)) ? null : members.get(id);
    }

    private Map<String, Object> memberInfo(Member m, String token) {
        return obj("members_id", m.id, "token", token, "user_name", m.userName, "indulge_switch", indulge(m),
                "phone_switch", phoneSwitch(m));
    }

    /** 1 until the member is real-named (the login gate also needs the init indulge_switch). */
    private static int indulge(Member m) { return m.trueName.isEmpty() ? 1 : 0; }

    private int phoneSwitch(Member m) { return bindPhonePrompt && m.mobile.isEmpty() ? 1 : 0; }

    private boolean takeCode(String mobile, String type, String code) {
        String key = mobile + "|" + type;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) return false;
        smsCodes.remove(key);
        return true;
    }

    private static String phoneOfToken(String token) {
        try {
            Class<?> c = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
            return (String) c.getMethod("phoneOfToken", String.class).invoke(null, token);
        } catch (Throwable e) {
            return null; // no one-key login stand-in on the class path
        }
    }

    private static Reply ok(Object data) { return json(200, CODE_OK, "成功", data); }

    private static Reply fail(int code, String msg) { return json(200, code, msg, ""); }

    private static Reply json(int status, int code, String msg, Object data) {
        String text = toJson(obj("code", code, "msg", msg, "data", data));
        return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.US_ASCII));
    }

    private static Reply html(int status, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>支付</title></head><body>"
                + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ small helpers

    private static String val(Map<String, String> p, String key) { return p.getOrDefault(key, ""); }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** A positive amount in yuan, or null. */
    private static BigDecimal money(String s) {
        try {
            BigDecimal d = new BigDecimal(s.trim());
            return d.signum() > 0 ? d : null;
        } catch (Exception e) {
            return null;
        }
    }

    private String digits(int n) { return randomOf("0123456789", n); }
    private String randomText(int n) { return randomOf("abcdefghijkmnpqrstuvwxyz23456789", n); }

    private String randomOf(String chars, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(chars.charAt(random.nextInt(chars.length())));
        return b.toString();
    }
}
