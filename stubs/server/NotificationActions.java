package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stub server's handlers for the notifications list (get_notifi, delete_notifi). Each server keeps
 * its own notifications per device ("deviceid" of the form), newest first; other actions classes add one
 * with NotificationActions.of(server).add(...). Notifications of type "all" go to every device and are not
 * cleared by delete_notifi.
 */
public final class NotificationActions {
    private static final Map<StubServer, NotificationActions> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, List<Map<String, Object>>> byDevice = new HashMap<>();
    private final List<Map<String, Object>> forAll = new ArrayList<>();
    private int lastId;

    private NotificationActions() {}

    static void register(StubServer server) {
        NotificationActions actions = new NotificationActions();
        BY_SERVER.put(server, actions);
        server.register("get_notifi", actions::list);
        server.register("delete_notifi", actions::clear);
    }

    /** The notifications kept by this server. */
    public static NotificationActions of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /**
     * Adds a notification for one device, or for every device when dep is "all". dep is what a tap opens:
     * premium, etiket (itemId: the question, or questionId), friends, game; "all" opens nothing.
     */
    public synchronized void add(String deviceId, String dep, int itemId, int questionId, String title, String desc) {
        Map<String, Object> item = StubServer.map("id", ++lastId, "item_id", itemId, "question_id", questionId,
                "title", title, "desc", desc,
                "date", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(new Date()),
                "dep", dep, "color", colorOf(dep), "letter", letterOf(title));
        List<Map<String, Object>> list = "all".equals(dep) ? forAll : byDevice.computeIfAbsent(deviceId, k -> new ArrayList<>());
        list.add(0, item);
    }

    private synchronized Object list(Map<String, String> form) {
        List<Map<String, Object>> data = new ArrayList<>(byDevice.getOrDefault(form.get("deviceid"), List.of()));
        data.addAll(forAll);
        data.sort((a, b) -> (Integer) b.get("id") - (Integer) a.get("id"));
        if (data.isEmpty()) return StubServer.map("status", 0, "content", "Henüz bildiriminiz yok.");
        return StubServer.map("status", 1, "content", "", "data", data);
    }

    private synchronized Object clear(Map<String, String> form) {
        List<Map<String, Object>> list = byDevice.remove(form.get("deviceid"));
        if (list == null || list.isEmpty()) return StubServer.map("status", 0, "content", "Silinecek bildirim yok.");
        return StubServer.map("status", 1, "content", "Bildirimler silindi.");
    }

    private static String colorOf(String dep) {
        switch (dep) {
            case "premium": return "#C9A227";
            case "etiket": return "#7B3FA0";
            case "friends": return "#2E8B57";
            case "game": return "#1E6FBF";
            default: return "#607D8B";
        }
    }

    private static String letterOf(String title) {
        String plain = title == null ? "" : title.replaceAll("<[^>]*>", "").trim();
        return plain.isEmpty() ? "" : plain.substring(0, 1).toUpperCase(new Locale("tr"));
    }
}
