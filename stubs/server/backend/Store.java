// Backend stand-in for tests and local runs (not the real backend): the shared state of all areas
// — the seed data, the users, the SMS codes and id generation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {
    /** The seed file's content (stubs/server/seed.json, or the file named by -Dhr.seed). */
    public final JsonObject seed;
    /** Users by id, in registration order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Each user's collections: user id → kind ("position", "video", "article", "skillTraining") → ids, in order. */
    public final Map<String, Map<String, Set<String>>> collections = new LinkedHashMap<>();
    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();

    private final AtomicLong ids = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    public Store(JsonObject seed) {
        this.seed = seed;
    }

    /** Reads the seed from -Dhr.seed or stubs/server/seed.json, relative to the working directory. */
    public static Store load() throws IOException {
        String file = System.getProperty("hr.seed", "stubs/server/seed.json");
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new Store(new JsonParser().parse(text).getAsJsonObject());
    }

    /** A new unique id with the given prefix, e.g. newId("US") = "US00000000000001". */
    public String newId(String prefix) {
        return prefix + String.format("%014d", ids.incrementAndGet());
    }

    /** Makes a random 6-digit code for the mobile, keeps it and prints it (the SMS gateway's stand-in). */
    public String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** A new user with a new id, kept in users. */
    public User newUser() {
        User u = new User();
        u.id = newId("US");
        users.put(u.id, u);
        return u;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile != null && u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The caller named by the userId header; refuses with 500 when it is missing or unknown. */
    public User requireUser(Req req) {
        User u = req.userId == null ? null : users.get(req.userId);
        if (u == null) {
            throw new Refusal(500, "请先登录");
        }
        return u;
    }

    /** Adds the id to the user's collection of this kind; false when it was there already. */
    public boolean collect(User u, String kind, String id) {
        return collections.computeIfAbsent(u.id, k -> new LinkedHashMap<>())
                .computeIfAbsent(kind, k -> new LinkedHashSet<>()).add(id);
    }

    /** The row of the seed list whose field key has this value, or null. */
    public JsonObject seedRow(String list, String key, String value) {
        for (JsonObject o : list(seed.getAsJsonArray(list))) {
            if (o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A reply holding a copy of the seed list seedKey under key. */
    public JsonObject seedList(String key, String seedKey) {
        JsonObject data = new JsonObject();
        data.add(key, seed.getAsJsonArray(seedKey).deepCopy());
        return data;
    }

    /** The objects of a JSON array, as a list. */
    public static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** All seeded jobs, zone by zone. */
    public List<JsonObject> jobs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject zone : list(seed.getAsJsonArray("zones"))) {
            out.addAll(list(zone.getAsJsonArray("jobs")));
        }
        return out;
    }

    /** A copy of the items, latest publishDate first. */
    public static List<JsonObject> newestFirst(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(Comparator.comparing((JsonObject i) -> i.get("publishDate").getAsString()).reversed());
        return out;
    }

    /** The strings of a JSON array, comma-joined. */
    public static String joined(JsonArray a) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : a) {
            parts.add(e.getAsString());
        }
        return String.join(",", parts);
    }

    /** The seeded job with this id, or null. */
    public JsonObject job(String id) {
        for (JsonObject j : jobs()) {
            if (j.get("id").getAsString().equals(id)) {
                return j;
            }
        }
        return null;
    }

    /**
     * The fields every job row of the app reads (JobListResp.JobsBean, JobRecommendationResp.JobEntity,
     * JobDetailsResp.JobBeans share them): id, name, monthSalary, location(Name), degist*, workYear(Name),
     * experienceRequire, workNature, recruitsNum, ageRequire, desc, company {id, simpleName, icon},
     * recommendedBonus, specialRequirements, and welfareCategories as ONE item whose name is the
     * comma-joined welfare labels.
     */
    public static JsonObject jobRow(JsonObject job) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "name", "monthSalary", "location", "locationName", "degistLevel",
                "degistName", "workYear", "workYearName", "experienceRequire", "workNature", "recruitsNum",
                "ageRequire", "desc"}) {
            if (job.has(k)) {
                r.add(k, job.get(k));
            }
        }
        JsonObject c = job.getAsJsonObject("company");
        JsonObject company = new JsonObject();
        company.add("id", c.get("id"));
        company.add("simpleName", c.get("simpleName"));
        company.add("icon", c.get("icon"));
        r.add("company", company);
        r.add("recommendedBonus", job.get("recommendedBonus").deepCopy());
        r.add("specialRequirements", new JsonArray());
        JsonArray welfare = new JsonArray();
        if (job.getAsJsonArray("welfare").size() > 0) {
            JsonObject w = new JsonObject();
            w.addProperty("id", job.get("id").getAsString() + "-W");
            w.addProperty("name", joined(job.getAsJsonArray("welfare")));
            welfare.add(w);
        }
        r.add("welfareCategories", welfare);
        return r;
    }
}
