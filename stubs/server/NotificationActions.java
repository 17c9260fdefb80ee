package stubserver;

/** The stub server's handlers for the notifications list. */
final class NotificationActions {
    private NotificationActions() {}

    static void register(StubServer server) {
    }
}
