// Part of the server replacement (see ServerReplacement).
package replacement;

final class Communities {

    static void install(Api api, State state) {
    }
}
