// Part of the server replacement (see ServerReplacement).
package replacement;

final class Finance {

    static void install(Api api, State state) {
    }
}
