// Backend stand-in for tests and local runs (not the real backend): the Home tab's routes — the
// carousel, the update check and the recommended jobs.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class HomeRoutes {
    /** Quality jobs per answer: each call shows the next window of the boutique jobs, coming round again. */
    public static final int QUALITY_WINDOW = 3;
    private final AtomicInteger qualityStart = new AtomicInteger();

    HomeRoutes(BackendServer s, Store st) {
        // Home carousel: data.list[] {img, action}; an empty action is not clickable.
        s.route("index/banners.dox", req -> st.seedList("list", "homeBanners"));

        // The newest version; the app offers it when versionNumber is above its versionCode.
        s.route("version/UpdateDetection.dox", req -> {
            JsonObject v = st.seed.getAsJsonObject("appVersion");
            JsonObject data = new JsonObject();
            data.addProperty("versionNumber", v.get("versionNumber").getAsString());
            data.addProperty("versionName", v.get("versionName").getAsString());
            data.addProperty("downloadUrl", req.url(v.get("downloadPath").getAsString()));
            data.addProperty("compulsoryRenewal", v.get("compulsoryRenewal").getAsString());
            data.addProperty("description", v.get("description").getAsString());
            return data;
        });

        // qualityJobs = the next window of the boutique jobs (horizontal strip, 换一换 asks again),
        // hotJobs = one page of the hot jobs (vertical list), newest first. The bonus is marked shown
        // for a caller above level 1.
        s.route("index/recommendjobs.dox", req -> {
            String id = req.userId != null ? req.userId : req.str("userId");
            User u = id == null ? null : st.users.get(id);
            boolean showBonus = u != null && Integer.parseInt(u.level) > 1;
            JsonObject data = new JsonObject();
            List<JsonObject> boutique = flagged(st, "boutique");
            List<JsonObject> window = new ArrayList<>();
            int start = qualityStart.getAndAdd(QUALITY_WINDOW);
            for (int i = 0; i < Math.min(QUALITY_WINDOW, boutique.size()); i++) {
                window.add(boutique.get((start + i) % boutique.size()));
            }
            data.add("qualityJobs", entities(window, showBonus));
            data.add("hotJobs", entities(BackendServer.page(flagged(st, "hot"), 1, 10), showBonus));
            return data;
        });
    }

    /** The seeded jobs with this flag set, newest first. */
    private static List<JsonObject> flagged(Store st, String flag) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject j : Store.newestFirst(st.jobs())) {
            if (j.has(flag) && j.get(flag).getAsBoolean()) {
                picked.add(j);
            }
        }
        return picked;
    }

    private static JsonArray entities(List<JsonObject> jobs, boolean showBonus) {
        JsonArray out = new JsonArray();
        for (JsonObject j : jobs) {
            out.add(jobEntity(j, showBonus));
        }
        return out;
    }

    /** A seeded job as JobRecommendationResp.JobEntity. */
    static JsonObject jobEntity(JsonObject job, boolean showBonus) {
        JsonObject e = Store.jobRow(job);
        e.add("img", job.getAsJsonObject("company").get("icon"));
        e.add("salary", job.get("monthSalary"));
        e.add("rating", job.get("rating"));
        e.addProperty("isShowRecommendBonus", showBonus);
        e.add("specialRestrictions", new JsonArray());
        e.addProperty("welfare", Store.joined(job.getAsJsonArray("welfare")));
        return e;
    }
}
