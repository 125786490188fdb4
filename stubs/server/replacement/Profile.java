// Part of the server replacement (see ServerReplacement): the user's own profile (name, avatar,
// quitting the company), company authentication (standard: a new company from the business
// registry's record; quick: licence pictures sent for review), the service assistant, the service
// map (service radar, popularity ranking, bound service providers, a service's bookable
// functions) and the app update check. Read-only data: seed keys "company_registry",
// "service_radar", "popularity", "assistance", "app_release", "rank_page" (levels: "people_levels").
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class Profile {

    /** Where the image hosts serve an uploaded key (api.UrlConfig.qiniuPicUrl). */
    static final String PIC_HOST = "http://qiniu-pic.printhub.example/";
    /** Where the app update is downloaded from (api.UrlConfig.appUpdateUrl's host). */
    static final String UPDATE_HOST = "http://t.printhub.example/";
    private static final int PAGE = 10;

    /** What this area keeps. */
    static final class Data {
        /** Service-assistant chat group of each user. */
        final Map<Integer, Integer> assistantGroups = new ConcurrentHashMap<>();
        final AtomicInteger nextAssistantGroup = new AtomicInteger(90001);
        /** Licence pictures sent for quick authentication, by user. */
        final Map<Integer, JsonArray> authPictures = new ConcurrentHashMap<>();
        /** Service providers bound by each company (or by a user without a company: -uid). */
        final Map<Integer, List<JsonObject>> boundServers = new ConcurrentHashMap<>();
    }

    static void install(Api api, State state) {
        Data data = new Data();

        // The user's own information (UpdateUserInfoActivity), or another user's with body.uid.
        api.signedIn("get_user_info", (call, answer) -> {
            State.User user = call.body.has("uid") && call.body.get("uid").getAsInt() > 0
                    ? state.usersByUid.get(call.body.get("uid").getAsInt()) : call.user;
            if (user == null) {
                return -2;
            }
            answer.add("info", user.info);
            return 0;
        });
        // The name edited in UserInfoActivity / UpdateUserInfoActivity: the user model as sent.
        Api.Handler updateUser = (call, answer) -> {
            if (!call.body.has("user") || !call.body.get("user").isJsonObject()) {
                return -1;
            }
            JsonObject sent = call.body.getAsJsonObject("user");
            String name = text(sent, "name").trim();
            if (name.isEmpty()) {
                return -1;
            }
            call.user.info.addProperty("name", name);
            for (String field : new String[]{"email", "autograph", "address", "city", "skill"}) {
                if (sent.has(field) && !sent.get(field).isJsonNull()) {
                    call.user.info.addProperty(field, sent.get(field).getAsString());
                }
            }
            return 0;
        };
        api.signedIn("update_user_info", updateUser);
        api.signedIn("request_update_user_info", updateUser);
        // The avatar: the key of the picture the app uploaded, served by the picture host.
        api.signedIn("update_avatar", (call, answer) -> {
            String key = call.text("avatar");
            if (key.isEmpty() || !state.files.containsKey(key)) {
                return -1;
            }
            call.user.info.addProperty("av", PIC_HOST + key);
            return 0;
        });
        // Leaving the company: -3 wrong password, -1 no company.
        api.signedIn("quit_company", (call, answer) -> {
            if (!call.user.pwd.equals(call.text("pwd"))) {
                return -3;
            }
            if (companyOf(call.user) <= 0) {
                return -1;
            }
            for (String field : new String[]{"companyid", "cname", "companyname", "levelname", "level"}) {
                call.user.info.remove(field);
            }
            for (String qual : QUALS) {
                call.user.info.addProperty(qual, 0);
            }
            call.user.info.addProperty("auth", 0);
            return 0;
        });

        // Company names for the name field's suggestions: the registry's and the companies made here.
        Api.Handler companyNames = (call, answer) -> {
            String typed = call.text("company_name").trim().toLowerCase(Locale.ROOT);
            JsonArray names = new JsonArray();
            List<String> seen = new ArrayList<>();
            List<String> all = new ArrayList<>();
            for (JsonObject company : state.companies.values()) {
                all.add(company.get("name").getAsString());
            }
            for (JsonElement entry : state.seed.getAsJsonArray("company_registry")) {
                all.add(entry.getAsJsonObject().get("name").getAsString());
            }
            for (String name : all) {
                if (!typed.isEmpty() && name.toLowerCase(Locale.ROOT).contains(typed) && !seen.contains(name)
                        && names.size() < PAGE) {
                    seen.add(name);
                    names.add(name);
                }
            }
            answer.add("list", names);
            return 0;
        };
        api.signedIn("company_name", companyNames);
        api.signedIn("company_names", companyNames);
        // What is known of a company's address: a company made here (its members are the people
        // who acted for it) or the business registry's record.
        api.signedIn("company_address", (call, answer) -> {
            String name = call.text("company_name").trim();
            JsonObject company = companyNamed(state, name);
            if (company != null) {
                answer.addProperty("act_people_count", Math.max(1, members(state, company.get("id").getAsInt())));
                answer.add("info", company);
                return 0;
            }
            JsonObject record = registryRecord(state, name);
            answer.addProperty("act_people_count", record == null ? 0 : 1);
            if (record != null) {
                answer.add("info", record);
            }
            return 0;
        });
        // Standard authentication: the company is made and the user becomes its verified owner;
        // with a verified company's name the user asks its members to join it instead, and is under
        // review (auth 1) until one of them decides. -6 already in a company, -4 under review, -1
        // missing name or level.
        api.signedIn("submit_auth_info", (call, answer) -> {
            if (companyOf(call.user) > 0) {
                return -6;
            }
            if (auth(call.user) == 1) {
                return -4;
            }
            String name = call.text("company_name").trim();
            int level = call.body.has("level") ? call.body.get("level").getAsInt() : 0;
            JsonObject levelRow = levelRow(state, level);
            if (name.isEmpty() || levelRow == null) {
                return -1;
            }
            String person = call.text("person_name").trim();
            if (!person.isEmpty()) {
                call.user.info.addProperty("name", person);
            }
            JsonObject verified = companyNamed(state, name);
            if (verified != null) {
                call.user.info.addProperty("auth", 1);
                People.applyToJoin(state, call.user, verified.get("id").getAsInt(), level);
                return 0;
            }
            JsonObject company = new JsonObject();
            int id = state.nextCompanyId.getAndIncrement();
            company.addProperty("id", id);
            company.addProperty("name", name);
            company.addProperty("addr", call.text("address"));
            company.addProperty("province", call.body.get("province_code").getAsInt());
            company.addProperty("city", call.body.get("city_code").getAsInt());
            company.addProperty("longi", call.body.get("longitude").getAsDouble());
            company.addProperty("lati", call.body.get("latitude").getAsDouble());
            state.companies.put(id, company);
            JsonObject info = call.user.info;
            info.addProperty("companyid", id);
            info.addProperty("cname", name);
            info.addProperty("companyname", name);
            info.addProperty("level", level);
            info.addProperty("levelname", levelRow.get("title").getAsString());
            info.addProperty("auth", 2);
            info.addProperty("hasinfo", 1);
            for (String qual : QUALS) {
                info.addProperty(qual, 1);
            }
            return 0;
        });
        // Quick authentication: licence pictures (uploaded keys) go to review; the user is then
        // under review (auth 1). -3 already in a company, -2 already under review, -1 no picture.
        api.signedIn("upload_auth_pics", (call, answer) -> {
            if (companyOf(call.user) > 0) {
                return -3;
            }
            if (auth(call.user) == 1) {
                return -2;
            }
            JsonArray pictures = new JsonArray();
            if (call.body.has("images") && call.body.get("images").isJsonArray()) {
                for (JsonElement image : call.body.getAsJsonArray("images")) {
                    String key = text(image.getAsJsonObject(), "key");
                    if (state.files.containsKey(key)) {
                        pictures.add(PIC_HOST + key);
                    }
                }
            }
            if (pictures.size() == 0) {
                return -1;
            }
            data.authPictures.put(call.user.uid, pictures);
            call.user.info.addProperty("auth", 1);
            return 0;
        });

        // The service assistant: its help pages, phone, and the user's chat group with it (gtype 4,
        // the user its member), made in the chat store when its id is first handed out.
        api.signedIn("get_service_assistance_items", (call, answer) -> {
            JsonObject assistance = state.seed.getAsJsonObject("assistance");
            answer.add("menu_list", assistance.get("menu_list"));
            answer.add("top_pic", assistance.get("top_pic"));
            answer.add("cus_phone", assistance.get("cus_phone"));
            return 0;
        });
        Api.Handler assistant = (call, answer) -> {
            int group = data.assistantGroups.computeIfAbsent(call.user.uid, uid -> data.nextAssistantGroup.getAndIncrement());
            Chat.Group chat = Chat.group(state, group, 4, "Service assistant");
            chat.owner = call.user.uid;
            chat.members.add(call.user.uid);
            answer.addProperty("group_id", group);
            return 0;
        };
        api.signedIn("get_service_assistant", assistant);
        api.signedIn("service_assistant", assistant);

        // The service radar: providers around, paged after last_seq (-1 the first page).
        api.signedIn("seq_h", (call, answer) -> {
            int after = call.body.has("last_seq") ? call.body.get("last_seq").getAsInt() : -1;
            answer.add("radar_list", page(state.seed.getAsJsonArray("service_radar"), after));
            return 0;
        });
        // The popularity ranking, best first, paged after next_seq (0 the first page).
        api.signedIn("popularity_list", (call, answer) -> {
            int after = call.body.has("next_seq") ? call.body.get("next_seq").getAsInt() : 0;
            answer.add("rank_list", page(ranking(state), after));
            answer.add("add_rank_url", state.seed.get("rank_page"));
            return 0;
        });
        // The user's own place: after everyone with more points.
        api.signedIn("my_rank", (call, answer) -> {
            JsonArray ranking = ranking(state);
            int points = points(call.user);
            int place = 1;
            for (JsonElement row : ranking) {
                if (Integer.parseInt(row.getAsJsonObject().get("point").getAsString()) > points) {
                    place++;
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("seq", place);
            mine.add("av", call.user.info.get("av"));
            mine.add("name", call.user.info.get("name"));
            mine.add("cname", call.user.info.get("cname"));
            mine.addProperty("point", String.valueOf(points));
            answer.add("my_rank", mine);
            answer.add("add_rank_url", state.seed.get("rank_page"));
            return 0;
        });
        // Binding a service provider: it waits for the provider's confirmation. -1 a field empty,
        // -2 already bound.
        api.signedIn("bind_server", (call, answer) -> {
            String company = call.text("company").trim();
            if (company.isEmpty() || call.text("keyman_name").trim().isEmpty() || call.text("keyman_phone").trim().isEmpty()) {
                return -1;
            }
            List<JsonObject> servers = data.boundServers.computeIfAbsent(owner(call.user), key -> new CopyOnWriteArrayList<>());
            for (JsonObject server : servers) {
                if (server.get("cname").getAsString().equalsIgnoreCase(company)) {
                    return -2;
                }
            }
            JsonObject server = new JsonObject();
            server.addProperty("seq", servers.size() + 1);
            server.addProperty("av", "");
            server.addProperty("cname", company);
            server.addProperty("keyman_name", call.text("keyman_name").trim());
            server.addProperty("keyman_phone", call.text("keyman_phone").trim());
            server.addProperty("status", "Waiting for confirmation");
            servers.add(server);
            return 0;
        });
        api.signedIn("bind_server_list", (call, answer) -> {
            int after = call.body.has("next_seq") ? call.body.get("next_seq").getAsInt() : 0;
            JsonArray all = new JsonArray();
            for (JsonObject server : data.boundServers.getOrDefault(owner(call.user), new ArrayList<>())) {
                all.add(server);
            }
            answer.add("server_list", page(all, after));
            return 0;
        });
        // A service's bookable functions (the booking entries of the function list).
        api.signedIn("head_log", (call, answer) -> {
            JsonArray bookable = new JsonArray();
            for (JsonElement module : state.seed.getAsJsonArray("functions")) {
                for (JsonElement function : module.getAsJsonObject().getAsJsonArray("snd_mod")) {
                    if (function.getAsJsonObject().get("jump_type").getAsInt() == 3) {
                        bookable.add(function);
                    }
                }
            }
            answer.add("chat_res_list", bookable);
            return 0;
        });

        // The update check: code 1 with the release when it is newer than the app's version.
        api.signedIn("app_info", (call, answer) -> {
            JsonObject latest = state.seed.getAsJsonObject("app_release");
            int sent = call.body.has("version_code") ? call.body.get("version_code").getAsInt() : 0;
            int newest = latest.get("version_code").getAsInt();
            if (newest <= sent) {
                answer.addProperty("code", 0);
                return 0;
            }
            // The release file: its bytes are made once and kept with the uploads.
            String file = latest.get("file").getAsString();
            state.files.computeIfAbsent(file, key ->
                    ("release " + latest.get("version").getAsString() + "\n").repeat(4096).getBytes(StandardCharsets.UTF_8));
            answer.addProperty("code", 1);
            answer.addProperty("version", newest);
            answer.add("content", latest.get("content"));
            answer.addProperty("url", UPDATE_HOST + file);
            answer.add("update_type", latest.get("update_type"));
            return 0;
        });
    }

    private static final String[] QUALS = {"qual", "dev_qual", "bind_qual", "edit", "acc_qual", "pay_qual",
            "contract_qual", "chat", "acc_set_qual", "pay_ass_qual", "pack_qual"};

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static int companyOf(State.User user) {
        return user.info.has("companyid") ? user.info.get("companyid").getAsInt() : 0;
    }

    private static int auth(State.User user) {
        return user.info.has("auth") ? user.info.get("auth").getAsInt() : 0;
    }

    /** The key a user's bound providers are kept under: the company, or the user alone. */
    private static int owner(State.User user) {
        int company = companyOf(user);
        return company > 0 ? company : -user.uid;
    }

    private static int points(State.User user) {
        return user.info.has("point") ? user.info.get("point").getAsInt() : 0;
    }

    private static JsonObject companyNamed(State state, String name) {
        for (JsonObject company : state.companies.values()) {
            if (company.get("name").getAsString().equalsIgnoreCase(name)) {
                return company;
            }
        }
        return null;
    }

    private static JsonObject registryRecord(State state, String name) {
        for (JsonElement entry : state.seed.getAsJsonArray("company_registry")) {
            if (entry.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject levelRow(State state, int level) {
        for (JsonElement row : state.seed.getAsJsonArray("people_levels")) {
            if (row.getAsJsonObject().get("lvl").getAsInt() == level) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static int members(State state, int company) {
        int count = 0;
        for (State.User user : state.usersByUid.values()) {
            if (companyOf(user) == company) {
                count++;
            }
        }
        return count;
    }

    /** The seeded people and every user with points, best first, numbered from 1. */
    private static JsonArray ranking(State state) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : state.seed.getAsJsonArray("popularity")) {
            rows.add(row.getAsJsonObject().deepCopy());
        }
        for (State.User user : state.usersByUid.values()) {
            if (points(user) > 0) {
                JsonObject row = new JsonObject();
                row.add("av", user.info.get("av"));
                row.add("name", user.info.get("name"));
                row.add("cname", user.info.get("cname"));
                row.addProperty("point", String.valueOf(points(user)));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.parseInt(b.get("point").getAsString()) - Integer.parseInt(a.get("point").getAsString()));
        JsonArray ranked = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("seq", ranked.size() + 1);
            ranked.add(row);
        }
        return ranked;
    }

    /** The rows numbered after the given seq (each row's seq is its place, from 1), one page. */
    private static JsonArray page(JsonArray rows, int after) {
        JsonArray page = new JsonArray();
        int seq = 0;
        for (JsonElement element : rows) {
            seq++;
            JsonObject row = element.getAsJsonObject().deepCopy();
            if (!row.has("seq")) {
                row.addProperty("seq", seq);
            }
            if (row.get("seq").getAsInt() > after && page.size() < PAGE) {
                page.add(row);
            }
        }
        return page;
    }
}
