// Part of the server replacement (see ServerReplacement): the company account and its finance:
// the balance and cash flow of each company, recharges (Alipay/WeChat orders stay unpaid, as their
// stand-ins answer; bank transfers become prepayments with uploaded vouchers, credited when the
// back office confirms them), roles and powers, service packages bought from the balance, invoice
// information and history, paper credit and its repayment, the pay helper's orders, receipts and
// contracts. Other areas debit and credit a company's balance through debit/credit/balance.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps one Books per State in a synchronized weak map; each Books holds its companies' Accounts,
 * paper credits and recharge orders, and install registers the commands that read and change them.
 * Every change to a balance goes through move. Under the account's lock, move refuses to take the
 * balance below zero and puts a new cash-flow row first. So debit, credit, package purchases,
 * prepayment confirmation and credit repayment all share that one path. One sequence counter per
 * Books numbers cash flows, prepayments, invoices, receipts, credit tickets, package flows and
 * order numbers alike, so no two of them share a seq.
 */
public final class Finance {

    /** Rows a paged list answers at once. */
    static final int PAGE = 10;
    /** Where uploaded pictures are served (api.UrlConfig.qiniuPicUrl). */
    static final String PIC_URL = "http://qiniu-pic.printhub.example/";

    /** One company's account. */
    static final class Account {
        /** Balance in yuan, kept in cents to stay exact. */
        long cents;
        final List<JsonObject> cashFlows = new ArrayList<>();
        final List<JsonObject> prepayments = new ArrayList<>();
        final List<JsonObject> invoiceHistory = new ArrayList<>();
        final List<JsonObject> receipts = new ArrayList<>();
        /** The service contracts the company signed (the seed's finance_contracts kinds). */
        final List<JsonObject> contracts = new ArrayList<>();
        /** sp_id -> the bought package (GiftsModel with the remaining money) and its flows. */
        final Map<Integer, JsonObject> packages = new LinkedHashMap<>();
        final Map<Integer, List<JsonObject>> packageFlows = new ConcurrentHashMap<>();
        JsonObject invoice;
        JsonObject invoiceAddress;
    }

    /** Everything this area keeps for one running replacement. */
    static final class Books {
        final Map<Integer, Account> accounts = new ConcurrentHashMap<>();
        /** ticket_id -> paper credit (PaperCreditListModel fields plus company and cost rows). */
        final Map<Integer, JsonObject> credits = new ConcurrentHashMap<>();
        final Map<Integer, List<JsonObject>> creditCosts = new ConcurrentHashMap<>();
        /** order number -> Alipay/WeChat recharge order; stays unpaid. */
        final Map<String, JsonObject> rechargeOrders = new ConcurrentHashMap<>();
        final AtomicInteger seq = new AtomicInteger(1);

        synchronized Account account(int companyId) {
            return accounts.computeIfAbsent(companyId, id -> new Account());
        }
    }

    private static final Map<State, Books> BOOKS = Collections.synchronizedMap(new WeakHashMap<>());

    static Books books(State state) {
        return BOOKS.computeIfAbsent(state, s -> new Books());
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** The company's balance in yuan. */
    public static double balance(State state, int companyId) {
        Account account = books(state).account(companyId);
        synchronized (account) {
            return account.cents / 100.0;
        }
    }

    /**
     * Takes yuan from the company's balance and records a pay row in its cash flow, who paid its
     * Operator; false, and nothing taken, when the balance is short.
     */
    public static boolean debit(State state, int companyId, double yuan, String what, State.User who) {
        return move(state, companyId, -toCents(yuan), what, "Company account", "", nameOf(who)) != null;
    }

    /** Puts yuan on the company's balance and records an income row in its cash flow. */
    public static void credit(State state, int companyId, double yuan, String what) {
        move(state, companyId, toCents(yuan), what, "Company account", "", "");
    }

    /**
     * The back office confirms a bank-transfer prepayment: its cash goes onto the balance, with
     * its vouchers on the cash-flow row, and it waits in the invoice history. False if there is no
     * such unconfirmed prepayment.
     */
    public static boolean confirmPrepayment(State state, int companyId, int seq) {
        Account account = books(state).account(companyId);
        JsonObject prepayment = find(account.prepayments, "seq", seq);
        if (prepayment == null || prepayment.get("status").getAsInt() != 0) {
            return false;
        }
        prepayment.addProperty("status", 1);
        prepayment.addProperty("opt_desc", "Confirmed: the amount is on the company account");
        JsonObject row = move(state, companyId, toCents(prepayment.get("cash").getAsDouble()),
                "Recharge", prepayment.get("ptypedesc").getAsString(), prepayment.get("tid").getAsString(),
                prepayment.get("name").getAsString());
        row.add("pic", prepayment.get("pic"));
        prepayment.addProperty("bd_id", row.get("seq").getAsInt());
        JsonObject invoice = new JsonObject();
        invoice.addProperty("seq", books(state).seq.getAndIncrement());
        invoice.addProperty("desc", "Recharge " + prepayment.get("tid").getAsString());
        invoice.addProperty("sum", prepayment.get("cash").getAsDouble());
        invoice.addProperty("status", 0);
        invoice.addProperty("status_desc", "Waiting to be issued");
        synchronized (account) {
            account.invoiceHistory.add(0, invoice);
        }
        return true;
    }

    /** A supplier grants the company paper credit (cents); returns its ticket id. */
    public static int grantPaperCredit(State state, int companyId, String supplier, long totalCents, int days) {
        Books books = books(state);
        int ticketId = books.seq.getAndIncrement();
        JsonObject credit = new JsonObject();
        credit.addProperty("ticket_id", ticketId);
        credit.addProperty("cid", companyId);
        credit.addProperty("cname", supplier);
        credit.addProperty("total", totalCents);
        credit.addProperty("balance", totalCents);
        credit.addProperty("pay_amount", 0L);
        credit.addProperty("days", days);
        credit.addProperty("status", 0);
        credit.addProperty("icon", "");
        credit.addProperty("mark", "");
        String start = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        credit.addProperty("start_date", start);
        credit.addProperty("repay_date", new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis() + days * 86400000L)));
        books.credits.put(ticketId, credit);
        books.creditCosts.put(ticketId, Collections.synchronizedList(new ArrayList<>()));
        // the company's users get the card (ext code 47) that opens their credits
        JsonObject ext = new JsonObject();
        ext.addProperty("code", 47);
        ext.addProperty("btn", "My credits");
        for (int uid : Chat.store(state).staff(companyId)) {
            Chat.sendDeskCard(state, uid, supplier + " granted your company paper credit of "
                    + String.format("%.2f", totalCents / 100.0), ext);
        }
        return ticketId;
    }

    /** Copies of the company's paper credits with an amount due (the workbench lists them). */
    static List<JsonObject> creditsDue(State state, int companyId) {
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject credit : books(state).credits.values()) {
            synchronized (credit) {
                if (credit.get("cid").getAsInt() == companyId && credit.get("pay_amount").getAsLong() > 0) {
                    due.add(credit.deepCopy());
                }
            }
        }
        return due;
    }

    /**
     * Buys on paper credit (the mall's credit-paper payment): false, and nothing spent, when the
     * credit is unknown, overdue or short.
     */
    public static boolean spendPaperCredit(State state, int ticketId, long cents, String what) {
        JsonObject credit = books(state).credits.get(ticketId);
        if (credit == null || cents <= 0) {
            return false;
        }
        synchronized (credit) {
            long available = credit.get("balance").getAsLong();
            if (credit.get("status").getAsInt() == 2 || available < cents) {
                return false;
            }
            credit.addProperty("balance", available - cents);
            credit.addProperty("pay_amount", credit.get("pay_amount").getAsLong() + cents);
            books(state).creditCosts.get(ticketId).add(0, cost(what, cents, 1));
        }
        return true;
    }

    /**
     * A receipt the company's engineers wrote for an order paid offline; payType 0 transfer, 1
     * check, 2 cash, 3 POS.
     */
    public static void addReceipt(State state, int companyId, String orderNum, String payer, String forWhat,
            double amount, int payType) {
        Account account = books(state).account(companyId);
        JsonObject receipt = new JsonObject();
        receipt.addProperty("seq", books(state).seq.getAndIncrement());
        receipt.addProperty("order_num", orderNum);
        receipt.addProperty("ts", now());
        receipt.addProperty("companyname", payer);
        receipt.addProperty("recv", forWhat);
        receipt.addProperty("amount", amount);
        receipt.addProperty("pay_type", payType);
        synchronized (account) {
            account.receipts.add(0, receipt);
        }
    }

    /** The company signs a service contract of one of the seed's kinds (finance_contracts type). */
    public static void signContract(State state, int companyId, int type) {
        for (JsonElement contract : state.seed.getAsJsonArray("finance_contracts")) {
            if (contract.getAsJsonObject().get("type").getAsInt() == type) {
                Account account = books(state).account(companyId);
                synchronized (account) {
                    account.contracts.add(contract.getAsJsonObject().deepCopy());
                }
            }
        }
    }

    // ------------------------------------------------------------------ the commands

    static void install(Api api, State state) {
        Books books = books(state);

        // The balance, in yuan, as every pay screen reads it; with ticket_id (the paper credit
        // repayment) in cents with what the repayment takes from it.
        api.signedIn("get_company_account_cash", (call, answer) -> {
            int company = companyOf(call);
            if (company == 0) {
                return -2;
            }
            if (call.body.has("ticket_id")) {
                JsonObject credit = credit(books, company, call.body.get("ticket_id").getAsInt());
                if (credit == null) {
                    return -2;
                }
                long cents = books.account(company).cents;
                long due = credit.get("pay_amount").getAsLong();
                answer.addProperty("account_balance", cents);
                answer.addProperty("pay_amount", due);
                answer.addProperty("pay", Math.max(0, due - cents));
                return 0;
            }
            answer.addProperty("balance", balance(state, company));
            return 0;
        });
        api.signedIn("company_account_cash", (call, answer) -> {
            int company = companyOf(call);
            if (company == 0) {
                return -2;
            }
            answer.addProperty("total_balance", balance(state, company));
            return 0;
        });
        api.signedIn("account_cash", (call, answer) -> {
            int company = companyOf(call);
            if (company == 0) {
                return -2;
            }
            answer.addProperty("balance", balance(state, company));
            return 0;
        });

        // The cash flow, newest first, paged by the seq of the last row (-1: first page).
        api.signedIn("get_cash_flow_list", (call, answer) -> {
            int company = companyOf(call);
            if (company == 0) {
                return -2;
            }
            Account account = books.account(company);
            synchronized (account) {
                answer.add("list", page(account.cashFlows, "seq", intOf(call, "last_seq", -1)));
            }
            return 0;
        });
        api.signedIn("task_status", (call, answer) -> {
            Account account = books.account(companyOf(call));
            JsonObject row = find(account.cashFlows, "seq", intOf(call, "cash_seq", -1));
            if (row == null) {
                return -2;
            }
            answer.add("detail", row);
            return 0;
        });

        // Recharge: the ways to pay, and an order for each way.
        api.signedIn("get_pay_way_list", (call, answer) -> {
            answer.add("list", state.seed.get("finance_pay_ways"));
            return 0;
        });
        api.signedIn("get_bank_prepayment", (call, answer) -> {
            int company = companyOf(call);
            long cents = call.body.has("cash") ? call.body.get("cash").getAsLong() : 0;
            if (cents <= 0) {
                return -1;
            }
            if (company == 0) {
                return -2;
            }
            JsonObject prepayment = new JsonObject();
            int seq = books.seq.getAndIncrement();
            prepayment.addProperty("seq", seq);
            prepayment.addProperty("transtype", 2);
            prepayment.addProperty("desc", "Bank transfer recharge");
            prepayment.addProperty("timestamp", now());
            prepayment.addProperty("cash", cents / 100.0);
            prepayment.addProperty("tid", "BT" + seq);
            prepayment.addProperty("remark", "Write BT" + seq + " in the transfer's remark");
            prepayment.addProperty("name", nameOf(call.user));
            prepayment.addProperty("ptypedesc", "Bank transfer");
            prepayment.add("pic", new JsonArray());
            prepayment.add("bank", state.seed.get("finance_bank"));
            prepayment.addProperty("status", 0);
            prepayment.addProperty("opt_desc", "");
            Account account = books.account(company);
            synchronized (account) {
                account.prepayments.add(0, prepayment);
            }
            answer.addProperty("seq", seq);
            return 0;
        });
        // The mall's pay-mode screen (PayModeSelectMergeActivity) tops up the company account by
        // Alipay or WeChat before a balance payment with these same recharge orders.
        Api.Handler alipay = (call, answer) -> {
            JsonObject order = rechargeOrder(books, call, 1, toCents(doubleOf(call, "amount")));
            if (order == null) {
                return 36;
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("ordernum", order.get("ordernum").getAsString());
            // The real Alipay app payment takes an order string signed with the merchant's RSA
            // private key. This stub answers with only out_trade_no and total_fee in url_param,
            // and its sign is just the order number, not an RSA signature.
            detail.addProperty("url_param", "out_trade_no=\"" + order.get("ordernum").getAsString()
                    + "\"&total_fee=\"" + order.get("cash").getAsLong() / 100.0 + "\"");
            detail.addProperty("sign", order.get("ordernum").getAsString());
            detail.addProperty("sign_type", "RSA");
            answer.add("detail", detail);
            return 0;
        };
        api.signedIn("get_alipay_prepayment", alipay);
        api.signedIn("alipay_prepayment", alipay);
        Api.Handler wechat = (call, answer) -> {
            JsonObject order = rechargeOrder(books, call, 0, call.body.has("amount") ? call.body.get("amount").getAsLong() : 0);
            if (order == null) {
                return 36;
            }
            answer.addProperty("ordernum", order.get("ordernum").getAsString());
            answer.addProperty("cash", order.get("cash").getAsLong());
            // WeChat Pay's app payment needs the merchant's registered appid and partnerid, a
            // random noncestr and a sign computed over the parameters. This stub answers a fixed
            // appid and partnerid and reuses the order number as both noncestr and sign.
            answer.addProperty("appid", "wx-printhub");
            answer.addProperty("partnerid", "printhub");
            answer.addProperty("prepayid", "prepay-" + order.get("ordernum").getAsString());
            answer.addProperty("pkgstr", "Sign=WXPay");
            answer.addProperty("noncestr", order.get("ordernum").getAsString());
            answer.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            answer.addProperty("sign", order.get("ordernum").getAsString());
            return 0;
        };
        api.signedIn("get_wechat_prepayment", wechat);
        api.signedIn("wechat_prepayment", wechat);
        // 0 unpaid, 1 paid: recharge orders are paid only by the pay services, never here. WeChat's
        // pay screen (WXPayEntryActivity) asks the same by query_pay_result.
        Api.Handler payResult = (call, answer) -> {
            JsonObject order = books.rechargeOrders.get(call.text("order_num"));
            if (order == null) {
                return 37;
            }
            answer.addProperty("status", order.get("status").getAsInt());
            return 0;
        };
        byPid(api, "get_payment_result", "req_tag_get_alipay_result", payResult);
        api.signedIn("query_pay_result", payResult);

        // Prepayments (bank transfers): the list, one, its vouchers, deleting it.
        byPid(api, "inform", "get_prepayment_list", (call, answer) -> {
            Account account = books.account(companyOf(call));
            synchronized (account) {
                answer.add("list", page(account.prepayments, "seq", intOf(call, "last_seq", -1)));
            }
            return 0;
        });
        byPid(api, "company_page", "get_prepayment_detail", (call, answer) -> {
            if (!call.body.has("seq")) {
                return -1;
            }
            JsonObject prepayment = find(books.account(companyOf(call)).prepayments, "seq", call.body.get("seq").getAsInt());
            if (prepayment == null) {
                return -2;
            }
            answer.add("detail", prepayment);
            answer.addProperty("opt_desc", prepayment.get("opt_desc").getAsString());
            return 0;
        });
        api.signedIn("submit_pay_voucher", (call, answer) -> {
            JsonObject prepayment = find(books.account(companyOf(call)).prepayments, "seq", intOf(call, "seq", -1));
            JsonArray images = call.body.has("images") && call.body.get("images").isJsonArray()
                    ? call.body.getAsJsonArray("images") : new JsonArray();
            if (prepayment == null || images.size() == 0 || prepayment.get("status").getAsInt() != 0) {
                return -1;
            }
            JsonArray pics = new JsonArray();
            for (JsonElement key : images) {
                if (!state.files.containsKey(key.getAsString())) {
                    return -1;
                }
                pics.add(PIC_URL + key.getAsString());
            }
            prepayment.add("pic", pics);
            prepayment.addProperty("opt_desc", "Voucher received, waiting for confirmation");
            return 0;
        });
        byPid(api, "present_theme", "del_prepayment_detail", (call, answer) -> {
            Account account = books.account(companyOf(call));
            JsonObject prepayment = find(account.prepayments, "seq", intOf(call, "seq", -1));
            if (prepayment == null || prepayment.get("status").getAsInt() != 0) {
                return -2;
            }
            synchronized (account) {
                account.prepayments.remove(prepayment);
            }
            return 0;
        });

        // Roles and powers: each role is one permission of the company's members.
        api.signedIn("get_power_list", (call, answer) -> {
            int company = companyOf(call);
            if (company == 0) {
                return -1;
            }
            if (!has(call.user, "acc_set_qual")) {
                return -2;
            }
            JsonArray roles = new JsonArray();
            for (JsonElement element : state.seed.getAsJsonArray("finance_roles")) {
                JsonObject role = element.getAsJsonObject().deepCopy();
                int num = 0;
                for (State.User member : members(state, company)) {
                    num += has(member, role.get("qual").getAsString()) ? 1 : 0;
                }
                role.addProperty("num", num);
                roles.add(role);
            }
            answer.add("role_acc_list", roles);
            return 0;
        });
        api.signedIn("role_company", (call, answer) -> {
            String qual = qualOf(state, intOf(call, "role_acc_id", 0));
            int company = companyOf(call);
            if (qual == null || company == 0) {
                return -1;
            }
            if (!has(call.user, "acc_set_qual")) {
                return -2;
            }
            Map<String, JsonArray> levels = new LinkedHashMap<>();
            for (State.User member : members(state, company)) {
                JsonObject user = member.info.deepCopy();
                String level = user.has("levelname") ? user.get("levelname").getAsString() : "Staff";
                user.addProperty("levelname", level);
                user.addProperty("has", has(member, qual) ? 1 : 0);
                levels.computeIfAbsent(level, l -> new JsonArray()).add(user);
            }
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, JsonArray> level : levels.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("levelname", level.getKey());
                group.add("level_list", level.getValue());
                groups.add(group);
            }
            answer.add("mem_list", groups);
            return 0;
        });
        // -3: the change would leave the role with nobody.
        api.signedIn("submit_power_owner_list", (call, answer) -> {
            String qual = qualOf(state, intOf(call, "role_acc_id", 0));
            int company = companyOf(call);
            if (qual == null || company == 0 || !call.body.has("owners") || !call.body.get("owners").isJsonArray()) {
                return -1;
            }
            if (!has(call.user, "acc_set_qual")) {
                return -2;
            }
            Map<State.User, Integer> changes = new LinkedHashMap<>();
            for (JsonElement element : call.body.getAsJsonArray("owners")) {
                JsonObject owner = element.getAsJsonObject();
                State.User member = state.usersByUid.get(owner.get("uid").getAsInt());
                if (member == null || !member.info.has("companyid") || member.info.get("companyid").getAsInt() != company) {
                    return -1;
                }
                changes.put(member, owner.get("has").getAsInt() == 1 ? 1 : 0);
            }
            int left = 0;
            for (State.User member : members(state, company)) {
                left += changes.containsKey(member) ? changes.get(member) : (has(member, qual) ? 1 : 0);
            }
            if (left == 0) {
                return -3;
            }
            for (Map.Entry<State.User, Integer> change : changes.entrySet()) {
                change.getKey().info.addProperty(qual, change.getValue());
            }
            return 0;
        });

        // Service packages: the offer (paged by sp_id), the company's own, buying one from the
        // balance, and each package's flows.
        byPid(api, "task_page", "get_service_packages", (call, answer) -> {
            int lastId = intOf(call, "last_id", -1);
            JsonArray list = new JsonArray();
            for (JsonElement element : state.seed.getAsJsonArray("finance_service_packages")) {
                if (element.getAsJsonObject().get("sp_id").getAsInt() > lastId && list.size() < PAGE) {
                    list.add(element);
                }
            }
            answer.add("sp_list", list);
            return 0;
        });
        byPid(api, "essence", "get_my_service_packages", (call, answer) -> {
            Account account = books.account(companyOf(call));
            JsonArray list = new JsonArray();
            synchronized (account) {
                account.packages.values().forEach(list::add);
            }
            answer.add("sp_list", list);
            return 0;
        });
        api.signedIn("get_gifts_order_detail", (call, answer) -> {
            JsonObject offer = offer(state, intOf(call, "order_id", 0));
            if (offer == null) {
                return -1;
            }
            answer.add("sp_info", offer);
            return 0;
        });
        // -1 no such package, -4 the balance is short.
        api.signedIn("pay_gifts_order", (call, answer) -> {
            JsonObject offer = offer(state, intOf(call, "sp_id", 0));
            int company = companyOf(call);
            if (offer == null || company == 0) {
                return -1;
            }
            int spId = offer.get("sp_id").getAsInt();
            String orderNum = "SP" + books.seq.getAndIncrement();
            if (move(state, company, -toCents(offer.get("money").getAsDouble()),
                    "Service package " + offer.get("name").getAsString(), "Company account", orderNum, nameOf(call.user)) == null) {
                return -4;
            }
            Account account = books.account(company);
            synchronized (account) {
                JsonObject own = account.packages.computeIfAbsent(spId, id -> {
                    JsonObject made = offer.deepCopy();
                    made.addProperty("money", 0.0);
                    return made;
                });
                double value = offer.get("money").getAsDouble() + offer.get("extra").getAsDouble();
                own.addProperty("money", own.get("money").getAsDouble() + value);
                JsonObject flow = new JsonObject();
                flow.addProperty("fid", books.seq.getAndIncrement());
                flow.addProperty("type", 0);
                flow.addProperty("desc", "Bought");
                flow.addProperty("name", offer.get("name").getAsString());
                flow.addProperty("ts", now());
                flow.addProperty("money", value);
                flow.addProperty("valid", offer.get("valid").getAsString());
                flow.addProperty("order_num", orderNum);
                flow.addProperty("sponsor", nameOf(call.user));
                flow.addProperty("remain", own.get("money").getAsDouble());
                account.packageFlows.computeIfAbsent(spId, id -> new ArrayList<>()).add(flow);
            }
            return 0;
        });
        api.signedIn("get_service_packages_detail_list", (call, answer) -> {
            Account account = books.account(companyOf(call));
            int lastFid = intOf(call, "last_fid", 0);
            JsonArray list = new JsonArray();
            synchronized (account) {
                for (JsonObject flow : account.packageFlows.getOrDefault(intOf(call, "sp_id", 0), Collections.emptyList())) {
                    if (flow.get("fid").getAsInt() > lastFid && list.size() < PAGE) {
                        list.add(flow);
                    }
                }
            }
            answer.add("sp_flow", list);
            return 0;
        });
        api.signedIn("get_service_packages_detail", (call, answer) -> {
            Account account = books.account(companyOf(call));
            JsonObject flow = find(account.packageFlows.getOrDefault(intOf(call, "sp_id", 0), Collections.emptyList()),
                    "fid", intOf(call, "fid", 0));
            if (flow == null) {
                return -2;
            }
            answer.add("flow_info", flow);
            answer.addProperty("remain_money", String.format("%.2f", flow.get("remain").getAsDouble()));
            return 0;
        });

        // Contracts: the company's service contracts, their count of machines. -2: no contracts permission.
        Api.Handler contracts = (call, answer) -> {
            if (!has(call.user, "contract_qual")) {
                return -2;
            }
            JsonArray list = new JsonArray();
            int devices = 0;
            Account account = books.account(companyOf(call));
            synchronized (account) {
                for (JsonObject contract : account.contracts) {
                    list.add(contract);
                    devices += contract.getAsJsonArray("devcon").size();
                }
            }
            answer.addProperty("dev_num", devices);
            answer.add("contract_list", list);
            return 0;
        };
        api.signedIn("get_contract", contracts);
        api.signedIn("contract", contracts);
        api.signedIn("contract_detail", (call, answer) -> {
            if (!has(call.user, "contract_qual")) {
                return -2;
            }
            int type = intOf(call, "contract_type", -1);
            for (JsonObject contract : new ArrayList<>(books.account(companyOf(call)).contracts)) {
                if (contract.get("type").getAsInt() == type) {
                    for (Map.Entry<String, JsonElement> field : contract.entrySet()) {
                        answer.add(field.getKey(), field.getValue());
                    }
                    return 0;
                }
            }
            return -1;
        });

        // Invoices: the company's invoice information and where invoices go; the history.
        byPid(api, "company_page", "get_invoice_detail", (call, answer) -> {
            Account account = books.account(companyOf(call));
            synchronized (account) {
                if (account.invoice != null) {
                    answer.add("auth_info", account.invoice);
                    if (account.invoiceAddress != null) {
                        answer.add("recv_info", account.invoiceAddress);
                    }
                }
            }
            return 0;
        });
        // -1 a field or certificate missing, -2 not allowed (account permission).
        api.signedIn("add_invoice", (call, answer) -> {
            int company = companyOf(call);
            JsonObject invoice = call.body.has("invoice") && call.body.get("invoice").isJsonObject()
                    ? call.body.getAsJsonObject("invoice").deepCopy() : null;
            if (invoice == null || company == 0) {
                return -1;
            }
            if (!has(call.user, "acc_qual")) {
                return -2;
            }
            for (String field : new String[]{"invoice_title", "register_addr", "tel", "tax_id", "deposit_bank",
                    "bank_account", "gen_tyer_qual", "bus_license", "tax_reg_cer", "org_cod_cer"}) {
                if (!invoice.has(field) || invoice.get(field).isJsonNull() || invoice.get(field).getAsString().isEmpty()) {
                    return -1;
                }
            }
            for (String picture : new String[]{"gen_tyer_qual", "bus_license", "tax_reg_cer", "org_cod_cer"}) {
                if (!state.files.containsKey(invoice.get(picture).getAsString())) {
                    return -1;
                }
            }
            JsonElement address = invoice.remove("address");
            Account account = books.account(company);
            synchronized (account) {
                account.invoice = invoice;
                account.invoiceAddress = address != null && address.isJsonObject() ? address.getAsJsonObject() : null;
            }
            return 0;
        });
        byPid(api, "team_type", "get_invoice_histroy", (call, answer) -> {
            Account account = books.account(companyOf(call));
            int lastSeq = intOf(call, "last_seq", 0);
            synchronized (account) {
                answer.add("list", page(account.invoiceHistory, "seq", lastSeq <= 0 ? -1 : lastSeq));
            }
            return 0;
        });

        // Paper credit: the company's credits, one, its costs, repaying from the balance.
        api.signedIn("get_paper_credit_list", (call, answer) -> {
            int company = companyOf(call);
            JsonArray list = new JsonArray();
            for (JsonObject credit : books.credits.values()) {
                if (credit.get("cid").getAsInt() == company) {
                    // The list shows pay_amount as the available credit.
                    synchronized (credit) {
                        JsonObject row = credit.deepCopy();
                        row.add("pay_amount", credit.get("balance"));
                        list.add(row);
                    }
                }
            }
            answer.add("credit_list", list);
            return 0;
        });
        api.signedIn("get_paper_credit_info", (call, answer) -> {
            JsonObject credit = credit(books, companyOf(call), intOf(call, "credit_id", 0));
            if (credit == null) {
                return -1;
            }
            answer.add("credit_info", credit);
            return 0;
        });
        api.signedIn("get_paper_credit_amount_list", (call, answer) -> {
            int ticketId = intOf(call, "credit_ticket_id", 0);
            JsonObject credit = credit(books, companyOf(call), ticketId);
            if (credit == null) {
                return -1;
            }
            JsonArray details = new JsonArray();
            synchronized (credit) {
                books.creditCosts.get(ticketId).forEach(details::add);
                answer.addProperty("status", credit.get("status").getAsInt());
                answer.addProperty("balance", credit.get("balance").getAsLong());
                answer.addProperty("pay_amount", credit.get("pay_amount").getAsLong());
            }
            answer.add("details", details);
            answer.addProperty("ticket_id", ticketId);
            answer.addProperty("start_time", credit.get("start_date").getAsString());
            answer.addProperty("end_time", credit.get("repay_date").getAsString());
            return 0;
        });
        // -5 no pay permission, -2 no such credit, -3 out of date, -4 not the amount due, -1 the
        // balance is short.
        api.signedIn("repay_credit_paper", (call, answer) -> {
            if (!has(call.user, "pay_qual")) {
                return -5;
            }
            int company = companyOf(call);
            int ticketId = intOf(call, "ticket_id", 0);
            JsonObject credit = credit(books, company, ticketId);
            if (credit == null) {
                return -2;
            }
            long amount = call.body.has("amount") ? call.body.get("amount").getAsLong() : 0;
            synchronized (credit) {
                if (credit.get("status").getAsInt() == 3) {
                    return -3;
                }
                long due = credit.get("pay_amount").getAsLong();
                if (amount <= 0 || amount != due) {
                    return -4;
                }
                if (move(state, company, -amount, "Paper credit repayment " + credit.get("cname").getAsString(),
                        "Company account", "PC" + ticketId, nameOf(call.user)) == null) {
                    return -1;
                }
                credit.addProperty("pay_amount", 0L);
                credit.addProperty("balance", credit.get("balance").getAsLong() + amount);
                credit.addProperty("status", 0);
                books.creditCosts.get(ticketId).add(0, cost("Repayment", amount, 0));
            }
            return 0;
        });

        // The pay helper's orders (the orders area keeps them) and the receipts.
        api.signedIn("pay_order_list", (call, answer) -> {
            int page = Math.max(0, intOf(call, "page", 0));
            int orderType = intOf(call, "order_type", -1);
            List<JsonObject> orders = new ArrayList<>(Orders.payOrders(state, companyOf(call), orderType));
            // The company's bank-transfer prepayments (record_type 2): waiting until confirmed
            // (status 0, opens the prepayment), then settled (status 3, opens its cash-flow row).
            Account account = books.account(companyOf(call));
            synchronized (account) {
                for (JsonObject prepayment : account.prepayments) {
                    boolean confirmed = prepayment.get("status").getAsInt() == 1;
                    if (orderType == -1 || (orderType == 1) == confirmed) {
                        JsonObject row = new JsonObject();
                        row.addProperty("record_type", 2);
                        row.addProperty("seq", prepayment.get("seq").getAsInt());
                        row.addProperty("name", prepayment.get("desc").getAsString());
                        row.addProperty("status", confirmed ? 3 : 0);
                        row.addProperty("status_text", confirmed ? "Confirmed" : "Waiting for the transfer");
                        row.addProperty("ctime", prepayment.get("timestamp").getAsString());
                        row.addProperty("pay", prepayment.get("cash").getAsDouble());
                        row.addProperty("tran_id", prepayment.get("seq").getAsInt());
                        row.addProperty("bd_id", confirmed ? prepayment.get("bd_id").getAsInt() : 0);
                        orders.add(row);
                    }
                }
            }
            orders.sort((a, b) -> text(b, "ctime").compareTo(text(a, "ctime")));
            JsonArray list = new JsonArray();
            for (int i = page * PAGE; i < orders.size() && i < (page + 1) * PAGE; i++) {
                list.add(orders.get(i));
            }
            answer.add("order_list", list);
            return 0;
        });
        byPid(api, "engineer", "get_receipt_list", (call, answer) -> {
            Account account = books.account(companyOf(call));
            synchronized (account) {
                answer.add("list", page(account.receipts, "seq", intOf(call, "last_seq", -1)));
            }
            return 0;
        });
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Registers a command that several screens share, told apart by head.pid.
     */
    private static void byPid(Api api, String cmd, String pid, Api.Handler handler) {
        api.signedIn(cmd, pid, handler);
    }

    /**
     * Moves cents (negative: pay) and records the cash-flow row with who acted (its Operator);
     * null when the balance is short.
     */
    private static JsonObject move(State state, int companyId, long cents, String what, String payWay, String tid, String who) {
        Books books = books(state);
        Account account = books.account(companyId);
        synchronized (account) {
            if (account.cents + cents < 0) {
                return null;
            }
            account.cents += cents;
            JsonObject row = new JsonObject();
            int seq = books.seq.getAndIncrement();
            row.addProperty("seq", seq);
            row.addProperty("type", cents >= 0 ? 0 : 1);
            row.addProperty("typedesc", what);
            row.addProperty("ts", now());
            row.addProperty("cash", Math.abs(cents) / 100.0);
            row.addProperty("tid", tid.isEmpty() ? "CF" + seq : tid);
            row.addProperty("rcash", account.cents / 100.0);
            row.addProperty("name", who);
            row.addProperty("ptypedesc", payWay);
            row.addProperty("remark", "");
            row.add("pic", new JsonArray());
            account.cashFlows.add(0, row);
            return row;
        }
    }

    private static JsonObject rechargeOrder(Books books, Api.Call call, int payWay, long cents) {
        if (cents <= 0 || companyOf(call) == 0) {
            return null;
        }
        JsonObject order = new JsonObject();
        String number = "RC" + books.seq.getAndIncrement();
        order.addProperty("ordernum", number);
        order.addProperty("pay_way", payWay);
        order.addProperty("cash", cents);
        order.addProperty("company", companyOf(call));
        order.addProperty("status", 0);
        books.rechargeOrders.put(number, order);
        return order;
    }

    private static JsonObject cost(String name, long cents, int type) {
        JsonObject cost = new JsonObject();
        cost.addProperty("cost_name", name);
        cost.addProperty("cost_amount", cents);
        cost.addProperty("cost_date", now());
        cost.addProperty("type", type);
        return cost;
    }

    private static JsonObject credit(Books books, int company, int ticketId) {
        JsonObject credit = books.credits.get(ticketId);
        return credit != null && credit.get("cid").getAsInt() == company ? credit : null;
    }

    private static JsonObject offer(State state, int spId) {
        for (JsonElement element : state.seed.getAsJsonArray("finance_service_packages")) {
            if (element.getAsJsonObject().get("sp_id").getAsInt() == spId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String qualOf(State state, int roleId) {
        for (JsonElement element : state.seed.getAsJsonArray("finance_roles")) {
            if (element.getAsJsonObject().get("role_acc_id").getAsInt() == roleId) {
                return element.getAsJsonObject().get("qual").getAsString();
            }
        }
        return null;
    }

    private static List<State.User> members(State state, int company) {
        List<State.User> members = new ArrayList<>();
        for (State.User user : state.usersByUid.values()) {
            if (user.info.has("companyid") && user.info.get("companyid").getAsInt() == company) {
                members.add(user);
            }
        }
        members.sort((a, b) -> Integer.compare(a.uid, b.uid));
        return members;
    }

    /** Rows after the one with the given seq (all from the start for -1), at most a page. */
    private static JsonArray page(List<JsonObject> rows, String key, int after) {
        JsonArray page = new JsonArray();
        boolean started = after == -1;
        for (JsonObject row : rows) {
            if (started && page.size() < PAGE) {
                page.add(row);
            }
            if (row.get(key).getAsInt() == after) {
                started = true;
            }
        }
        return page;
    }

    private static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static JsonObject find(List<JsonObject> rows, String key, int value) {
        synchronized (rows) {
            for (JsonObject row : new ArrayList<>(rows)) {
                if (row.get(key).getAsInt() == value) {
                    return row;
                }
            }
        }
        return null;
    }

    private static boolean has(State.User user, String qual) {
        return user.info.has(qual) && user.info.get(qual).getAsInt() == 1;
    }

    private static int companyOf(Api.Call call) {
        return call.user.info.has("companyid") ? call.user.info.get("companyid").getAsInt() : 0;
    }

    private static String nameOf(State.User user) {
        return user.info.has("name") ? user.info.get("name").getAsString() : user.account;
    }

    private static int intOf(Api.Call call, String name, int otherwise) {
        return call.body.has(name) && !call.body.get(name).isJsonNull() ? call.body.get(name).getAsInt() : otherwise;
    }

    private static double doubleOf(Api.Call call, String name) {
        return call.body.has(name) && !call.body.get(name).isJsonNull() ? call.body.get(name).getAsDouble() : 0;
    }

    private static long toCents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
