// Part of the server replacement (see ServerReplacement).
package replacement;

final class People {

    static void install(Api api, State state) {
    }
}
