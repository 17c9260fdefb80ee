package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's handlers for the trivia game. Players are kept per deviceid with their avatar,
 * e-mail, stars, totals, played rounds and collected rewards; rankings and achievements are computed
 * from them. The question bank is this server's own.
 */
public final class GameActions {
    private GameActions() {}

    static final ZoneId ZONE = ZoneId.of("Europe/Istanbul");
    static final String[] MONTHS = {"Ocak", "Şubat", "Mart", "Nisan", "Mayıs", "Haziran", "Temmuz", "Ağustos",
            "Eylül", "Ekim", "Kasım", "Aralık"};

    /** One question of the bank: its answers, the first of which is the correct one before shuffling. */
    static final class Question {
        final int id;
        final String content;
        final String[] answers;

        Question(int id, String content, String... answers) {
            this.id = id;
            this.content = content;
            this.answers = answers;
        }
    }

    static final List<Question> BANK = List.of(
            new Question(1, "Türkiye'nin başkenti neresidir?", "Ankara", "İstanbul", "İzmir", "Bursa"),
            new Question(2, "Bir yılda kaç ay vardır?", "12", "10", "11"),
            new Question(3, "Güneş doğudan doğar.", "Doğru", "Yanlış"),
            new Question(4, "Suyun kimyasal formülü nedir?", "H2O", "CO2", "O2", "NaCl"),
            new Question(5, "Bir haftada kaç gün vardır?", "7", "5", "6"),
            new Question(6, "Dünya'nın uydusu Ay'dır.", "Doğru", "Yanlış"),
            new Question(7, "En büyük gezegen hangisidir?", "Jüpiter", "Mars", "Venüs", "Satürn"));

    /** The correct answer's text for a question's text, or null (for a test that plays as a user who knows). */
    public static String correctAnswer(String question) {
        for (Question q : BANK) if (q.content.equals(question)) return q.answers[0];
        return null;
    }

    /** An achievement: earned when the player's value reaches the goal; collecting it gives stars. */
    static final class Achievement {
        final int id;
        final String title;
        final String goalText;
        final String kind;
        final int goal;
        final int stars;
        final String stroke;

        Achievement(int id, String title, String goalText, String kind, int goal, int stars, String stroke) {
            this.id = id;
            this.title = title;
            this.goalText = goalText;
            this.kind = kind;
            this.goal = goal;
            this.stars = stars;
            this.stroke = stroke;
        }

        int progress(Player p) {
            switch (kind) {
                case "true": return p.totalTrue;
                case "point": return p.totalPoint;
                default: return p.rounds.size();
            }
        }
    }

    static final List<Achievement> ACHIEVEMENTS = List.of(
            new Achievement(1, "İlk doğru", "İlk doğru cevabını ver", "true", 1, 1, "#4CAF50"),
            new Achievement(2, "İlk tur", "Bir turu tamamla", "rounds", 1, 1, "#2196F3"),
            new Achievement(3, "Bilgi avcısı", "10 doğru cevap ver", "true", 10, 2, "#FF9800"),
            new Achievement(4, "Yüzlük", "100 puan topla", "point", 100, 3, "#E91E63"),
            new Achievement(5, "Azimli", "10 tur oyna", "rounds", 10, 3, "#9C27B0"));

    /** One played round as game_update_new reported it. */
    static final class Round {
        final LocalDate day;
        final int point, trueCount, falseCount;

        Round(LocalDate day, int point, int trueCount, int falseCount) {
            this.day = day;
            this.point = point;
            this.trueCount = trueCount;
            this.falseCount = falseCount;
        }
    }

    static final class Player {
        final int id;
        String name, userName, profileUrl, email = "";
        int star = 5, totalTrue, totalFalse, totalPoint;
        final List<Round> rounds = new ArrayList<>();
        final Set<Integer> collected = new HashSet<>();

        Player(int id) {
            this.id = id;
        }

        int pointsSince(LocalDate from) {
            int sum = 0;
            for (Round r : rounds) if (!r.day.isBefore(from)) sum += r.point;
            return sum;
        }
    }

    static void register(StubServer server) {
        Map<String, Player> players = new LinkedHashMap<>();

        server.register("game_first", form -> {
            synchronized (players) {
                List<Object> games = new ArrayList<>();
                games.add(StubServer.map("name", "Klasik", "title", "Bilgi Yarışması",
                        "desc", BANK.size() + " soru, her soruya 20 saniye", "imgUrl", server.url() + "images/game_quiz.jpg",
                        "color", "#FFFFFF", "card_color", "#3F51B5", "isnew", false));
                games.add(StubServer.map("name", "Sıralama", "title", "Liderlik Tablosu",
                        "desc", players.size() + " oyuncu yarışıyor", "imgUrl", server.url() + "images/game_leader.jpg",
                        "color", "#FFFFFF", "card_color", "#009688", "isnew", players.isEmpty()));
                return StubServer.map("status", 1, "content", "", "isactive", BANK.size() > 3, "data", games);
            }
        });

        server.register("game_islogin", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                if (p == null) return StubServer.map("status", 2, "content", "");
                return StubServer.map("status", 1, "content", "", "user_name", p.userName, "profile_url", p.profileUrl,
                        "thismonth", p.pointsSince(monthStart()), "total_point", p.totalPoint,
                        "total_true_count", p.totalTrue, "total_false_count", p.totalFalse, "star", p.star);
            }
        });

        server.register("game_first_profiles", form -> {
            List<Object> avatars = new ArrayList<>();
            for (int i = 1; i <= 8; i++) avatars.add(StubServer.map("profile_url", server.url() + "images/avatar" + i + ".jpg"));
            return StubServer.map("status", 1, "content", "", "data", avatars);
        });

        server.register("game_user_save", form -> {
            synchronized (players) {
                String name = form.getOrDefault("name", "").trim();
                String avatar = form.getOrDefault("profile_url", "");
                if (name.isEmpty() || avatar.isEmpty()) return StubServer.map("status", 0, "content", "Ad ve profil resmi gerekli.");
                Player p = players.get(device(form));
                if (p == null) {
                    p = new Player(players.size() + 1);
                    players.put(device(form), p);
                }
                p.name = name;
                p.profileUrl = avatar;
                p.userName = name.toLowerCase().replaceAll("[^\\p{L}0-9]", "") + p.id;
                return StubServer.map("status", 1, "content", "Profilin kaydedildi.", "user_name", p.userName);
            }
        });

        server.register("game_profile_upload", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                String avatar = form.getOrDefault("profile_url", "");
                if (p == null || avatar.isEmpty()) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                p.profileUrl = avatar;
                return StubServer.map("status", 1, "content", "Profil resmin değişti.");
            }
        });

        server.register("game_email_upload", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                String email = form.getOrDefault("email", "").trim();
                if (p == null) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                if (email.equals("-")) {
                    p.email = "";
                    return StubServer.map("status", 1, "content", "E-posta adresin silindi.");
                }
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return StubServer.map("status", 0, "content", "Geçersiz e-posta adresi.");
                p.email = email;
                return StubServer.map("status", 1, "content", "E-posta adresin kaydedildi.");
            }
        });

        server.register("game_questions", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                if (p == null) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                List<Question> order = new ArrayList<>(BANK);
                Collections.shuffle(order);
                List<Object> data = new ArrayList<>();
                for (Question q : order) {
                    List<Object> answers = new ArrayList<>();
                    for (int i = 0; i < q.answers.length; i++) {
                        answers.add(StubServer.map("id", q.id * 10 + i, "istrue", i == 0 ? "true" : "false", "answer", q.answers[i]));
                    }
                    Collections.shuffle(answers);
                    data.add(StubServer.map("id", q.id, "content", q.content, "answers", answers));
                }
                return StubServer.map("status", 1, "content", "", "total_point", p.totalPoint, "stardown", "",
                        "star", p.star, "add_star", 0, "data", data);
            }
        });

        server.register("game_update_new", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                if (p == null) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                int trueCount = number(form, "true_count"), falseCount = number(form, "false_count"), point = number(form, "point");
                p.totalTrue += trueCount;
                p.totalFalse += falseCount;
                p.totalPoint += point;
                p.star = number(form, "star");
                p.rounds.add(new Round(today(), point, trueCount, falseCount));
                int month = p.pointsSince(monthStart());
                String info = trueCount + " doğru cevapla " + point + " puan kazandın. Bu ay " + month + " puanla "
                        + rank(players, p, monthStart()) + ". sıradasın.";
                return StubServer.map("status", 1, "content", "", "thismonth", month, "total_point", p.totalPoint,
                        "total_true_count", p.totalTrue, "total_false_count", p.totalFalse, "content_info", info,
                        "this_month_name", MONTHS[today().getMonthValue() - 1]);
            }
        });

        server.register("game_lists", form -> {
            synchronized (players) {
                String tab = form.getOrDefault("tab", "");
                LocalDate from;
                String title;
                switch (tab) {
                    case "tab_today": from = today(); title = "Bugünün en iyileri"; break;
                    case "tab_month": from = monthStart(); title = MONTHS[today().getMonthValue() - 1] + " ayının en iyileri"; break;
                    case "tab_alltime": from = LocalDate.MIN; title = "Tüm zamanların en iyileri"; break;
                    default: return StubServer.map("status", 0, "content", "Bilinmeyen sekme.");
                }
                Player me = players.get(device(form));
                List<Player> ranked = ranking(players, from);
                List<Object> data = new ArrayList<>();
                List<Object> top3 = new ArrayList<>();
                String[] medals = {"#FFC107", "#9E9E9E", "#A1665E"};
                for (int i = 0; i < ranked.size(); i++) {
                    Player p = ranked.get(i);
                    int points = p.pointsSince(from);
                    boolean today = p.rounds.stream().anyMatch(r -> r.day.equals(today()));
                    data.add(StubServer.map("id", p.id, "name", p.userName, "content", p.name, "icon", p.profileUrl,
                            "color", "", "sira", String.valueOf(i + 1), "item_color", "", "string_up", String.valueOf(points),
                            "color_up", "", "istodayonline", String.valueOf(today), "isme", p == me));
                    if (i < 3) {
                        top3.add(StubServer.map("card_color", medals[i], "name", p.userName, "point", String.valueOf(points),
                                "img", p.profileUrl));
                    }
                }
                return StubServer.map("status", 1, "content", "", "title", title, "data", data, "top3", top3);
            }
        });

        server.register("game_success", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                if (p == null) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                List<Object> data = new ArrayList<>();
                for (Achievement a : ACHIEVEMENTS) {
                    data.add(StubServer.map("id", a.id, "title", a.title,
                            "description", a.goalText + " (" + Math.min(a.progress(p), a.goal) + "/" + a.goal + ")",
                            "image", server.url() + "images/success" + a.id + ".jpg", "stroke_color", a.stroke,
                            "issuccess", a.progress(p) >= a.goal, "jeton", a.stars, "is_jeton_insert", p.collected.contains(a.id)));
                }
                return StubServer.map("status", 1, "content", "", "data", data);
            }
        });

        server.register("game_insert_jeton", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                if (p == null) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                int id = number(form, "success_id");
                Achievement a = ACHIEVEMENTS.stream().filter(x -> x.id == id).findFirst().orElse(null);
                if (a == null) return StubServer.map("status", 0, "content", "Böyle bir başarı yok.");
                if (a.progress(p) < a.goal) return StubServer.map("status", 0, "content", "Bu başarıyı henüz kazanmadın.");
                if (!p.collected.add(a.id)) return StubServer.map("status", 0, "content", "Bu ödülü zaten aldın.");
                p.star += a.stars;
                return StubServer.map("status", 1, "content", a.stars + " yıldız kazandın.");
            }
        });

        server.register("game_user_jeton_update", form -> {
            synchronized (players) {
                Player p = players.get(device(form));
                if (p == null) return StubServer.map("status", 0, "content", "Önce profilini oluştur.");
                p.star = number(form, "star");
                return StubServer.map("status", 1, "content", "");
            }
        });
    }

    private static String device(Map<String, String> form) {
        return form.getOrDefault("deviceid", "");
    }

    private static int number(Map<String, String> form, String key) {
        try {
            return Integer.parseInt(form.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static LocalDate monthStart() {
        return today().withDayOfMonth(1);
    }

    /** Players with a round since the date, by their points since then (most first). */
    private static List<Player> ranking(Map<String, Player> players, LocalDate from) {
        List<Player> ranked = new ArrayList<>();
        for (Player p : players.values()) if (p.rounds.stream().anyMatch(r -> !r.day.isBefore(from))) ranked.add(p);
        ranked.sort(Comparator.comparingInt((Player p) -> p.pointsSince(from)).reversed().thenComparingInt(p -> p.id));
        return ranked;
    }

    private static int rank(Map<String, Player> players, Player p, LocalDate from) {
        return ranking(players, from).indexOf(p) + 1;
    }
}
