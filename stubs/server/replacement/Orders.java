// Part of the server replacement (see ServerReplacement): service orders (create, history, detail,
// edit, cancel, prepay), dispatch orders (detail, refuse, pay) and service bookings (submit, list,
// detail, pay). Service types, cancel reasons, booking services and machine types are read from
// seed.json (order_service_types, order_cancel_reasons, booking_services, booking_machine_types).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Orders {

    private static final int PAGE = 10;

    /** What this area keeps, per server. */
    static final class Data {
        final Map<Integer, JsonObject> serviceOrders = new ConcurrentHashMap<>();
        final Map<String, JsonObject> dispatchOrders = new ConcurrentHashMap<>();
        final Map<String, JsonObject> bookings = new ConcurrentHashMap<>();
        final AtomicInteger nextSeq = new AtomicInteger(1);
    }

    private static final Map<State, Data> DATA = new ConcurrentHashMap<>();

    static Data data(State state) {
        return DATA.computeIfAbsent(state, s -> new Data());
    }

    static void install(Api api, State state) {
        Data data = data(state);

        // The service types a service order can be created for (SelectEquipmentActivity); the
        // trouble centre's basic_head ("get_user_info") reads only ret, so this serves it too.
        api.signedIn("basic_head", (call, answer) -> {
            answer.add("svr_type_list", state.seed.get("order_service_types"));
            return 0;
        });

        api.signedIn("create_order", (call, answer) -> {
            JsonObject type = serviceType(state, call.body.has("equipment_type") ? call.body.get("equipment_type").getAsInt() : 0);
            String desc = call.text("desc").trim();
            if (type == null || desc.isEmpty()) {
                answer.addProperty("errmsg", "service type and description are needed");
                return -1;
            }
            JsonObject order = newOrder(state, call.user, type, desc);
            order.addProperty("book_time", call.text("book_time"));
            for (String key : new String[]{"genre", "chat_type", "target_id", "gtype", "factory_id", "servicer_id"}) {
                order.addProperty(key, call.body.has(key) ? call.body.get(key).getAsInt() : 0);
            }
            order.add("devids", array(call.body.get("devids")));
            order.add("images", array(call.body.get("images")));
            int seq = order.get("id").getAsInt();
            answer.addProperty("svr_business_id", seq);
            answer.addProperty("chat_type", order.get("chat_type").getAsInt());
            answer.addProperty("to", order.get("target_id").getAsInt());
            answer.addProperty("gtype", order.get("gtype").getAsInt());
            return 0;
        });

        // Type 0: the user's own orders; type 1: the orders the user's company placed with the
        // servicer company named.
        api.signedIn("get_order_history", (call, answer) -> {
            int lastSeq = call.body.has("last_seq") ? call.body.get("last_seq").getAsInt() : 0;
            int type = call.body.has("type") ? call.body.get("type").getAsInt() : 0;
            int servicer = call.body.has("company_id") ? call.body.get("company_id").getAsInt() : 0;
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject order : data.serviceOrders.values()) {
                boolean visible = type == 1
                        ? placedWith(order, companyOf(call.user), servicer)
                        : order.get("uid").getAsInt() == call.user.uid;
                if (visible && (lastSeq <= 0 || order.get("seq").getAsInt() < lastSeq)) {
                    mine.add(order);
                }
            }
            mine.sort((a, b) -> b.get("seq").getAsInt() - a.get("seq").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject order : mine.subList(0, Math.min(PAGE, mine.size()))) {
                JsonObject row = new JsonObject();
                row.addProperty("seq", order.get("seq").getAsInt());
                row.addProperty("svr_business_id", order.get("id").getAsInt());
                row.addProperty("service_type", order.get("svr_type_name").getAsString());
                row.addProperty("desc", order.get("desc").getAsString());
                row.addProperty("status", order.get("status").getAsInt());
                row.addProperty("create_time", order.get("create_time").getAsString());
                row.addProperty("order_num", order.get("order_num").getAsString());
                list.add(row);
            }
            answer.add("list", list);
            return 0;
        });

        // One order, in the sections its status has reached.
        api.signedIn("service_business_p", (call, answer) -> {
            JsonObject order = ownOrder(data, call);
            if (order == null) {
                return -3;
            }
            JsonObject basic = new JsonObject();
            basic.addProperty("status", order.get("status").getAsInt());
            basic.addProperty("name", state.usersByUid.get(order.get("uid").getAsInt()).info.get("name").getAsString());
            basic.addProperty("cname", companyName(state, order.get("company_id").getAsInt()));
            basic.addProperty("calias", companyName(state, order.get("company_id").getAsInt()));
            basic.addProperty("order_num", order.get("order_num").getAsString());
            basic.addProperty("service_type", order.get("svr_type_name").getAsString());
            basic.addProperty("desc", order.get("desc").getAsString());
            basic.addProperty("svr_time", order.get("book_time").getAsString());
            basic.addProperty("date", order.get("create_time").getAsString().substring(0, 10));
            basic.addProperty("time", order.get("create_time").getAsString().substring(11));
            basic.addProperty("prepay", order.get("prepay").getAsLong());
            basic.addProperty("is_own", 1);
            basic.add("pic", order.get("images"));
            JsonArray objects = new JsonArray();
            for (JsonObject machine : machines(state, order)) {
                JsonObject object = new JsonObject();
                String alias = machine.get("alias").getAsString();
                object.addProperty("object_name", alias.isEmpty() ? machine.get("sn").getAsString() : alias);
                object.addProperty("object_model", machine.get("model").getAsString());
                objects.add(object);
            }
            basic.add("object_list", objects);
            answer.add("basic_info", basic);
            if (order.has("quotations_info")) {
                answer.add("quotations_info", order.get("quotations_info"));
            }
            if (order.has("pre_info")) {
                answer.add("pre_info", order.get("pre_info"));
            }
            if (order.has("delete_info")) {
                answer.add("delete_info", order.get("delete_info"));
            }
            return 0;
        });

        // The editable part of an order (OrderSetActivity) and its change.
        api.signedIn("order_detail", (call, answer) -> {
            JsonObject order = ownOrder(data, call);
            if (order == null) {
                return -3;
            }
            answer.addProperty("svr_type_name", order.get("svr_type_name").getAsString());
            answer.addProperty("svr_desc", order.get("desc").getAsString());
            answer.addProperty("svr_time", order.get("book_time").getAsString());
            answer.addProperty("factory_id", order.get("factory_id").getAsInt());
            answer.addProperty("factory_is_temp", 0);
            answer.add("pic", order.get("images"));
            answer.add("pic_url", order.get("images"));
            JsonArray devices = new JsonArray();
            machines(state, order).forEach(devices::add);
            answer.add("device_list", devices);
            return 0;
        });
        api.signedIn("order_submit", (call, answer) -> {
            JsonObject order = ownOrder(data, call);
            if (order == null) {
                return -3;
            }
            if (order.get("status").getAsInt() == 8) {
                return -4;
            }
            if (!call.text("desc").trim().isEmpty()) {
                order.addProperty("desc", call.text("desc").trim());
            }
            order.addProperty("book_time", call.text("book_time"));
            order.add("devids", array(call.body.get("devids")));
            order.add("images", array(call.body.get("images")));
            return 0;
        });

        api.signedIn("get_cancel_reasons", (call, answer) -> {
            answer.add("reason_list", state.seed.get("order_cancel_reasons"));
            return 0;
        });
        // Orders past status 3 (or deleted already) can no longer be cancelled.
        api.signedIn("cancel_order", (call, answer) -> {
            if (call.text("reason").trim().isEmpty()) {
                return -1;
            }
            JsonObject order = ownOrder(data, call);
            if (order == null) {
                return -3;
            }
            if (order.get("status").getAsInt() > 3) {
                return -2;
            }
            order.addProperty("status", 8);
            JsonObject reason = new JsonObject();
            reason.addProperty("cancle_reason", call.text("reason"));
            reason.addProperty("name", call.user.info.get("name").getAsString());
            reason.addProperty("cname", companyName(state, companyOf(call.user)));
            reason.addProperty("delete_time", now());
            reason.addProperty("time", now());
            order.add("delete_info", reason);
            return 0;
        });

        // The deposit of a quoted order (status 2), paid from the company account.
        api.signedIn("pay_order_detail", (call, answer) -> {
            JsonObject order = byNum(data, call.text("order_num"));
            if (order == null) {
                return -1;
            }
            JsonObject details = new JsonObject();
            details.addProperty("order_num", order.get("order_num").getAsString());
            details.addProperty("svr_name", order.get("svr_type_name").getAsString());
            details.addProperty("sponsor_name", companyName(state, order.get("company_id").getAsInt()));
            details.addProperty("order_status", order.get("status").getAsInt() == 2 ? 0 : 4);
            details.addProperty("prepay", order.get("prepay").getAsLong());
            details.addProperty("balance", Math.round(balance(state, companyOf(call.user)) * 100));
            details.addProperty("credit_balance", 0);
            details.addProperty("package_balance", 0);
            answer.add("details", details);
            return 0;
        });
        api.signedIn("pay_order", (call, answer) -> {
            JsonObject order = byNum(data, call.text("order_num"));
            if (order == null) {
                return -1;
            }
            if (order.get("status").getAsInt() != 2) {
                return -2;
            }
            if (!debit(state, call.user, order.get("prepay").getAsLong() / 100.0, "service order " + order.get("order_num").getAsString())) {
                return -3;
            }
            order.addProperty("status", 3);
            JsonObject paid = new JsonObject();
            paid.addProperty("name", call.user.info.get("name").getAsString());
            paid.addProperty("prepay", order.get("prepay").getAsLong());
            paid.addProperty("date", now().substring(0, 10));
            paid.addProperty("time", now().substring(11));
            order.add("pre_info", paid);
            return 0;
        });

        // Dispatch orders: a servicer's bill for a trouble, paid or refused by the company.
        api.signedIn("get_pay_order_detail", (call, answer) -> {
            JsonObject order = data.dispatchOrders.get(call.text("order_num"));
            if (order == null || order.get("company_id").getAsInt() != companyOf(call.user)) {
                return -3;
            }
            answer.add("order_info", order);
            return 0;
        });
        api.signedIn("refuse_dispatch_order", (call, answer) -> {
            JsonObject order = data.dispatchOrders.get(call.text("order_num"));
            if (call.text("order_num").isEmpty()) {
                return -1;
            }
            if (order == null || order.get("company_id").getAsInt() != companyOf(call.user)) {
                return -3;
            }
            if (order.get("status").getAsInt() != 0) {
                return -4;
            }
            setStatus(order, 1, "Refused");
            return 0;
        });
        api.signedIn("pay_dispatch_order", (call, answer) -> {
            if (call.text("order_num").isEmpty()) {
                return -1;
            }
            if (companyOf(call.user) == 0) {
                return -5;
            }
            if (!has(call.user, "pay_qual")) {
                return -2;
            }
            JsonObject order = data.dispatchOrders.get(call.text("order_num"));
            if (order == null || order.get("company_id").getAsInt() != companyOf(call.user)) {
                return -3;
            }
            if (order.get("status").getAsInt() == 1) {
                return -7;
            }
            if (order.get("status").getAsInt() != 0) {
                return -4;
            }
            if (!debit(state, call.user, order.get("pay").getAsDouble(), "dispatch order " + call.text("order_num"))) {
                return -6;
            }
            setStatus(order, 4, "Prepaid");
            return 0;
        });

        // Bookings of a service (svr_type), answered by the platform's service desk.
        api.signedIn("service_type_e", (call, answer) -> {
            JsonObject service = bookingService(state, call.body.has("svr_type") ? call.body.get("svr_type").getAsInt() : 0);
            if (service == null) {
                return -1;
            }
            answer.addProperty("jump_type", service.get("jump_type").getAsInt());
            answer.addProperty("url", service.get("url").getAsString());
            return 0;
        });
        api.signedIn("service_type", (call, answer) -> {
            if (bookingService(state, call.body.has("module_id") ? call.body.get("module_id").getAsInt() : 0) == null) {
                return -1;
            }
            answer.add("dv_type_list", state.seed.get("booking_machine_types"));
            return 0;
        });
        api.signedIn("submit_booking", (call, answer) -> {
            JsonObject service = bookingService(state, call.body.has("svr_type") ? call.body.get("svr_type").getAsInt() : 0);
            if (service == null || call.text("book_time").isEmpty()) {
                return -1;
            }
            int seq = data.nextSeq.getAndIncrement();
            JsonObject booking = new JsonObject();
            booking.addProperty("seq", seq);
            booking.addProperty("res_id", seq);
            booking.addProperty("orders_number", "BK" + (100000 + seq));
            booking.addProperty("order_name", service.get("name").getAsString());
            booking.addProperty("svr_type", service.get("name").getAsString());
            booking.addProperty("svr_type_id", service.get("svr_type").getAsInt());
            booking.addProperty("reservation_time", call.text("book_time"));
            booking.addProperty("create_time", now());
            booking.addProperty("order_status", 0);
            booking.addProperty("price", service.get("price").getAsDouble());
            booking.addProperty("real_price", service.get("price").getAsDouble());
            booking.addProperty("package_balance", 0);
            booking.addProperty("remark", call.text("book_note"));
            booking.addProperty("sposor_name", call.user.info.get("name").getAsString());
            booking.addProperty("sposor_phone", call.user.account);
            // No servicer has taken the booking yet: no servicer company, engineers or reports.
            booking.addProperty("reservation_cpname", "");
            booking.add("engineer_list", new JsonArray());
            booking.add("pic", new JsonArray());
            booking.addProperty("uid", call.user.uid);
            booking.addProperty("company_id", companyOf(call.user));
            booking.addProperty("dev_object", "");
            JsonObject type = machineType(state, call.body.has("brand_type_id") ? call.body.get("brand_type_id").getAsInt() : 0);
            JsonArray machines = new JsonArray();
            if (type != null) {
                JsonObject chosen = type.deepCopy();
                chosen.remove("mf_list");
                for (JsonElement brand : type.getAsJsonArray("mf_list")) {
                    if (brand.getAsJsonObject().get("id").getAsInt() == call.body.get("brand_id").getAsInt()) {
                        chosen.add("mf", brand);
                    }
                }
                machines.add(chosen);
                booking.addProperty("dev_object", type.get("name").getAsString());
            }
            booking.add("dev_mf_list", machines);
            booking.addProperty("dev_number", machines.size());
            trace(booking);
            data.bookings.put(booking.get("orders_number").getAsString(), booking);
            // it awaits the booker's payment: the card (ext code 36) that opens its pay details
            JsonObject ext = new JsonObject();
            ext.addProperty("code", 36);
            ext.addProperty("res_id", seq);
            ext.addProperty("btn", "Pay");
            Chat.sendDeskCard(state, call.user.uid, "Booking " + booking.get("orders_number").getAsString()
                    + " awaits payment: " + booking.get("order_name").getAsString(), ext);
            answer.addProperty("res_id", seq);
            answer.addProperty("servicer_id", 0);
            return 0;
        });
        // status -1: all; otherwise the order_status asked for. svr_type -1: every service.
        api.signedIn("booking_list", (call, answer) -> {
            int status = call.body.has("status") ? call.body.get("status").getAsInt() : -1;
            int lastSeq = call.body.has("last_seq") ? call.body.get("last_seq").getAsInt() : -1;
            int svrType = call.body.has("svr_type") ? call.body.get("svr_type").getAsInt() : -1;
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject booking : data.bookings.values()) {
                if (booking.get("uid").getAsInt() == call.user.uid
                        && (status == -1 || booking.get("order_status").getAsInt() == status)
                        && (svrType == -1 || booking.get("svr_type_id").getAsInt() == svrType)
                        && (lastSeq <= 0 || booking.get("seq").getAsInt() < lastSeq)) {
                    mine.add(booking);
                }
            }
            mine.sort((a, b) -> b.get("seq").getAsInt() - a.get("seq").getAsInt());
            JsonArray list = new JsonArray();
            mine.subList(0, Math.min(PAGE, mine.size())).forEach(list::add);
            answer.add("orders_status_list", list);
            return 0;
        });
        Api.Handler bookingDetail = (call, answer) -> {
            JsonObject booking = data.bookings.get(call.text("order_num"));
            if (booking == null) {
                int resId = call.body.has("res_id") ? call.body.get("res_id").getAsInt()
                        : call.body.has("order_id") ? call.body.get("order_id").getAsInt() : 0;
                for (JsonObject candidate : data.bookings.values()) {
                    if (candidate.get("res_id").getAsInt() == resId) {
                        booking = candidate;
                    }
                }
            }
            if (booking == null || booking.get("uid").getAsInt() != call.user.uid) {
                return -3;
            }
            answer.add("orders_details", booking);
            return 0;
        };
        api.signedIn("booking_order_detail", bookingDetail);
        api.signedIn("booking_detail", bookingDetail);
        api.signedIn("product_detail", bookingDetail);
        api.signedIn("pay_booking_order", (call, answer) -> {
            JsonObject booking = data.bookings.get(call.text("order_num"));
            if (booking == null || booking.get("uid").getAsInt() != call.user.uid) {
                return -4;
            }
            if (booking.get("order_status").getAsInt() == 13) {
                return -3;
            }
            if (booking.get("order_status").getAsInt() != 0) {
                return -1;
            }
            if (!debit(state, call.user, booking.get("price").getAsDouble(), "booking " + call.text("order_num"))) {
                return -2;
            }
            booking.addProperty("order_status", 10);
            trace(booking);
            return 0;
        });
    }

    /**
     * A servicer's dispatch order to a company (status 0, waiting for pay): what a servicer's bill
     * adds. It is for the company's latest trouble on that device (a machine's serial number).
     */
    public static String addDispatchOrder(State state, int companyId, String name, String device, double pay) {
        Data data = data(state);
        int seq = data.nextSeq.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("record_type", 0);
        order.addProperty("seq", seq);
        order.addProperty("order_num", "DO" + (100000 + seq));
        order.addProperty("company_id", companyId);
        order.addProperty("name", name);
        order.addProperty("dev", device);
        int trbid = 0;
        for (Work.Trouble trouble : Work.WORKS.get(state).troubles.values()) {
            if (trouble.company == companyId && trouble.trb.get("sn").getAsString().equals(device) && trouble.id() > trbid) {
                trbid = trouble.id();
            }
        }
        order.addProperty("trbid", trbid);
        order.addProperty("pay", pay);
        order.addProperty("realpay", 0);
        order.addProperty("ctime", now());
        order.addProperty("title", name);
        order.addProperty("sposor_name", "Service desk");
        setStatus(order, 0, "Waiting for pay");
        data.dispatchOrders.put(order.get("order_num").getAsString(), order);
        return order.get("order_num").getAsString();
    }

    /** A service order as create_order stores it, for a user (tests start from it); returns its id. */
    public static int addServiceOrder(State state, int uid, int svrType, String desc) {
        return newOrder(state, state.usersByUid.get(uid), serviceType(state, svrType), desc).get("id").getAsInt();
    }

    /** A new service order (status 0) of the user and the user's company, stored. */
    private static JsonObject newOrder(State state, State.User user, JsonObject type, String desc) {
        Data data = data(state);
        int seq = data.nextSeq.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("id", seq);
        order.addProperty("seq", seq);
        order.addProperty("uid", user.uid);
        order.addProperty("company_id", companyOf(user));
        order.addProperty("order_num", "SO" + (100000 + seq));
        order.addProperty("status", 0);
        order.addProperty("svr_type", type.get("svr_type").getAsInt());
        order.addProperty("svr_type_name", type.get("svr_name").getAsString());
        order.addProperty("desc", desc);
        order.addProperty("book_time", "");
        order.addProperty("create_time", now());
        order.addProperty("prepay", 0L);
        for (String key : new String[]{"genre", "chat_type", "target_id", "gtype", "factory_id", "servicer_id"}) {
            order.addProperty(key, 0);
        }
        order.add("devids", new JsonArray());
        order.add("images", new JsonArray());
        data.serviceOrders.put(seq, order);
        return order;
    }

    /** How many service orders the company placed with the servicer company (a service group's work). */
    static int countPlacedWith(State state, int companyId, int servicer) {
        int count = 0;
        for (JsonObject order : data(state).serviceOrders.values()) {
            if (placedWith(order, companyId, servicer)) {
                count++;
            }
        }
        return count;
    }

    private static boolean placedWith(JsonObject order, int companyId, int servicer) {
        return companyId != 0 && order.get("company_id").getAsInt() == companyId
                && order.get("servicer_id").getAsInt() == servicer;
    }

    /** The status of a service order (0 new ... 2 waiting for the deposit, 3 paid, 8 deleted). */
    public static int serviceOrderStatus(State state, int orderId) {
        return data(state).serviceOrders.get(orderId).get("status").getAsInt();
    }

    /** A servicer's quotation of a service order: status 2, waiting for the deposit (in cents). */
    public static void quote(State state, int orderId, long prepayCents) {
        JsonObject order = data(state).serviceOrders.get(orderId);
        JsonObject quotation = new JsonObject();
        quotation.addProperty("name", "Service desk");
        quotation.addProperty("prepay", prepayCents);
        quotation.addProperty("date", now().substring(0, 10));
        quotation.addProperty("time", now().substring(11));
        order.add("quotations_info", quotation);
        order.addProperty("prepay", prepayCents);
        order.addProperty("status", 2);
    }

    /**
     * The company's dispatch orders and bookings as rows of the pay helper's order list;
     * orderType -1 all, 0 waiting for pay, 1 settled and sent.
     */
    public static List<JsonObject> payOrders(State state, int companyId, int orderType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : data(state).dispatchOrders.values()) {
            int status = order.get("status").getAsInt();
            if (order.get("company_id").getAsInt() == companyId
                    && (orderType == -1 || (orderType == 0) == (status == 0))) {
                rows.add(order);
            }
        }
        // The company's bookings, as booking rows (record_type 3).
        for (JsonObject booking : data(state).bookings.values()) {
            int status = booking.get("order_status").getAsInt();
            if (booking.get("company_id").getAsInt() == companyId
                    && (orderType == -1 || (orderType == 0) == (status == 0))) {
                JsonObject row = new JsonObject();
                row.addProperty("record_type", 3);
                row.addProperty("seq", booking.get("seq").getAsInt());
                row.addProperty("order_num", booking.get("orders_number").getAsString());
                row.addProperty("reservation_number", booking.get("seq").getAsInt());
                row.addProperty("res_id", booking.get("res_id").getAsInt());
                row.addProperty("sposor_name", booking.get("sposor_name").getAsString());
                row.addProperty("svr_type_name", booking.get("order_name").getAsString());
                row.addProperty("ctime", booking.get("create_time").getAsString());
                row.addProperty("pay", booking.get("price").getAsDouble());
                row.addProperty("status", status);
                row.addProperty("status_text", status == 0 ? "Waiting for pay" : "Paid");
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("seq").getAsInt() - a.get("seq").getAsInt());
        return rows;
    }

    /** A booking's steps: submitted, paid, serviced; those reached are "cur", the rest "next". */
    private static void trace(JsonObject booking) {
        String[] steps = {"Submitted", "Paid", "Serviced"};
        int reached = booking.get("order_status").getAsInt() == 0 ? 1 : 2;
        JsonObject trace = new JsonObject();
        JsonArray cur = new JsonArray();
        JsonArray next = new JsonArray();
        for (int i = 0; i < steps.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("code", i);
            step.addProperty("desc", steps[i]);
            (i < reached ? cur : next).add(step);
        }
        trace.add("cur", cur);
        trace.add("next", next);
        booking.add("trace", trace);
    }

    private static void setStatus(JsonObject order, int status, String text) {
        order.addProperty("status", status);
        order.addProperty("status_text", text);
    }

    // The company account is Finance's.
    private static double balance(State state, int companyId) {
        return Finance.balance(state, companyId);
    }

    /** Takes yuan from the paying user's company account; false without a company or when short. */
    private static boolean debit(State state, State.User who, double yuan, String what) {
        return companyOf(who) != 0 && Finance.debit(state, companyOf(who), yuan, what, who);
    }

    private static boolean has(State.User user, String qual) {
        return user.info.has(qual) && user.info.get(qual).getAsInt() == 1;
    }

    private static JsonObject ownOrder(Data data, Api.Call call) {
        JsonObject order = data.serviceOrders.get(call.body.has("order_id") ? call.body.get("order_id").getAsInt() : 0);
        if (order == null) {
            return null;
        }
        boolean own = order.get("uid").getAsInt() == call.user.uid
                || companyOf(call.user) != 0 && order.get("company_id").getAsInt() == companyOf(call.user);
        return own ? order : null;
    }

    private static JsonObject byNum(Data data, String orderNum) {
        for (JsonObject order : data.serviceOrders.values()) {
            if (order.get("order_num").getAsString().equals(orderNum)) {
                return order;
            }
        }
        return null;
    }

    /** The machines of the order's company that the order names (its devids), as Work keeps them. */
    private static List<JsonObject> machines(State state, JsonObject order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement devid : order.getAsJsonArray("devids")) {
            Work.Machine machine = Work.WORKS.get(state).machines.get(devid.getAsInt());
            if (machine != null && machine.company == order.get("company_id").getAsInt()) {
                found.add(machine.info);
            }
        }
        return found;
    }

    private static JsonObject serviceType(State state, int svrType) {
        for (JsonElement type : state.seed.getAsJsonArray("order_service_types")) {
            if (type.getAsJsonObject().get("svr_type").getAsInt() == svrType) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject bookingService(State state, int svrType) {
        for (JsonElement service : state.seed.getAsJsonArray("booking_services")) {
            if (service.getAsJsonObject().get("svr_type").getAsInt() == svrType) {
                return service.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject machineType(State state, int id) {
        for (JsonElement type : state.seed.getAsJsonArray("booking_machine_types")) {
            if (type.getAsJsonObject().get("id").getAsInt() == id) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    private static int companyOf(State.User user) {
        return user.info.has("companyid") ? user.info.get("companyid").getAsInt() : 0;
    }

    private static String companyName(State state, int companyId) {
        JsonObject company = state.companies.get(companyId);
        return company == null ? "" : company.get("name").getAsString();
    }

    private static JsonArray array(JsonElement value) {
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
