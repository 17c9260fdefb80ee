package stubserver;

/** The stub server's handlers for the trivia game. */
final class GameActions {
    private GameActions() {}

    static void register(StubServer server) {
    }
}
