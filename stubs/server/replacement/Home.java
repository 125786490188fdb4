// Part of the server replacement (see ServerReplacement): the first content of the main screen's
// tabs: the function grid, adverts, contacts and company members, the workbench, invitations.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Home {

    static void install(Api api, State state) {
        // The company's function grid; version 0 asks for it whatever the app has.
        api.signedIn("main_func_config", (call, answer) -> {
            answer.addProperty("update_time", state.seed.get("functions_update_time").getAsLong());
            answer.add("fst_mod", state.seed.get("functions"));
            return 0;
        });
        api.signedIn("main_ad_list", (call, answer) -> {
            answer.add("ad", state.seed.get("ads"));
            return 0;
        });
        // Type 0: the service groups the user belongs to; type 1: the user's friends.
        api.signedIn("contact_list", (call, answer) -> {
            JsonObject contacts = new JsonObject();
            JsonArray friends = new JsonArray();
            for (Integer uid : call.user.friends) {
                friends.add(state.usersByUid.get(uid).info);
            }
            contacts.add("friend", friends);
            contacts.add("group", new JsonArray());
            answer.add("contact_list", contacts);
            return 0;
        });
        // The members of the user's company; none without a company.
        api.signedIn("company_members", (call, answer) -> {
            JsonArray members = new JsonArray();
            int company = call.body.has("company_id") ? call.body.get("company_id").getAsInt() : 0;
            if (company != 0) {
                for (State.User user : state.usersByUid.values()) {
                    if (user.info.has("companyid") && user.info.get("companyid").getAsInt() == company) {
                        members.add(user.info);
                    }
                }
            }
            answer.add("mlist", members);
            return 0;
        });
        // The workbench: the user's open work, paged; and how much is pending and under way.
        api.signedIn("task_page", (call, answer) -> {
            answer.add("workbench_list", new JsonArray());
            answer.addProperty("page", call.body.has("page") ? call.body.get("page").getAsInt() : 0);
            return 0;
        });
        api.signedIn("order_work_nums", (call, answer) -> {
            answer.addProperty("pending_count", 0);
            answer.addProperty("underway_count", 0);
            return 0;
        });
        api.signedIn("invite_list", (call, answer) -> {
            answer.add("invited", new JsonArray());
            return 0;
        });
        // Undelivered chat messages are pushed over the WebSocket; none are kept yet.
        api.signedIn("unread_check", (call, answer) -> 0);
    }
}
