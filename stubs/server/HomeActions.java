package stubserver;

/** The stub server's handlers for the countdown's daily cards (issue: home). */
final class HomeActions {
    private HomeActions() {}

    static void register(StubServer server) {
    }
}
