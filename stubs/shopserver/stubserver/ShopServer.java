package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.ShopState.Address;
import stubserver.ShopState.Category;
import stubserver.ShopState.Goods;
import stubserver.ShopState.Line;
import stubserver.ShopState.Member;
import stubserver.ShopState.Notice;
import stubserver.ShopState.Order;
import stubserver.ShopState.Point;
import stubserver.ShopState.School;
import stubserver.ShopState.Shop;

/*
 * A stand-in for the shop's backend, for tests and local runs: the 40 endpoints the app posts to (Shop/..., and
 * Commodity/MyCommodityTypeList, Common/GetNotifications, Common/GetNotificationsCount), served on 127.0.0.1 from
 * state in memory seeded from /shop-data.json. Form or query parameters in ("" and "null" count as absent; sign and
 * time are ignored), HTTP 200 and {"status":"1"|other,"result":message,"data":...} out. It also serves /img/<name>
 * (a small solid-colour PNG) and /download/<file> (bytes that are not a signed APK).
 *
 * Orders: SubmitOrders makes an unpaid order (-4 待付款); PayOrders pays it (1 已付款, points earned: one per yuan of
 * goods); CancelOrders closes an unpaid one (-1 交易关闭); BackOrders refunds a paid one (-2 已退款, points taken
 * back); FinishOrders completes a delivering one (5 交易完成); DelOrders deletes a completed, closed or refunded one.
 * There is no merchant app, so the merchant's side is a rule: a paid order is taken by the merchant and is being
 * delivered (3 配送中) once acceptDelayMillis has passed since it was paid; the state is brought up to date whenever
 * an order is read.
 *
 * Members: an invite code is the other member's id or "YQ" + that id; an accepted code gives both members 10 points.
 */
public final class ShopServer {

    private static final int PAGE = 10;
    private static final Map<String, String> STATUS = Map.of("-4", "待付款", "1", "已付款", "3", "配送中",
            "5", "交易完成", "-1", "交易关闭", "-2", "已退款");

    /** How long after payment the merchant takes an order (see the top of this file). */
    public volatile long acceptDelayMillis;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private ShopState st;

    /** A refused request: its status and message go into the answer. */
    private static final class Refuse extends RuntimeException {
        final String status;

        Refuse(String status, String message) {
            super(message);
            this.status = status;
        }

        Refuse(String message) {
            this("0", message);
        }
    }

    /** Request parameters; "" and "null" read as absent (null). */
    private static final class P {
        final Map<String, String> map = new HashMap<>();

        String get(String name) {
            String v = map.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        int page() {
            return Math.max(1, toInt(get("page"), 1));
        }
    }

    private ShopServer(HttpServer http) {
        this.http = http;
        reset();
    }

    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ShopServer server = new ShopServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public String baseAddress() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public synchronized void reset() {
        st = ShopState.load();
        acceptDelayMillis = st.seed.acceptDelayMillis;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        try {
            ShopServer server = start(Integer.getInteger("shop.port", 8765));
            System.out.println("Stub shop server at " + server.baseAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (path.startsWith("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("not a signed package: " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
            } else {
                P p = new P();
                parse(ex.getRequestURI().getRawQuery(), p);
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                Map<String, Object> answer;
                synchronized (this) {
                    try {
                        answer = call(path.substring(1), p);
                    } catch (Refuse r) {
                        answer = reply(r.status, r.getMessage(), null);
                    }
                }
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(answer == null ? reply("0", "接口不存在", null) : answer).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void parse(String form, P p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 32x32 PNG of one colour, chosen by {@code seed}. */
    static byte[] png(int seed) {
        int w = 32, row = 1 + w * 3, rgb = seed & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[w * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - (x - 1) % 3 * 8));
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- the endpoints

    /** The answer for one endpoint, or null for an unknown path. */
    private Map<String, Object> call(String path, P p) {
        switch (path) {
            case "Shop/GetAdvertisementList":
                return ok("获取成功", st.seed.ads.stream().map(n -> map("imageurl", url("img/" + n))).toList());
            case "Shop/GetShopList":
                return list(page(shops(p, s -> true), p.page()).stream().map(this::shopRow).toList(), "暂无店铺");
            case "Shop/GetSuperList": {
                Comparator<Shop> order = "1".equals(p.get("type"))
                        ? Comparator.comparing(ShopServer::turnover).reversed()
                        : Comparator.comparingInt((Shop s) -> s.sales).reversed();
                List<Shop> found = new ArrayList<>(shops(p, s -> s.supermarket));
                found.sort(order);
                return list(page(found, p.page()).stream().map(this::shopRow).toList(), "暂无超市");
            }
            case "Shop/SearchCommodityList": {
                String key = p.get("commodityname"), city = city(p.get("city")), area = p.get("area");
                List<Map<String, Object>> rows = st.goods.values().stream()
                        .filter(g -> (city == null || city.equals(g.shop.school.city))
                                && (area == null || area.equals(g.shop.school.district))
                                && (key == null || g.name.contains(key)))
                        .map(g -> map("shopid", g.shop.id, "name", g.name, "count", "" + g.sales,
                                "imgurl", goodsImage(g), "isHot", g.sales >= 100 ? "1" : "0"))
                        .toList();
                return list(page(rows, p.page()), "没有找到相关商品");
            }
            case "Commodity/MyCommodityTypeList": {
                Shop shop = shop(p.get("shopid"));
                if (shop.types.isEmpty()) throw new Refuse("该店铺暂无商品");
                return ok("获取成功", shop.types.stream().map(t -> map("id", t.id, "name", t.name)).toList());
            }
            case "Shop/GetTypeCommodityList": {
                Shop shop = shop(p.get("shopid"));
                String typeid = p.get("typeid");
                Category type = typeid == null ? null : st.types.get(typeid);
                if (typeid != null && (type == null || !shop.types.contains(type))) throw new Refuse("分类不存在");
                List<Goods> all = type != null ? type.goods
                        : shop.types.stream().flatMap(t -> t.goods.stream()).toList();
                List<Map<String, Object>> rows = page(all, p.page()).stream().map(g -> map("id", g.id, "name", g.name,
                        "price", g.price, "imgurl", goodsImage(g), "stock", "" + g.stock, "sales", "月销" + g.sales + "件")).toList();
                return ok(rows.isEmpty() ? "暂无更多商品" : "获取成功", map("list", rows, "sendfee", shop.min, "state", shop.state));
            }
            case "Shop/DirectBuyOrders": {
                Member m = member(p.get("userid"));
                Shop shop = shop(p.get("shopid"));
                if (!shop.open()) throw new Refuse("店铺已打烊");
                List<Line> lines = lines(p.get("commodityids"), shop);
                Address a = m.addresses.stream().filter(x -> x.main).findFirst()
                        .orElseThrow(() -> new Refuse("2", "请先添加收货地址"));
                BigDecimal goods = goodsTotal(lines);
                List<Map<String, Object>> details = lines.stream().map(l -> map("name", l.goods.name, "count", "x" + l.count,
                        "sale", l.goods.spec, "price", l.price, "image", goodsImage(l.goods))).toList();
                return ok("获取成功", map("addressid", a.id, "contactname", a.contactname, "contacttel", a.contacttel,
                        "address", a.schoolname + " " + nz(a.detail), "money", money(goods.add(new BigDecimal(shop.fee))),
                        "point", "" + goods.intValue(), "list", List.of(map("shopid", shop.id, "shopname", shop.name,
                                "psmoney", shop.fee, "details", details))));
            }
            case "Shop/SubmitOrders": {
                Member m = member(p.get("userid"));
                List<Line> lines = lines(p.get("commodityids"), null);
                Shop shop = lines.get(0).goods.shop;
                if (!shop.open()) throw new Refuse("店铺已打烊");
                String addressid = p.get("addressid");
                Address a = addressid != null ? st.addresses.get(addressid)
                        : m.addresses.stream().filter(x -> x.main).findFirst().orElse(null);
                if (a == null || a.owner != m) throw new Refuse("请选择收货地址");
                Order o = new Order();
                o.id = "" + st.nextOrder++;
                o.number = now("yyyyMMddHHmmss") + o.id;
                o.state = "-4";
                o.inputdate = now("yyyy-MM-dd HH:mm");
                o.contactname = a.contactname;
                o.contacttel = a.contacttel;
                o.address = a.schoolname + " " + nz(a.detail);
                o.note = nz(p.get("note"));
                o.member = m;
                o.shop = shop;
                o.lines = lines;
                BigDecimal goods = goodsTotal(lines);
                o.fee = new BigDecimal(shop.fee);
                o.money = goods.add(o.fee);
                o.point = goods.intValue();
                for (Line l : lines) l.goods.stock -= l.count;
                st.orders.put(o.id, o);
                return ok("下单成功", map("id", o.id, "number", o.number, "inputdate", o.inputdate));
            }
            case "Shop/GetSchools": {
                List<School> all = new ArrayList<>(st.schools);
                double[] here = location(p.get("location"));
                if (here != null) all.sort(Comparator.comparingDouble(s -> distance(here, location(s.location))));
                return list(page(all, p.page()).stream().map(s -> map("name", s.name)).toList(), "暂无学校");
            }
            case "Shop/DelOrders": {
                Order o = order(p.get("orderid"));
                if (!List.of("5", "-1", "-2").contains(o.state)) throw new Refuse("订单未完成，不能删除");
                o.deleted = true;
                return ok("删除成功", null);
            }
            case "Shop/CancelOrders": {
                Order o = order(p.get("orderid"));
                if (!o.state.equals("-4")) throw new Refuse("只有待付款的订单可以取消");
                o.state = "-1";
                for (Line l : o.lines) l.goods.stock += l.count;
                return ok("订单已取消", null);
            }
            case "Shop/GetShopDetail": {
                Member m = member(p.get("userid"));
                Shop s = shop(p.get("shopid"));
                return ok("获取成功", map("name", s.name, "address", s.address, "time", s.time, "tel", s.tel,
                        "state", s.state, "imageurl", url("img/shop" + s.id + ".png"),
                        "isSc", m.favourites.contains(s.id) ? "1" : "0",
                        "businessLicenseOne", url("img/licence" + s.id + "-1.png"),
                        "businessLicenseTwo", url("img/licence" + s.id + "-2.png"),
                        "qrcodeurl", url("img/qrcode" + s.id + ".png")));
            }
            case "Shop/CollectionShop": {
                Member m = member(p.get("userid"));
                Shop s = shop(p.get("shopid"));
                if (m.favourites.contains(s.id)) throw new Refuse("已收藏过该店铺");
                m.favourites.add(s.id);
                return ok("收藏成功", null);
            }
            case "Shop/CancelCollectionShop": {
                Member m = member(p.get("userid"));
                Shop s = shop(p.get("shopid"));
                if (!m.favourites.remove(s.id)) throw new Refuse("未收藏该店铺");
                return ok("已取消收藏", null);
            }
            case "Shop/GetOrdersList": {
                Member m = member(p.get("userid"));
                List<Order> mine = st.orders.values().stream().filter(o -> o.member == m && !o.deleted)
                        .collect(Collectors.toCollection(ArrayList::new));
                Collections.reverse(mine);
                return list(page(mine, p.page()).stream().map(this::orderRow).toList(), "暂无订单");
            }
            case "Shop/OrdersDetail": {
                Member m = member(p.get("userid"));
                Order o = order(p.get("id"));
                if (o.member != m) throw new Refuse("订单不存在");
                List<Map<String, Object>> details = o.lines.stream().map(l -> map("name", l.goods.name,
                        "count", "x" + l.count, "sale", l.goods.spec, "price", l.price, "image", goodsImage(l.goods))).toList();
                return ok("获取成功", map("contactname", o.contactname, "contacttel", o.contacttel, "address", o.address,
                        "number", o.number, "inputdate", o.inputdate, "paydate", o.paydate, "money", money(o.money),
                        "state", o.state, "dealtime", o.dealtime, "shoptel", o.shop.tel, "tel", st.seed.tel,
                        "list", List.of(map("shopid", o.shop.id, "shopname", o.shop.name, "details", details))));
            }
            case "Shop/CreatOrderRequest": {
                Order o = unpaid(p.get("orderid"));
                // The order string holds only the trade number, subject and amount, with no app
                // id, no signature and no URL encoding of the shop name, so the Alipay SDK cannot
                // start a real payment with it.
                return ok("获取成功", "out_trade_no=" + o.number + "&subject=" + o.shop.name + "订单&total_amount=" + money(o.money));
            }
            case "Shop/CreatWechatOrderRequest": {
                Order o = unpaid(p.get("orderid"));
                String nonce = Long.toHexString(System.nanoTime()), stamp = "" + System.currentTimeMillis() / 1000;
                // The app id, partner id and prepay id are made up here, and the sign is a plain
                // lowercase MD5 of the order number, amount, nonce and stamp run together, not
                // WeChat's keyed signature, so WeChat would refuse this request.
                return ok("获取成功", map("appid", "wx0000000000000000", "partnerid", "1900000109",
                        "prepayid", "wx" + o.number, "noncestr", nonce, "timestamp", stamp, "package", "Sign=WXPay",
                        "sign", md5(o.number + money(o.money) + nonce + stamp)));
            }
            case "Shop/PayOrders": {
                Order o = unpaid(p.get("orderid"));
                o.state = "1";
                o.paidAt = System.currentTimeMillis();
                o.paydate = now("yyyy-MM-dd HH:mm");
                point(o.member, "订单" + o.number + "支付获得", o.point);
                return ok("支付成功", null);
            }
            case "Shop/BackOrders": {
                Order o = order(p.get("orderid"));
                if (!o.state.equals("1")) throw new Refuse("只有已付款、商家未接单的订单可以退单");
                o.state = "-2";
                for (Line l : o.lines) l.goods.stock += l.count;
                point(o.member, "订单" + o.number + "退款扣除", -o.point);
                return ok("退单成功，货款将原路退回", null);
            }
            case "Shop/FinishOrders": {
                Order o = order(p.get("orderid"));
                if (!o.state.equals("3")) throw new Refuse("订单不在配送中，不能完成");
                o.state = "5";
                o.dealtime = now("yyyy-MM-dd HH:mm");
                return ok("订单已完成", null);
            }
            case "Shop/ReminderOrders": {
                Order o = order(p.get("orderid"));
                if (!o.state.equals("1") && !o.state.equals("3")) throw new Refuse("当前订单不能催单");
                return ok("已提醒商家尽快配送", null);
            }
            case "Shop/GetAllSchools": {
                String city = city(p.get("city"));
                List<School> all = st.schools.stream().filter(s -> s.city.equals(city)).toList();
                List<School> near = new ArrayList<>(all);
                double[] here = location(p.get("location"));
                if (here != null) near.sort(Comparator.comparingDouble(s -> distance(here, location(s.location))));
                return ok(all.isEmpty() ? "该城市暂未开通服务" : "获取成功",
                        map("near", near.stream().limit(3).map(s -> map("name", s.name, "location", s.location)).toList(),
                                "all", all.stream().map(s -> map("name", s.name, "location", s.location)).toList()));
            }
            case "Shop/SelectSchools": {
                String key = p.get("key");
                return list(page(st.schools.stream().filter(s -> key == null || s.name.contains(key)).toList(), p.page())
                        .stream().map(s -> map("name", s.name, "cityname", s.city, "location", s.location)).toList(), "没有找到相关学校");
            }
            case "Shop/SetSelectAddress": {
                Member m = member(p.get("userid"));
                m.school = p.get("schoolname");
                m.city = city(p.get("city"));
                m.location = p.get("location");
                return ok("保存成功", null);
            }
            case "Shop/GetOnceAddress": {
                Member m = member(p.get("userid"));
                String city = city(p.get("city"));
                boolean have = m.school != null && (city == null || city.equals(m.city));
                return ok("获取成功", map("ishave", have ? "yes" : "no", "schoolname", have ? m.school : "",
                        "location", have ? nz(m.location) : "", "city", have ? nz(m.city) : ""));
            }
            case "Shop/AddressList": {
                Member m = member(p.get("userid"));
                return list(m.addresses.stream().map(a -> map("id", a.id, "schoolname", a.schoolname, "detail", nz(a.detail),
                        "contactname", a.contactname, "contacttel", a.contacttel, "isMain", a.main ? "True" : "False")).toList(), "暂无收货地址");
            }
            case "Shop/SetAddress": {
                Address a = address(p.get("id"));
                for (Address x : a.owner.addresses) x.main = x == a;
                return ok("设置成功", null);
            }
            case "Shop/DelAddress": {
                Address a = address(p.get("id"));
                a.owner.addresses.remove(a);
                st.addresses.remove(a.id);
                if (a.main && !a.owner.addresses.isEmpty()) a.owner.addresses.get(0).main = true;
                return ok("删除成功", null);
            }
            case "Shop/EditAddress": {
                Address a = address(p.get("id"));
                a.schoolname = or(p.get("schoolname"), a.schoolname);
                a.detail = or(p.get("detail"), a.detail);
                a.contactname = or(p.get("contactname"), a.contactname);
                a.contacttel = or(p.get("contacttel"), a.contacttel);
                return ok("修改成功", null);
            }
            case "Shop/AddAddress": {
                Member m = member(p.get("userid"));
                if (p.get("schoolname") == null || p.get("contactname") == null || p.get("contacttel") == null)
                    throw new Refuse("请填写完整的收货信息");
                Address a = new Address();
                a.id = "" + st.nextAddress++;
                a.schoolname = p.get("schoolname");
                a.detail = p.get("detail");
                a.contactname = p.get("contactname");
                a.contacttel = p.get("contacttel");
                a.city = city(p.get("city"));
                a.location = p.get("location");
                a.main = m.addresses.isEmpty();
                a.owner = m;
                m.addresses.add(a);
                st.addresses.put(a.id, a);
                return ok("添加成功", null);
            }
            case "Shop/MyCollection": {
                Member m = member(p.get("userid"));
                List<String> ids = new ArrayList<>(m.favourites);
                Collections.reverse(ids);
                return list(page(ids, p.page()).stream().map(st.shops::get).map(s -> map("sourceid", s.id, "name", s.name,
                        "count", "" + s.sales, "imgurl", url("img/shop" + s.id + ".png"), "isHot", s.hot ? "1" : "0")).toList(), "暂无收藏");
            }
            case "Shop/MyPoint": {
                Member m = member(p.get("userid"));
                List<Point> points = new ArrayList<>(m.points);
                Collections.reverse(points);
                List<Map<String, Object>> rows = page(points, p.page()).stream().map(x -> map("date", x.date,
                        "title", x.title, "count", (x.count > 0 ? "+" : "") + x.count)).toList();
                return ok(rows.isEmpty() ? "暂无积分记录" : "获取成功",
                        map("mycount", "" + m.points.stream().mapToInt(x -> x.count).sum(), "list", rows));
            }
            case "Shop/UserOauthLogin": {
                String name = p.get("oauth_name"), openid = p.get("oauth_openid");
                if (name == null || openid == null) throw new Refuse("登录失败，请重试");
                Member m = st.members.values().stream().filter(x -> x.oauthName.equals(name) && x.openid.equals(openid))
                        .findFirst().orElse(null);
                if (m == null) {
                    m = new Member();
                    m.id = "" + st.nextMember++;
                    m.oauthName = name;
                    m.openid = openid;
                    Notice n = new Notice();
                    n.title = "欢迎加入";
                    n.content = "欢迎来到校2！下单支付后可获得积分，填写好友的邀请码还可再得10积分。";
                    n.date = now("yyyy-MM-dd HH:mm");
                    m.notices.add(n);
                    st.members.put(m.id, m);
                }
                m.nickname = or(p.get("nickname"), or(m.nickname, "用户" + m.id));
                m.avatar = or(p.get("avatar"), or(m.avatar, url("img/avatar" + m.id + ".png")));
                m.signedIn = true;
                return ok("登录成功", map("id", m.id, "nickname", m.nickname, "avatar", m.avatar,
                        "url", url("download/" + st.seed.app.file), "applogo", url("img/applogo.png"), "customertel", st.seed.tel));
            }
            case "Common/GetNotifications": {
                Member m = member(p.get("id"));
                List<Notice> all = new ArrayList<>(m.notices);
                Collections.reverse(all);
                List<Notice> shown = page(all, p.page());
                shown.forEach(n -> n.read = true);
                return list(shown.stream().map(n -> map("title", n.title, "content", n.content, "date", n.date)).toList(), "暂无消息");
            }
            case "Common/GetNotificationsCount": {
                Member m = member(p.get("id"));
                return ok("获取成功", "" + m.notices.stream().filter(n -> !n.read).count());
            }
            case "Shop/SignOutUser": {
                member(p.get("id")).signedIn = false;
                return ok("退出成功", null);
            }
            case "Shop/SubmitCode": {
                Member m = member(p.get("id"));
                String code = p.get("code");
                if (code == null) throw new Refuse("请输入邀请码");
                if (m.invitedBy != null) throw new Refuse("您已经填写过邀请码");
                Member from = st.members.values().stream()
                        .filter(x -> code.equals(x.id) || code.equalsIgnoreCase("YQ" + x.id)).findFirst()
                        .orElseThrow(() -> new Refuse("邀请码不存在"));
                if (from == m) throw new Refuse("不能填写自己的邀请码");
                m.invitedBy = from.id;
                point(m, "填写邀请码奖励", 10);
                point(from, "邀请好友奖励", 10);
                return ok("邀请码提交成功，获得10积分", null);
            }
            case "Shop/GetTel":
                return ok("获取成功", st.seed.tel);
            case "Shop/GetUpdateUser":
                return ok("获取成功", map("androidEdition", st.seed.app.androidEdition, "androidExplain",
                        st.seed.app.androidExplain, "androidUrl", url("download/" + st.seed.app.file)));
            default:
                return null;
        }
    }

    // ---- lookups and rules

    private Member member(String id) {
        Member m = id == null ? null : st.members.get(id);
        if (m == null) throw new Refuse("用户不存在，请重新登录");
        return m;
    }

    private Shop shop(String id) {
        Shop s = id == null ? null : st.shops.get(id);
        if (s == null) throw new Refuse("店铺不存在");
        return s;
    }

    private Address address(String id) {
        Address a = id == null ? null : st.addresses.get(id);
        if (a == null) throw new Refuse("地址不存在");
        return a;
    }

    /** The order, its state brought up to date by the merchant rule. */
    private Order order(String id) {
        Order o = id == null ? null : st.orders.get(id);
        if (o == null || o.deleted) throw new Refuse("订单不存在");
        return advance(o);
    }

    /** The merchant rule: a paid order is taken and delivered once acceptDelayMillis has passed. */
    private Order advance(Order o) {
        if (o.state.equals("1") && System.currentTimeMillis() - o.paidAt >= acceptDelayMillis) o.state = "3";
        return o;
    }

    private Order unpaid(String id) {
        Order o = order(id);
        if (!o.state.equals("-4")) throw new Refuse("订单不是待付款状态");
        return o;
    }

    /** Shops of the request's city, and of its school when one is given, else of its district (area). */
    private List<Shop> shops(P p, Predicate<Shop> also) {
        String city = city(p.get("city")), school = p.get("school"), area = p.get("area");
        return st.shops.values().stream().filter(s -> (city == null || city.equals(s.school.city))
                && (school != null ? school.equals(s.school.name) : area == null || area.equals(s.school.district))
                && also.test(s)).toList();
    }

    /** "id*qty,..." as lines of one shop ({@code shop}, or the first item's shop when null). */
    private List<Line> lines(String ids, Shop shop) {
        if (ids == null) throw new Refuse("请选择商品");
        List<Line> lines = new ArrayList<>();
        for (String item : ids.split(",")) {
            String[] part = item.trim().split("\\*");
            Goods g = part.length == 2 ? st.goods.get(part[0].trim()) : null;
            if (g == null || shop != null && g.shop != shop) throw new Refuse("商品不存在");
            shop = g.shop;
            int count = toInt(part[1].trim(), 0);
            if (count <= 0) throw new Refuse("商品数量有误");
            if (count > g.stock) throw new Refuse(g.name + "库存不足");
            lines.add(new Line(g, count));
        }
        return lines;
    }

    private static BigDecimal goodsTotal(List<Line> lines) {
        return lines.stream().map(l -> new BigDecimal(l.price).multiply(BigDecimal.valueOf(l.count)))
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /** Sales money: what the shop's goods have sold for. */
    private static BigDecimal turnover(Shop s) {
        return s.types.stream().flatMap(t -> t.goods.stream())
                .map(g -> new BigDecimal(g.price).multiply(BigDecimal.valueOf(g.sales))).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static void point(Member m, String title, int count) {
        Point x = new Point();
        x.date = now("yyyy-MM-dd HH:mm");
        x.title = title;
        x.count = count;
        m.points.add(x);
    }

    private Map<String, Object> shopRow(Shop s) {
        return map("id", s.id, "imgurl", url("img/shop" + s.id + ".png"), "name", s.name, "count", "" + s.sales,
                "isHot", s.hot ? "1" : "0", "schoolname", s.school.name, "state", s.state);
    }

    private Map<String, Object> orderRow(Order o) {
        advance(o);
        return map("orderid", o.id, "shopid", o.shop.id, "shopname", o.shop.name, "shopimage", url("img/shop" + o.shop.id + ".png"),
                "status", STATUS.get(o.state), "date", o.inputdate, "money", money(o.money),
                "details", o.lines.stream().map(l -> map("name", l.goods.name, "count", "x" + l.count, "price", l.price,
                        "imgurl", goodsImage(l.goods))).toList());
    }

    private String goodsImage(Goods g) {
        return url("img/goods" + g.id + ".png");
    }

    private String url(String path) {
        return baseAddress() + path;
    }

    // ---- small helpers

    private static Map<String, Object> ok(String message, Object data) {
        return reply("1", message, data);
    }

    /** A list answer: status 1 always, {@code empty} as the message when there is nothing. */
    private static Map<String, Object> list(List<?> rows, String empty) {
        return ok(rows.isEmpty() ? empty : "获取成功", rows);
    }

    private static Map<String, Object> reply(String status, String message, Object data) {
        return map("status", status, "result", message, "data", data);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    /** A city name without a trailing 市. */
    private static String city(String name) {
        return name != null && name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    /** "lng,lat" as {lng, lat}, or null when it is not a valid location. */
    private static double[] location(String s) {
        String[] part = s == null ? new String[0] : s.split(",");
        try {
            double lng = Double.parseDouble(part[0].trim()), lat = Double.parseDouble(part[1].trim());
            return part.length == 2 && Math.abs(lng) <= 180 && Math.abs(lat) <= 90 ? new double[]{lng, lat} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Distance in km (flat approximation, fine for sorting). */
    private static double distance(double[] a, double[] b) {
        double dx = (a[0] - b[0]) * Math.cos(Math.toRadians((a[1] + b[1]) / 2)), dy = a[1] - b[1];
        return Math.sqrt(dx * dx + dy * dy) * 111.3;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    private static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String or(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
