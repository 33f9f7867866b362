// Stand-in for the app's server (SmaterrApi.aspx), which can't be had here: an HTTP server on 127.0.0.1 with state in memory, seeded from /seed.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private final JsonObject seed;
    private final Random random = new Random();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> sentOtps = new HashMap<>();
    private final Map<String, JsonObject> transactions = new HashMap<>();
    private final Set<String> failing = new HashSet<>();
    private JsonObject db;
    private int lastUserId;
    private int lastTransaction;

    private ApiServer(int port) throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/seed.json");
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/SmaterrApi.aspx", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer;
                Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
                q.putAll(query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                if (failing(q.get("type"))) {
                    send(exchange, 500, "text/plain", "Server error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                try {
                    answer = answer(q);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = result("0", "Server error: " + e);
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        });
        http.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/media/".length());
                InputStream file = name.contains("/") ? null : ApiServer.class.getResourceAsStream("/media/" + name);
                if (file == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                byte[] bytes = file.readAllBytes();
                file.close();
                send(exchange, 200, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    //->Start on the port (0 = any free one)
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    //->Back to the seed
    public synchronized void reset() {
        db = seed.deepCopy();
        pendingOtps.clear();
        sentOtps.clear();
        transactions.clear();
        failing.clear();
        lastUserId = 0;
        for (JsonElement u : db.getAsJsonArray("users"))
            lastUserId = Math.max(lastUserId, Integer.parseInt(str(u.getAsJsonObject(), "id")));
        lastTransaction = 5000;
    }

    public synchronized String lastOtp(String mobile) {
        return sentOtps.get(mobile);
    }

    public synchronized void markPaid(String userId) {
        user(userId).addProperty("ispaid", "1");
    }

    //->Answer these request types with HTTP 500 until the next reset (only a test calls this)
    public synchronized void fail(String... types) {
        failing.addAll(Arrays.asList(types));
    }

    private synchronized boolean failing(String type) {
        return failing.contains(type);
    }

    public synchronized String watched(String userId, String videoId) {
        return str(obj(user(userId), "watched"), videoId);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening at " + server.baseUrl());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int i = pair.indexOf('=');
            q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    //->One answer per request type
    synchronized JsonObject answer(Map<String, String> q) {
        String type = q.containsKey("type") ? q.get("type") : "";
        String uid = q.containsKey("userId") ? q.get("userId") : q.containsKey("userID") ? q.get("userID") : q.get("userid");
        JsonObject u = uid == null ? null : user(uid);
        if (uid != null && u == null && !type.equals("resendotp"))
            return result("0", "Unknown user");
        JsonArray rows = new JsonArray();
        JsonObject r;
        JsonObject[] v;
        switch (type) {
            case "Country":
                for (JsonElement c : db.getAsJsonArray("countries"))
                    rows.add(pick(c, "conid", "countryname", "zipcode"));
                return list(rows, "No countries found");
            case "state":
                JsonObject country = find(db.getAsJsonArray("countries"), "conid", q.get("cid"));
                if (country != null)
                    for (JsonElement s : country.getAsJsonArray("states"))
                        rows.add(pick(s, "stateid", "statename"));
                return list(rows, "No states found");
            case "city":
                for (JsonElement c : db.getAsJsonArray("countries"))
                    for (JsonElement s : c.getAsJsonObject().getAsJsonArray("states"))
                        if (str(s.getAsJsonObject(), "stateid").equals(q.get("sid")))
                            for (JsonElement city : s.getAsJsonObject().getAsJsonArray("cities"))
                                rows.add(pick(city, "cityid", "cityname"));
                return list(rows, "No cities found");
            case "Class":
                for (JsonElement c : db.getAsJsonArray("classes"))
                    rows.add(pick(c, "id", "classname"));
                return list(rows, "No classes found");
            case "SignUp":
                return signUp(q);
            case "insertPassword":
                if (!str(u, "phone").equals(q.get("mobile")) || !checkOtp(q.get("mobile"), q.get("otp")))
                    return result("0", "Invalid OTP");
                u.addProperty("password", q.get("password"));
                r = result("1", "Password set");
                r.addProperty("id", uid);
                return r;
            case "otp":
            case "resendotp":
                if (find(db.getAsJsonArray("users"), "phone", q.get("mobile")) == null)
                    return result("0", "Mobile number not registered");
                sendOtp(q.get("mobile"));
                return result("1", "OTP sent to " + q.get("mobile"));
            case "updatePassword":
                JsonObject owner = find(db.getAsJsonArray("users"), "phone", q.get("mobile"));
                if (owner == null || !checkOtp(q.get("mobile"), q.get("otp")))
                    return result("0", "Invalid OTP");
                owner.addProperty("password", q.get("password"));
                return result("1", "Password updated");
            case "userLogin":
                return login(q);
            case "updateDevicedetails":
                u.addProperty("device", q.get("deviceId"));
                return result("1", "Device details updated");
            case "userProfile":
                r = pick(u, "name", "uname", "email", "phone", "password", "schoolname", "city", "dob", "gender", "image");
                r.addProperty("classname", className(str(u, "classid")));
                r.addProperty("countryname", str(find(db.getAsJsonArray("countries"), "conid", str(u, "cid")), "countryname"));
                return status(r, "1", "Success");
            case "updateUserprofile":
                JsonObject other = find(db.getAsJsonArray("users"), "uname", q.get("uname"));
                if (other != null && other != u)
                    return result("0", "Username already taken");
                u.addProperty("name", q.get("name"));
                u.addProperty("uname", q.get("uname"));
                u.addProperty("dob", q.get("dob"));
                u.addProperty("gender", q.get("gender"));
                u.addProperty("city", q.get("city"));
                u.addProperty("schoolname", q.get("school"));
                return result("1", "Profile updated");
            case "updateUserpassword":
                if (!str(u, "password").equals(q.get("oldPassword")))
                    return result("0", "The old password is wrong");
                u.addProperty("password", q.get("password"));
                return result("1", "Password updated");
            case "avtarimage":
                for (JsonElement a : db.getAsJsonArray("avatars"))
                    rows.add(pick(a, "id", "image"));
                return list(rows, "No avatars found");
            case "updateImage":
                u.addProperty("image", q.get("image"));
                return result("1", "Profile image updated");
            case "updateClass":
                if (find(db.getAsJsonArray("classes"), "id", q.get("classid")) == null)
                    return result("0", "Unknown class");
                u.addProperty("classid", q.get("classid"));
                return result("1", "Class updated");
            case "updateSchoolname":
                u.addProperty("schoolname", q.get("schoolName"));
                return profile(u, "1", "School updated");
            case "Subject":
                return home(u, q.get("deviceId"));
            case "Chapter":
                JsonObject subject = find(db.getAsJsonArray("subjects"), "id", q.get("subjectId"));
                if (subject != null)
                    for (JsonElement c : subject.getAsJsonArray("chapters")) {
                        JsonObject chapter = pick(c, "id", "chaptername");
                        JsonArray topics = new JsonArray();
                        for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics"))
                            topics.add(pick(t, "topicid", "topicname", "topicimage"));
                        chapter.add("chapterdetails", topics);
                        rows.add(chapter);
                    }
                return list(rows, "No chapters found");
            case "video":
                for (JsonObject[] t : videos())
                    if (str(t[2], "topicid").equals(q.get("topicid"))) {
                        r = pick(t[3], "id", "placeholder");
                        r.addProperty("headingname", str(t[3], "title"));
                        r.addProperty("classname", className(str(t[0], "classid")));
                        r.addProperty("subjectname", str(t[0], "subjectname"));
                        rows.add(r);
                    }
                return list(rows, "No videos found");
            case "videoUrl":
                return watch(u, q.get("vedioId"));
            case "timeDuration":
                if (video(q.get("vedioId")) == null)
                    return result("0", "Video not found");
                obj(u, "watched").addProperty(q.get("vedioId"), q.get("Duration"));
                r = result("1", "Duration saved");
                r.addProperty("id", q.get("vedioId"));
                return r;
            case "savedvideo":
                if (video(q.get("vedioId")) == null)
                    return result("0", "Video not found");
                if (arr(u, "saved").remove(new JsonPrimitive(q.get("vedioId"))))
                    return result("2", "Video removed from saved list");
                arr(u, "saved").add(q.get("vedioId"));
                return result("1", "Video saved");
            case "getsavedvideo":
            case "recentvideo":
                for (JsonElement id : arr(u, type.equals("recentvideo") ? "recent" : "saved")) {
                    v = video(id.getAsString());
                    r = pick(v[3], "id", "placeholder");
                    r.addProperty("headingname", str(v[3], "title"));
                    r.addProperty("subjectid", str(v[0], "id"));
                    rows.add(r);
                }
                return list(rows, "No videos found");
            case "Questions":
                for (JsonElement e : db.getAsJsonArray("questions"))
                    if (str(e.getAsJsonObject(), "videoid").equals(q.get("vedioId")))
                        rows.add(question(e.getAsJsonObject(), "id", "question", "score", "desc", "image"));
                return list(rows, "No questions found");
            case "questionSubmit":
                JsonObject asked = find(db.getAsJsonArray("questions"), "id", q.get("questionId"));
                if (asked == null || find(asked.getAsJsonArray("options"), "id", q.get("optionId")) == null)
                    return result("0", "Invalid answer");
                JsonObject tx = transactions.get(q.get("transactionId"));
                if (tx == null) {
                    tx = new JsonObject();
                    tx.addProperty("user", uid);
                    tx.addProperty("video", q.get("vedioId"));
                    transactions.put(q.get("transactionId"), tx);
                }
                obj(tx, "answers").addProperty(q.get("questionId"), q.get("optionId"));
                return result("1", isRight(asked, q.get("optionId")) ? "Right answer!" : "Wrong answer");
            case "questionResult":
                return questionResult(q.get("transactionId"), q.get("vedioId"));
            case "notifications":
                for (JsonElement n : arr(u, "notifications"))
                    rows.add(pick(n, "id", "notificationtitle", "notificationdesc", "notificationdate", "isread", "image"));
                return list(rows, "No notifications");
            case "notificationsread":
                JsonObject note = find(arr(u, "notifications"), "id", q.get("id"));
                if (note == null)
                    return result("0", "Unknown notification");
                note.addProperty("isread", "1");
                return result("1", "Notification read");
            case "offers":
                for (JsonElement o : db.getAsJsonArray("offers"))
                    rows.add(pick(o, "title", "image"));
                return list(rows, "No offers");
            case "getChat":
                for (JsonElement m : arr(u, "chat"))
                    rows.add(pick(m, "isuser", "message"));
                return list(rows, "No messages yet");
            case "insertChat":
                r = new JsonObject();
                r.addProperty("isuser", "0");
                r.addProperty("message", q.get("message"));
                arr(u, "chat").add(r);
                return result("1", "Message sent");
            case "Progresssubject":
                for (JsonElement s : db.getAsJsonArray("subjects"))
                    if (str(s.getAsJsonObject(), "classid").equals(str(u, "classid")))
                        rows.add(pick(s, "id", "subjectname"));
                return list(rows, "No subjects found");
            case "Progresssubjectdata":
                return progress(u, uid, q.get("subjectId"));
            case "quizhome":
                for (JsonElement s : db.getAsJsonArray("quizsubjects"))
                    rows.add(pick(s, "id", "subjectname"));
                return list(rows, "No quiz subjects");
            case "robot":
                if (find(db.getAsJsonArray("quizsubjects"), "id", q.get("subjectid")) != null)
                    for (JsonElement b : db.getAsJsonArray("robots"))
                        rows.add(pick(b, "id", "name", "skill"));
                return list(rows, "No robots found");
            case "quizquestions":
                return quizQuestions(uid, q.get("subjectid"), q.get("robotID"));
            case "insertquizreport":
                JsonObject quiz = transactions.get(q.get("transactionId"));
                if (quiz == null || !quiz.has("robot"))
                    return result("0", "Unknown quiz");
                if (find(quizQuestions(quiz), "id", q.get("questionId")) == null)
                    return result("0", "Unknown question");
                JsonArray pair = new JsonArray();
                pair.add(q.get("optionId"));
                pair.add(q.get("roptionId"));
                obj(quiz, "answers").add(q.get("questionId"), pair);
                return result("1", "Answer saved");
            case "quizResult":
                return quizResult(transactions.get(q.get("transactionId")));
            default:
                return result("0", "Unknown request type: " + type);
        }
    }

    private JsonObject signUp(Map<String, String> q) {
        if (find(db.getAsJsonArray("users"), "uname", q.get("username")) != null)
            return result("0", "Username already taken");
        if (find(db.getAsJsonArray("users"), "phone", q.get("phone")) != null)
            return result("0", "Mobile number already registered");
        String city = "";
        for (JsonElement c : db.getAsJsonArray("countries"))
            for (JsonElement s : c.getAsJsonObject().getAsJsonArray("states"))
                for (JsonElement c2 : s.getAsJsonObject().getAsJsonArray("cities"))
                    if (str(c2.getAsJsonObject(), "cityid").equals(q.get("cityid")))
                        city = str(c2.getAsJsonObject(), "cityname");
        JsonObject u = new JsonObject();
        u.addProperty("id", String.valueOf(++lastUserId));
        String[][] fields = {{"uname", "username"}, {"name", "name"}, {"email", "email"}, {"phone", "phone"}, {"cid", "cid"},
                {"sid", "sid"}, {"cityid", "cityid"}, {"address", "address"}, {"device", "deviceId"}};
        for (String[] f : fields)
            u.addProperty(f[0], q.get(f[1]));
        u.addProperty("city", city);
        for (String empty : new String[]{"password", "classid", "boardid", "schoolname", "dob", "image"})
            u.addProperty(empty, "");
        u.addProperty("gender", "0");
        u.addProperty("ispaid", "0");
        db.getAsJsonArray("users").add(u);
        sendOtp(q.get("phone"));
        JsonObject r = result("1", "OTP sent to " + q.get("phone"));
        r.addProperty("id", str(u, "id"));
        return r;
    }

    private JsonObject login(Map<String, String> q) {
        JsonObject u = find(db.getAsJsonArray("users"), "uname", q.get("uname"));
        if (u == null || str(u, "password").isEmpty() || !str(u, "password").equals(q.get("password")))
            return result("0", "Invalid username or password");
        if (str(u, "classid").isEmpty())
            return profile(u, "2", "Please choose your child's class");
        if (!str(u, "device").isEmpty() && !str(u, "device").equals(q.get("deviceId")))
            return profile(u, "3", "You are logged in on another device. Log in on this one?");
        u.addProperty("device", q.get("deviceId"));
        return profile(u, "1", "Login successful");
    }

    private JsonObject home(JsonObject u, String deviceId) {
        if (!str(u, "device").equals(deviceId))
            return result("2", "You are logged in on another device. Please log in again.");
        JsonObject r = result("1", "Success");
        r.addProperty("ispaid", str(u, "ispaid"));
        int unread = 0;
        for (JsonElement n : arr(u, "notifications"))
            if (str(n.getAsJsonObject(), "isread").equals("0"))
                unread++;
        r.addProperty("pushCount", String.valueOf(unread));
        JsonArray subjects = new JsonArray();
        for (JsonElement s : db.getAsJsonArray("subjects"))
            if (str(s.getAsJsonObject(), "classid").equals(str(u, "classid")))
                subjects.add(pick(s, "id", "subjectname", "image"));
        r.add("result", subjects);
        JsonObject banners = db.getAsJsonObject("banners");
        r.add("progressreport", shown(pick(banners.get("progressreport"), "isshow")));
        for (String k : new String[]{"quizzo", "shareapp", "recentlylearned", "chat"})
            r.add(k, shown(k.equals("chat") ? pick(banners.get(k), "image", "isshow") : pick(banners.get(k), "title", "image", "isshow")));
        JsonObject popular = db.getAsJsonObject("popular");
        JsonArray details = new JsonArray();
        for (JsonElement id : popular.getAsJsonArray("videos")) {
            JsonObject[] v = video(id.getAsString());
            if (str(v[0], "classid").equals(str(u, "classid"))) {
                JsonObject d = pick(v[3], "id", "title", "placeholder");
                d.addProperty("subjectid", str(v[0], "id"));
                details.add(d);
            }
        }
        JsonObject bean = pick(popular, "title", "isshow");
        bean.add("videodetails", details);
        r.add("popularvideo", shown(bean));
        return r;
    }

    private JsonObject watch(JsonObject u, String id) {
        JsonObject[] v = video(id);
        if (v == null)
            return result("0", "Video not found");
        String tx = String.valueOf(++lastTransaction);
        JsonObject t = new JsonObject();
        t.addProperty("user", str(u, "id"));
        t.addProperty("video", id);
        transactions.put(tx, t);
        JsonArray recent = new JsonArray();
        recent.add(id);
        for (JsonElement e : arr(u, "recent"))
            if (!e.getAsString().equals(id))
                recent.add(e);
        u.add("recent", recent);
        if (!obj(u, "watched").has(id))
            obj(u, "watched").addProperty(id, "0");
        boolean hasQuestions = find(db.getAsJsonArray("questions"), "videoid", id) != null;
        String url = str(v[3], "url");
        JsonObject r = pick(v[3], "id", "title", "description");
        r.addProperty("videourl", url.endsWith(".mp4") ? media(url) : url);
        r.addProperty("savedstatus", arr(u, "saved").contains(new JsonPrimitive(id)) ? "1" : "0");
        r.addProperty("transactionId", tx);
        r.addProperty("isqns", hasQuestions ? "1" : "0");
        return status(r, "1", "Success");
    }

    private JsonObject questionResult(String txId, String videoId) {
        if (video(videoId) == null)
            return result("0", "Video not found");
        JsonObject tx = transactions.get(txId);
        JsonObject answers = tx == null ? new JsonObject() : obj(tx, "answers");
        int right = 0, wrong = 0, total = 0, obtained = 0, count = 0;
        for (JsonElement e : db.getAsJsonArray("questions")) {
            JsonObject qq = e.getAsJsonObject();
            if (!str(qq, "videoid").equals(videoId))
                continue;
            count++;
            int score = Integer.parseInt(str(qq, "score"));
            total += score;
            if (!answers.has(str(qq, "id")))
                continue;
            if (isRight(qq, answers.get(str(qq, "id")).getAsString())) {
                right++;
                obtained += score;
            } else
                wrong++;
        }
        JsonObject r = result("1", "You answered " + right + " of " + count + " questions correctly");
        r.addProperty("rightanswers", String.valueOf(right));
        r.addProperty("wronganswers", String.valueOf(wrong));
        r.addProperty("totalscore", String.valueOf(total));
        r.addProperty("obtainedscore", String.valueOf(obtained));
        return r;
    }

    //->Per chapter: share of its videos watched, share of right answers among the user's answers there
    private JsonObject progress(JsonObject u, String uid, String subjectId) {
        JsonArray rows = new JsonArray();
        JsonObject subject = find(db.getAsJsonArray("subjects"), "id", subjectId);
        for (JsonElement c : subject == null ? new JsonArray() : subject.getAsJsonArray("chapters")) {
            List<String> ids = new ArrayList<>();
            for (JsonObject[] v : videos())
                if (v[1] == c)
                    ids.add(str(v[3], "id"));
            int watched = 0, answered = 0, right = 0;
            for (String id : ids)
                if (obj(u, "watched").has(id))
                    watched++;
            for (JsonObject tx : transactions.values()) {
                if (!uid.equals(str(tx, "user")) || !tx.has("video"))
                    continue;
                for (Map.Entry<String, JsonElement> a : obj(tx, "answers").entrySet()) {
                    JsonObject qq = find(db.getAsJsonArray("questions"), "id", a.getKey());
                    if (!ids.contains(str(qq, "videoid")))
                        continue;
                    answered++;
                    if (isRight(qq, a.getValue().getAsString()))
                        right++;
                }
            }
            JsonObject r = pick(c, "chaptername");
            r.addProperty("percentage", String.valueOf(ids.isEmpty() ? 0 : watched * 100 / ids.size()));
            r.addProperty("score", String.valueOf(answered == 0 ? 0 : right * 100 / answered));
            rows.add(r);
        }
        return list(rows, "No progress found");
    }

    private JsonObject quizQuestions(String uid, String subjectId, String robotId) {
        JsonObject subject = find(db.getAsJsonArray("quizsubjects"), "id", subjectId);
        JsonObject robot = find(db.getAsJsonArray("robots"), "id", robotId);
        if (subject == null || robot == null)
            return result("0", "Unknown quiz subject or robot");
        String tx = String.valueOf(++lastTransaction);
        JsonObject t = new JsonObject();
        t.addProperty("user", uid);
        t.addProperty("robot", robotId);
        t.addProperty("subject", subjectId);
        transactions.put(tx, t);
        JsonArray rows = new JsonArray();
        int skill = Integer.parseInt(str(robot, "skill"));
        for (JsonElement e : subject.getAsJsonArray("questions")) {
            JsonObject qq = e.getAsJsonObject();
            boolean robotRight = new Random((robotId + ":" + str(qq, "id")).hashCode()).nextInt(100) < skill;
            JsonObject row = question(qq, "id", "question", "score");
            JsonObject chosen = find(qq.getAsJsonArray("options"), "isright", robotRight ? "1" : "0");
            row.addProperty("roptionid", str(chosen, "id"));
            row.addProperty("risstatus", robotRight ? "1" : "0");
            rows.add(row);
        }
        JsonObject r = list(rows, "No quiz questions");
        r.addProperty("transactionId", tx);
        return r;
    }

    private JsonObject quizResult(JsonObject quiz) {
        if (quiz == null || !quiz.has("robot"))
            return result("0", "Unknown quiz");
        int user = 0, robot = 0, total = 0;
        for (JsonElement e : quizQuestions(quiz)) {
            JsonObject qq = e.getAsJsonObject();
            int score = Integer.parseInt(str(qq, "score"));
            total += score;
            JsonElement pair = obj(quiz, "answers").get(str(qq, "id"));
            if (pair == null)
                continue;
            if (isRight(qq, pair.getAsJsonArray().get(0).getAsString()))
                user += score;
            if (isRight(qq, pair.getAsJsonArray().get(1).getAsString()))
                robot += score;
        }
        JsonObject r = result("1", user > robot ? "You won!" : user < robot ? "Robot won!" : "It's a tie!");
        r.addProperty("userscore", String.valueOf(user));
        r.addProperty("robotscore", String.valueOf(robot));
        r.addProperty("totalscore", String.valueOf(total));
        return r;
    }

    private JsonArray quizQuestions(JsonObject quiz) {
        return find(db.getAsJsonArray("quizsubjects"), "id", str(quiz, "subject")).getAsJsonArray("questions");
    }

    //->SMS gateway stand-in
    private void sendOtp(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        pendingOtps.put(mobile, code);
        sentOtps.put(mobile, code);
        System.out.println("OTP for " + mobile + ": " + code);
    }

    private boolean checkOtp(String mobile, String otp) {
        boolean ok = otp != null && otp.equals(pendingOtps.get(mobile));
        if (ok)
            pendingOtps.remove(mobile);
        return ok;
    }

    private JsonObject profile(JsonObject u, String status, String msg) {
        JsonObject r = pick(u, "id", "uname", "name", "email", "image", "phone", "cid", "sid", "classid", "boardid", "ispaid", "schoolname");
        r.addProperty("classname", className(str(u, "classid")));
        return status(r, status, msg);
    }

    private JsonObject question(JsonObject qq, String... keys) {
        JsonObject row = pick(qq, keys);
        JsonArray options = new JsonArray();
        for (JsonElement o : qq.getAsJsonArray("options"))
            options.add(pick(o, "id", "option", "isright"));
        row.add("options", options);
        return row;
    }

    private static boolean isRight(JsonObject qq, String optionId) {
        return str(find(qq.getAsJsonArray("options"), "id", optionId), "isright").equals("1");
    }

    //->Every video as {subject, chapter, topic, video}
    private List<JsonObject[]> videos() {
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonElement s : db.getAsJsonArray("subjects"))
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("chapters"))
                for (JsonElement t : c.getAsJsonObject().getAsJsonArray("topics"))
                    for (JsonElement v : t.getAsJsonObject().getAsJsonArray("videos"))
                        all.add(new JsonObject[]{s.getAsJsonObject(), c.getAsJsonObject(), t.getAsJsonObject(), v.getAsJsonObject()});
        return all;
    }

    private JsonObject[] video(String id) {
        for (JsonObject[] v : videos())
            if (str(v[3], "id").equals(id))
                return v;
        return null;
    }

    private JsonObject user(String id) {
        return find(db.getAsJsonArray("users"), "id", id);
    }

    private String className(String classId) {
        return str(find(db.getAsJsonArray("classes"), "id", classId), "classname");
    }

    private String media(String file) {
        return baseUrl() + "media/" + file;
    }

    //->Copies the keys as strings; stored image file names become URLs on this server
    private JsonObject pick(JsonElement from, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            String value = str(from.getAsJsonObject(), k);
            boolean file = (k.equals("image") || k.equals("placeholder") || k.equals("topicimage")) && !value.isEmpty() && !value.startsWith("http");
            r.addProperty(k, file ? media(value) : value);
        }
        return r;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list)
            if (str(e.getAsJsonObject(), key).equals(value))
                return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key))
            o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key))
            o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static JsonArray shown(JsonObject bean) {
        JsonArray a = new JsonArray();
        a.add(bean);
        return a;
    }

    private static JsonObject list(JsonArray rows, String none) {
        if (rows.size() == 0)
            return result("0", none);
        JsonObject r = result("1", "Success");
        r.add("result", rows);
        return r;
    }

    private static JsonObject status(JsonObject r, String status, String msg) {
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject result(String status, String msg) {
        return status(new JsonObject(), status, msg);
    }
}
