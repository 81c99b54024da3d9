// Backend stand-in for tests and local runs (not the real backend): the routes of jobs — lists, search, details, collecting, applying and application progress.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class JobRoutes {

    /** One application of a user to a job; state as the app's progress tabs read it. */
    public static final class Application {
        public String jobId;
        public String resumeId;
        /** "1" 已投递, "2" 被查看, "3" 邀面试, "4" 不合适. */
        public String state = "1";
        public String appliedDate;
        public String dateUpdated;
    }

    static final String[] STATE_NAMES = {"", "已投递", "被查看", "邀面试", "不合适"};
    static final String[] STATE_TEXTS = {"", "简历已投递，等待企业查看", "企业已查看了您的简历", "企业邀请您参加面试，请留意电话",
            "很遗憾，企业认为您暂不合适"};

    /** Applications by user id, in the order they were sent. */
    public final Map<String, List<Application>> applications = new LinkedHashMap<>();

    JobRoutes(BackendServer s, Store st) {
        // A zone's jobs (positionModule) under the list filters, newest first, paged.
        s.route("job/jobcollararea.dox", req -> jobList(st, req, req.str("positionModule"), req.str("localtion")));

        // Keyword and city search over every zone.
        s.route("job/queryJobs.dox", req -> jobList(st, req, null, req.str("jobAddress")));

        // positionKind "01" = the hot jobs, "02" = the boutique ones; by city and keyword, paged.
        s.route("job/boutiqueOrHotJob.dox", req -> {
            String flag = "02".equals(req.str("positionKind")) ? "boutique" : "hot";
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject j : filtered(st, req, null, req.str("jobAddress"))) {
                if (j.get(flag).getAsBoolean()) {
                    picked.add(j);
                }
            }
            return jobs(picked, req);
        });

        // One job with its company, welfare, photos and location, and the other jobs of its zone.
        s.route("job/jobdatail.dox", req -> {
            JsonObject job = requireJob(st, req.str("id"));
            JsonArray recommend = new JsonArray();
            for (JsonObject j : Store.newestFirst(st.jobs())) {
                if (j != job && j.get("positionModule").equals(job.get("positionModule"))) {
                    recommend.add(detail(j));
                }
            }
            JsonObject data = new JsonObject();
            data.add("job", detail(job));
            data.add("recommendjobs", recommend);
            return data;
        });

        // Collects a job for the caller, once.
        s.route("job/collectionjob.dox", req -> {
            User u = st.requireUser(req);
            requireJob(st, req.str("jobId"));
            if (!st.collect(u, "position", req.str("jobId"))) {
                throw new Refusal(500, "您已收藏过该职位");
            }
            return new JsonObject();
        });

        // Sends the caller's own resume to a job, once; refused while the caller has no resume.
        s.route("job/sendresume.dox", req -> {
            User u = st.requireUser(req);
            requireJob(st, req.str("jobId"));
            if (u.resumeId == null) {
                throw new Refusal(500, "您还没有简历，请先创建简历");
            }
            List<Application> mine = applications.computeIfAbsent(u.id, k -> new ArrayList<>());
            for (Application a : mine) {
                if (a.jobId.equals(req.str("jobId"))) {
                    throw new Refusal(500, "您已投递过该职位");
                }
            }
            Application a = new Application();
            a.jobId = req.str("jobId");
            a.resumeId = u.resumeId;
            a.appliedDate = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            a.dateUpdated = a.appliedDate;
            mine.add(a);
            return new JsonObject();
        });

        // The caller's applications in one state ("" = all), newest first, paged.
        s.route("job/jobsearchprogress.dox", req -> {
            String state = req.str("state");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : progress(st, st.requireUser(req))) {
                if (state == null || state.isEmpty() || state.equals(row.get("state").getAsString())) {
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("progress", BackendServer.GSON.toJsonTree(BackendServer.page(rows, req)));
            return data;
        });

        // The employers' answers on the caller's applications, latest first, paged; data is the list.
        s.route("message/getPositionJoinInfo.dox", req -> BackendServer.page(progress(st, st.requireUser(req)), req));

        // The caller's favourites, one list per type ("3" jobs, "1" videos, "4" lectures, "2" documents);
        // all four are sent, since the favourites screen picks its list by the tab shown when the answer
        // arrives.
        s.route("user/getCollection.dox", req -> {
            User u = st.requireUser(req);
            Map<String, Set<String>> kinds = st.collections.getOrDefault(u.id, new LinkedHashMap<>());
            JsonObject data = new JsonObject();
            data.add("positionList", favourites(st, kinds, "position"));
            data.add("videoList", favourites(st, kinds, "video"));
            data.add("skillTrainingList", favourites(st, kinds, "skillTraining"));
            data.add("articleList", favourites(st, kinds, "article"));
            return data;
        });
    }

    private static JsonObject requireJob(Store st, String id) {
        JsonObject job = id == null ? null : st.job(id);
        if (job == null) {
            throw new Refusal(500, "职位不存在");
        }
        return job;
    }

    private static JsonObject jobList(Store st, Req req, String module, String place) {
        return jobs(filtered(st, req, module, place), req);
    }

    /**
     * The jobs of the zone (all zones when null) in the place (a province, city or district geoId)
     * whose name or company holds jobName, with the salary, work-year and degree ids asked for; an
     * absent or empty value filters nothing. workNature "" is full-time and "1" part-time, as the
     * list's filter sends them (the seed's "00" / "01").
     */
    private static List<JsonObject> filtered(Store st, Req req, String module, String place) {
        String name = req.str("jobName");
        String nature = req.str("workNature");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : Store.newestFirst(st.jobs())) {
            JsonObject c = j.getAsJsonObject("company");
            if ((empty(module) || module.equals(j.get("positionModule").getAsString()))
                    && (empty(place) || place.equals(j.get("provinceId").getAsString())
                    || place.equals(j.get("location").getAsString()) || place.equals(j.get("districtId").getAsString()))
                    && (empty(name) || j.get("name").getAsString().contains(name)
                    || c.get("simpleName").getAsString().contains(name) || c.get("name").getAsString().contains(name))
                    && (nature == null || number(nature) == number(j.get("workNature").getAsString()))
                    && same(req.str("monthSalary"), j, "salaryId")
                    && same(req.str("workYear"), j, "workYear")
                    && same(req.str("degistLevel"), j, "degistLevel")) {
                out.add(j);
            }
        }
        return out;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean same(String want, JsonObject job, String key) {
        return empty(want) || want.equals(job.get(key).getAsString());
    }

    private static int number(String s) {
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject jobs(List<JsonObject> all, Req req) {
        JsonArray rows = new JsonArray();
        for (JsonObject j : BackendServer.page(all, req)) {
            rows.add(Store.jobRow(j));
        }
        JsonObject data = new JsonObject();
        data.add("jobs", rows);
        return data;
    }

    /** JobDetailsResp.JobBeans: the row plus publish date, photos (comma list) and workAddr "lat,lon". */
    private static JsonObject detail(JsonObject job) {
        JsonObject d = Store.jobRow(job);
        d.add("publishDate", job.get("publishDate"));
        d.addProperty("picLink", Store.joined(job.getAsJsonArray("photos")));
        d.addProperty("workAddr", job.get("latitude").getAsString() + "," + job.get("longitude").getAsString());
        d.add("workAddrName", job.get("workAddrName"));
        return d;
    }

    /** The user's applications as EmployItem rows (plus their state), the latest change first. */
    private List<JsonObject> progress(Store st, User u) {
        List<JsonObject> rows = new ArrayList<>();
        for (Application a : applications.getOrDefault(u.id, new ArrayList<>())) {
            JsonObject job = st.job(a.jobId);
            int state = Integer.parseInt(a.state);
            JsonObject r = new JsonObject();
            r.addProperty("title", job.get("name").getAsString() + " · "
                    + job.getAsJsonObject("company").get("simpleName").getAsString());
            r.addProperty("status", STATE_NAMES[state]);
            r.addProperty("content", STATE_TEXTS[state]);
            r.addProperty("time", a.dateUpdated);
            r.addProperty("dateUpdated", a.dateUpdated);
            r.addProperty("appliedDate", a.appliedDate);
            r.addProperty("state", a.state);
            r.add("positionInfo", Store.jobRow(job));
            rows.add(0, r);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> r.get("dateUpdated").getAsString()).reversed());
        return rows;
    }

    /** The caller's favourites of one kind, as the favourites screen's rows. */
    private static JsonArray favourites(Store st, Map<String, Set<String>> kinds, String kind) {
        JsonArray out = new JsonArray();
        for (String id : kinds.getOrDefault(kind, new LinkedHashSet<>())) {
            JsonObject f = new JsonObject();
            if (kind.equals("position")) {
                JsonObject j = st.job(id);
                JsonObject c = j.getAsJsonObject("company");
                f.addProperty("positionId", id);
                f.add("positionName", j.get("name"));
                f.add("positionSalary", j.get("monthSalary"));
                f.add("workAddr", j.get("locationName"));
                f.add("companyInfoName", c.get("simpleName"));
                f.add("educationRequire", j.get("degistName"));
                f.add("experienceRequire", j.get("experienceRequire"));
                f.add("picLink", c.get("icon"));
            } else {
                JsonObject item = seedItem(st, kind, id);
                if (item == null) {
                    continue;
                }
                f.add("picLink", item.get("picLink"));
                if (kind.equals("video")) {
                    f.addProperty("videoid", id);
                    f.add("videoName", item.get("videoName"));
                    f.add("lecturer", item.get("lecturer"));
                } else if (kind.equals("article")) {
                    f.addProperty("documentid", id);
                    f.add("documentName", item.get("documentName"));
                    f.add("documentLabel", item.get("documentLabel"));
                } else {
                    f.addProperty("trainingId", id);
                    for (String k : new String[]{"trainingName", "type", "lecturer", "beginDate", "price"}) {
                        f.add(k, item.get(k));
                    }
                }
            }
            out.add(f);
        }
        return out;
    }

    /** A seeded video, document or lecture by its id. */
    private static JsonObject seedItem(Store st, String kind, String id) {
        String list = kind.equals("video") ? "videos" : kind.equals("article") ? "documents" : "skillTrainings";
        String key = kind.equals("video") ? "videoID" : kind.equals("article") ? "documentID" : "trainingID";
        return st.seedRow(list, key, id);
    }
}
