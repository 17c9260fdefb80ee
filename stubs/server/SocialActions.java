package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stub server's handlers for the anonymous social area: posts, answers, questions, likes, follows and
 * blocks, each user told apart by the form's "deviceid" (which is also the "userid" the app shows). Posts
 * and answers share one id space; lists come newest first in pages of PAGE_SIZE, the cursor being
 * last_item_id (the last id the app holds) or, when that is 0, the offset "next". Notifications for the
 * owner of an answered question or a quoted post go to NotificationActions.
 */
final class SocialActions {
    static final int PAGE_SIZE = 10;
    private static final String[] COLORS = {"#E94655", "#398EF0", "#47AE91", "#D76D09", "#8E44AD", "#16A085"};

    private static final class User {
        String id, name = "Anonim", loc = "", color;
        boolean termsAccepted;
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        final Map<String, Integer> followIds = new HashMap<>();
        final Map<String, Integer> blockIds = new HashMap<>();
        final Map<String, String> since = new HashMap<>();
    }

    private static final class Post {
        int id, questionId, quotedId;
        String author, content, quote = "", createdAt;
        final Map<String, Like> likes = new LinkedHashMap<>();
    }

    private static final class Like {
        int id;
        String user, createdAt;
    }

    private static final class Question {
        int id;
        String author, title, createdAt;
    }

    private final String imageBase;
    private final Map<String, User> users = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Question> questions = new ArrayList<>();
    private final Map<Integer, Like> likesById = new HashMap<>();
    private int lastId;

    private SocialActions(String imageBase) {
        this.imageBase = imageBase;
    }

    static void register(StubServer server) {
        SocialActions a = new SocialActions(server.url() + "images/");
        String[] ops = {"hizmet", "load", "follow_posts_lists", "myload", "my_like_posts", "myalinti", "youload",
                "like", "likelist", "add", "addquest", "user_notifi", "arrayquestions", "onequestion", "delete",
                "questdelete", "follow", "unfollow", "block_user", "delete_block", "delete_follow", "follow_lists",
                "blocklist", "alldelete"};
        for (String op : ops) server.register(op, form -> a.handle(server, op, form));
    }

    private synchronized Object handle(StubServer server, String op, Map<String, String> form) {
        User me = user(form);
        switch (op) {
            case "hizmet":
                me.termsAccepted = true;
                return StubServer.map("status", 1, "content", "");
            case "load":
                return page(form, me, p -> p.questionId == 0, false);
            case "follow_posts_lists":
                return page(form, me, p -> p.questionId == 0 && me.following.contains(p.author), false);
            case "myload":
                return page(form, me, p -> p.author.equals(me.id), true);
            case "my_like_posts":
                return page(form, me, p -> p.likes.containsKey(me.id), false);
            case "myalinti":
                return page(form, me, p -> p.quotedId != 0 && me.id.equals(authorOfPost(p.quotedId)), false);
            case "youload": {
                String target = resolveUser(form.get("id"), "-", form.getOrDefault("isPost", "post"));
                if (target == null) return StubServer.map("status", 0, "content", "Kullanıcı bulunamadı.");
                User you = users.get(target);
                return page(form, me, p -> p.author.equals(you.id), you);
            }
            case "like":
                return like(form, me);
            case "likelist":
                return likeList(form, me);
            case "add":
                return add(form, me);
            case "addquest":
                return addQuestion(form, me);
            case "user_notifi":
                return notifyOwner(server, form, me);
            case "arrayquestions":
                return questionList(form, me);
            case "onequestion":
                return oneQuestion(form, me);
            case "delete":
                return delete(form, me);
            case "questdelete":
                return deleteQuestion(form, me);
            case "follow":
            case "unfollow":
                return follow(form, me, op.equals("follow"));
            case "block_user":
                return block(form, me);
            case "delete_block":
                return removeListed(form, me, false);
            case "delete_follow":
                return removeListed(form, me, true);
            case "follow_lists":
                return userList(me, me.following, me.followIds);
            case "blocklist":
                return userList(me, me.blocked, me.blockIds);
            case "alldelete": {
                int before = posts.size();
                posts.removeIf(p -> p.author.equals(me.id));
                return before == posts.size() ? StubServer.map("status", 0, "content", "Silinecek paylaşımınız yok.")
                        : StubServer.map("status", 1, "content", "Paylaşımlarınız silindi.");
            }
            default:
                return StubServer.map("status", 0, "content", "");
        }
    }

    private User user(Map<String, String> form) {
        String id = form.getOrDefault("deviceid", "");
        User u = users.computeIfAbsent(id, k -> {
            User n = new User();
            n.id = k;
            n.color = COLORS[Math.floorMod(k.hashCode(), COLORS.length)];
            return n;
        });
        String name = form.get("name");
        if (name != null && !name.trim().isEmpty()) u.name = name.trim();
        if (form.get("loc") != null && !form.get("loc").isEmpty()) u.loc = form.get("loc");
        return u;
    }

    private static String now() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(new Date());
    }

    private static int parseId(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private Post post(int id) {
        for (Post p : posts) if (p.id == id) return p;
        return null;
    }

    private Question question(int id) {
        for (Question q : questions) if (q.id == id) return q;
        return null;
    }

    private String authorOfPost(int id) {
        Post p = post(id);
        return p == null ? null : p.author;
    }

    /** The user a post id, like id or question id (by isPost: post / like / quest) points at. */
    private String resolveUser(String id, String questionId, String isPost) {
        int qid = parseId(questionId);
        if (qid != 0) {
            Question q = question(qid);
            return q == null ? null : q.author;
        }
        int pid = parseId(id);
        if ("like".equals(isPost)) {
            Like l = likesById.get(pid);
            return l == null ? null : l.user;
        }
        if ("quest".equals(isPost)) {
            Question q = question(pid);
            return q == null ? null : q.author;
        }
        return authorOfPost(pid);
    }

    private static String initials(String name) {
        return name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private Map<String, Object> postJson(Post p, User me) {
        User a = users.get(p.author);
        return StubServer.map("id", p.id, "name", a.name, "userid", a.id, "icon_name", initials(a.name),
                "loc", a.loc, "content", p.content, "alinti", p.quote, "createdAt", p.createdAt,
                "pr_color", a.color, "image_url", "", "prfUrl", "", "islike", p.likes.containsKey(me.id),
                "isuser", p.author.equals(me.id), "likecount", p.likes.size());
    }

    /** Newest-first posts passing the filter, not from users the caller blocked, one page from the cursor. */
    private List<Post> visible(User me, Predicate<Post> filter) {
        return posts.stream().filter(filter).filter(p -> !me.blocked.contains(p.author))
                .sorted(Comparator.comparingInt((Post p) -> p.id).reversed()).collect(Collectors.toList());
    }

    private static <T> List<T> slice(List<T> all, int from) {
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private Object page(Map<String, String> form, User me, Predicate<Post> filter, boolean own) {
        return page(form, me, filter, own ? me : null);
    }

    private Object page(Map<String, String> form, User me, Predicate<Post> filter, User profile) {
        String op = form.get("islem");
        List<Post> all = visible(me, filter);
        int from = parseId(form.get("next"));
        int lastItem = parseId(form.get("last_item_id"));
        if (lastItem != 0) {
            from = 0;
            while (from < all.size() && all.get(from).id >= lastItem) from++;
        }
        List<Post> page = slice(all, from);
        Map<String, Object> answer = StubServer.map("status", 1,
                "content", all.isEmpty() && from == 0 ? "Henüz paylaşım yok." : "",
                "next", from + page.size() < all.size(), "total", all.size(),
                "data", page.stream().map(p -> postJson(p, me)).collect(Collectors.toList()));
        if (profile != null) answer.putAll(header(profile));
        if (parseId(form.get("next")) == 0 && (op.equals("load") || op.equals("follow_posts_lists")))
            answer.put("footerdata", banners(me));
        return answer;
    }

    private Map<String, Object> header(User u) {
        long active = posts.stream().filter(p -> p.author.equals(u.id)).count();
        long asked = questions.stream().filter(q -> q.author.equals(u.id)).count();
        long likes = posts.stream().filter(p -> p.author.equals(u.id)).mapToInt(p -> p.likes.size()).sum();
        List<Object> ranks = new ArrayList<>();
        int level = active >= 20 ? 3 : active >= 5 ? 2 : 1;
        for (int i = 1; i <= level; i++) ranks.add(StubServer.map("icon", imageBase + "rank" + i + ".jpg", "color", COLORS[i]));
        List<Object> followers = new ArrayList<>();
        for (User other : users.values())
            if (other.following.contains(u.id)) followers.add(StubServer.map("name", other.name, "color", other.color));
        return StubServer.map("activePostCount", String.valueOf(active), "activeQuestionCount", String.valueOf(asked),
                "totalPostCount", String.valueOf(likes), "youText", "ID : " + u.id + (u.loc.isEmpty() ? "" : "   •   " + u.loc),
                "rankText", "Seviye " + level, "prfUrl", imageBase + "profile" + level + ".jpg", "imgUrlPremium", "",
                "rankdata", ranks, "youdata", followers);
    }

    /** Banners: the newest question (opens it) and an invitation to post (opens the input bar). */
    private List<Object> banners(User me) {
        List<Object> list = new ArrayList<>();
        List<Object> posters = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Post p : visible(me, p -> p.questionId == 0))
            if (seen.add(p.author) && seen.size() <= 3) posters.add(StubServer.map("name", users.get(p.author).name, "color", users.get(p.author).color));
        Question newest = questions.stream().filter(q -> !me.blocked.contains(q.author)).max(Comparator.comparingInt(q -> q.id)).orElse(null);
        if (newest != null)
            list.add(StubServer.map("title", "Yeni soru", "desc", newest.title, "img", imageBase + "banner_question.jpg",
                    "url", "", "page", "2", "id", String.valueOf(newest.id), "color", "#398EF0",
                    "image", imageBase + "banner_question_round.jpg", "userlists", new ArrayList<>()));
        list.add(StubServer.map("title", "Sen de paylaş", "desc", "Düşüncelerini anonim olarak paylaş.",
                "img", imageBase + "banner_post.jpg", "url", "", "page", "1", "id", "1", "color", "#E94655",
                "image", imageBase + "banner_post_round.jpg", "userlists", posters));
        return list;
    }

    private Object like(Map<String, String> form, User me) {
        Post p = post(parseId(form.get("id")));
        if (p == null) return StubServer.map("status", 0, "content", "Paylaşım bulunamadı.", "islike", "false");
        Like old = p.likes.remove(me.id);
        if (old != null) {
            likesById.remove(old.id);
        } else {
            Like l = new Like();
            l.id = ++lastId;
            l.user = me.id;
            l.createdAt = now();
            p.likes.put(me.id, l);
            likesById.put(l.id, l);
        }
        return StubServer.map("status", 1, "content", "", "islike", String.valueOf(p.likes.containsKey(me.id)),
                "likes_count", p.likes.size());
    }

    private Object likeList(Map<String, String> form, User me) {
        Post p = post(parseId(form.get("id")));
        if (p == null) return StubServer.map("status", 0, "content", "Paylaşım bulunamadı.");
        List<Object> data = new ArrayList<>();
        for (Like l : p.likes.values()) {
            User u = users.get(l.user);
            data.add(StubServer.map("id", l.id, "name", u.name, "userid", u.id, "icon_name", initials(u.name),
                    "pr_color", u.color, "prfUrl", "", "loc", u.loc, "createdAt", l.createdAt));
        }
        return StubServer.map("status", 1, "content", "", "islike", p.likes.containsKey(me.id), "data", data);
    }

    private static Map<String, Object> noMessage() {
        return StubServer.map("i_itemid", 0, "i_title", "", "i_desc", "", "i_dep", "", "i_post", "0", "i_quest", 0);
    }

    private Object add(Map<String, String> form, User me) {
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) return StubServer.map("status", 0, "content", "Boş gönderi paylaşılamaz.");
        Post p = new Post();
        p.id = ++lastId;
        p.author = me.id;
        p.content = content;
        p.createdAt = now();
        Map<String, Object> message = noMessage();
        int itemId = parseId(form.get("itemid"));
        if ("question".equals(form.get("bolum"))) {
            Question q = question(itemId);
            if (q == null) return StubServer.map("status", 0, "content", "Soru bulunamadı.");
            p.questionId = q.id;
            Post target = post(parseId(form.get("postidinquest")));
            if (target != null) {
                p.quotedId = target.id;
                p.quote = form.getOrDefault("itemname", "") + " : " + target.content;
            }
            message = StubServer.map("i_itemid", q.id, "i_title", me.name + " sorunuza cevap verdi", "i_desc", content,
                    "i_dep", "etiket", "i_post", String.valueOf(p.quotedId), "i_quest", q.id);
        } else if (itemId != 0) {
            Post target = post(itemId);
            if (target == null) return StubServer.map("status", 0, "content", "Paylaşım bulunamadı.");
            p.quotedId = target.id;
            p.quote = form.getOrDefault("itemname", "") + " : " + target.content;
            message = StubServer.map("i_itemid", 0, "i_title", me.name + " paylaşımınızı alıntıladı", "i_desc", content,
                    "i_dep", "etiket", "i_post", String.valueOf(target.id), "i_quest", target.id);
        }
        posts.add(p);
        return StubServer.map("status", 1, "content", "Paylaşıldı.", "message", message);
    }

    private Object addQuestion(Map<String, String> form, User me) {
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty()) return StubServer.map("status", 0, "content", "Boş soru sorulamaz.");
        Question q = new Question();
        q.id = ++lastId;
        q.author = me.id;
        q.title = content;
        q.createdAt = now();
        questions.add(q);
        return StubServer.map("status", 1, "content", "Sorunuz paylaşıldı.", "message", noMessage());
    }

    /** The owner of the replied post (i_post), else of the question (i_itemid), gets a notification. */
    private Object notifyOwner(StubServer server, Map<String, String> form, User me) {
        String owner = authorOfPost(parseId(form.get("i_post")));
        if (owner == null) {
            Question q = question(parseId(form.get("i_itemid")));
            owner = q == null ? null : q.author;
        }
        if (owner == null) return StubServer.map("status", 0, "content", "Alıcı bulunamadı.");
        if (!owner.equals(me.id) && !users.get(owner).blocked.contains(me.id)) {
            NotificationActions notes = NotificationActions.of(server);
            if (notes != null)
                notes.add(owner, form.getOrDefault("i_dep", "etiket"), parseId(form.get("i_itemid")),
                        parseId(form.get("i_quest")), form.getOrDefault("i_title", ""), form.getOrDefault("i_desc", ""));
        }
        return StubServer.map("status", 1, "content", "");
    }

    private List<Post> answersOf(Question q, User me) {
        List<Post> list = visible(me, p -> p.questionId == q.id);
        list.sort(Comparator.comparingInt(p -> p.id));
        return list;
    }

    /** "Popüler" sorts by answers, "Yeni" and "" list newest first, any other term filters the titles. */
    private Object questionList(Map<String, String> form, User me) {
        String search = form.getOrDefault("search", "").trim();
        List<Question> all = questions.stream().filter(q -> !me.blocked.contains(q.author))
                .sorted(Comparator.comparingInt((Question q) -> q.id).reversed()).collect(Collectors.toList());
        if (search.equals("Popüler")) {
            all.sort(Comparator.comparingInt((Question q) -> answersOf(q, me).size()).reversed());
        } else if (!search.isEmpty() && !search.equals("Yeni")) {
            Locale tr = new Locale("tr");
            String term = search.toLowerCase(tr);
            all.removeIf(q -> !q.title.toLowerCase(tr).contains(term));
        }
        int from = parseId(form.get("next"));
        List<Object> data = new ArrayList<>();
        List<Question> page = slice(all, from);
        for (Question q : page) {
            User a = users.get(q.author);
            List<Post> answers = answersOf(q, me);
            data.add(StubServer.map("id", q.id, "ismyuser", q.author.equals(me.id), "name", a.name, "userid", a.id,
                    "icon_name", initials(a.name), "loc", a.loc, "title", q.title,
                    "answer", answers.isEmpty() ? "" : answers.get(answers.size() - 1).content,
                    "createdAt", q.createdAt, "pr_color", a.color, "image_url", "", "prfUrl", "",
                    "isreply", !answers.isEmpty()));
        }
        return StubServer.map("status", 1, "content", all.isEmpty() ? "Soru bulunamadı." : "", "toast_message", "",
                "total", all.size(), "next", from + page.size() < all.size(), "data", data);
    }

    private Object oneQuestion(Map<String, String> form, User me) {
        Question q = question(parseId(form.get("id")));
        if (q == null) return StubServer.map("status", 0, "content", "Soru bulunamadı.");
        List<Post> all = answersOf(q, me);
        int from = parseId(form.get("next"));
        List<Post> page = slice(all, from);
        User a = users.get(q.author);
        Map<String, Object> answer = StubServer.map("status", 1, "content", all.isEmpty() ? "Henüz cevap yok." : "",
                "next", from + page.size() < all.size(), "total", all.size(),
                "data", page.stream().map(p -> postJson(p, me)).collect(Collectors.toList()));
        if (from == 0)
            answer.put("itemdata", StubServer.map("id", q.id, "name", a.name, "title", q.title, "date", q.createdAt,
                    "color", a.color, "userid", a.id, "icon_name", initials(a.name), "image_url", "", "loc", a.loc));
        return answer;
    }

    private Object delete(Map<String, String> form, User me) {
        Post p = post(parseId(form.get("id")));
        if (p == null || !p.author.equals(me.id)) return StubServer.map("status", 0, "content", "Bu paylaşımı silemezsiniz.");
        posts.remove(p);
        return StubServer.map("status", 1, "content", "Paylaşım silindi.");
    }

    private Object deleteQuestion(Map<String, String> form, User me) {
        Question q = question(parseId(form.get("id")));
        if (q == null || !q.author.equals(me.id)) return StubServer.map("status", 0, "content", "Bu soruyu silemezsiniz.");
        questions.remove(q);
        posts.removeIf(p -> p.questionId == q.id);
        return StubServer.map("status", 1, "content", "Soru silindi.");
    }

    private Object follow(Map<String, String> form, User me, boolean follow) {
        String target = resolveUser(form.get("id"), form.get("questionid"), form.getOrDefault("isPost", "post"));
        if (target == null) return StubServer.map("status", 0, "content", "Kullanıcı bulunamadı.");
        if (target.equals(me.id)) return StubServer.map("status", 0, "content", "Kendinizi takip edemezsiniz.");
        if (follow) {
            if (me.following.add(target)) {
                me.followIds.put(target, ++lastId);
                me.since.put("f" + target, now());
            }
            return StubServer.map("status", 1, "content", "Takip edildi.", "userid", target);
        }
        me.following.remove(target);
        me.followIds.remove(target);
        return StubServer.map("status", 1, "content", "Takip bırakıldı.", "userid", target);
    }

    private Object block(Map<String, String> form, User me) {
        String target = resolveUser(form.get("id"), form.get("questionid"), "post");
        if (target == null) return StubServer.map("status", 0, "content", "Kullanıcı bulunamadı.");
        if (target.equals(me.id)) return StubServer.map("status", 0, "content", "Kendinizi engelleyemezsiniz.");
        if (me.blocked.add(target)) {
            me.blockIds.put(target, ++lastId);
            me.since.put("b" + target, now());
        }
        me.following.remove(target);
        me.followIds.remove(target);
        return StubServer.map("status", 1, "content", "Kullanıcı engellendi.");
    }

    /** Rows of the settings lists: id is the follow or block record's id. */
    private Object userList(User me, Set<String> ids, Map<String, Integer> recordIds) {
        List<Object> data = new ArrayList<>();
        for (String id : ids) {
            User u = users.get(id);
            data.add(StubServer.map("id", recordIds.get(id), "name", u.name, "userid", u.id, "icon_name", initials(u.name),
                    "pr_color", u.color, "prfUrl", "", "loc", u.loc,
                    "createdAt", me.since.getOrDefault((ids == me.blocked ? "b" : "f") + id, "")));
        }
        return StubServer.map("status", 1, "content", "", "data", data);
    }

    private Object removeListed(Map<String, String> form, User me, boolean follow) {
        int record = parseId(form.get("id"));
        Map<String, Integer> ids = follow ? me.followIds : me.blockIds;
        String target = null;
        for (Map.Entry<String, Integer> e : ids.entrySet()) if (e.getValue() == record) target = e.getKey();
        if (target == null) return StubServer.map("status", 0, "content", "Kayıt bulunamadı.");
        ids.remove(target);
        (follow ? me.following : me.blocked).remove(target);
        return follow ? StubServer.map("status", 1, "content", "Takip bırakıldı.", "userid", target)
                : StubServer.map("status", 1, "content", "Engel kaldırıldı.");
    }
}
