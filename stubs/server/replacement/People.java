// Part of the server replacement (see ServerReplacement): contacts, friends, company members and
// their levels, invitations to a company, service groups and brands (read from seed.json under
// "people_groups", "people_brands", "people_levels"), and person search.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers signed-in API handlers for contacts, company membership, invitations, join requests
 * and service groups, with one People per State held in a weak-keyed synchronized map so that the
 * static applyToJoin, joinInfo and decideJoin find that state's join requests, which means install
 * must run for a State before applyToJoin is called. Handlers read seed arrays and change the
 * shared user info JsonObjects in State directly (companyid, cname, companyname, auth, level,
 * levelname), and add_persons and delete_persons change friendships on both users. Join requests
 * and invitations are numbered from 1 by atomic counters and leave status 0 once decided. The
 * joined map of sids per uid holds the groups each user has added and also makes up a group's
 * staff list, while applied only records exclusive-service applications.
 */
public final class People {

    /** A user's request to join a company, decided by one of its members. Status 0 open, 1 refused, 2 accepted. */
    static final class JoinRequest {
        int id;
        int applicant;
        int companyId;
        int level;
        int status;
        String checker;
    }

    private static final Map<State, People> BY_STATE = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
    private final Map<Integer, JoinRequest> joinRequests = new ConcurrentHashMap<>();
    private final AtomicInteger nextJoinRequest = new AtomicInteger(1);

    /**
     * Stores a user's request to join a company at a level (company authentication with a verified
     * company's name) and sends each of the company's members a chat card from the applicant that
     * opens it in JoinEnterpriseCheckActivity (ext code 13, apply_id).
     */
    static void applyToJoin(State state, State.User applicant, int companyId, int level) {
        People people = BY_STATE.get(state);
        JoinRequest request = new JoinRequest();
        request.id = people.nextJoinRequest.getAndIncrement();
        request.applicant = applicant.uid;
        request.companyId = companyId;
        request.level = level;
        people.joinRequests.put(request.id, request);
        JsonObject ext = new JsonObject();
        ext.addProperty("code", 13);
        ext.addProperty("apply_id", request.id);
        ext.addProperty("btn", "View the request");
        for (int member : Chat.store(state).staff(companyId)) {
            Chat.sendCard(state, applicant.uid, member, 7,
                    applicant.info.get("name").getAsString() + " asks to join "
                            + state.companies.get(companyId).get("name").getAsString(), ext);
        }
    }

    /** An invitation of a phone number to a company. Status 0 open, 1 accepted, 2 refused. */
    static final class Invite {
        int vid;
        int companyId;
        int level;
        int inviter;
        String name;
        String phone;
        int status;
        boolean hidden;
    }

    private final State state;
    private final Map<Integer, Invite> invites = new ConcurrentHashMap<>();
    private final AtomicInteger nextVid = new AtomicInteger(1);
    /** The service groups (sids) each user has added. */
    private final Map<Integer, Set<Integer>> joined = new ConcurrentHashMap<>();
    /** The service groups whose exclusive service each user has applied for. */
    private final Map<Integer, Set<Integer>> applied = new ConcurrentHashMap<>();

    private People(State state) {
        this.state = state;
    }

    static void install(Api api, State state) {
        People people = new People(state);
        BY_STATE.put(state, people);
        people.installContacts(api);
        people.installInvites(api);
        people.installGroups(api);
        people.installJoinRequests(api);
    }

    // ---- contacts, friends, colleagues ----

    private void installContacts(Api api) {
        // Type 0: the service groups the user has added; type 1: the user's friends (as Home).
        api.signedIn("contact_list", (call, answer) -> {
            answer.add("contact_list", contactList(call.user));
            return 0;
        });
        api.signedIn("friends_list", (call, answer) -> {
            answer.add("contact_list", contactList(call.user));
            return 0;
        });
        api.signedIn("company_member_list", (call, answer) -> {
            answer.add("mlist", members(call.body.has("company_id") ? call.body.get("company_id").getAsInt() : 0));
            return 0;
        });
        api.signedIn("level_list", (call, answer) -> {
            answer.add("level", state.seed.get("people_levels"));
            return 0;
        });
        api.signedIn("contact_info", (call, answer) -> {
            State.User user = state.usersByUid.get(intOf(call, "uid"));
            if (user == null) {
                return -2;
            }
            // edit: whether the caller may set this contact's level and remove it.
            JsonObject info = user.info.deepCopy();
            info.addProperty("edit", user.uid != call.user.uid && checkColleague(call) == 0 ? 1 : 0);
            answer.add("info", info);
            return 0;
        });
        // A colleague's level and removal from the company: -1 bad request, -2 oneself,
        // -3 no right to edit, -4 not a member of the company.
        api.signedIn("set_contact_level", (call, answer) -> {
            int ret = checkColleague(call);
            if (ret != 0) {
                return ret;
            }
            int level = intOf(call, "level");
            JsonObject title = levelTitle(level);
            if (title == null) {
                return -1;
            }
            JsonObject info = state.usersByUid.get(intOf(call, "uid")).info;
            info.addProperty("level", level);
            info.addProperty("levelname", title.get("title").getAsString());
            return 0;
        });
        api.signedIn("delete_contact", (call, answer) -> {
            int ret = checkColleague(call);
            if (ret != 0) {
                return ret;
            }
            JsonObject info = state.usersByUid.get(intOf(call, "uid")).info;
            info.remove("companyid");
            info.remove("cname");
            info.remove("companyname");
            info.addProperty("auth", 0);
            return 0;
        });
        api.signedIn("get_person_detail", (call, answer) -> {
            State.User user = state.usersByUid.get(intOf(call, "uid"));
            if (user == null) {
                return -2;
            }
            JsonObject info = user.info.deepCopy();
            info.addProperty("is_friend", call.user.friends.contains(user.uid) ? 1 : 0);
            answer.add("info", info);
            return 0;
        });
        api.signedIn("add_persons", (call, answer) -> {
            for (int uid : intsOf(call, "uids")) {
                State.User other = state.usersByUid.get(uid);
                if (other == null || uid == call.user.uid) {
                    return -1;
                }
                call.user.friends.add(uid);
                other.friends.add(call.user.uid);
            }
            return 0;
        });
        api.signedIn("delete_persons", (call, answer) -> {
            for (int uid : intsOf(call, "uids")) {
                call.user.friends.remove(uid);
                State.User other = state.usersByUid.get(uid);
                if (other != null) {
                    other.friends.remove(call.user.uid);
                }
            }
            return 0;
        });
        // Add-a-friend search: people whose account or name holds the keyword.
        api.signedIn("person_search", (call, answer) -> {
            answer.add("list", searchPeople(call.text("keyword")));
            return 0;
        });
        // The wide search: people, then service groups, then companies.
        api.signedIn("search", (call, answer) -> {
            String keyword = call.text("keyword").toLowerCase();
            JsonArray list = searchPeople(keyword);
            for (JsonElement element : groups()) {
                JsonObject group = element.getAsJsonObject();
                if (!keyword.isEmpty() && group.get("cname").getAsString().toLowerCase().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("type", 1);
                    row.addProperty("id", group.get("sid").getAsInt());
                    row.addProperty("gtype", group.get("gtype").getAsInt());
                    row.addProperty("name", group.get("cname").getAsString());
                    row.addProperty("c_name", group.get("cname").getAsString());
                    row.addProperty("company_name", group.get("company_name").getAsString());
                    // the group's brands: the names of its manufacturers
                    StringBuilder brands = new StringBuilder();
                    for (JsonElement mf : group.getAsJsonArray("mf_ids")) {
                        JsonObject brand = group(11, mf.getAsInt());
                        if (brand != null) {
                            brands.append(brands.length() == 0 ? "" : ", ").append(brand.get("mf_name").getAsString());
                        }
                    }
                    row.addProperty("brand", brands.toString());
                    row.add("av", group.get("icon"));
                    list.add(row);
                }
            }
            for (JsonObject company : state.companies.values()) {
                if (!keyword.isEmpty() && company.get("name").getAsString().toLowerCase().contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("type", 2);
                    row.addProperty("id", company.get("id").getAsInt());
                    row.addProperty("name", company.get("name").getAsString());
                    row.addProperty("c_name", company.get("name").getAsString());
                    row.addProperty("brand", "");
                    row.addProperty("company_name", company.get("name").getAsString());
                    list.add(row);
                }
            }
            answer.add("list", list);
            return 0;
        });
        // The service contact (the first service group's company's first member) and the
        // engineers of the user's own company.
        api.signedIn("service_list", (call, answer) -> {
            JsonArray slist = new JsonArray();
            for (int sid : joinedOf(call.user.uid)) {
                JsonObject group = group(7, sid);
                if (group != null) {
                    JsonArray staff = members(group.get("company_id").getAsInt());
                    if (staff.size() > 0) {
                        slist.add(staff.get(0));
                        break;
                    }
                }
            }
            answer.add("slist", slist);
            answer.add("nlist", members(companyOf(call.user)));
            return 0;
        });
        // Colleague circle: only an authenticated company's members (auth 2) are let in; the app
        // reads the auth state from its stored user.
        api.signedIn("colleague_auth", (call, answer) -> {
            answer.addProperty("auth", call.user.info.has("auth") ? call.user.info.get("auth").getAsInt() : 0);
            return 0;
        });
    }

    private JsonObject contactList(State.User user) {
        JsonObject contacts = new JsonObject();
        JsonArray friends = new JsonArray();
        for (Integer uid : user.friends) {
            friends.add(state.usersByUid.get(uid).info);
        }
        JsonArray groups = new JsonArray();
        for (int sid : joinedOf(user.uid)) {
            JsonObject group = group(7, sid);
            if (group != null) {
                groups.add(group);
            }
        }
        contacts.add("friend", friends);
        contacts.add("group", groups);
        return contacts;
    }

    private int checkColleague(Api.Call call) {
        if (!call.body.has("uid")) {
            return -1;
        }
        int uid = intOf(call, "uid");
        if (uid == call.user.uid) {
            return -2;
        }
        if (!call.user.info.has("edit") || call.user.info.get("edit").getAsInt() != 1) {
            return -3;
        }
        State.User other = state.usersByUid.get(uid);
        if (other == null || companyOf(other) == 0 || companyOf(other) != companyOf(call.user)) {
            return -4;
        }
        return 0;
    }

    private JsonObject levelTitle(int level) {
        for (JsonElement element : state.seed.getAsJsonArray("people_levels")) {
            if (element.getAsJsonObject().get("lvl").getAsInt() == level) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A service group's (gtype 7) or brand's (gtype 11) chat, by its gid: the group's company staff
     * and those who added or joined it.
     */
    private Chat.Group chatOf(JsonObject group) {
        Chat.Group chat = Chat.group(state, group.get("gid").getAsInt(), group.get("gtype").getAsInt(),
                group.get("name").getAsString());
        chat.sid = group.get("company_id").getAsInt();
        chat.companies.add(chat.sid);
        return chat;
    }

    private JsonArray members(int company) {
        JsonArray members = new JsonArray();
        if (company != 0) {
            for (State.User user : state.usersByUid.values()) {
                if (companyOf(user) == company) {
                    members.add(user.info);
                }
            }
        }
        return members;
    }

    private JsonArray searchPeople(String keyword) {
        String key = keyword.toLowerCase();
        JsonArray list = new JsonArray();
        if (key.isEmpty()) {
            return list;
        }
        for (State.User user : state.usersByUid.values()) {
            String name = user.info.has("name") ? user.info.get("name").getAsString() : "";
            if (user.account.equals(keyword) || name.toLowerCase().contains(key)) {
                JsonObject row = new JsonObject();
                row.addProperty("type", 0);
                row.addProperty("id", user.uid);
                row.addProperty("name", name);
                row.add("av", user.info.get("av"));
                row.add("company_name", user.info.get("companyname"));
                list.add(row);
            }
        }
        return list;
    }

    // ---- invitations to a company ----

    private void installInvites(Api api) {
        // Codes as AddColleaguesForPhoneActivity reads them: 7 no such user, 12 already invited,
        // 13 no right to invite, 14 the user has a company.
        api.signedIn("invite_user", (call, answer) -> {
            int company = companyOf(call.user);
            if (company == 0 || !call.user.info.has("acc_set_qual") || call.user.info.get("acc_set_qual").getAsInt() != 1) {
                return 13;
            }
            State.User invited = state.usersByAccount.get(call.text("phone"));
            if (invited == null) {
                return 7;
            }
            if (companyOf(invited) != 0) {
                return 14;
            }
            for (Invite invite : invites.values()) {
                if (invite.phone.equals(invited.account) && invite.companyId == company && invite.status == 0) {
                    return 12;
                }
            }
            Invite invite = new Invite();
            invite.vid = nextVid.getAndIncrement();
            invite.companyId = company;
            invite.level = intOf(call, "level");
            invite.inviter = call.user.uid;
            invite.name = call.text("name");
            invite.phone = invited.account;
            invites.put(invite.vid, invite);
            return 0;
        });
        // The user's open invitations (replaces Home's empty list).
        api.signedIn("invite_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            for (Invite invite : invites.values()) {
                if (invite.phone.equals(call.user.account) && invite.status == 0 && !invite.hidden) {
                    list.add(inviteJson(invite));
                }
            }
            answer.add("invited", list);
            return 0;
        });
        api.signedIn("get_invite_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            for (Invite invite : invites.values()) {
                if (invite.phone.equals(call.user.account) && invite.status == 0 && !invite.hidden) {
                    list.add(inviteJson(invite));
                }
            }
            answer.add("invited", list);
            return 0;
        });
        // Status 1 accepts (the user joins the company at the invited level), 2 refuses;
        // -1 no such invitation, -4 the user already has a company.
        api.signedIn("invite_status", (call, answer) -> {
            Invite invite = invites.get(intOf(call, "vid"));
            int status = intOf(call, "status");
            if (invite == null || !invite.phone.equals(call.user.account) || invite.status != 0
                    || (status != 1 && status != 2)) {
                return -1;
            }
            if (status == 1) {
                if (companyOf(call.user) != 0) {
                    return -4;
                }
                JsonObject company = state.companies.get(invite.companyId);
                JsonObject info = call.user.info;
                info.addProperty("companyid", invite.companyId);
                info.addProperty("cname", company.get("name").getAsString());
                info.addProperty("companyname", company.get("name").getAsString());
                info.addProperty("auth", 2);
                info.addProperty("hasinfo", 1);
                JsonObject title = levelTitle(invite.level);
                info.addProperty("level", invite.level);
                info.addProperty("levelname", title == null ? "" : title.get("title").getAsString());
            }
            invite.status = status;
            answer.addProperty("status", status);
            return 0;
        });
        api.signedIn("hide_invite", (call, answer) -> {
            Invite invite = invites.get(intOf(call, "vid"));
            if (invite == null || !invite.phone.equals(call.user.account)) {
                return -1;
            }
            invite.hidden = true;
            return 0;
        });
    }

    private void installJoinRequests(Api api) {
        // group_flag and sp_community also serve other screens (machines, community themes).
        api.signedIn("group_flag", "get_join_company_info", (call, answer) -> joinInfo(state, call, answer));
        api.signedIn("sp_community", "check_join_info", (call, answer) -> decideJoin(state, call, answer));
    }

    /**
     * group_flag from JoinEnterpriseCheckActivity: one join request as a member of the company
     * sees it: -1 no such request, -2 not one's own company's (or gone).
     */
    private static int joinInfo(State state, Api.Call call, JsonObject answer) {
        Map<Integer, JoinRequest> joinRequests = BY_STATE.get(state).joinRequests;
        if (!call.body.has("check_id")) {
            return -1;
        }
        JoinRequest request = joinRequests.get(intOf(call, "check_id"));
        if (request == null || request.companyId != companyOf(call.user)) {
            return -2;
        }
        State.User applicant = state.usersByUid.get(request.applicant);
        answer.addProperty("status", request.status);
        answer.addProperty("cname", state.companies.get(request.companyId).get("name").getAsString());
        answer.add("name", applicant.info.get("name"));
        JsonObject title = BY_STATE.get(state).levelTitle(request.level);
        answer.addProperty("levelname", title == null ? "" : title.get("title").getAsString());
        answer.addProperty("phone", applicant.account);
        if (request.checker != null) {
            answer.addProperty("checker", request.checker);
        }
        return 0;
    }

    /**
     * sp_community from JoinEnterpriseCheckActivity: a member's decision on a join request.
     * Action 1 refuses (the applicant may authenticate again), 2 accepts (the applicant joins the
     * company at the level asked for): -1 bad request, -2 not open any more, -3 the applicant has
     * joined a company meanwhile.
     */
    private static int decideJoin(State state, Api.Call call, JsonObject answer) {
        People people = BY_STATE.get(state);
        Map<Integer, JoinRequest> joinRequests = people.joinRequests;
        JoinRequest request = joinRequests.get(intOf(call, "check_id"));
        int action = intOf(call, "action");
        if (request == null || (action != 1 && action != 2)) {
            return -1;
        }
        if (request.status != 0 || request.companyId != companyOf(call.user)) {
            return -2;
        }
        State.User applicant = state.usersByUid.get(request.applicant);
        if (action == 2) {
            if (companyOf(applicant) != 0) {
                return -3;
            }
            String name = state.companies.get(request.companyId).get("name").getAsString();
            applicant.info.addProperty("companyid", request.companyId);
            applicant.info.addProperty("cname", name);
            applicant.info.addProperty("companyname", name);
            applicant.info.addProperty("auth", 2);
            applicant.info.addProperty("hasinfo", 1);
            JsonObject title = people.levelTitle(request.level);
            applicant.info.addProperty("level", request.level);
            applicant.info.addProperty("levelname", title == null ? "" : title.get("title").getAsString());
        } else if (companyOf(applicant) == 0) {
            applicant.info.addProperty("auth", 0);
        }
        request.status = action;
        request.checker = call.user.info.get("name").getAsString();
        return 0;
    }

    private JsonObject inviteJson(Invite invite) {
        State.User inviter = state.usersByUid.get(invite.inviter);
        JsonObject company = state.companies.get(invite.companyId);
        JsonObject title = levelTitle(invite.level);
        JsonObject json = new JsonObject();
        json.addProperty("vid", invite.vid);
        json.addProperty("type", 1);
        json.addProperty("name", invite.name);
        json.addProperty("phone", invite.phone);
        json.addProperty("status", invite.status);
        json.addProperty("levelname", title == null ? "" : title.get("title").getAsString());
        json.addProperty("cname", company.get("name").getAsString());
        json.addProperty("iname", inviter.info.get("name").getAsString());
        return json;
    }

    // ---- service groups and brands ----

    private void installGroups(Api api) {
        // One service group (gtype 7) or brand (gtype 11), with whether the user has added it
        // and who has.
        api.signedIn("group_sid", (call, answer) -> {
            JsonObject group = group(intOf(call, "gtype"), intOf(call, "sid"));
            if (group == null) {
                return -2;
            }
            answer.add("group_info", groupInfo(group, call.user));
            return 0;
        });
        api.signedIn("sid_type", (call, answer) -> {
            JsonObject group = group(intOf(call, "gtype"), intOf(call, "sid"));
            if (group == null) {
                return -2;
            }
            answer.add("group_info", groupInfo(group, call.user));
            return 0;
        });
        // Type 1 adds to the user's service groups (the user joins the group's chat), type 2 as
        // well and opens its chat.
        api.signedIn("add_group", (call, answer) -> {
            JsonObject last = null;
            for (int sid : intsOf(call, "sids")) {
                JsonObject group = group(7, sid);
                if (group == null) {
                    return -2;
                }
                joined.computeIfAbsent(call.user.uid, uid -> ConcurrentHashMap.newKeySet()).add(sid);
                chatOf(group).members.add(call.user.uid);
                last = group;
            }
            if (last == null) {
                return -1;
            }
            answer.addProperty("gtype", last.get("gtype").getAsInt());
            answer.addProperty("gid", last.get("gid").getAsInt());
            return 0;
        });
        api.signedIn("delete_groups", (call, answer) -> {
            Set<Integer> mine = joinedOf(call.user.uid);
            for (int gid : intsOf(call, "gids")) {
                for (JsonElement element : groups()) {
                    if (element.getAsJsonObject().get("gid").getAsInt() == gid) {
                        mine.remove(element.getAsJsonObject().get("sid").getAsInt());
                    }
                }
            }
            return 0;
        });
        // Applying for a group's exclusive service: -1 already applied, -2 no such group.
        api.signedIn("sid_gtype", (call, answer) -> {
            int sid = intOf(call, "sid");
            if (group(7, sid) == null) {
                return -2;
            }
            if (!applied.computeIfAbsent(call.user.uid, uid -> ConcurrentHashMap.newKeySet()).add(sid)) {
                return -1;
            }
            return 0;
        });
        // The important groups: the service groups the user has added.
        api.signedIn("group_main_list", (call, answer) -> {
            answer.add("list", contactList(call.user).get("group"));
            return 0;
        });
        // Brand support: the communities the user belongs to and the brands' chat groups.
        api.signedIn("communicate_list", (call, answer) -> {
            JsonArray list = new JsonArray();
            for (JsonElement element : state.seed.getAsJsonArray("people_brands")) {
                JsonObject brand = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("gid", brand.get("gid").getAsInt());
                row.addProperty("gtype", brand.get("gtype").getAsInt());
                row.addProperty("name", brand.get("cname").getAsString());
                row.add("icon", brand.get("icon"));
                Set<Integer> members = Chat.store(state).members(brand.get("gtype").getAsInt(), brand.get("gid").getAsInt());
                row.addProperty("total_num", members == null ? 0 : members.size());
                list.add(row);
            }
            answer.add("community_list", Communities.communitiesOf(call.user.uid));
            answer.add("user_group_list", list);
            return 0;
        });
        // Joining a brand's chat group from the brands screen (or a service group's): the uids
        // become its members. A group's gid is its sid. -2: no such group.
        api.signedIn("add_chat_group", (call, answer) -> {
            JsonObject group = group(intOf(call, "gtype"), intOf(call, "gid"));
            if (group == null) {
                return -2;
            }
            chatOf(group).members.addAll(intsOf(call, "uids"));
            answer.addProperty("gtype", intOf(call, "gtype"));
            answer.addProperty("gid", intOf(call, "gid"));
            return 0;
        });
        // Finding a service provider: device types, the brands of a device type, and the service
        // groups that serve a device type and brand (-1: any), with whether the user has added them.
        api.signedIn("get_device_type_list", (call, answer) -> {
            answer.add("list", state.seed.get("people_device_types"));
            return 0;
        });
        api.signedIn("get_trouble_type_list", (call, answer) -> {
            int type = intOf(call, "type_id");
            JsonArray list = new JsonArray();
            for (JsonElement element : state.seed.getAsJsonArray("people_brands")) {
                JsonObject brand = element.getAsJsonObject();
                if (type == -1 || brand.getAsJsonArray("device_types").contains(new com.google.gson.JsonPrimitive(type))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("mf_id", brand.get("sid").getAsInt());
                    row.add("mf_name", brand.get("mf_name"));
                    row.add("icon", brand.get("icon"));
                    list.add(row);
                }
            }
            answer.add("list", list);
            return 0;
        });
        api.signedIn("get_recommend_list", (call, answer) -> {
            int device = intOf(call, "main_id");
            int brand = intOf(call, "type_id");
            JsonArray list = new JsonArray();
            for (JsonElement element : groups()) {
                JsonObject group = element.getAsJsonObject();
                if ((device == -1 || group.getAsJsonArray("device_types").contains(new com.google.gson.JsonPrimitive(device)))
                        && (brand == -1 || group.getAsJsonArray("mf_ids").contains(new com.google.gson.JsonPrimitive(brand)))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("sid", group.get("sid").getAsInt());
                    row.addProperty("gtype", group.get("gtype").getAsInt());
                    row.add("cname", group.get("cname"));
                    row.add("name", group.get("name"));
                    row.add("svr_abs", group.get("svr_abs"));
                    row.addProperty("added", joinedOf(call.user.uid).contains(group.get("sid").getAsInt()) ? 1 : 0);
                    JsonArray staff = staff(group.get("sid").getAsInt());
                    JsonArray avatars = new JsonArray();
                    for (JsonElement person : staff) {
                        JsonElement av = person.getAsJsonObject().get("av");
                        avatars.add(av == null || av.isJsonNull() ? "" : av.getAsString());
                    }
                    row.add("engineer", staff);
                    row.add("av", avatars);
                    list.add(row);
                }
            }
            answer.add("recommend_list", list);
            return 0;
        });
        // The members of a service group: the users who added it.
        // A community's chat (gtype 14, gid = community id): its members (Communities); a
        // company's chat (gtype 0, gid = company id): the company's members.
        api.signedIn("sp_type", (call, answer) -> {
            int gtype = intOf(call, "gtype");
            if (gtype == 14) {
                JsonArray members = Communities.communityMembers(intOf(call, "gid"));
                answer.add("mem_list", members == null ? new JsonArray() : members);
                return 0;
            }
            if (gtype == 0) {
                answer.add("mem_list", members(intOf(call, "gid")));
                return 0;
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : groups()) {
                JsonObject group = element.getAsJsonObject();
                if (group.get("gid").getAsInt() == intOf(call, "gid")) {
                    list = staff(group.get("sid").getAsInt());
                }
            }
            answer.add("mem_list", list);
            return 0;
        });
    }

    private JsonObject groupInfo(JsonObject group, State.User user) {
        JsonObject info = group.deepCopy();
        boolean added = joinedOf(user.uid).contains(group.get("sid").getAsInt());
        info.addProperty("added", added ? 1 : 0);
        info.addProperty("applied", applied.getOrDefault(user.uid, java.util.Collections.emptySet())
                .contains(group.get("sid").getAsInt()) ? 1 : 0);
        info.add("ste_list", staff(group.get("sid").getAsInt()));
        // The group's work: the orders the user's company placed with the group's company (type 1).
        info.add("servicer_id", group.get("company_id"));
        JsonObject orders = new JsonObject();
        orders.addProperty("type", 1);
        orders.addProperty("num", Orders.countPlacedWith(state, companyOf(user), group.get("company_id").getAsInt()));
        JsonArray stat = new JsonArray();
        stat.add(orders);
        info.add("business_stat", stat);
        return info;
    }

    private JsonArray staff(int sid) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Set<Integer>> entry : joined.entrySet()) {
            State.User user = state.usersByUid.get(entry.getKey());
            if (entry.getValue().contains(sid) && user != null) {
                JsonObject row = new JsonObject();
                row.addProperty("uid", user.uid);
                row.add("name", user.info.get("name"));
                row.add("av", user.info.get("av"));
                row.add("levelname", user.info.get("levelname"));
                list.add(row);
            }
        }
        return list;
    }

    private JsonArray groups() {
        return state.seed.getAsJsonArray("people_groups");
    }

    /** A service group by its sid (gtype 7) or a brand by its mf_id (gtype 11). */
    private JsonObject group(int gtype, int sid) {
        JsonArray list = gtype == 11 ? state.seed.getAsJsonArray("people_brands") : groups();
        for (JsonElement element : list) {
            if (element.getAsJsonObject().get("sid").getAsInt() == sid) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private Set<Integer> joinedOf(int uid) {
        return joined.getOrDefault(uid, ConcurrentHashMap.newKeySet());
    }

    private static int companyOf(State.User user) {
        return user.info.has("companyid") ? user.info.get("companyid").getAsInt() : 0;
    }

    private static int intOf(Api.Call call, String name) {
        return call.body.has(name) && !call.body.get(name).isJsonNull() ? call.body.get(name).getAsInt() : 0;
    }

    private static List<Integer> intsOf(Api.Call call, String name) {
        List<Integer> list = new ArrayList<>();
        if (call.body.has(name) && call.body.get(name).isJsonArray()) {
            for (JsonElement element : call.body.getAsJsonArray(name)) {
                list.add(element.getAsInt());
            }
        }
        return list;
    }
}
