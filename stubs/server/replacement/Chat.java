// Part of the server replacement (see ServerReplacement).
package replacement;

final class Chat {

    static void install(Api api, State state) {
    }
}
