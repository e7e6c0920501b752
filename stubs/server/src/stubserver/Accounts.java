/* Part of the stand-in for the app's server (see ApiServer): its endpoints of this part. */
package stubserver;

final class Accounts {

    private Accounts() {
    }

    static void register(ApiServer server) {
    }
}
