// Part of the server replacement (see ServerReplacement).
package replacement;

final class Profile {

    static void install(Api api, State state) {
    }
}
