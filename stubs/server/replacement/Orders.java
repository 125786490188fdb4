// Part of the server replacement (see ServerReplacement).
package replacement;

final class Orders {

    static void install(Api api, State state) {
    }
}
