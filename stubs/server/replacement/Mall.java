// Part of the server replacement (see ServerReplacement).
package replacement;

final class Mall {

    static void install(Api api, State state) {
    }
}
