package stubserver;

/** The stub server's handlers for the premium plans and the licence server, which always refuses. */
final class PremiumActions {
    private PremiumActions() {}

    static void register(StubServer server) {
    }
}
