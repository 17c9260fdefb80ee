package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;

/**
 * The stub server's handlers for the premium plans and the licence server, which always refuses. The plans
 * and services are this server's own data. It knows no licence key and no purchase: lisanscheck, prem_add and
 * homecheck answer status 0 with their failure fields, so nothing here makes a key or marks a device premium.
 */
final class PremiumActions {
    private PremiumActions() {}

    /** objectid, title, title_up, length in days, Play product id. */
    private static final String[][] PLANS = {
            {"plan_1", "1 Ay", "Reklamsız 1 ay", "30", "premium_1_ay"},
            {"plan_6", "6 Ay", "En çok tercih edilen", "180", "premium_6_ay"},
            {"plan_12", "12 Ay", "Terhise kadar reklamsız", "365", "premium_12_ay"},
    };

    /** title, description, icon image name. */
    private static final String[][] SERVICES = {
            {"Reklamsız kullanım", "Açılış, afiş ve geçiş reklamları gösterilmez.", "premium_reklamsiz"},
            {"Çift yıldız", "Bilgi yarışmasında her 10 doğru cevapta 2 yıldız kazanırsın.", "premium_yildiz"},
    };

    static void register(StubServer server) {
        server.register("prem_check", form -> premiumCheck(server));
        server.register("lisanscheck", PremiumActions::licenceCheck);
        server.register("prem_add", PremiumActions::purchaseAdd);
        server.register("homecheck", form -> map("status", 0, "title", "Premium doğrulanamadı",
                "content", "Bu cihaz için geçerli bir premium lisans bulunamadı."));
    }

    private static Map<String, Object> premiumCheck(StubServer server) {
        List<Map<String, Object>> plans = new ArrayList<>();
        for (String[] p : PLANS) {
            plans.add(map("objectid", p[0], "title", p[1], "title_up", p[2], "sure", Long.parseLong(p[3]), "itemsku", p[4]));
        }
        List<Map<String, Object>> services = new ArrayList<>();
        for (String[] s : SERVICES) {
            services.add(map("title", s[0], "desc", s[1], "icon", server.url() + "images/" + s[2] + ".jpg"));
        }
        return map("status", 1, "content", "", "title", "Premium'a geç",
                "imageurl", server.url() + "images/premium_kapak.jpg",
                "info", "Satın aldığın süre boyunca premium özellikler bu cihazda açık kalır.",
                "data", plans, "hizmetler", services);
    }

    private static Map<String, Object> licenceCheck(Map<String, String> form) {
        String key = form.getOrDefault("lisanskey", "").trim();
        return map("status", 0, "content", key.isEmpty() ? "Lisans anahtarı girilmedi."
                : "Lisans anahtarı geçersiz: " + key);
    }

    private static Map<String, Object> purchaseAdd(Map<String, String> form) {
        String orderId = form.getOrDefault("orderid", "");
        return map("status", 0, "content", "Sipariş " + orderId + " doğrulanamadı. Sipariş numaranla destek ekibine yaz.",
                "orderid", orderId);
    }
}
