package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stub server's handlers for the countdown's daily cards: "dailylists" builds the day's
 * cards from the request, "dailyanswer" stores a poll answer and returns the real per-answer counts,
 * "dailylike" counts likes and dislikes per card, control "fcm_save" stores the push token. One vote per
 * device ("deviceid") and card; a new like/dislike replaces the device's earlier one.
 */
final class HomeActions {
    private HomeActions() {}

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final TimeZone ISTANBUL = TimeZone.getTimeZone("Europe/Istanbul");
    private static final String CALENDAR_ACTIVITY = "com.lannetec.sfksyr.twq.calenderitem.CalenderActivity";
    private static final String GAME_ACTIVITY = "com.lannetec.sfksyr.game.panel.GameFirstActivity";
    private static final String INFO_FRAGMENT = "app.ui.InfoFragment";
    private static final String QUESTIONS_TAB = "com.lannetec.sfksyr.anonim.AnonimActivity.2";

    /** The quiz bank: question, then its options; the first option is the right one. */
    private static final String[][] QUIZ = {
            {"Türkiye'nin başkenti neresidir?", "Ankara", "İstanbul", "İzmir"},
            {"Bir yılda kaç ay vardır?", "12", "10", "13"},
            {"Nöbet değişiminde ilk söylenen nedir?", "Parola", "Selam", "Saat"},
            {"Kara Harp Okulu hangi şehirdedir?", "Ankara", "Bursa", "Konya"},
    };
    private static final String[] WORDS = {
            "Asker ocağı, insanı insan eden yerdir.",
            "Şafak sayan bilir, bir gün bir yıl gibidir.",
            "Nöbette uyuyan, sabahı erken bulur.",
    };
    private static final String[] ANSWER_COLORS = {"#43A047", "#1E88E5", "#FB8C00"};

    /** question id -> device -> answer id. */
    final Map<Integer, Map<String, Integer>> answers = new ConcurrentHashMap<>();
    /** card id -> device -> true for like, false for dislike. */
    final Map<Long, Map<String, Boolean>> likes = new ConcurrentHashMap<>();
    /** device -> push token. */
    final Map<String, String> fcmTokens = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        HomeActions home = new HomeActions();
        String imageBase = server.url() + "images/";
        server.register("dailylists", form -> home.dailyLists(server, imageBase, form));
        server.register("dailyanswer", home::dailyAnswer);
        server.register("dailylike", home::dailyLike);
        server.register("fcm_save", form -> {
            String token = form.getOrDefault("fcmid", "");
            if (token.isEmpty()) return StubServer.map("status", 0, "content", "");
            home.fcmTokens.put(device(form), token);
            return StubServer.map("status", 1, "content", "");
        });
    }

    private static String device(Map<String, String> form) {
        return form.getOrDefault("deviceid", "");
    }

    private static int intOf(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long longOf(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Map<String, Object> dailyLists(StubServer server, String imageBase, Map<String, String> form) {
        int safak = Math.max(intOf(form.getOrDefault("safak", ""), -1), -1);
        if (safak < 0) return StubServer.map("status", 0, "op_ad", 0, "content", "Şafak bilgisi eksik.", "icon_url", "");
        boolean premium = Boolean.parseBoolean(form.getOrDefault("ispremium", "false"));
        long start = longOf(form.getOrDefault("suluslong", "0"));
        long end = longOf(form.getOrDefault("terhislong", "0"));
        String name = form.getOrDefault("isim", "Asker");
        String device = device(form);
        long now = System.currentTimeMillis();
        String year = end > 0 ? format("yyyy", end) : format("yyyy", now);

        List<Object> data = new ArrayList<>();
        data.add(card(1, "title_item", "Merhaba " + name + ", şafak " + safak + "!",
                end > 0 ? "Terhis: " + format("dd.MM.yyyy", end) : "",
                "<p>Bugün terhisine <b>" + safak + "</b> gün kaldı. Her gün bir adım daha yakın.</p>",
                imageBase + "gunun_yazisi.jpg", "#3949AB", "#5C6BC0", INFO_FRAGMENT));
        data.add(card(2, "info", premium ? "Premium üyesiniz" : "Reklamsız kullanım",
                format("dd MMMM yyyy", now),
                premium ? "Teşekkürler! Reklamlar sizin için kapalı." : "Premium ile reklamları kaldırabilirsiniz.",
                "", "", "", ""));

        String[] quiz = QUIZ[safak % QUIZ.length];
        int questionId = 100 + safak % QUIZ.length;
        Integer chosen = answers.getOrDefault(questionId, Map.of()).get(device);
        Map<String, Object> question = card(questionId, "question", quiz[0], "Günün sorusu", "", "", "", "", "");
        question.put("isanswer", chosen == null ? null : String.valueOf(isRight(questionId, chosen)));
        question.put("isanswerid", chosen == null ? "0" : String.valueOf(chosen));
        question.put("answers", answerList(questionId, null));
        data.add(question);

        long wordsId = 200 + safak % WORDS.length;
        Boolean vote = likes.getOrDefault(wordsId, Map.of()).get(device);
        Map<String, Object> words = card(wordsId, "words", "Günün sözü", format("dd.MM.yyyy", now),
                WORDS[(int) (wordsId - 200)], "", "", "", "");
        words.put("isanswer", vote == null ? "" : String.valueOf(vote));
        words.put("first_answer", String.valueOf(count(wordsId, true)));
        words.put("second_answer", String.valueOf(count(wordsId, false)));
        data.add(words);

        Map<String, Object> posts = card(5, "posts", "Son sorular", "Anonim alanda sorulanlar", "1", "", "", "", QUESTIONS_TAB);
        List<Object> questions = new ArrayList<>();
        Map<String, String> ask = new HashMap<>(form);
        ask.put("islem", "arrayquestions");
        ask.put("search", "");
        ask.put("next", "0");
        Object asked = ((Map<?, ?>) server.answer(ask)).get("data");
        for (Object item : asked instanceof List ? (List<?>) asked : List.of()) {
            Map<?, ?> q = (Map<?, ?>) item;
            questions.add(StubServer.map("id", q.get("id"), "name", q.get("name"), "title", q.get("title"), "dep", "quest"));
        }
        posts.put("array_posts", questions);
        data.add(posts);

        if (start > 0 && end > start) {
            Map<String, Object> countlist = card(6, "countlist", "Askerlik ilerlemen", "", "Şafak " + safak + "!", "", "", "", "");
            countlist.put("array_posts", progress(imageBase, start, end, now));
            data.add(countlist);
        }

        data.add(card(7, "calender", format("MMMM", now), "İzinli ve nöbetli günlerini işaretle", format("yyyy", now), "", "", "", CALENDAR_ACTIVITY));
        data.add(card(8, "info", "Bilgi yarışması", "", "Soruları cevapla, arkadaşlarınla yarış.", "", "", "", GAME_ACTIVITY));

        // op_ad: 0 keeps the app-open ad off (premium), 1 asks for it while the home screen lives.
        return StubServer.map("status", 1, "op_ad", premium ? 0 : 1, "content", "", "icon_url", "", "year", year, "data", data);
    }

    /** A card with every key the app reads; the arguments fill the keys CardFactory shows for most types. */
    private static Map<String, Object> card(long id, String dep, String title, String date, String description,
                                            String imgUrl, String background, String secondAnswer, String link) {
        return StubServer.map("id", id, "dep", dep, "title", title, "date", date, "description", description,
                "first_answer", "", "second_answer", secondAnswer, "isanswer", "", "isanswerid", "0",
                "first_count", 0, "second_count", 0, "isprize", "", "img_url", imgUrl,
                "background_color", background, "lnk_url", link, "answers", new ArrayList<>());
    }

    /** One entry per third of the service: days left and the share of it already served. */
    private static List<Object> progress(String imageBase, long start, long end, long now) {
        List<Object> entries = new ArrayList<>();
        long span = (end - start) / 3;
        String[] titles = {"İlk üçte bir", "İkinci üçte bir", "Son üçte bir"};
        for (int i = 0; i < 3; i++) {
            long from = start + i * span;
            long to = i == 2 ? end : from + span;
            double served = Math.max(0, Math.min(100, (now - from) * 100.0 / (to - from)));
            long left = Math.max(0, (to - Math.max(now, from) + DAY - 1) / DAY);
            entries.add(StubServer.map("title", titles[i], "icon", imageBase + "ilerleme" + (i + 1) + ".jpg",
                    "kalanstr", left + " gün kaldı", "yuzdestr", "%" + Math.round(served), "color", "#E94655",
                    "gecen_yuzde", Math.round(served * 10) / 10.0));
        }
        return entries;
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, new Locale("tr", "TR"));
        format.setTimeZone(ISTANBUL);
        return format.format(new Date(millis));
    }

    private static boolean isRight(int questionId, int answerId) {
        return answerId == questionId * 10 + 1;
    }

    /** The options of a question, with the real counts and percentages; isanswer only in dailyanswer's reply. */
    private List<Object> answerList(int questionId, String isAnswer) {
        String[] quiz = QUIZ[questionId - 100];
        Map<String, Integer> given = answers.getOrDefault(questionId, Map.of());
        int total = given.size();
        List<Object> list = new ArrayList<>();
        for (int i = 1; i < quiz.length; i++) {
            int answerId = questionId * 10 + i;
            int count = 0;
            for (int a : given.values()) if (a == answerId) count++;
            Map<String, Object> answer = StubServer.map("id", answerId, "question_id", questionId, "answer", quiz[i],
                    "istrue", i == 1, "totalanswer", count, "yuzdeanswer", total == 0 ? 0 : Math.round(count * 100f / total),
                    "color", ANSWER_COLORS[i - 1]);
            if (isAnswer != null) answer.put("isanswer", isAnswer);
            list.add(answer);
        }
        return list;
    }

    private Map<String, Object> dailyAnswer(Map<String, String> form) {
        int questionId = intOf(form.getOrDefault("id", ""), 0);
        int answerId = intOf(form.getOrDefault("answer_id", ""), 0);
        if (questionId < 100 || questionId >= 100 + QUIZ.length
                || answerId <= questionId * 10 || answerId >= questionId * 10 + QUIZ[questionId - 100].length) {
            return StubServer.map("status", 0, "content", "Böyle bir soru ya da cevap yok.");
        }
        Map<String, Integer> given = answers.computeIfAbsent(questionId, k -> new ConcurrentHashMap<>());
        if (given.putIfAbsent(device(form), answerId) != null) {
            return StubServer.map("status", 0, "content", "Bu soruyu zaten cevapladınız.");
        }
        return StubServer.map("status", 1, "content", "", "answers",
                answerList(questionId, String.valueOf(isRight(questionId, answerId))));
    }

    private int count(long cardId, boolean like) {
        int count = 0;
        for (boolean vote : likes.getOrDefault(cardId, Map.of()).values()) if (vote == like) count++;
        return count;
    }

    private Map<String, Object> dailyLike(Map<String, String> form) {
        long cardId = longOf(form.getOrDefault("id", "0"));
        String status = form.getOrDefault("status", "");
        if (cardId < 200 || cardId >= 200 + WORDS.length || !(status.equals("true") || status.equals("false"))) {
            return StubServer.map("status", 0, "content", "Geçersiz oy.");
        }
        likes.computeIfAbsent(cardId, k -> new ConcurrentHashMap<>()).put(device(form), Boolean.parseBoolean(status));
        int like = count(cardId, true);
        int dislike = count(cardId, false);
        return StubServer.map("status", 1, "content", "", "like_count", like, "dislike_count", dislike,
                "like_str", String.valueOf(like), "dislike_str", String.valueOf(dislike));
    }
}
