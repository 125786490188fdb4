// Part of the server replacement (see ServerReplacement): company home pages (introduction,
// business group of stewards, products) and communities (members, admins, join applications,
// themes). What the app adds, edits or deletes here is what the later lists show.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class Communities {

    /** The chat group type of a community's group chat. */
    static final int COMMUNITY_GTYPE = 14;
    /** The chat group type of a company's business group. */
    static final int BUSINESS_GTYPE = 13;
    /** How many stewards a business group may have. */
    static final int MAX_STEWARDS = 10;
    static final int PAGE_SIZE = 10;

    static final class Product {
        int id;
        int seq;
        int companyId;
        String name;
        String introduce;
        List<String> keys = new ArrayList<>();
    }

    static final class Community {
        int id;
        int companyId;
        String name;
        String introduction;
        int isPrivate;
        final Set<Integer> admins = new LinkedHashSet<>();
        final Set<Integer> members = new LinkedHashSet<>();
        final List<Theme> themes = new ArrayList<>();
    }

    static final class Theme {
        int id;
        int communityId;
        String name;
        String introduction;
        String startTime;
        String endTime;
        String createTime;
        int sendMode;
        int isPresent;
        List<Integer> speakers = new ArrayList<>();
        final List<JsonObject> essences = new ArrayList<>();
    }

    static final class Apply {
        int id;
        int communityId;
        int uid;
        String desc;
        int status;
    }

    /** Everything this area keeps. */
    static final class Data {
        final Map<Integer, String> introductions = new ConcurrentHashMap<>();
        final Map<Integer, Set<Integer>> stewards = new ConcurrentHashMap<>();
        final Map<Integer, Product> products = new ConcurrentHashMap<>();
        final Map<Integer, Community> communities = new ConcurrentHashMap<>();
        final Map<Integer, Theme> themes = new ConcurrentHashMap<>();
        final Map<Integer, Apply> applies = new ConcurrentHashMap<>();
        final List<JsonObject> recommendations = new ArrayList<>();
        final AtomicInteger nextProduct = new AtomicInteger(1);
        final AtomicInteger nextTheme = new AtomicInteger(1);
        final AtomicInteger nextApply = new AtomicInteger(1);

        Set<Integer> stewardsOf(int companyId) {
            return stewards.computeIfAbsent(companyId, id -> new LinkedHashSet<>());
        }
    }

    /** This server's communities (one server per JVM). */
    private static volatile Data current;
    private static volatile State currentState;

    /**
     * The members of a community as user rows, or null when no community has that id: for the
     * member lists that other areas serve for a community's group chat (gtype 14, gid = its id).
     */
    static JsonArray communityMembers(int communityId) {
        Community community = community(communityId);
        return community == null ? null : users(currentState, new ArrayList<>(community.members));
    }

    /** This server's community with that id, or null. */
    private static Community community(int communityId) {
        Data data = current;
        return data == null ? null : data.communities.get(communityId);
    }

    /** The members of a community's group chat, or null when no community has that id: for the chat server. */
    static Set<Integer> chatMembers(int communityId) {
        Community community = community(communityId);
        return community == null ? null : new LinkedHashSet<>(community.members);
    }

    /**
     * A community chat's details for the chat screen: name, size, whether the user is a member, and
     * its present theme with the theme's speakers (the theme bar); null when there is no such community.
     */
    static JsonObject chatInfo(int communityId, int uid) {
        Community community = community(communityId);
        if (community == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", community.name);
        info.addProperty("groupNum", community.members.size());
        info.addProperty("is_member", community.members.contains(uid) ? 1 : 0);
        community.themes.stream().filter(t -> t.isPresent == 1).findFirst().ifPresent(theme -> {
            JsonObject item = themeItem(currentState, theme);
            info.add("theme", item);
            info.add("present_theme_info", item.get("speaker_name_str"));
        });
        return info;
    }

    /** The communities a user belongs to, as list rows: for the brands screen that other areas serve. */
    static JsonArray communitiesOf(int uid) {
        Data data = current;
        JsonArray list = new JsonArray();
        if (data != null) {
            data.communities.values().stream().filter(c -> c.members.contains(uid))
                    .sorted((a, b) -> Integer.compare(a.id, b.id))
                    .forEach(c -> list.add(listItem(currentState, c, uid)));
        }
        return list;
    }

    static void install(Api api, State state) {
        Data data = new Data();
        current = data;
        currentState = state;
        installCompanyHome(api, state, data);
        installProducts(api, state, data);
        installCommunities(api, state, data);
        installApplications(api, state, data);
        installThemes(api, state, data);
    }

    // ---- company home ----

    private static void installCompanyHome(Api api, State state, Data data) {
        // -1: no such company.
        api.signedIn("company_home_info", (call, answer) -> {
            int companyId = number(call, "company_id");
            JsonObject company = state.companies.get(companyId);
            if (company == null) {
                return -1;
            }
            boolean mine = companyOf(call.user) == companyId;
            answer.addProperty("name", company.get("name").getAsString());
            if (company.has("alias")) {
                answer.add("alias", company.get("alias"));
            }
            answer.addProperty("introduce", data.introductions.getOrDefault(companyId, ""));
            answer.addProperty("my_company", mine ? 1 : 0);
            answer.addProperty("is_power", mine && hasPower(call.user) ? 1 : 0);
            answer.addProperty("docking_num", data.stewardsOf(companyId).size());
            answer.addProperty("community_num", data.communities.values().stream().filter(c -> c.companyId == companyId).count());
            answer.addProperty("product_num", data.products.values().stream().filter(p -> p.companyId == companyId).count());
            answer.addProperty("is_add", mine ? 1 : 0);
            return 0;
        });
        // -1: not the user's own company, or no power to edit it.
        api.signedIn("update_company_introduce", (call, answer) -> {
            int companyId = number(call, "company_id");
            if (companyOf(call.user) != companyId || !hasPower(call.user)) {
                return -1;
            }
            data.introductions.put(companyId, call.text("about"));
            return 0;
        });
        // The business group: the company's stewards.
        api.signedIn("group_members", (call, answer) -> {
            int companyId = number(call, "company_id");
            if (!state.companies.containsKey(companyId)) {
                return -1;
            }
            Set<Integer> stewards = data.stewardsOf(companyId);
            JsonObject group = new JsonObject();
            group.addProperty("added", stewards.contains(call.user.uid) ? 1 : 0);
            group.add("engineer_list", users(state, stewards));
            group.addProperty("group_id", companyId);
            group.addProperty("team_id", companyId);
            answer.add("group_info", group);
            return 0;
        });
        // Set type 1 (add): the company's members, stewards marked chosen; set type 0 (remove): the stewards.
        api.signedIn("company_type", (call, answer) -> {
            int companyId = number(call, "company_id");
            if (companyOf(call.user) != companyId) {
                return -1;
            }
            Set<Integer> stewards = data.stewardsOf(companyId);
            JsonArray list = new JsonArray();
            if (number(call, "set_type") == 1) {
                for (State.User member : membersOf(state, companyId)) {
                    JsonObject user = member.info.deepCopy();
                    user.addProperty("choosed", stewards.contains(member.uid) ? 1 : 0);
                    list.add(user);
                }
            } else {
                list = users(state, stewards);
            }
            answer.addProperty("maxnum", MAX_STEWARDS);
            answer.add("engineer_list", list);
            return 0;
        });
        // -1: not the user's own company, no one chosen, someone not of the company, or too many.
        api.signedIn("set_business_group", (call, answer) -> {
            int companyId = number(call, "company_id");
            List<Integer> uids = numbers(call, "uids");
            if (companyOf(call.user) != companyId || !hasPower(call.user) || uids.isEmpty()) {
                return -1;
            }
            Set<Integer> stewards = data.stewardsOf(companyId);
            if (number(call, "set_type") == 1) {
                for (int uid : uids) {
                    State.User user = state.usersByUid.get(uid);
                    if (user == null || companyOf(user) != companyId) {
                        return -1;
                    }
                }
                Set<Integer> after = new LinkedHashSet<>(stewards);
                after.addAll(uids);
                if (after.size() > MAX_STEWARDS) {
                    return -1;
                }
                stewards.addAll(uids);
            } else {
                stewards.removeAll(uids);
            }
            return 0;
        });
        // Connecting to a company's business group, whose chat (gtype 13, gid the company id)
        // holds its stewards and those who connected: -1 while it has no stewards.
        api.signedIn("connect_company", (call, answer) -> {
            int companyId = number(call, "company_id");
            if (!state.companies.containsKey(companyId) || data.stewardsOf(companyId).isEmpty()) {
                return -1;
            }
            Chat.Group chat = Chat.group(state, companyId, BUSINESS_GTYPE, state.companies.get(companyId).get("name").getAsString());
            chat.members.addAll(data.stewardsOf(companyId));
            chat.members.add(call.user.uid);
            answer.addProperty("gtype", BUSINESS_GTYPE);
            answer.addProperty("gid", companyId);
            return 0;
        });
    }

    // ---- products ----

    private static void installProducts(Api api, State state, Data data) {
        // The company's products after last_seq, a page at a time.
        api.signedIn("get_product_introduction_list", (call, answer) -> {
            int companyId = number(call, "company_id");
            int lastSeq = number(call, "last_seq");
            boolean mine = companyOf(call.user) == companyId;
            JsonArray list = new JsonArray();
            data.products.values().stream()
                    .filter(p -> p.companyId == companyId && p.seq > lastSeq)
                    .sorted((a, b) -> Integer.compare(a.seq, b.seq))
                    .limit(PAGE_SIZE)
                    .forEach(p -> {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", p.id);
                        item.addProperty("seq", p.seq);
                        item.addProperty("name", p.name);
                        item.addProperty("introduce", p.introduce);
                        item.add("pic", picUrls(p.keys));
                        list.add(item);
                    });
            answer.addProperty("my_company", mine ? 1 : 0);
            answer.addProperty("is_power", mine && hasPower(call.user) ? 1 : 0);
            answer.add("list", list);
            return 0;
        });
        // -1: no such product.
        api.signedIn("get_product_detail", (call, answer) -> {
            Product product = data.products.get(number(call, "product_id"));
            if (product == null) {
                return -1;
            }
            boolean mine = companyOf(call.user) == product.companyId;
            JsonObject info = new JsonObject();
            JsonObject company = state.companies.get(product.companyId);
            info.addProperty("c_name", company == null ? "" : company.get("name").getAsString());
            info.addProperty("name", product.name);
            info.addProperty("introduce", product.introduce);
            info.addProperty("my_company", mine ? 1 : 0);
            info.addProperty("is_power", mine && hasPower(call.user) ? 1 : 0);
            info.add("pic", picUrls(product.keys));
            JsonArray keys = new JsonArray();
            product.keys.forEach(keys::add);
            info.add("pic_key", keys);
            answer.add("info", info);
            return 0;
        });
        // A product of the user's company; -1 without a company or power, -2 without name or text.
        api.signedIn("create_product", (call, answer) -> {
            int companyId = companyOf(call.user);
            if (companyId == 0 || !hasPower(call.user)) {
                return -1;
            }
            if (call.text("content").isEmpty() || call.text("desc").isEmpty()) {
                return -2;
            }
            Product product = new Product();
            product.id = data.nextProduct.getAndIncrement();
            product.seq = product.id;
            product.companyId = companyId;
            product.name = call.text("content");
            product.introduce = call.text("desc");
            product.keys = strings(call, "images");
            data.products.put(product.id, product);
            answer.addProperty("product_id", product.id);
            return 0;
        });
        Api.Handler change = (call, answer) -> {
            Product product = data.products.get(number(call, "product_id"));
            if (product == null) {
                return -1;
            }
            if (product.companyId != companyOf(call.user) || !hasPower(call.user)) {
                return -1;
            }
            if (number(call, "action") == 1) {
                data.products.remove(product.id);
                return 0;
            }
            if (call.text("content").isEmpty() || call.text("desc").isEmpty()) {
                return -2;
            }
            product.name = call.text("content");
            product.introduce = call.text("desc");
            product.keys = strings(call, "images");
            return 0;
        };
        // Action 0 saves the new name, text and images; action 1 deletes the product.
        api.signedIn("update_product", change);
        api.signedIn("update_or_del_product", change);
    }

    // ---- communities ----

    private static void installCommunities(Api api, State state, Data data) {
        // A company's communities; community_aqual 1 when the user may add one to it.
        api.signedIn("company_community_list", (call, answer) -> {
            int companyId = number(call, "company_id");
            JsonArray list = new JsonArray();
            data.communities.values().stream().filter(c -> c.companyId == companyId)
                    .sorted((a, b) -> Integer.compare(a.id, b.id))
                    .forEach(c -> list.add(listItem(state, c, call.user.uid)));
            answer.add("community_list", list);
            answer.addProperty("community_aqual", companyOf(call.user) == companyId && hasPower(call.user) ? 1 : 0);
            return 0;
        });
        // The communities the user belongs to.
        api.signedIn("my_community_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            data.communities.values().stream().filter(c -> c.members.contains(call.user.uid))
                    .sorted((a, b) -> Integer.compare(a.id, b.id))
                    .forEach(c -> list.add(listItem(state, c, call.user.uid)));
            answer.add("community_list", list);
            return 0;
        });
        // A community of the user's company; the chosen users are its admins and first members.
        // -1: no company or no power; -2: no name or no admins.
        api.signedIn("add_community", (call, answer) -> {
            int companyId = companyOf(call.user);
            if (companyId == 0 || !hasPower(call.user)) {
                return -1;
            }
            List<Integer> admins = numbers(call, "user_ids");
            admins.removeIf(uid -> !state.usersByUid.containsKey(uid));
            if (call.text("name").isEmpty() || admins.isEmpty()) {
                return -2;
            }
            Community community = new Community();
            community.id = Chat.store(state).newGid();
            community.companyId = companyId;
            community.name = call.text("name");
            community.introduction = call.text("desc");
            community.isPrivate = number(call, "community_type") == 1 ? 1 : 0;
            community.admins.addAll(admins);
            community.members.addAll(admins);
            data.communities.put(community.id, community);
            answer.addProperty("gid", community.id);
            answer.addProperty("in_community", community.members.contains(call.user.uid) ? 1 : 0);
            return 0;
        });
        // -1: no such community.
        api.signedIn("community", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                return -1;
            }
            answer.add("community_details", details(state, community, call.user.uid));
            return 0;
        });
        // Joining a public community's group chat (or adding uids to it, by an admin).
        // -1: no such community; -2: private, apply instead; -3: adding others without being admin.
        api.signedIn("chat_group", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                return -1;
            }
            List<Integer> uids = numbers(call, "uids");
            if (uids.isEmpty()) {
                if (community.isPrivate == 1 && !community.members.contains(call.user.uid)) {
                    return -2;
                }
                community.members.add(call.user.uid);
            } else {
                if (!community.admins.contains(call.user.uid)) {
                    return -3;
                }
                uids.stream().filter(state.usersByUid::containsKey).forEach(community.members::add);
            }
            answer.addProperty("gtype", COMMUNITY_GTYPE);
            answer.addProperty("gid", community.id);
            return 0;
        });
        // Community type 0 public, 1 private; admins only.
        api.signedIn("set_private", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                answer.addProperty("errmsg", "no such community");
                return -2;
            }
            if (!community.admins.contains(call.user.uid)) {
                answer.addProperty("errmsg", "only an admin may change the type");
                return -1;
            }
            community.isPrivate = number(call, "community_type") == 1 ? 1 : 0;
            return 0;
        });
        // Type 1 renames, type 2 sets the introduction; admins only.
        api.signedIn("edit_community", (call, answer) -> {
            Community community = data.communities.get(number(call, "id"));
            if (community == null) {
                return -2;
            }
            if (!community.admins.contains(call.user.uid)) {
                return -1;
            }
            int type = number(call, "type");
            if (type == 1) {
                if (call.text("name").isEmpty()) {
                    return -3;
                }
                community.name = call.text("name");
            } else if (type == 2) {
                community.introduction = call.text("desc");
            } else {
                return -3;
            }
            return 0;
        });
        // The people of the user's company, to choose admins from.
        api.signedIn("assigned_person_list", (call, answer) -> {
            int companyId = number(call, "company_id");
            if (companyId == 0 || companyOf(call.user) != companyId) {
                return -1;
            }
            JsonArray list = new JsonArray();
            membersOf(state, companyId).forEach(user -> list.add(user.info));
            answer.add("mlist", list);
            return 0;
        });
        // Adds (mode 1) or removes (mode 2) admins of community target_id.
        // -1: the user is not an admin of it; -2: no such community.
        api.signedIn("commit_person_list", (call, answer) -> {
            Community community = data.communities.get(number(call, "target_id"));
            if (community == null) {
                return -2;
            }
            if (!community.admins.contains(call.user.uid)) {
                return -1;
            }
            List<Integer> uids = numbers(call, "uids");
            if (number(call, "is_add_mode") == 1) {
                for (int uid : uids) {
                    if (state.usersByUid.containsKey(uid)) {
                        community.admins.add(uid);
                        community.members.add(uid);
                    }
                }
            } else {
                uids.remove(Integer.valueOf(call.user.uid));
                community.admins.removeAll(uids);
            }
            return 0;
        });
        // Communities whose name holds the text.
        api.signedIn("search_community", (call, answer) -> {
            String name = call.text("name").trim().toLowerCase();
            JsonArray list = new JsonArray();
            if (!name.isEmpty()) {
                data.communities.values().stream().filter(c -> c.name.toLowerCase().contains(name))
                        .sorted((a, b) -> Integer.compare(a.id, b.id))
                        .forEach(c -> list.add(searchItem(state, c, call.user.uid)));
            }
            answer.add("list", list);
            return 0;
        });
        // Recommended: public communities the user is not in, most members first.
        api.signedIn("simple_g", (call, answer) -> {
            JsonArray list = new JsonArray();
            data.communities.values().stream()
                    .filter(c -> c.isPrivate == 0 && !c.members.contains(call.user.uid))
                    .sorted((a, b) -> a.members.size() != b.members.size()
                            ? Integer.compare(b.members.size(), a.members.size()) : Integer.compare(a.id, b.id))
                    .limit(PAGE_SIZE)
                    .forEach(c -> list.add(searchItem(state, c, call.user.uid)));
            answer.add("list", list);
            return 0;
        });
        // The communities the user may recommend in a chat: the ones the user belongs to.
        api.signedIn("get_community_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            data.communities.values().stream().filter(c -> c.members.contains(call.user.uid))
                    .sorted((a, b) -> Integer.compare(a.id, b.id))
                    .forEach(c -> {
                        JsonObject item = new JsonObject();
                        item.addProperty("id", c.id);
                        item.addProperty("name", c.name);
                        item.addProperty("introduction", c.introduction);
                        list.add(item);
                    });
            answer.add("community_list", list);
            return 0;
        });
        // A community card sent to a chat; -1: no such community.
        api.signedIn("recommend_community_to_chat", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                answer.addProperty("errmsg", "no such community");
                return -1;
            }
            JsonObject recommendation = call.body.deepCopy();
            recommendation.addProperty("from", call.user.uid);
            synchronized (data.recommendations) {
                data.recommendations.add(recommendation);
            }
            return 0;
        });
    }

    // ---- join applications ----

    private static void installApplications(Api api, State state, Data data) {
        // -1: no such community; -2: already a member; -3: no company (CommunityInfoActivity asks
        // first); -4: an earlier request still waits.
        api.signedIn("apply_join_community", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                answer.addProperty("errmsg", "no such community");
                return -1;
            }
            if (community.members.contains(call.user.uid)) {
                answer.addProperty("errmsg", "already a member");
                return -2;
            }
            if (companyOf(call.user) == 0) {
                answer.addProperty("errmsg", "join a company first");
                return -3;
            }
            boolean pending = data.applies.values().stream()
                    .anyMatch(a -> a.communityId == community.id && a.uid == call.user.uid && a.status == 0);
            if (pending) {
                answer.addProperty("errmsg", "your request is waiting for an answer");
                return -4;
            }
            Apply apply = new Apply();
            apply.id = data.nextApply.getAndIncrement();
            apply.communityId = community.id;
            apply.uid = call.user.uid;
            apply.desc = call.text("reason");
            data.applies.put(apply.id, apply);
            // each admin gets the application card (msgtype 22) that opens the request list
            JsonObject applicant = applyItem(state, data, apply);
            JsonObject ext = new JsonObject();
            ext.addProperty("community_id", community.id);
            ext.add("av", applicant.get("av"));
            ext.add("name", applicant.get("name"));
            ext.add("cname", applicant.get("company_name"));
            ext.addProperty("btn", "View join requests");
            for (int admin : community.admins) {
                Chat.sendCard(state, call.user.uid, admin, 22, "Asks to join " + community.name + ": " + apply.desc, ext);
            }
            return 0;
        });
        // Applications to the communities the user administers, newest first, a page at a time.
        api.signedIn("apply_list", (call, answer) -> {
            int page = number(call, "page");
            JsonArray list = new JsonArray();
            data.applies.values().stream()
                    .filter(a -> data.communities.containsKey(a.communityId)
                            && data.communities.get(a.communityId).admins.contains(call.user.uid))
                    .sorted((a, b) -> Integer.compare(b.id, a.id))
                    .skip((long) page * PAGE_SIZE).limit(PAGE_SIZE)
                    .forEach(a -> list.add(applyItem(state, data, a)));
            answer.add("record_list", list);
            return 0;
        });
        // Status 1 accepts (the applicant becomes a member), 2 refuses.
        // -1: already reviewed; -2: no such application or not the community's admin.
        api.signedIn("record_type", (call, answer) -> {
            Apply apply = data.applies.get(number(call, "apply_id"));
            Community community = apply == null ? null : data.communities.get(apply.communityId);
            if (community == null || !community.admins.contains(call.user.uid)) {
                answer.addProperty("errmsg", "no such application");
                return -2;
            }
            int status = number(call, "status");
            if (status != 1 && status != 2) {
                answer.addProperty("errmsg", "unknown status");
                return -3;
            }
            if (apply.status != 0) {
                return -1;
            }
            apply.status = status;
            if (status == 1) {
                community.members.add(apply.uid);
            }
            return 0;
        });
    }

    // ---- themes ----

    private static void installThemes(Api api, State state, Data data) {
        // A theme of a community, by one of its admins. -1: not an admin; -2: no such community;
        // -3: no name.
        api.signedIn("create_theme", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                answer.addProperty("errmsg", "no such community");
                return -2;
            }
            if (!community.admins.contains(call.user.uid)) {
                answer.addProperty("errmsg", "only an admin may add a theme");
                return -1;
            }
            if (call.text("name").isEmpty()) {
                answer.addProperty("errmsg", "a theme needs a name");
                return -3;
            }
            Theme theme = new Theme();
            theme.id = data.nextTheme.getAndIncrement();
            theme.communityId = community.id;
            theme.name = call.text("name");
            theme.introduction = call.text("desc");
            theme.startTime = call.text("start_time");
            theme.endTime = call.text("end_time");
            theme.createTime = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
            theme.sendMode = number(call, "send_mode");
            theme.speakers = numbers(call, "member_uids");
            synchronized (community.themes) {
                community.themes.add(theme);
            }
            data.themes.put(theme.id, theme);
            answer.addProperty("theme_id", theme.id);
            return 0;
        });
        // Type 0: all themes of the community, the present one first, then newest first; type 1:
        // those not ended, to choose the present one from. A page at a time; community_admin 1 for
        // its admins.
        api.signedIn("sp_community", "get_theme_list", (call, answer) -> {
            Community community = data.communities.get(number(call, "community_id"));
            if (community == null) {
                answer.addProperty("errmsg", "no such community");
                return -2;
            }
            int page = number(call, "page");
            boolean choosing = number(call, "type") == 1;
            JsonArray list = new JsonArray();
            List<Theme> themes;
            synchronized (community.themes) {
                themes = new ArrayList<>(community.themes);
            }
            themes.stream().filter(t -> !choosing || t.isPresent != 2)
                    .sorted((a, b) -> (a.isPresent == 1) != (b.isPresent == 1)
                            ? (a.isPresent == 1 ? -1 : 1) : Integer.compare(b.id, a.id))
                    .skip((long) page * PAGE_SIZE).limit(PAGE_SIZE)
                    .forEach(t -> list.add(themeItem(state, t)));
            answer.add("theme_list", list);
            answer.addProperty("community_id", community.id);
            answer.addProperty("page", page);
            answer.addProperty("community_admin", community.admins.contains(call.user.uid) ? 1 : 0);
            return 0;
        });
        // One theme with its kept messages (essences), a page at a time.
        api.signedIn("theme_page", (call, answer) -> {
            Theme theme = data.themes.get(number(call, "theme_id"));
            if (theme == null) {
                answer.addProperty("errmsg", "no such theme");
                return -1;
            }
            int page = number(call, "page");
            Community community = data.communities.get(theme.communityId);
            JsonArray essences = new JsonArray();
            synchronized (theme.essences) {
                theme.essences.stream().skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).forEach(essences::add);
            }
            answer.add("theme_details", themeItem(state, theme));
            answer.add("essence_list", essences);
            answer.addProperty("page", page);
            answer.addProperty("theme_admin", community != null && community.admins.contains(call.user.uid) ? 1 : 0);
            answer.addProperty("theme_id", theme.id);
            return 0;
        });
        // Takes a kept message out of a theme; -1: no such theme or message, -2: not an admin.
        api.signedIn("essence", "collect_quxiao", (call, answer) -> {
            Theme theme = data.themes.get(number(call, "theme_id"));
            if (theme == null) {
                return -1;
            }
            Community community = data.communities.get(theme.communityId);
            if (community == null || !community.admins.contains(call.user.uid)) {
                return -2;
            }
            int essenceId = number(call, "essence_id");
            synchronized (theme.essences) {
                return theme.essences.removeIf(e -> e.get("id").getAsInt() == essenceId) ? 0 : -1;
            }
        });
        // A theme as its edit screen reads it.
        api.signedIn("theme", (call, answer) -> {
            Theme theme = data.themes.get(number(call, "theme_id"));
            if (theme == null) {
                answer.addProperty("errmsg", "no such theme");
                return -1;
            }
            answer.addProperty("theme_id", theme.id);
            answer.add("speaker_list", users(state, theme.speakers));
            answer.addProperty("name", theme.name);
            answer.addProperty("introduction", theme.introduction);
            answer.addProperty("start_time", theme.startTime);
            answer.addProperty("end_time", theme.endTime);
            return 0;
        });
        // -1: no such theme; -2: not an admin; -3: no name.
        api.signedIn("theme_editor", (call, answer) -> {
            Theme theme = data.themes.get(number(call, "theme_id"));
            if (theme == null) {
                answer.addProperty("errmsg", "no such theme");
                return -1;
            }
            Community community = data.communities.get(theme.communityId);
            if (community == null || !community.admins.contains(call.user.uid)) {
                answer.addProperty("errmsg", "only an admin may edit a theme");
                return -2;
            }
            if (call.text("name").isEmpty()) {
                answer.addProperty("errmsg", "a theme needs a name");
                return -3;
            }
            theme.name = call.text("name");
            theme.introduction = call.text("desc");
            theme.startTime = call.text("start_time");
            theme.endTime = call.text("end_time");
            theme.speakers = numbers(call, "member_ids");
            answer.addProperty("theme_id", theme.id);
            return 0;
        });
        // set_now 1 makes the theme the community's present one (a present one before it ends);
        // set_now 0 takes it back to not started.
        api.signedIn("present_theme", "get_theme_edit_set_now", (call, answer) -> {
            Theme theme = data.themes.get(number(call, "theme_id"));
            if (theme == null) {
                answer.addProperty("errmsg", "no such theme");
                return -1;
            }
            Community community = data.communities.get(theme.communityId);
            if (community == null || !community.admins.contains(call.user.uid)) {
                answer.addProperty("errmsg", "only an admin may set the present theme");
                return -2;
            }
            if (number(call, "set_now") == 1) {
                synchronized (community.themes) {
                    for (Theme other : community.themes) {
                        if (other.isPresent == 1) {
                            other.isPresent = 2;
                        }
                    }
                }
                theme.isPresent = 1;
            } else {
                theme.isPresent = 0;
            }
            return 0;
        });
    }

    // ---- answers ----

    private static JsonObject listItem(State state, Community c, int uid) {
        JsonObject item = new JsonObject();
        item.addProperty("id", c.id);
        item.addProperty("gid", c.id);
        item.addProperty("gtype", COMMUNITY_GTYPE);
        item.addProperty("name", c.name);
        item.addProperty("total_num", c.members.size());
        item.addProperty("in_community", c.members.contains(uid) ? 1 : 0);
        item.add("av_list", avatars(state, c.members));
        return item;
    }

    private static JsonObject searchItem(State state, Community c, int uid) {
        JsonObject item = new JsonObject();
        item.addProperty("community_id", c.id);
        item.addProperty("name", c.name);
        item.addProperty("num", c.members.size());
        item.addProperty("in_community", c.members.contains(uid) ? 1 : 0);
        item.add("av_list", avatars(state, c.members));
        return item;
    }

    private static JsonObject details(State state, Community c, int uid) {
        JsonObject item = new JsonObject();
        item.addProperty("id", c.id);
        item.addProperty("gid", c.id);
        item.addProperty("gtype", COMMUNITY_GTYPE);
        item.addProperty("name", c.name);
        item.addProperty("introduction", c.introduction);
        item.addProperty("is_private", c.isPrivate);
        item.addProperty("member_num", c.members.size());
        item.addProperty("company_id", c.companyId);
        JsonObject company = state.companies.get(c.companyId);
        item.addProperty("company_name", company == null ? "" : company.get("name").getAsString());
        item.addProperty("theme_num", c.themes.size());
        item.addProperty("community_admin", c.admins.contains(uid) ? 1 : 0);
        item.add("admin_list", users(state, c.admins));
        List<Integer> speakers = new ArrayList<>();
        synchronized (c.themes) {
            c.themes.stream().filter(t -> t.isPresent == 1).findFirst().ifPresent(t -> speakers.addAll(t.speakers));
        }
        item.add("speaker_list", users(state, speakers));
        return item;
    }

    private static JsonObject applyItem(State state, Data data, Apply a) {
        JsonObject item = new JsonObject();
        State.User user = state.usersByUid.get(a.uid);
        Community community = data.communities.get(a.communityId);
        item.addProperty("id", a.id);
        item.addProperty("community_id", a.communityId);
        item.addProperty("community_name", community.name);
        item.addProperty("uid", a.uid);
        item.addProperty("desc", a.desc);
        item.addProperty("status", a.status);
        item.add("name", user.info.get("name"));
        if (user.info.has("av")) {
            item.add("av", user.info.get("av"));
        }
        item.addProperty("levelname", user.info.has("levelname") ? user.info.get("levelname").getAsString() : "");
        item.addProperty("company_alias", "");
        if (user.info.has("companyid")) {
            JsonObject company = state.companies.get(user.info.get("companyid").getAsInt());
            if (company != null) {
                item.add("company_name", company.get("name"));
                item.add("company_alias", company.has("alias") ? company.get("alias") : company.get("name"));
            }
        }
        return item;
    }

    private static JsonObject themeItem(State state, Theme t) {
        JsonObject item = new JsonObject();
        item.addProperty("id", t.id);
        item.addProperty("name", t.name);
        item.addProperty("introduction", t.introduction);
        StringBuilder speakers = new StringBuilder();
        for (int uid : t.speakers) {
            State.User user = state.usersByUid.get(uid);
            if (user != null) {
                speakers.append(speakers.length() > 0 ? " " : "").append(user.info.get("name").getAsString());
            }
        }
        item.addProperty("speaker_name_str", speakers.toString());
        item.addProperty("create_time", t.createTime);
        item.addProperty("start_time", t.startTime);
        item.addProperty("end_time", t.endTime);
        synchronized (t.essences) {
            item.addProperty("essence_num", t.essences.size());
        }
        item.addProperty("is_present", t.isPresent);
        return item;
    }

    // ---- helpers ----

    private static int number(Api.Call call, String name) {
        JsonElement value = call.body.get(name);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        try {
            return value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static List<Integer> numbers(Api.Call call, String name) {
        List<Integer> list = new ArrayList<>();
        JsonElement value = call.body.get(name);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(element.getAsInt());
            }
        }
        return list;
    }

    private static List<String> strings(Api.Call call, String name) {
        List<String> list = new ArrayList<>();
        JsonElement value = call.body.get(name);
        if (value != null && value.isJsonArray()) {
            for (JsonElement element : value.getAsJsonArray()) {
                list.add(element.getAsString());
            }
        }
        return list;
    }

    static int companyOf(State.User user) {
        return user.info.has("companyid") ? user.info.get("companyid").getAsInt() : 0;
    }

    private static boolean hasPower(State.User user) {
        return user.info.has("qual") && user.info.get("qual").getAsInt() == 1;
    }

    private static List<State.User> membersOf(State state, int companyId) {
        List<State.User> members = new ArrayList<>();
        state.usersByUid.values().stream().filter(u -> companyOf(u) == companyId)
                .sorted((a, b) -> Integer.compare(a.uid, b.uid)).forEach(members::add);
        return members;
    }

    private static JsonArray users(State state, Iterable<Integer> uids) {
        JsonArray list = new JsonArray();
        for (int uid : uids) {
            State.User user = state.usersByUid.get(uid);
            if (user != null) {
                list.add(user.info);
            }
        }
        return list;
    }

    private static JsonArray avatars(State state, Iterable<Integer> uids) {
        JsonArray list = new JsonArray();
        for (int uid : uids) {
            State.User user = state.usersByUid.get(uid);
            if (user != null && user.info.has("av") && list.size() < 4) {
                list.add(user.info.get("av"));
            }
        }
        return list;
    }

    private static JsonArray picUrls(List<String> keys) {
        JsonArray list = new JsonArray();
        for (String key : keys) {
            list.add("http://qiniu-pic.printhub.example/" + key);
        }
        return list;
    }
}
