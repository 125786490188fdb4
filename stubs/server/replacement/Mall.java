// Part of the server replacement (see ServerReplacement): the mall. Goods, categories and brands
// come from seed.json (keys mall_*); each company's cart, orders, pre-orders, addresses, invoice
// title, price asks and purchase suggestions are kept here. Paying from the company account debits
// the company's balance, which Finance keeps (Finance.balance / Finance.debit); the pay-mode
// screen's Alipay/WeChat top-ups are Finance's recharge orders.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Mall {

    /** What one company (or a user without one) has in the mall. */
    static final class Account {
        final Map<Integer, JsonObject> cart = new LinkedHashMap<>();   // shop_id -> {shop_id, part_id, num, recommend_id, trbid}
        final Map<String, JsonObject> orders = new LinkedHashMap<>();  // p_order_num -> order
        final JsonObject addresses = new JsonObject();                  // "type/dtype" -> AddressModel
        final List<JsonObject> asks = new ArrayList<>();
        final List<JsonObject> suggestions = new ArrayList<>();
        final List<JsonObject> destines = new ArrayList<>();  // pre-orders of goods off sale, newest first
        String billTitle = "";
    }

    static final int PAGE = 10;
    /** A seller's goods under this amount pay its freight. */
    static final double FREE_SHIPPING_FROM = 200.0;
    static final double FREIGHT = 10.0;
    /** The time an unpaid order has to be paid in (remain_sec counts it down). */
    static final long PAY_WINDOW_MS = 24 * 3600 * 1000L;

    private final State state;
    private final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicInteger nextShopId = new AtomicInteger(1);
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private Mall(State state) {
        this.state = state;
    }

    static void install(Api api, State state) {
        Mall mall = new Mall(state);
        mall.installGoods(api);
        mall.installCart(api);
        mall.installOrders(api);
        mall.installAsks(api);
        // Where a bank transfer to the company account goes (the bank account Finance names).
        api.signedIn("prepayment_detail", (call, answer) -> {
            JsonObject bank = state.seed.getAsJsonObject("finance_bank");
            if (bank == null) {
                return -1;
            }
            JsonObject detail = new JsonObject();
            detail.add("fname", bank.get("cname"));
            detail.add("account", bank.get("account"));
            detail.add("bname", bank.get("bname"));
            detail.add("cname", bank.get("cname"));
            answer.add("detail", detail);
            return 0;
        });
    }

    // ---- helpers ----

    static int companyOf(State.User user) {
        return user.info.has("companyid") ? user.info.get("companyid").getAsInt() : 0;
    }

    /** The mall account of the user's company; a user without a company has one of their own. */
    synchronized Account account(State.User user) {
        int company = companyOf(user);
        return accounts.computeIfAbsent(company != 0 ? company : -user.uid, k -> new Account());
    }

    static int num(Api.Call call, String name, int def) {
        JsonElement e = call.body.get(name);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    JsonArray goods() {
        return state.seed.getAsJsonArray("mall_goods");
    }

    JsonObject goods(int partId) {
        for (JsonElement e : goods()) {
            if (e.getAsJsonObject().get("part_id").getAsInt() == partId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static int intOf(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    static JsonArray page(List<JsonObject> all, int page) {
        JsonArray out = new JsonArray();
        for (int i = page * PAGE; i < all.size() && i < (page + 1) * PAGE; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- goods, categories, brands (seed) ----

    private void installGoods(Api api) {
        // The mall's tabs (page_index -1) or one tab's modules.
        api.signedIn("type_id", (call, answer) -> {
            int index = num(call, "page_index", -1);
            JsonArray tabs = state.seed.getAsJsonArray("mall_tabs");
            if (index == -1) {
                answer.add("type_list", tabs);
                return 0;
            }
            for (JsonElement e : tabs) {
                JsonObject tab = e.getAsJsonObject().deepCopy();
                if (tab.get("id").getAsInt() != index) {
                    continue;
                }
                JsonArray modules = new JsonArray();
                if (index == 1) {
                    JsonObject brands = new JsonObject();
                    brands.addProperty("type", 2);
                    JsonObject brandList = new JsonObject();
                    brandList.addProperty("re_title", "Brands");
                    brandList.add("brand_list", state.seed.get("mall_brands"));
                    brands.add("brand_list", brandList);
                    modules.add(brands);
                    JsonObject goods = new JsonObject();
                    goods.addProperty("type", 3);
                    JsonObject comList = new JsonObject();
                    comList.addProperty("re_title", "Recommended goods");
                    JsonArray list = new JsonArray();
                    for (JsonElement g : goods()) {
                        if (intOf(g.getAsJsonObject(), "sale_status") == 0) {
                            list.add(g);
                        }
                    }
                    comList.add("com_list", list);
                    goods.add("com_list", comList);
                    modules.add(goods);
                } else {
                    for (JsonElement c : state.seed.getAsJsonArray("mall_categories")) {
                        if (intOf(c.getAsJsonObject(), "parent") == 0) {
                            JsonObject category = new JsonObject();
                            category.addProperty("type", 4);
                            category.add("type_top", c);
                            modules.add(category);
                        }
                    }
                }
                tab.add("modular_list", modules);
                answer.add("ng_type_list", tab);
                return 0;
            }
            return -1;
        });
        // Categories of one level under a parent (level 1: the first level).
        api.signedIn("mall_sub_category", (call, answer) -> {
            answer.add("curlvl", categories(num(call, "level", 1) <= 1 ? 0 : num(call, "parent_id", 0)));
            return 0;
        });
        api.signedIn("sub_category", (call, answer) -> {
            answer.add("curlvl", categories(num(call, "parent_id", 0)));
            return 0;
        });
        api.signedIn("mall_brand_list", (call, answer) -> {
            answer.add("part_brand_list", state.seed.get("mall_brands"));
            return 0;
        });
        api.signedIn("hot_search_goods", (call, answer) -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : state.seed.getAsJsonArray("mall_hot_search")) {
                list.add(goods(id.getAsInt()));
            }
            answer.add("list", list);
            answer.addProperty("desc", "Popular searches");
            return 0;
        });
        // Goods matching the keyword (name or model) and the category and brand filters (0 = any).
        api.signedIn("search_goods", (call, answer) -> {
            String keyword = call.text("keyword").trim().toLowerCase();
            int first = num(call, "first_category_id", 0);
            int second = num(call, "second_category_id", 0);
            int brand = num(call, "brand_id", 0);
            int page = num(call, "page", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : goods()) {
                JsonObject g = e.getAsJsonObject();
                String text = (g.get("part_name").getAsString() + " " + g.get("model").getAsString()).toLowerCase();
                if ((keyword.isEmpty() || text.contains(keyword)) && (first == 0 || intOf(g, "fst_id") == first)
                        && (second == 0 || intOf(g, "snd_id") == second) && (brand == 0 || intOf(g, "brand_id") == brand)) {
                    found.add(g);
                }
            }
            answer.add("part_list", page(found, page));
            answer.addProperty("page", page);
            return 0;
        });
        api.signedIn("brand_goods_list", (call, answer) -> {
            int brand = num(call, "brand_id", 0);
            int category = num(call, "category_index", 0);
            int page = num(call, "page_index", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : goods()) {
                JsonObject g = e.getAsJsonObject();
                if (intOf(g, "brand_id") == brand && (category == 0 || intOf(g, "fst_id") == category)) {
                    found.add(g);
                }
            }
            answer.add("part_list", page(found, page));
            answer.addProperty("page", page);
            return 0;
        });
        api.signedIn("goods_detail", (call, answer) -> {
            JsonObject g = goods(num(call, "goods_id", 0));
            if (g == null) {
                return -2;
            }
            answer.add("part_info", g);
            return 0;
        });
    }

    private JsonArray categories(int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement c : state.seed.getAsJsonArray("mall_categories")) {
            if (intOf(c.getAsJsonObject(), "parent") == parent) {
                out.add(c);
            }
        }
        return out;
    }

    // ---- cart ----

    private void installCart(Api api) {
        // Adds each {part_id, num, recommend_id} to the cart; the same goods add up.
        api.signedIn("add_goods_to_cart", (call, answer) -> {
            Account account = account(call.user);
            JsonArray list = call.body.has("goods") && call.body.get("goods").isJsonArray() ? call.body.getAsJsonArray("goods") : new JsonArray();
            synchronized (account) {
                for (JsonElement e : list) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject g = goods(intOf(item, "part_id"));
                    if (g == null || intOf(item, "num") <= 0) {
                        return -2;
                    }
                    addToCart(account, g, intOf(item, "num"), intOf(item, "recommend_id"), num(call, "trb_id", 0));
                }
            }
            return 0;
        });
        // Pre-orders, newest first, after the one with last_seq (0 or less: from the start).
        api.signedIn("destine_goods", (call, answer) -> {
            Account account = account(call.user);
            long last = call.body.has("last_seq") ? call.body.get("last_seq").getAsLong() : 0;
            JsonArray list = new JsonArray();
            synchronized (account) {
                boolean after = last <= 0;
                for (JsonObject destine : account.destines) {
                    if (after && list.size() < PAGE) {
                        list.add(destine);
                    }
                    after |= destine.get("seq").getAsLong() == last;
                }
            }
            answer.add("pre_list", list);
            return 0;
        });
        api.signedIn("cart_count", (call, answer) -> {
            Account account = account(call.user);
            int count = 0;
            synchronized (account) {
                for (JsonObject item : account.cart.values()) {
                    count += intOf(item, "num");
                }
            }
            answer.addProperty("cartnum", count);
            return 0;
        });
        // The cart by seller; goods off sale are listed apart (prelist).
        api.signedIn("cart", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                answer.add("cartlist", cartList(account, false));
                answer.add("prelist", cartList(account, true));
            }
            return 0;
        });
        api.signedIn("update_num", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                for (JsonElement e : call.body.getAsJsonArray("goods")) {
                    JsonObject item = account.cart.get(intOf(e.getAsJsonObject(), "shop_id"));
                    if (item == null) {
                        return -2;
                    }
                    item.addProperty("num", Math.max(1, intOf(e.getAsJsonObject(), "num")));
                }
            }
            return 0;
        });
        api.signedIn("delete_goods", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                for (JsonElement e : call.body.getAsJsonArray("sids")) {
                    account.cart.remove(e.getAsInt());
                }
            }
            return 0;
        });
        // Makes one order of the given cart entries and takes them out of the cart.
        api.signedIn("submit_order", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                List<JsonObject> lines = new ArrayList<>();
                for (JsonElement e : call.body.getAsJsonArray("goods")) {
                    JsonObject item = account.cart.get(intOf(e.getAsJsonObject(), "shop_id"));
                    if (item == null) {
                        return -2;
                    }
                    JsonObject line = item.deepCopy();
                    line.addProperty("num", intOf(e.getAsJsonObject(), "num"));
                    lines.add(line);
                }
                if (lines.isEmpty()) {
                    return -1;
                }
                // Goods on sale make an order; goods off sale are pre-ordered from their seller.
                List<JsonObject> onSale = new ArrayList<>();
                List<JsonObject> offSale = new ArrayList<>();
                for (JsonObject line : lines) {
                    (intOf(goods(intOf(line, "part_id")), "sale_status") == 1 ? offSale : onSale).add(line);
                }
                if (!onSale.isEmpty()) {
                    JsonObject order = newOrder(account, onSale);
                    answer.addProperty("p_order_num", order.get("p_order_num").getAsString());
                }
                if (!offSale.isEmpty()) {
                    newDestine(account, call.user, offSale);
                }
                for (JsonObject line : lines) {
                    account.cart.remove(intOf(line, "shop_id"));
                }
            }
            return 0;
        });
    }

    void newDestine(Account account, State.User user, List<JsonObject> lines) {
        JsonObject destine = new JsonObject();
        JsonArray parts = new JsonArray();
        double total = 0;
        String seller = "";
        for (JsonObject line : lines) {
            JsonObject g = goods(intOf(line, "part_id"));
            JsonObject part = new JsonObject();
            part.add("part_info", g);
            part.addProperty("num", intOf(line, "num"));
            parts.add(part);
            total += g.get("price").getAsDouble() * intOf(line, "num");
            seller = g.get("seller").getAsString();
            destine.addProperty("servicer_id", intOf(g, "slid"));
        }
        destine.addProperty("seq", nextOrder.getAndIncrement());
        destine.addProperty("ts", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        destine.addProperty("pre_order_desc", lines.size() + " goods on pre-order");
        destine.addProperty("seller", seller);
        destine.addProperty("status", 0);
        destine.addProperty("status_text", "Waiting for stock");
        destine.addProperty("total_price", Math.round(total * 100) / 100.0);
        destine.addProperty("transactor", user.info.get("name").getAsString());
        destine.addProperty("phone", user.account);
        destine.add("part_list", parts);
        account.destines.add(0, destine);
    }

    void addToCart(Account account, JsonObject g, int num, int recommendId, int trbId) {
        for (JsonObject item : account.cart.values()) {
            if (intOf(item, "part_id") == intOf(g, "part_id") && intOf(item, "recommend_id") == recommendId) {
                item.addProperty("num", intOf(item, "num") + num);
                return;
            }
        }
        JsonObject item = new JsonObject();
        int shopId = nextShopId.getAndIncrement();
        item.addProperty("shop_id", shopId);
        item.addProperty("part_id", intOf(g, "part_id"));
        item.addProperty("num", num);
        item.addProperty("recommend_id", recommendId);
        item.addProperty("trbid", trbId);
        account.cart.put(shopId, item);
    }

    private JsonArray cartList(Account account, boolean offSale) {
        Map<Integer, JsonObject> sellers = new LinkedHashMap<>();
        for (JsonObject item : account.cart.values()) {
            JsonObject g = goods(intOf(item, "part_id"));
            if ((intOf(g, "sale_status") == 1) != offSale) {
                continue;
            }
            int slid = intOf(g, "slid");
            JsonObject seller = sellers.computeIfAbsent(slid, id -> {
                JsonObject made = new JsonObject();
                made.addProperty("slid", id);
                made.addProperty("slname", g.get("seller").getAsString());
                made.addProperty("freeshp", String.format("Free shipping from %.2f", FREE_SHIPPING_FROM));
                made.addProperty("freeshp_cd", FREE_SHIPPING_FROM);
                made.addProperty("com_freight", FREIGHT);
                made.add("shplist", new JsonArray());
                made.add("trblist", new JsonArray());
                return made;
            });
            JsonObject entry = new JsonObject();
            entry.addProperty("shop_id", intOf(item, "shop_id"));
            entry.addProperty("num", intOf(item, "num"));
            entry.add("part_info", g);
            seller.getAsJsonArray("shplist").add(entry);
        }
        JsonArray out = new JsonArray();
        sellers.values().forEach(out::add);
        return out;
    }

    // ---- orders ----

    /**
     * Order states: 0 waiting for pay, 3 paid, 5 settled (received), 6 cancelled. The sellers
     * stand outside the app; each ships its parcel as soon as the order is paid (delivery_status
     * 0 waiting, 1 sent, 2 received).
     */
    JsonObject newOrder(Account account, List<JsonObject> lines) {
        String number = "M" + (100000 + nextOrder.getAndIncrement());
        Map<Integer, JsonObject> sellers = new LinkedHashMap<>();
        Map<Integer, Double> sellerGoods = new LinkedHashMap<>();
        for (JsonObject line : lines) {
            JsonObject g = goods(intOf(line, "part_id")).deepCopy();
            if (line.has("price")) {
                g.addProperty("price", line.get("price").getAsDouble());
            }
            int slid = intOf(g, "slid");
            JsonObject seller = sellers.computeIfAbsent(slid, id -> {
                JsonObject made = new JsonObject();
                made.addProperty("seller", g.get("seller").getAsString());
                made.addProperty("phone", g.get("phone").getAsString());
                made.addProperty("servicer_id", id);
                made.addProperty("del_mode_desc", "Express");
                made.addProperty("delivery_status", 0);
                made.addProperty("order_separate_number", number + "-" + id);
                made.add("part_list", new JsonArray());
                return made;
            });
            JsonObject part = new JsonObject();
            part.add("part_info", g);
            part.addProperty("num", intOf(line, "num"));
            seller.getAsJsonArray("part_list").add(part);
            sellerGoods.merge(slid, g.get("price").getAsDouble() * intOf(line, "num"), Double::sum);
        }
        // The cart's rule: each seller whose goods stay under FREE_SHIPPING_FROM adds its freight.
        double total = 0;
        double freight = 0;
        for (Map.Entry<Integer, JsonObject> seller : sellers.entrySet()) {
            total += sellerGoods.get(seller.getKey());
            double sellerFreight = sellerGoods.get(seller.getKey()) < FREE_SHIPPING_FROM ? FREIGHT : 0.0;
            seller.getValue().addProperty("freight", sellerFreight);
            freight += sellerFreight;
        }
        JsonObject order = new JsonObject();
        order.addProperty("seq", nextOrder.get());
        order.addProperty("p_order_num", number);
        order.addProperty("order_num", number);
        order.addProperty("order_name", lines.size() + " goods");
        order.addProperty("order_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        order.addProperty("total_price", Math.round((total + freight) * 100) / 100.0);
        order.addProperty("total_freight", freight);
        order.addProperty("pay_until", System.currentTimeMillis() + PAY_WINDOW_MS);
        order.addProperty("pay_perm", 1);
        order.addProperty("classify", 0);
        JsonArray sellerList = new JsonArray();
        sellers.values().forEach(sellerList::add);
        order.add("seller_list", sellerList);
        JsonObject address = account.addresses.getAsJsonObject("0/0");
        if (address != null) {
            order.addProperty("recv_name", address.get("name").getAsString());
            order.addProperty("recv_phone", address.get("phone").getAsString());
            order.addProperty("recv_addr", address.get("addr").getAsString());
            order.addProperty("recv_addr_type", 0);
        }
        setStatus(order, 0);
        account.orders.put(number, order);
        return order;
    }

    static void setStatus(JsonObject order, int status) {
        order.addProperty("status", status);
        String text;
        switch (status) {
            case 0: text = "Waiting for payment"; break;
            case 3: text = "Paid"; break;
            case 5: text = "Completed"; break;
            case 6: text = "Cancelled"; break;
            default: text = "";
        }
        order.addProperty("status_text", text);
        JsonArray parcels = new JsonArray();
        if (status == 3 || status == 5) {
            for (JsonElement s : order.getAsJsonArray("seller_list")) {
                JsonObject seller = s.getAsJsonObject();
                if (intOf(seller, "delivery_status") == 0) {
                    seller.addProperty("delivery_status", 1);
                    seller.addProperty("last_logdesc", "Parcel handed to the carrier");
                    seller.addProperty("shipped_ts", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    seller.addProperty("prompt", "Confirm only after the goods have arrived.");
                    JsonObject logistics = new JsonObject();
                    logistics.addProperty("code", "EXP");
                    logistics.addProperty("num", seller.get("order_separate_number").getAsString());
                    logistics.addProperty("info", "Express");
                    seller.add("logistics", logistics);
                }
                parcels.add(seller);
            }
        }
        order.add("parcel_list", parcels);
        order.add("wait_parcel_list", status == 0 ? order.getAsJsonArray("seller_list") : new JsonArray());
    }

    /** Sets what is left of an unpaid order's pay window, in seconds (0 once paid or cancelled). */
    static void remainSec(JsonObject order) {
        long left = order.get("pay_until").getAsLong() - System.currentTimeMillis();
        order.addProperty("remain_sec", intOf(order, "status") == 0 ? Math.max(0, left / 1000) : 0);
    }

    JsonObject order(Account account, String number) {
        JsonObject order = account.orders.get(number);
        if (order != null) {
            return order;
        }
        for (JsonObject o : account.orders.values()) {
            for (JsonElement s : o.getAsJsonArray("seller_list")) {
                if (number.equals(s.getAsJsonObject().get("order_separate_number").getAsString())) {
                    return o;
                }
            }
        }
        return null;
    }

    private void installOrders(Api api) {
        Api.Handler detail = (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                JsonObject order = order(account, call.text("order_id"));
                if (order == null) {
                    return -2;
                }
                remainSec(order);
                order.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                // A paid order shows its shipped parcels apart: only the sellers yet to ship are not shipped.
                if (intOf(order, "status") != 0 && intOf(order, "status") != 6) {
                    JsonArray unshipped = new JsonArray();
                    for (JsonElement s : order.getAsJsonArray("seller_list")) {
                        if (intOf(s.getAsJsonObject(), "delivery_status") == 0) {
                            unshipped.add(s);
                        }
                    }
                    answer.add("seller_list", unshipped);
                }
            }
            return 0;
        };
        api.signedIn("get_mall_order_detail", detail);
        api.signedIn("get_mall_pay_detail", detail);
        // My orders: type 1 waiting for pay, 3 paid and under way, 2 completed or cancelled, 0 all.
        Api.Handler list = (call, answer) -> {
            Account account = account(call.user);
            int type = num(call, "id", 0);
            List<JsonObject> found = new ArrayList<>();
            synchronized (account) {
                for (JsonObject o : account.orders.values()) {
                    int status = intOf(o, "status");
                    if (type == 0 || (type == 1 && status == 0) || (type == 3 && status == 3)
                            || (type == 2 && (status == 5 || status == 6))) {
                        remainSec(o);
                        found.add(0, o);
                    }
                }
            }
            answer.add("order_list", page(found, num(call, "page", 0)));
            return 0;
        };
        api.signedIn("company_page", "get_order_list", list);
        // Pays an unpaid order from the company account: the amount (cents) must be the order's total.
        api.signedIn("pay_order_mall", (call, answer) -> {
            Account account = account(call.user);
            String number = call.text("order_num");
            if (number.isEmpty() || !call.body.has("amount")) {
                return -1;
            }
            if (!call.user.info.has("pay_qual") || call.user.info.get("pay_qual").getAsInt() != 1) {
                return -7;
            }
            int company = companyOf(call.user);
            synchronized (account) {
                JsonObject order = account.orders.get(number);
                if (order == null) {
                    return -2;
                }
                if (intOf(order, "status") != 0) {
                    return -3;
                }
                long total = Math.round(order.get("total_price").getAsDouble() * 100);
                if (call.body.get("amount").getAsLong() != total) {
                    return -2;
                }
                if (company == 0 || !Finance.debit(state, company, total / 100.0, "Mall order " + number, call.user)) {
                    return -4;
                }
                if (!call.text("recv_name").isEmpty()) {
                    order.addProperty("recv_name", call.text("recv_name"));
                    order.addProperty("recv_phone", call.text("recv_phone"));
                    order.addProperty("recv_addr", call.text("recv_addr"));
                }
                setStatus(order, 3);
            }
            return 0;
        });
        api.signedIn("cancel_reasons", (call, answer) -> {
            answer.add("list", state.seed.get("mall_cancel_reasons"));
            return 0;
        });
        // Only an unpaid order can be cancelled.
        api.signedIn("request_cancel_order", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                JsonObject order = account.orders.get(call.text("order_id"));
                if (order == null) {
                    return -2;
                }
                if (intOf(order, "status") != 0) {
                    return -3;
                }
                order.addProperty("cancel_reason", call.text("reason"));
                setStatus(order, 6);
            }
            return 0;
        });
        // Receipt of one parcel; when every parcel is received the order is completed.
        api.signedIn("confirm_receipt", (call, answer) -> {
            Account account = account(call.user);
            String parcel = call.text("order_separate_number");
            synchronized (account) {
                JsonObject order = order(account, parcel);
                if (order == null) {
                    return -2;
                }
                if (intOf(order, "status") != 3) {
                    return -3;
                }
                boolean all = true;
                for (JsonElement s : order.getAsJsonArray("seller_list")) {
                    JsonObject seller = s.getAsJsonObject();
                    if (parcel.equals(seller.get("order_separate_number").getAsString())) {
                        seller.addProperty("delivery_status", 2);
                        seller.addProperty("received_ts", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    }
                    all &= intOf(seller, "delivery_status") == 2;
                }
                if (all) {
                    setStatus(order, 5);
                }
            }
            return 0;
        });
        // The track of one parcel (order_separate_number) or of every parcel of an order, newest first.
        api.signedIn("logistics_track", (call, answer) -> {
            Account account = account(call.user);
            String parcel = call.text("order_separate_number");
            JsonArray tracks = new JsonArray();
            synchronized (account) {
                JsonObject order = order(account, parcel.isEmpty() ? call.text("order_num") : parcel);
                if (order == null) {
                    return -2;
                }
                for (JsonElement s : order.getAsJsonArray("seller_list")) {
                    JsonObject seller = s.getAsJsonObject();
                    if (!parcel.isEmpty() && !parcel.equals(seller.get("order_separate_number").getAsString()) || !seller.has("shipped_ts")) {
                        continue;
                    }
                    if (seller.has("received_ts")) {
                        tracks.add(track(seller.get("seller").getAsString() + ": parcel received", seller.get("received_ts").getAsString()));
                    }
                    tracks.add(track(seller.get("seller").getAsString() + ": parcel handed to the carrier", seller.get("shipped_ts").getAsString()));
                }
            }
            answer.add("list", tracks);
            return 0;
        });
        // Addresses: type 0 receipt, 1 invoice; the company's (dtype 0) and the user's own (dtype 1).
        api.signedIn("mall_address", (call, answer) -> {
            Account account = account(call.user);
            int type = num(call, "type", 0);
            JsonArray company = new JsonArray();
            JsonArray self = new JsonArray();
            synchronized (account) {
                if (account.addresses.has(type + "/0")) {
                    company.add(account.addresses.get(type + "/0"));
                }
                if (account.addresses.has(type + "/1")) {
                    self.add(account.addresses.get(type + "/1"));
                }
            }
            answer.add("company_addr", company);
            answer.add("self_addr", self);
            return 0;
        });
        api.signedIn("mall_address_update", (call, answer) -> {
            Account account = account(call.user);
            JsonObject address = call.body.has("address") && call.body.get("address").isJsonObject()
                    ? call.body.getAsJsonObject("address") : null;
            if (address == null || !address.has("name") || !address.has("phone") || !address.has("addr")) {
                return -1;
            }
            int type = Math.max(0, intOf(address, "type"));
            int dtype = address.has("dtype") && intOf(address, "dtype") == 1 ? 1 : 0;
            address.addProperty("type", type);
            address.addProperty("dtype", dtype);
            synchronized (account) {
                account.addresses.add(type + "/" + dtype, address);
            }
            return 0;
        });
        // Sets the receiving address of an unpaid order.
        api.signedIn("set_order_address", (call, answer) -> {
            Account account = account(call.user);
            JsonObject address = call.body.has("address") && call.body.get("address").isJsonObject()
                    ? call.body.getAsJsonObject("address") : null;
            if (address == null) {
                return -1;
            }
            synchronized (account) {
                JsonObject order = account.orders.get(call.text("p_order_id"));
                if (order == null) {
                    order = account.orders.get(call.text("order_num"));
                }
                if (order == null) {
                    return -2;
                }
                if (intOf(order, "status") != 0) {
                    return -3;
                }
                order.add("recv_name", address.get("name"));
                order.add("recv_phone", address.get("phone"));
                order.add("recv_addr", address.get("addr"));
                order.addProperty("recv_addr_type", intOf(address, "dtype"));
            }
            return 0;
        });
        api.signedIn("bill_title", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                account.billTitle = call.text("address");
            }
            return 0;
        });
    }

    // ---- price asks and purchase suggestions ----

    /**
     * A price ask names a goods model (a goods detail without a price) or describes what a
     * machine needs; a seller whose goods match the model or the description answers it with a
     * purchase suggestion (st 1), otherwise it waits (st 0).
     */
    private void installAsks(Api api) {
        api.signedIn("ask_price", (call, answer) -> {
            Account account = account(call.user);
            JsonObject ask = call.body.has("ask") && call.body.get("ask").isJsonObject()
                    ? call.body.getAsJsonObject("ask") : null;
            String model = call.text("model");
            String desc = ask != null && ask.has("desc") && !ask.get("desc").isJsonNull() ? ask.get("desc").getAsString() : call.text("desc");
            if (ask == null && model.isEmpty() || ask != null && desc.trim().isEmpty()) {
                return -1;
            }
            JsonObject record = new JsonObject();
            int seq = Chat.store(state).newGid(); // also its chat's number
            record.addProperty("seq", seq);
            record.addProperty("num", "A" + (1000 + seq));
            record.addProperty("name", call.user.info.get("name").getAsString());
            record.addProperty("dev_id", ask != null ? intOf(ask, "dev_id") : num(call, "devid", 0));
            // The machine the ask is for, as its screen showed it: the serial number and the alias.
            JsonObject machine = ask != null && ask.has("chooseMachine") && ask.get("chooseMachine").isJsonObject()
                    ? ask.getAsJsonObject("chooseMachine") : null;
            String alias = machine != null && machine.has("alias") ? machine.get("alias").getAsString() : "";
            record.addProperty("dev", machine != null ? machine.get("sn").getAsString() + (alias.isEmpty() ? "" : "(" + alias + ")") : model);
            record.addProperty("desc", desc.isEmpty() ? model : desc);
            JsonArray pics = new JsonArray();
            JsonElement images = call.body.get("images");
            if (images != null && images.isJsonArray()) {
                for (JsonElement image : images.getAsJsonArray()) {
                    pics.add(image.isJsonObject() && image.getAsJsonObject().has("url")
                            ? image.getAsJsonObject().get("url") : image);
                }
            }
            record.add("pic", pics);
            record.addProperty("ct", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            String wanted = (model + " " + desc).toLowerCase();
            JsonArray parts = new JsonArray();
            for (JsonElement e : goods()) {
                JsonObject g = e.getAsJsonObject();
                if (intOf(g, "sale_status") == 0 && wanted.contains(g.get("model").getAsString().toLowerCase())) {
                    JsonObject quoted = g.deepCopy();
                    quoted.addProperty("num", 1);
                    if (g.has("quote")) {
                        quoted.addProperty("price", g.get("quote").getAsDouble());
                    }
                    parts.add(quoted);
                }
            }
            synchronized (account) {
                if (parts.size() > 0) {
                    JsonObject suggestion = new JsonObject();
                    int recommendId = seq;
                    JsonObject first = parts.get(0).getAsJsonObject();
                    suggestion.addProperty("seq", recommendId);
                    suggestion.addProperty("recommend_id", recommendId);
                    suggestion.addProperty("trbid", intOf(first, "slid"));
                    suggestion.addProperty("company_name", first.get("seller").getAsString());
                    suggestion.addProperty("title", "Suggestion for " + record.get("num").getAsString());
                    suggestion.addProperty("name", record.get("name").getAsString());
                    suggestion.addProperty("phone", call.user.account);
                    suggestion.addProperty("devname", record.get("desc").getAsString());
                    suggestion.addProperty("time", record.get("ct").getAsString());
                    suggestion.addProperty("status", 1);
                    suggestion.add("part_list", parts);
                    account.suggestions.add(0, suggestion);
                    record.addProperty("st", 1);
                    record.addProperty("st_desc", "Recommended");
                    record.addProperty("recommend_id", recommendId);
                } else {
                    record.addProperty("st", 0);
                    record.addProperty("st_desc", "Submitted");
                }
                account.asks.add(0, record);
            }
            // The ask's chat (gtype 3, gid its seq): the asking company's users and the sellers' that the server has.
            Chat.Group chat = Chat.group(state, seq, 3, record.get("num").getAsString());
            chat.owner = call.user.uid;
            chat.members.add(call.user.uid);
            chat.companies.add(companyOf(call.user));
            for (JsonElement part : parts) {
                chat.companies.add(intOf(part.getAsJsonObject(), "slid"));
            }
            answer.addProperty("seq", seq);
            return 0;
        });
        // The asks, newest first, after the one with last_seq (-1 or 0: from the start).
        api.signedIn("message_by_seq", (call, answer) -> {
            Account account = account(call.user);
            int last = num(call, "last_seq", -1);
            JsonArray list = new JsonArray();
            synchronized (account) {
                boolean after = last <= 0;
                for (JsonObject ask : account.asks) {
                    if (after && list.size() < PAGE) {
                        list.add(ask);
                    }
                    after |= intOf(ask, "seq") == last;
                }
            }
            answer.add("list", list);
            return 0;
        });
        api.signedIn("seq_record", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                for (JsonObject ask : account.asks) {
                    if (intOf(ask, "seq") == num(call, "seq", 0)) {
                        answer.add("info", ask);
                        return 0;
                    }
                }
            }
            return -2;
        });
        // Suggestions, newest first, after the one with seq (0 or less: from the start).
        api.signedIn("group_info", (call, answer) -> {
            Account account = account(call.user);
            int last = num(call, "seq", 0);
            JsonArray list = new JsonArray();
            synchronized (account) {
                boolean after = last <= 0;
                for (JsonObject suggestion : account.suggestions) {
                    if (after && list.size() < PAGE) {
                        list.add(suggestion);
                    }
                    after |= intOf(suggestion, "seq") == last;
                }
            }
            answer.add("recommend_list", list);
            return 0;
        });
        api.signedIn("purchase_suggest", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                JsonObject suggestion = suggestion(account, num(call, "recommend_id", 0));
                if (suggestion == null) {
                    return -2;
                }
                suggestion.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                answer.addProperty("server_name", suggestion.get("company_name").getAsString());
            }
            return 0;
        });
        // Orders the suggested goods ({part_model, num}, a zero num leaves one out) at once.
        api.signedIn("one_key_order", (call, answer) -> {
            Account account = account(call.user);
            synchronized (account) {
                JsonObject suggestion = suggestion(account, num(call, "recommend_id", 0));
                if (suggestion == null) {
                    return -1;
                }
                if (intOf(suggestion, "status") != 1) {
                    return -3;
                }
                List<JsonObject> lines = new ArrayList<>();
                for (JsonElement e : call.body.getAsJsonArray("goods")) {
                    JsonObject item = e.getAsJsonObject();
                    for (JsonElement p : suggestion.getAsJsonArray("part_list")) {
                        JsonObject g = p.getAsJsonObject();
                        if (g.get("part_model").getAsString().equals(item.has("part_model") ? item.get("part_model").getAsString() : "")
                                && intOf(item, "num") > 0) {
                            JsonObject line = new JsonObject();
                            line.addProperty("part_id", intOf(g, "part_id"));
                            line.addProperty("num", intOf(item, "num"));
                            line.addProperty("price", g.get("price").getAsDouble());
                            lines.add(line);
                            g.addProperty("purchase_num", intOf(item, "num"));
                        }
                    }
                }
                if (lines.isEmpty()) {
                    return -1;
                }
                JsonObject order = newOrder(account, lines);
                suggestion.addProperty("status", 2);
                JsonObject ordered = new JsonObject();
                ordered.addProperty("order_number", order.get("p_order_num").getAsString());
                ordered.addProperty("type", 0);
                suggestion.add("order_number_desc", ordered);
                answer.addProperty("p_order_num", order.get("p_order_num").getAsString());
            }
            return 0;
        });
    }

    static JsonObject track(String desc, String ts) {
        JsonObject entry = new JsonObject();
        entry.addProperty("desc", desc);
        entry.addProperty("ts", ts);
        return entry;
    }

    static JsonObject suggestion(Account account, int recommendId) {
        for (JsonObject suggestion : account.suggestions) {
            if (intOf(suggestion, "recommend_id") == recommendId) {
                return suggestion;
            }
        }
        return null;
    }
}
