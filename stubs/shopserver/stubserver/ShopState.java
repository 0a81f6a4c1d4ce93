package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub shop server's state: the seed read from {@code /shop-data.json} on the class path (cities, their schools,
 * the schools' shops, the shops' categories and goods), and what members add to it while the server runs.
 */
final class ShopState {

    /** The data file, as written. */
    static final class Seed {
        long acceptDelayMillis;
        String tel;
        App app;
        List<String> ads;
        List<City> cities;
    }

    static final class App {
        String androidEdition, androidExplain, file;
    }

    static final class City {
        String name;
        List<School> schools;
    }

    static final class School {
        String name, district, location;
        List<Shop> shops;
        transient String city;
    }

    static final class Shop {
        String id, name, state, fee, min, tel, address, time;
        boolean supermarket, hot;
        int sales;
        List<Category> types;
        transient School school;

        boolean open() {
            return "营业中".equals(state);
        }
    }

    static final class Category {
        String id, name;
        List<Goods> goods;
    }

    static final class Goods {
        String id, name, spec, price;
        int stock, sales;
        transient Shop shop;
    }

    static final class Member {
        String id, oauthName, openid, nickname, avatar;
        String invitedBy;                 // id of the member whose code was accepted
        String school, city, location;    // the chosen school (SetSelectAddress)
        boolean signedIn;
        final List<Address> addresses = new ArrayList<>();
        final List<String> favourites = new ArrayList<>();   // shop ids, oldest first
        final List<Point> points = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
    }

    static final class Address {
        String id, schoolname, detail, contactname, contacttel, city, location;
        boolean main;
        Member owner;
    }

    static final class Point {
        String date, title;
        int count;
    }

    static final class Notice {
        String title, content, date;
        boolean read;
    }

    static final class Line {
        final Goods goods;
        final int count;
        final String price;

        Line(Goods goods, int count) {
            this.goods = goods;
            this.count = count;
            this.price = goods.price;
        }
    }

    static final class Order {
        String id, number, state, inputdate, paydate = "", dealtime = "";
        String contactname, contacttel, address, note;
        long paidAt;
        int point;
        BigDecimal fee, money;
        Member member;
        Shop shop;
        List<Line> lines;
        boolean deleted;
    }

    final Seed seed;
    final List<School> schools = new ArrayList<>();
    final Map<String, Shop> shops = new LinkedHashMap<>();
    final Map<String, Category> types = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    int nextMember = 10001, nextAddress = 1, nextOrder = 1;

    private ShopState(Seed seed) {
        this.seed = seed;
        for (City c : seed.cities) {
            for (School s : c.schools) {
                s.city = c.name;
                schools.add(s);
                for (Shop shop : s.shops) {
                    shop.school = s;
                    shops.put(shop.id, shop);
                    for (Category t : shop.types) {
                        types.put(t.id, t);
                        for (Goods g : t.goods) {
                            g.shop = shop;
                            goods.put(g.id, g);
                        }
                    }
                }
            }
        }
    }

    /** A fresh state from the data file. */
    static ShopState load() {
        try (Reader r = new InputStreamReader(ShopState.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            return new ShopState(new Gson().fromJson(r, Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
