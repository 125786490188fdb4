// Part of the server replacement (see ServerReplacement): machines, troubles (reported problems)
// with their trace and solution, and work (tasks) with their progress and people. A reported
// trouble opens a repair task in the reporter's company; the workbench lists the company's open
// tasks. Machine types, subtypes, brands, models and kinds and the task types and states are
// read-only lists from seed.json (keys machine_* and work_*).
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers signed-in API handlers that keep one State's machines, troubles and tasks in memory,
 * numbering them from counters and reading type, brand, model, kind and status lists from the
 * seed. Machines, troubles and tasks are looked up only within the caller's company, taken from
 * companyid in the user's info. Handlers answer 0, or a negative code on refusal. Submitting a
 * trouble also records its first trace, posts a card to its chat group and opens a type-1 task,
 * which the workbench, count and task-detail handlers then read and update.
 */
final class Work {

    static final int PAGE = 10;

    /** A machine of a company. */
    static final class Machine {
        int company;
        int nid;
        JsonObject info = new JsonObject();
        int devid() {
            return info.get("devid").getAsInt();
        }
    }

    /** A reported trouble: the app's TroubleModel ("trb"), its trace, and who reported it. */
    static final class Trouble {
        int company;
        int reporter;
        int thirdParty;
        JsonObject trb = new JsonObject();
        final JsonArray traces = new JsonArray();
        final JsonArray reports = new JsonArray();
        final JsonArray cur = new JsonArray();
        JsonObject solution;
        final long reportedAt = System.currentTimeMillis();
        /** Seconds from the report to the solution (begun seconds count whole). */
        long repairSeconds;
        int id() {
            return trb.get("id").getAsInt();
        }
        int status() {
            return trb.get("status").getAsInt();
        }
    }

    /** A task of a company: its type, state, nodes (one a state change) and people. */
    static final class Task {
        int id;
        int company;
        int type;
        int status;
        String customer;
        String desc;
        JsonArray pic = new JsonArray();
        String createTime;
        String updateTime;
        final List<JsonObject> nodes = new ArrayList<>();
        final Set<Integer> inside = new LinkedHashSet<>();
        final Set<Integer> external = new LinkedHashSet<>();
    }

    final Map<Integer, Machine> machines = new ConcurrentHashMap<>();
    final Map<Integer, Trouble> troubles = new ConcurrentHashMap<>();
    final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    final List<JsonObject> typeRequests = new ArrayList<>();
    final AtomicInteger nextDevid = new AtomicInteger(9001);
    // a trouble's id is also its chat's gid, so it keeps clear of the chat groups' gids
    final AtomicInteger nextTrouble = new AtomicInteger(60001);
    final AtomicInteger nextTask = new AtomicInteger(3001);
    final State state;

    private Work(State state) {
        this.state = state;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int companyOf(State.User user) {
        return user.info.has("companyid") ? user.info.get("companyid").getAsInt() : 0;
    }

    static String text(State.User user, String key) {
        return user.info.has(key) && !user.info.get(key).isJsonNull() ? user.info.get(key).getAsString() : "";
    }

    static int number(Api.Call call, String name) {
        JsonElement value = call.body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    JsonObject seedItem(String key, String idName, int id) {
        for (JsonElement item : state.seed.getAsJsonArray(key)) {
            if (item.getAsJsonObject().get(idName).getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    String statusTitle(int status) {
        JsonObject item = seedItem("work_task_statuses", "status", status);
        return item == null ? "" : item.get("title").getAsString();
    }

    /** Each server's Work: Orders reads the machines an order names. */
    static final Map<State, Work> WORKS = new ConcurrentHashMap<>();

    static void install(Api api, State state) {
        Work work = new Work(state);
        WORKS.put(state, work);
        work.installMachines(api);
        work.installTroubles(api);
        work.installTasks(api);
    }

    // ---------------------------------------------------------------- machines

    private void installMachines(Api api) {
        api.signedIn("machine_type_list", (call, answer) -> {
            answer.add("tlist", state.seed.get("machine_types"));
            answer.add("nlist", state.seed.get("machine_subtypes"));
            return 0;
        });
        api.signedIn("brand_list", (call, answer) -> {
            answer.add("mflist", state.seed.get("machine_brands"));
            return 0;
        });
        // The models of one brand whose name contains what was typed.
        api.signedIn("model_name", (call, answer) -> {
            int brand = number(call, "brand_id");
            String typed = call.text("name").toLowerCase();
            JsonArray names = new JsonArray();
            for (JsonElement item : state.seed.getAsJsonArray("machine_models")) {
                JsonObject model = item.getAsJsonObject();
                String name = model.get("name").getAsString();
                if (model.get("brand_id").getAsInt() == brand && name.toLowerCase().contains(typed)) {
                    names.add(name);
                }
            }
            answer.add("model_list", names);
            return 0;
        });
        api.signedIn("machine_kind", (call, answer) -> {
            answer.add("dev_class_list", state.seed.get("machine_kinds"));
            return 0;
        });
        // A request for a type the lists lack; kept for the people who maintain the lists.
        api.signedIn("add_machine_type", (call, answer) -> {
            if (call.text("type").trim().isEmpty() || seedItem("machine_kinds", "dev_class", number(call, "dev_class")) == null) {
                answer.addProperty("errmsg", "type and kind needed");
                return -1;
            }
            JsonObject request = call.body.deepCopy();
            request.addProperty("uid", call.user.uid);
            synchronized (typeRequests) {
                typeRequests.add(request);
            }
            return 0;
        });
        api.signedIn("share_info", (call, answer) -> {
            answer.add("info", state.seed.get("machine_share"));
            return 0;
        });
        // -2: no serial number, -3: the serial number is already the company's, -4: no company.
        api.signedIn("add_machine", (call, answer) -> {
            int company = companyOf(call.user);
            String sn = call.text("sn").trim();
            if (company == 0) {
                return -4;
            }
            if (sn.isEmpty()) {
                return -2;
            }
            JsonObject sub = seedItem("machine_subtypes", "nid", number(call, "nid"));
            JsonObject brand = seedItem("machine_brands", "id", number(call, "brand_id"));
            if (sub == null || brand == null) {
                return -1;
            }
            for (Machine other : machines.values()) {
                if (other.company == company && other.info.get("sn").getAsString().equalsIgnoreCase(sn)) {
                    return -3;
                }
            }
            Machine machine = new Machine();
            machine.company = company;
            machine.nid = sub.get("nid").getAsInt();
            machine.info.addProperty("devid", nextDevid.getAndIncrement());
            machine.info.addProperty("sn", sn);
            machine.info.addProperty("alias", call.text("alias").trim());
            machine.info.addProperty("model", call.text("model").trim());
            machine.info.addProperty("mfid", brand.get("id").getAsInt());
            machine.info.addProperty("mfname", brand.get("name").getAsString());
            machine.info.addProperty("mf_icon", brand.get("icon").getAsString());
            machine.info.addProperty("avatar", "");
            machine.info.addProperty("companyname", text(call.user, "companyname"));
            machine.info.addProperty("bindstatus", 1);
            machine.info.addProperty("contract_type", "");
            machine.info.addProperty("contract_url", "");
            machines.put(machine.devid(), machine);
            answer.addProperty("devid", machine.devid());
            return 0;
        });
        api.signedIn("machine_list", (call, answer) -> machineList(call, answer, false));
        // The machines a trouble may be reported for: the company's bound ones.
        api.signedIn("binding_machine_list", (call, answer) -> machineList(call, answer, true));
        // How many machines the company has (num), before AskPriceActivity lets one be chosen.
        api.signedIn("machine_num", (call, answer) -> machineList(call, answer, false));
        // AddEquipmentsActivity's machine picker: the company's machines (People keeps the
        // check_id form of group_flag).
        api.signedIn("group_flag", "get_build_machine_list", (call, answer) -> machineList(call, answer, false));
        api.signedIn("machine_info", (call, answer) -> {
            Machine machine = ownMachine(call, number(call, "devid"));
            if (machine == null) {
                return -1;
            }
            for (Map.Entry<String, JsonElement> field : machine.info.entrySet()) {
                answer.add(field.getKey(), field.getValue());
            }
            return 0;
        });
        // action 1 binds, 0 unbinds the listed machines.
        api.signedIn("bind_or_unbind_machine", (call, answer) -> {
            int action = number(call, "action") == 1 ? 1 : 0;
            JsonArray ids = call.body.has("devids") ? call.body.getAsJsonArray("devids") : new JsonArray();
            for (JsonElement id : ids) {
                Machine machine = ownMachine(call, id.getAsInt());
                if (machine == null) {
                    return -1;
                }
                machine.info.addProperty("bindstatus", action);
            }
            return 0;
        });
        // -2: no company (no right to edit machines), -1: no such machine of the company.
        api.signedIn("update_machine_info", (call, answer) -> {
            if (companyOf(call.user) == 0) {
                return -2;
            }
            JsonObject sent = call.body.has("machine") ? call.body.getAsJsonObject("machine") : new JsonObject();
            Machine machine = ownMachine(call, sent.has("devid") ? sent.get("devid").getAsInt() : 0);
            if (machine == null) {
                return -1;
            }
            for (String field : new String[]{"alias", "sn", "model"}) {
                if (sent.has(field) && !sent.get(field).isJsonNull()
                        && (field.equals("alias") || !sent.get(field).getAsString().trim().isEmpty())) {
                    machine.info.addProperty(field, sent.get(field).getAsString().trim());
                }
            }
            JsonObject brand = sent.has("mfid") ? seedItem("machine_brands", "id", sent.get("mfid").getAsInt()) : null;
            if (brand != null) {
                machine.info.addProperty("mfid", brand.get("id").getAsInt());
                machine.info.addProperty("mfname", brand.get("name").getAsString());
                machine.info.addProperty("mf_icon", brand.get("icon").getAsString());
            }
            return 0;
        });
        // -2: no company, -4: no such machine of the company, -3: it has unsolved troubles.
        api.signedIn("delete_machine", (call, answer) -> {
            if (companyOf(call.user) == 0) {
                return -2;
            }
            Machine machine = ownMachine(call, number(call, "devid"));
            if (machine == null) {
                return -4;
            }
            for (Trouble trouble : troubles.values()) {
                if (trouble.trb.get("devid").getAsInt() == machine.devid() && !solved(trouble.status())) {
                    return -3;
                }
            }
            machines.remove(machine.devid());
            return 0;
        });
    }

    private Machine ownMachine(Api.Call call, int devid) {
        Machine machine = machines.get(devid);
        return machine != null && machine.company == companyOf(call.user) && machine.company != 0 ? machine : null;
    }

    /** The company's machines grouped by subtype (devlist), with the counts ChooseActivity reads. */
    private int machineList(Api.Call call, JsonObject answer, boolean boundOnly) {
        int company = companyOf(call.user);
        if (company == 0) {
            answer.addProperty("errmsg", "no company");
            return -2;
        }
        JsonArray groups = new JsonArray();
        int num = 0;
        int bound = 0;
        for (JsonElement item : state.seed.getAsJsonArray("machine_subtypes")) {
            JsonObject sub = item.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (Machine machine : machines.values()) {
                if (machine.company != company || machine.nid != sub.get("nid").getAsInt()) {
                    continue;
                }
                boolean isBound = machine.info.get("bindstatus").getAsInt() == 1;
                num++;
                if (isBound) {
                    bound++;
                }
                if (!boundOnly || isBound) {
                    list.add(machine.info);
                }
            }
            if (list.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("dev_type", sub.get("text").getAsString());
                group.add("list", list);
                groups.add(group);
            }
        }
        answer.add("devlist", groups);
        answer.addProperty("num", num);
        answer.addProperty("service_num", num);
        answer.addProperty("focus_service_num", bound);
        return 0;
    }

    // ---------------------------------------------------------------- troubles

    static boolean solved(int status) {
        return status == 2 || status == 5 || status == 9;
    }

    static final String[] STATUS_TEXT = {"Waiting", "In progress", "Solved remotely",
            "Not solved remotely, no engineer needed", "Engineer assigned", "Solved",
            "Unsolved, engineer needed", "Not solved remotely, engineer needed",
            "Unsolved, no engineer needed", "Engineer finished", "Remote support", "Diagnosing",
            "Waiting for assignment", "Checking assignment", "Assignment declined", "Engineer accepted"};

    static String troubleStatusText(int status) {
        return status >= 0 && status < STATUS_TEXT.length ? STATUS_TEXT[status] : "Unknown";
    }

    private void installTroubles(Api api) {
        api.signedIn("submit_trouble", (call, answer) -> {
            int company = companyOf(call.user);
            if (company == 0) {
                return -2;
            }
            JsonObject sent = call.body.has("trouble") ? call.body.getAsJsonObject("trouble") : new JsonObject();
            Machine machine = ownMachine(call, sent.has("devid") ? sent.get("devid").getAsInt() : 0);
            String desc = sent.has("desc") ? sent.get("desc").getAsString().trim() : "";
            if (machine == null || desc.isEmpty()) {
                return -1;
            }
            Trouble trouble = new Trouble();
            trouble.company = company;
            trouble.reporter = call.user.uid;
            int id = nextTrouble.getAndIncrement();
            JsonArray images = new JsonArray();
            if (call.body.has("images") && call.body.get("images").isJsonArray()) {
                for (JsonElement image : call.body.getAsJsonArray("images")) {
                    JsonObject model = image.getAsJsonObject();
                    if (model.has("key") && !model.get("key").isJsonNull()) {
                        images.add("http://qiniu-pic.printhub.example/" + model.get("key").getAsString());
                    }
                }
            }
            trouble.trb.addProperty("id", id);
            trouble.trb.addProperty("name", text(call.user, "name"));
            trouble.trb.addProperty("av", text(call.user, "avatar"));
            trouble.trb.addProperty("phone", call.user.account);
            trouble.trb.addProperty("dtime", now());
            trouble.trb.addProperty("devid", machine.devid());
            trouble.trb.addProperty("dav", machine.info.get("avatar").getAsString());
            trouble.trb.addProperty("sn", machine.info.get("sn").getAsString());
            trouble.trb.addProperty("alias", machine.info.get("alias").getAsString());
            trouble.trb.addProperty("type", sent.has("type") ? sent.get("type").getAsInt() : 1);
            trouble.trb.addProperty("trbtype", sent.has("trbtype") ? sent.get("trbtype").getAsInt() : 0);
            trouble.trb.addProperty("status", 0);
            trouble.trb.addProperty("desc", desc);
            trouble.trb.add("img", images);
            trouble.trb.addProperty("tseq", "T" + id);
            trouble.trb.addProperty("recommend_id", 0);
            addTrace(trouble, call.user, 0, "Reported: " + desc);
            troubles.put(id, trouble);
            // The trouble's chat (gtype 1, gid the trouble id): the company's users, and its card.
            Chat.Group chat = Chat.group(state, id, 1, "Trouble " + trouble.trb.get("tseq").getAsString());
            chat.owner = call.user.uid;
            chat.companies.add(company);
            troubleCard(trouble, 2, "Trouble reported for " + machine.info.get("sn").getAsString() + ": " + desc, "Trouble detail");
            openTask(call.user, 1, desc, images);
            answer.addProperty("trbid", id);
            return 0;
        });
        // type 0: the company's troubles; 1: the ones the user reported. Newest first, paged.
        api.signedIn("trouble_list", (call, answer) -> {
            int company = companyOf(call.user);
            int type = number(call, "type");
            List<Trouble> list = new ArrayList<>();
            for (Trouble trouble : troubles.values()) {
                if (company != 0 && trouble.company == company && (type != 1 || trouble.reporter == call.user.uid)) {
                    list.add(trouble);
                }
            }
            list.sort((a, b) -> b.id() - a.id());
            int page = number(call, "page_num");
            JsonArray items = new JsonArray();
            for (int i = page * PAGE; i < list.size() && i < (page + 1) * PAGE; i++) {
                items.add(withTrace(list.get(i)));
            }
            answer.add("trblist", items);
            answer.addProperty("page", page);
            return 0;
        });
        // A machine's troubles (TroubleListActivity): type 0 unsolved, 1 solved.
        api.signedIn("inform", "get_trouble_list", (call, answer) -> {
            int devid = number(call, "id");
            boolean wantSolved = number(call, "type") == 1;
            JsonArray items = new JsonArray();
            Machine machine = ownMachine(call, devid);
            if (machine != null) {
                for (Trouble trouble : troubles.values()) {
                    if (trouble.trb.get("devid").getAsInt() == devid && solved(trouble.status()) == wantSolved) {
                        items.add(withTrace(trouble));
                    }
                }
            }
            answer.add("trblist", items);
            return 0;
        });
        Api.Handler info = (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            if (trouble == null) {
                return -1;
            }
            answer.add("trb", withTrace(trouble));
            JsonObject trbinfo = new JsonObject();
            trbinfo.addProperty("trace", trouble.traces.size());
            trbinfo.addProperty("solu", trouble.solution == null ? 0 : 1);
            trbinfo.addProperty("status", trouble.status());
            answer.add("trbinfo", trbinfo);
            answer.add("trace", simpleTrace(trouble));
            answer.addProperty("part_num", 0);
            return 0;
        };
        api.signedIn("trouble_info", info);
        api.signedIn("get_trouble_info", info);
        api.signedIn("get_trouble_trace", (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            if (trouble == null) {
                return -1;
            }
            answer.add("tracelist", trouble.traces);
            return 0;
        });
        Api.Handler status = (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            int newStatus = number(call, "status");
            if (trouble == null || newStatus < 0 || newStatus >= STATUS_TEXT.length) {
                return -1;
            }
            if (solved(trouble.status())) {
                answer.addProperty("errmsg", "the trouble is already solved");
                return -2;
            }
            String reason = call.text("reason").trim();
            trouble.trb.addProperty("status", newStatus);
            addTrace(trouble, call.user, newStatus, reason.isEmpty() ? troubleStatusText(newStatus) : reason);
            if (!reason.isEmpty()) {
                JsonObject report = new JsonObject();
                report.addProperty("uid", call.user.uid);
                report.addProperty("name", text(call.user, "name"));
                report.addProperty("av", text(call.user, "avatar"));
                report.addProperty("ctime", now());
                report.addProperty("phenom", trouble.trb.get("desc").getAsString());
                report.addProperty("reason", reason);
                report.addProperty("solu", troubleStatusText(newStatus));
                report.addProperty("rtype", trouble.trb.get("trbtype").getAsString());
                report.addProperty("kw", "");
                report.addProperty("tel", call.user.account);
                report.addProperty("offline", 0);
                trouble.reports.add(report);
            }
            if (newStatus == 6 || newStatus == 7) {
                // An engineer is needed: the reporter is asked to agree to one of another company.
                troubleCard(trouble, 4, "An engineer is needed for " + trouble.trb.get("sn").getAsString()
                        + ": " + (reason.isEmpty() ? troubleStatusText(newStatus) : reason), "Agree to an engineer");
            }
            if (solved(newStatus)) {
                trouble.solution = new JsonObject();
                trouble.solution.addProperty("uid", call.user.uid);
                trouble.solution.addProperty("av", text(call.user, "avatar"));
                trouble.solution.addProperty("name", text(call.user, "name"));
                trouble.solution.addProperty("tel", call.user.account);
                trouble.solution.addProperty("ctime", now());
                trouble.solution.addProperty("status", troubleStatusText(newStatus));
                trouble.repairSeconds = (System.currentTimeMillis() - trouble.reportedAt + 999) / 1000;
            }
            answer.addProperty("status", newStatus);
            answer.addProperty("hascont", 0);
            answer.addProperty("hasprivi", 1);
            answer.addProperty("order_num", "");
            return 0;
        };
        api.signedIn("trouble_status", status);
        api.signedIn("update_trouble_status", status);
        api.signedIn("request_update_trouble_status", status);
        api.signedIn("trouble_solu", (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            if (trouble == null) {
                return -1;
            }
            JsonArray ensure = new JsonArray();
            if (trouble.solution != null) {
                ensure.add(trouble.solution);
            }
            answer.add("ensure", ensure);
            answer.addProperty("mConsumeTime", trouble.repairSeconds);
            answer.add("solulist", trouble.reports);
            answer.addProperty("status", trouble.status());
            answer.add("pic", trouble.trb.get("img"));
            return 0;
        });
        // A call made about a trouble goes into its trace.
        api.signedIn("report_call_trace", (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            if (trouble == null) {
                return -1;
            }
            State.User peer = state.usersByUid.get(number(call, "peer_uid"));
            addTrace(trouble, call.user, trouble.status(), "Called " + (peer == null ? "" : text(peer, "name")));
            return 0;
        });
        api.signedIn("get_agree_third_engineer", (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            if (trouble == null) {
                return -1;
            }
            answer.addProperty("thirdparty", trouble.thirdParty);
            return 0;
        });
        // Only the reporter agrees that an engineer of another company may come.
        api.signedIn("agree_third_engineer", (call, answer) -> {
            Trouble trouble = visibleTrouble(call);
            if (trouble == null) {
                return -1;
            }
            if (trouble.reporter != call.user.uid) {
                return -2;
            }
            trouble.thirdParty = 1;
            addTrace(trouble, call.user, trouble.status(), "Agreed to an engineer of another company");
            answer.addProperty("thirdparty", trouble.thirdParty);
            return 0;
        });
    }

    /** A card (msgtype 7, ext code: 2 the detail, 4 agree to a third engineer) in the trouble's chat. */
    private void troubleCard(Trouble trouble, int code, String msg, String btn) {
        JsonObject ext = new JsonObject();
        ext.addProperty("code", code);
        ext.addProperty("trbid", trouble.id());
        ext.addProperty("btn", btn);
        JsonObject replace = new JsonObject();
        replace.addProperty("uid", 0);
        replace.addProperty("name", "Trouble desk");
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("from", 0);
        message.addProperty("to", trouble.id());
        message.addProperty("gtype", 1);
        message.addProperty("guid", trouble.id());
        message.addProperty("msgtype", 7);
        message.addProperty("msg", msg);
        message.add("ext", ext);
        message.add("replace", replace);
        Chat.post(state, message);
    }

    private Trouble visibleTrouble(Api.Call call) {
        Trouble trouble = troubles.get(number(call, "trouble_id"));
        return trouble != null && trouble.company == companyOf(call.user) ? trouble : null;
    }

    private void addTrace(Trouble trouble, State.User user, int status, String msg) {
        JsonObject trace = new JsonObject();
        trace.addProperty("uid", user.uid);
        trace.addProperty("avatar", text(user, "avatar"));
        trace.addProperty("name", text(user, "name"));
        trace.addProperty("tel", user.account);
        trace.addProperty("dtime", now());
        trace.addProperty("msg", msg);
        trace.addProperty("title", troubleStatusText(status));
        trouble.traces.add(trace);
        JsonObject step = new JsonObject();
        step.addProperty("code", status);
        step.addProperty("desc", troubleStatusText(status));
        if (trouble.cur.size() == 0 || trouble.cur.get(trouble.cur.size() - 1).getAsJsonObject().get("code").getAsInt() != status) {
            trouble.cur.add(step);
        }
    }

    /** The steps done (cur) and the one still to come (next). */
    private JsonObject simpleTrace(Trouble trouble) {
        JsonObject trace = new JsonObject();
        trace.add("cur", trouble.cur);
        JsonArray next = new JsonArray();
        if (!solved(trouble.status())) {
            JsonObject step = new JsonObject();
            step.addProperty("code", 5);
            step.addProperty("desc", troubleStatusText(5));
            next.add(step);
        }
        trace.add("next", next);
        return trace;
    }

    private JsonObject withTrace(Trouble trouble) {
        JsonObject trb = trouble.trb.deepCopy();
        trb.add("trace", simpleTrace(trouble));
        return trb;
    }

    // ---------------------------------------------------------------- work (tasks)

    private Task openTask(State.User user, int type, String desc, JsonArray pic) {
        Task task = new Task();
        task.id = nextTask.getAndIncrement();
        task.company = companyOf(user);
        task.type = type;
        task.status = 1;
        task.customer = text(user, "companyname");
        task.desc = desc;
        task.pic = pic.deepCopy();
        task.createTime = now();
        task.updateTime = task.createTime;
        addNode(task, user, "");
        tasks.put(task.id, task);
        return task;
    }

    private void addNode(Task task, State.User user, String reason) {
        JsonObject node = new JsonObject();
        node.addProperty("node_id", task.nodes.size() + 1);
        node.addProperty("seq", task.nodes.size() + 1);
        node.addProperty("uid", user.uid);
        node.addProperty("av", text(user, "avatar"));
        node.addProperty("cname", text(user, "companyname"));
        node.addProperty("name", text(user, "name"));
        node.addProperty("level_name", "");
        node.addProperty("node_status", statusTitle(task.status));
        node.addProperty("reason", reason);
        node.addProperty("time", now());
        node.addProperty("is_finished", seedItem("work_task_statuses", "status", task.status).get("finished").getAsInt());
        node.add("comment_info", new JsonArray());
        task.nodes.add(node);
    }

    private JsonArray people(Set<Integer> uids) {
        JsonArray list = new JsonArray();
        for (Integer uid : uids) {
            State.User user = state.usersByUid.get(uid);
            if (user != null) {
                JsonObject person = new JsonObject();
                person.addProperty("uid", uid);
                person.addProperty("name", text(user, "name"));
                person.addProperty("av", text(user, "avatar"));
                person.addProperty("level_name", "");
                list.add(person);
            }
        }
        return list;
    }

    private Task visibleTask(Api.Call call, String idName) {
        Task task = tasks.get(number(call, idName));
        return task != null && task.company == companyOf(call.user) ? task : null;
    }

    private List<Task> companyTasks(State.User user) {
        List<Task> list = new ArrayList<>();
        int company = companyOf(user);
        for (Task task : tasks.values()) {
            if (company != 0 && task.company == company) {
                list.add(task);
            }
        }
        list.sort((a, b) -> b.id - a.id);
        return list;
    }

    private boolean finished(int status) {
        JsonObject item = seedItem("work_task_statuses", "status", status);
        return item != null && item.get("finished").getAsInt() == 1;
    }

    private String typeTitle(int type) {
        JsonObject item = seedItem("work_task_types", "task_type", type);
        return item == null ? "" : item.get("task_type_title").getAsString();
    }

    private void installTasks(Api api) {
        // The workbench (OrderWorkFragment; these pids take over from Home's empty answers): tab 0
        // lists the company's paper credits with an amount due (type 4, opens the repayment) and
        // pending tasks, tab 1 the tasks under way; paged from page 0.
        api.signedIn("task_page", "get_order_work_info", (call, answer) -> {
            boolean underway = number(call, "work_type") == 1;
            int page = number(call, "page");
            List<JsonObject> due = underway ? new ArrayList<>() : Finance.creditsDue(state, companyOf(call.user));
            List<Task> list = new ArrayList<>();
            for (Task task : companyTasks(call.user)) {
                if (!finished(task.status) && (task.status == 1) != underway) {
                    list.add(task);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = page * PAGE; i < due.size() + list.size() && i < (page + 1) * PAGE; i++) {
                if (i < due.size()) {
                    JsonObject credit = due.get(i);
                    JsonObject item = new JsonObject();
                    item.addProperty("type", 4);
                    item.addProperty("workbench_id", credit.get("ticket_id").getAsInt());
                    item.addProperty("ticket_id", credit.get("ticket_id").getAsInt());
                    item.addProperty("svr_name", credit.get("cname").getAsString());
                    item.addProperty("target", "Paper credit");
                    item.addProperty("svr_desc", String.format("Amount due %.2f, repay by %s",
                            credit.get("pay_amount").getAsLong() / 100.0, credit.get("repay_date").getAsString()));
                    item.addProperty("btn_desc", "Repay");
                    items.add(item);
                    continue;
                }
                Task task = list.get(i - due.size());
                JsonObject item = new JsonObject();
                item.addProperty("type", 3);
                item.addProperty("workbench_id", task.id);
                item.addProperty("task_business_id", task.id);
                item.addProperty("task_type_name", typeTitle(task.type));
                item.addProperty("task_desc", task.desc);
                item.addProperty("btn_desc", statusTitle(task.status));
                item.addProperty("create_time", task.createTime);
                item.addProperty("status", task.status);
                items.add(item);
            }
            answer.add("workbench_list", items);
            answer.addProperty("page", page);
            return 0;
        });
        api.signedIn("order_work_nums", "get_order_work_nums", (call, answer) -> {
            int pending = 0;
            int underway = 0;
            for (Task task : companyTasks(call.user)) {
                if (task.status == 1) {
                    pending++;
                } else if (!finished(task.status)) {
                    underway++;
                }
            }
            // the pending list also shows the paper credits due (type-4 items)
            answer.addProperty("pending_count", pending + Finance.creditsDue(state, companyOf(call.user)).size());
            answer.addProperty("underway_count", underway);
            return 0;
        });
        api.signedIn("task_type_list", (call, answer) -> {
            JsonArray types = new JsonArray();
            List<Task> list = companyTasks(call.user);
            for (JsonElement item : state.seed.getAsJsonArray("work_task_types")) {
                JsonObject type = item.getAsJsonObject().deepCopy();
                int num = 0;
                for (Task task : list) {
                    if (task.type == type.get("task_type").getAsInt()) {
                        num++;
                    }
                }
                type.addProperty("num", num);
                types.add(type);
            }
            answer.add("task_type_list", types);
            return 0;
        });
        api.signedIn("task_status_list", (call, answer) -> {
            int type = number(call, "task_type");
            JsonArray statuses = new JsonArray();
            List<Task> list = companyTasks(call.user);
            for (JsonElement item : state.seed.getAsJsonArray("work_task_statuses")) {
                int status = item.getAsJsonObject().get("status").getAsInt();
                int num = 0;
                for (Task task : list) {
                    if (task.type == type && task.status == status) {
                        num++;
                    }
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("status", status);
                entry.addProperty("task_status_title", statusTitle(status));
                entry.addProperty("num", num);
                statuses.add(entry);
            }
            answer.add("task_status_list", statuses);
            return 0;
        });
        api.signedIn("type_task_list", (call, answer) -> {
            int type = number(call, "task_type");
            int status = number(call, "status");
            int page = number(call, "page");
            List<Task> list = new ArrayList<>();
            for (Task task : companyTasks(call.user)) {
                if (task.type == type && task.status == status) {
                    list.add(task);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = page * PAGE; i < list.size() && i < (page + 1) * PAGE; i++) {
                Task task = list.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("task_id", task.id);
                item.addProperty("task_type", typeTitle(task.type));
                item.addProperty("task_Customer", task.customer);
                item.addProperty("task_desc", task.desc);
                item.addProperty("status_update_time", task.updateTime);
                items.add(item);
            }
            answer.add("task_list", items);
            answer.addProperty("page", page);
            return 0;
        });
        // basic_info and the nodes whose seq is above node_offset, a page at a time; the last
        // node carries the task's people.
        api.signedIn("task_seq", (call, answer) -> {
            Task task = visibleTask(call, "work_id");
            if (task == null) {
                return -1;
            }
            JsonObject basic = new JsonObject();
            basic.addProperty("customer", task.customer);
            basic.addProperty("current_status", statusTitle(task.status));
            basic.addProperty("task_desc", task.desc);
            basic.addProperty("task_type_name", typeTitle(task.type));
            basic.addProperty("predict_time", "");
            basic.addProperty("is_external", task.inside.isEmpty() ? 0 : 1);
            basic.addProperty("pigeonhole", finished(task.status) ? 1 : 0);
            basic.addProperty("task_business_id", task.id);
            basic.addProperty("task_type_id", task.type);
            basic.addProperty("task_type_status", task.status);
            basic.add("pic", task.pic);
            answer.add("basic_info", basic);
            int offset = number(call, "node_offset");
            JsonArray nodes = new JsonArray();
            for (JsonObject node : task.nodes) {
                int seq = node.get("seq").getAsInt();
                if (seq > offset && nodes.size() < PAGE) {
                    JsonObject copy = node.deepCopy();
                    boolean last = seq == task.nodes.size();
                    copy.addProperty("is_last", last ? 1 : 0);
                    copy.add("personnel_inside_info", last ? people(task.inside) : new JsonArray());
                    copy.add("personnel_external_info", last ? people(task.external) : new JsonArray());
                    nodes.add(copy);
                }
            }
            answer.add("node_info", nodes);
            return 0;
        });
        // A comment on the task's current node; -1 when the task moved on meanwhile.
        api.signedIn("submit_message", (call, answer) -> {
            Task task = visibleTask(call, "work_id");
            if (task == null || number(call, "task_type_status") != task.status) {
                return -1;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("uid", call.user.uid);
            comment.addProperty("name", text(call.user, "name"));
            comment.addProperty("av", text(call.user, "avatar"));
            comment.addProperty("text", call.text("text"));
            comment.addProperty("time", now());
            comment.addProperty("type", number(call, "type"));
            JsonArray pics = new JsonArray();
            if (call.body.has("images") && call.body.get("images").isJsonArray()) {
                for (JsonElement key : call.body.getAsJsonArray("images")) {
                    pics.add("http://qiniu-pic.printhub.example/" + key.getAsString());
                }
            }
            comment.add("pic", pics);
            task.nodes.get(task.nodes.size() - 1).getAsJsonArray("comment_info").add(comment);
            return 0;
        });
        // The states a task may move to: those still under way and the finished ones.
        api.signedIn("work_state_list", (call, answer) -> {
            JsonArray proceed = new JsonArray();
            JsonArray done = new JsonArray();
            for (JsonElement item : state.seed.getAsJsonArray("work_task_statuses")) {
                JsonObject status = item.getAsJsonObject();
                JsonObject entry = new JsonObject();
                entry.addProperty("task_type_status", status.get("status").getAsInt());
                entry.addProperty("status_desc", status.get("title").getAsString());
                (status.get("finished").getAsInt() == 1 ? done : proceed).add(entry);
            }
            answer.add("proceed_status_list", proceed);
            answer.add("finished_status_list", done);
            return 0;
        });
        // -1: the task's state is no longer original_status, or the new state is unknown.
        api.signedIn("update_progress", (call, answer) -> {
            Task task = visibleTask(call, "work_id");
            int status = number(call, "status");
            if (task == null || task.status != number(call, "original_status")
                    || seedItem("work_task_statuses", "status", status) == null) {
                return -1;
            }
            task.status = status;
            task.updateTime = now();
            addNode(task, call.user, call.text("remark").trim());
            return 0;
        });
        // Members of the user's company, those already in the group asked for marked choosed
        // (my_company_flag 1: personnel_inside_info, shown as the outer group; 0: the node's
        // personnel_external_info).
        api.signedIn("task_by_company", (call, answer) -> {
            Task task = visibleTask(call, "person_id");
            if (task == null) {
                return -1;
            }
            Set<Integer> chosen = number(call, "my_company_flag") == 1 ? task.inside : task.external;
            JsonArray list = new JsonArray();
            for (State.User user : state.usersByUid.values()) {
                if (companyOf(user) == task.company) {
                    JsonObject person = user.info.deepCopy();
                    person.addProperty("choosed", chosen.contains(user.uid) ? 1 : 0);
                    list.add(person);
                }
            }
            answer.add("uid_list", list);
            return 0;
        });
        api.signedIn("commit_persons", (call, answer) -> {
            Task task = visibleTask(call, "person_id");
            if (task == null) {
                return -1;
            }
            Set<Integer> chosen = number(call, "my_company_flag") == 1 ? task.inside : task.external;
            Set<Integer> picked = new LinkedHashSet<>();
            JsonElement pids = call.body.get("pids");
            if (pids != null && pids.isJsonArray()) {
                for (JsonElement pid : pids.getAsJsonArray()) {
                    State.User user = state.usersByUid.get(pid.getAsInt());
                    if (user == null || companyOf(user) != task.company) {
                        return -1;
                    }
                    picked.add(pid.getAsInt());
                }
            }
            chosen.clear();
            chosen.addAll(picked);
            return 0;
        });
    }
}
