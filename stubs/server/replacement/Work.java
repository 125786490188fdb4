// Part of the server replacement (see ServerReplacement).
package replacement;

final class Work {

    static void install(Api api, State state) {
    }
}
