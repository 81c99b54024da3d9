// Backend stand-in for tests and local runs (not the real backend): the Study tab's routes (video and document
// lists and details, the lecture market, collecting) and my welfare and course orders.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StudyRoutes {
    /**
     * Each user's welfare and course orders (user id → Welfare rows {orderId, productName, statusDesc,
     * amount, productId, status}). No route of the app creates one, since buying stays unpaid; only test
     * code puts orders here, and cancelling takes one out.
     */
    public final Map<String, List<JsonObject>> orders = new LinkedHashMap<>();

    StudyRoutes(BackendServer s, Store st) {
        // Study carousel: data.list[] {img, action}.
        s.route("learn/banners.dox", req -> st.seedList("list", "learnBanners"));

        // The hot videos (the tab fills four fixed slots from the first four) and the hot documents.
        s.route("learn/getHotVideoArticlesList.dox", req -> {
            JsonArray videos = new JsonArray();
            for (JsonObject v : Store.list(st.seed.getAsJsonArray("videos"))) {
                if (v.get("hot").getAsBoolean()) {
                    videos.add(videoItem(v));
                }
            }
            JsonArray documents = new JsonArray();
            for (JsonObject d : Store.list(st.seed.getAsJsonArray("documents"))) {
                if (d.get("hot").getAsBoolean()) {
                    documents.add(documentItem(d));
                }
            }
            JsonObject data = new JsonObject();
            data.add("videoList", videos);
            data.add("documentList", documents);
            return data;
        });

        // A module's videos (learnModule "01".."04"), newest first (sortType "1", the only one the app
        // sends), paged; rows in data.videoList.
        s.route("learn/getLearnVideoList.dox", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject v : moduleItems(st, "videos", req)) {
                rows.add(videoItem(v));
            }
            JsonObject data = new JsonObject();
            data.add("videoList", rows);
            return data;
        });

        // The same for documents; rows in data.documentInfos.
        s.route("learn/getLearnDocumentList.dox", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject d : moduleItems(st, "documents", req)) {
                rows.add(documentItem(d));
            }
            JsonObject data = new JsonObject();
            data.add("documentInfos", rows);
            return data;
        });

        // One video's details, its address for the player among them; each call counts one view.
        s.route("learn/getLearnVideoInfo.dox", req -> {
            JsonObject v = find(st, "videos", "videoID", req.str("videoID"), "视频不存在");
            v.addProperty("watchCount", String.valueOf(v.get("watchCount").getAsInt() + 1));
            JsonObject data = new JsonObject();
            for (String k : new String[]{"videoID", "videoName", "picLink", "videoAddr", "watchCount", "videoDesc",
                    "videoLabel", "videoAuthor", "lecturer", "videoOrder", "videoSize"}) {
                data.add(k, v.get(k));
            }
            return data;
        });

        // The lecture market: the lectures of one category (type "01"), in the seed's order (by start
        // date), paged by the request's own pageSize and currentPage (sent as text).
        s.route("learn/getSkillTrainingList.dox", req -> {
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject t : Store.list(st.seed.getAsJsonArray("skillTrainings"))) {
                if (t.get("category").getAsString().equals(req.str("type"))) {
                    picked.add(t);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject t : BackendServer.page(picked, req)) {
                JsonObject r = new JsonObject();
                for (String k : new String[]{"trainingID", "trainingName", "type", "price", "memberPrice", "picLink",
                        "bigPicLink", "lecturer", "skillTrainDesc", "beginDate"}) {
                    r.add(k, t.get(k));
                }
                rows.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("trainingList", rows);
            return data;
        });

        // One lecture's details.
        s.route("learn/getSkillTrainingInfo.dox", req -> {
            JsonObject t = find(st, "skillTrainings", "trainingID", req.str("trainingID"), "课程不存在");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"trainingName", "trainingDesc", "price", "bigPicLink"}) {
                data.add(k, t.get(k));
            }
            return data;
        });

        // Collecting a lecture (the favourites' skill tab), by the caller.
        s.route("learn/skillTrainingCollection.dox", req -> {
            User u = st.requireUser(req);
            find(st, "skillTrainings", "trainingID", req.str("trainingID"), "课程不存在");
            st.collect(u, "skillTraining", req.str("trainingID"));
            return new JsonObject();
        });

        // Collecting a video (type "1") or a document (type "2"), by the caller; collecting again keeps one.
        s.route("learn/collect.dox", req -> {
            User u = st.requireUser(req);
            String id = req.str("id");
            if ("1".equals(req.str("type"))) {
                find(st, "videos", "videoID", id, "视频不存在");
                st.collect(u, "video", id);
            } else if ("2".equals(req.str("type"))) {
                find(st, "documents", "documentID", id, "文章不存在");
                st.collect(u, "article", id);
            } else {
                throw new Refusal(500, "收藏类型错误");
            }
            return new JsonObject();
        });

        // The caller's welfare and course orders with the given status (all when empty), paged.
        s.route("welfare/getWelfareOrderList.dox", req -> {
            User u = st.requireUser(req);
            String status = req.str("status");
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject o : orders.getOrDefault(u.id, new ArrayList<>())) {
                if (status == null || status.isEmpty() || status.equals(o.get("status").getAsString())) {
                    picked.add(o);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject o : BackendServer.page(picked, req)) {
                rows.add(o.deepCopy());
            }
            JsonObject data = new JsonObject();
            data.add("welfareList", rows);
            return data;
        });

        // Cancelling one of the caller's course orders, by its orderId: it leaves the caller's orders.
        s.route("learn/cancelTrainingOrder.dox", req -> {
            User u = st.requireUser(req);
            if (!orders.getOrDefault(u.id, new ArrayList<>()).removeIf(o -> o.get("orderId").getAsString()
                    .equals(req.str("orderId")))) {
                throw new Refusal(500, "订单不存在");
            }
            return new JsonObject();
        });
    }

    /** The seeded videos or documents of the request's learnModule, newest first, the request's page. */
    private static List<JsonObject> moduleItems(Store st, String key, Req req) {
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject i : Store.list(st.seed.getAsJsonArray(key))) {
            if (i.get("learnModule").getAsString().equals(req.str("learnModule"))) {
                picked.add(i);
            }
        }
        return BackendServer.page(Store.newestFirst(picked), req);
    }

    /** The seeded item of the list whose id field has this value; refuses with the message when there is none. */
    private static JsonObject find(Store st, String key, String idField, String id, String missing) {
        JsonObject i = st.seedRow(key, idField, id);
        if (i == null) {
            throw new Refusal(500, missing);
        }
        return i;
    }

    /** A seeded video as a DocVideoItem row (type 1 = video layout). */
    static JsonObject videoItem(JsonObject v) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"videoID", "videoName", "videoLabel", "videoSize", "videoAddr", "picLink",
                "watchCount", "collectCount"}) {
            i.add(k, v.get(k));
        }
        i.addProperty("type", 1);
        return i;
    }

    /** The article server's page of a seeded document, its name and text; null for an unknown id. */
    static String articlePage(Store st, String documentId) {
        JsonObject d = st.seedRow("documents", "documentID", documentId);
        if (d == null) {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + d.get("documentName").getAsString()
                + "</title></head><body><h3>" + d.get("documentName").getAsString() + "</h3><p>"
                + d.get("text").getAsString() + "</p></body></html>";
    }

    /** A seeded document as a DocVideoItem row (type 0 = document layout). */
    static JsonObject documentItem(JsonObject d) {
        JsonObject i = new JsonObject();
        for (String k : new String[]{"documentID", "documentName", "documentLabel", "picLink", "content",
                "watchCount", "collectCount"}) {
            i.add(k, d.get(k));
        }
        i.addProperty("type", 0);
        return i;
    }
}
