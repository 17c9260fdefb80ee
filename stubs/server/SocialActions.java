package stubserver;

/** The stub server's handlers for the anonymous social area, its lists and notifications to users. */
final class SocialActions {
    private SocialActions() {}

    static void register(StubServer server) {
    }
}
