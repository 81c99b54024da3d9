// Backend stand-in for tests and local runs (not the real backend): the Study tab's routes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class StudyRoutes {

    StudyRoutes(BackendServer s, Store st) {
        // Study carousel: data.list[] {img, action}.
        s.route("learn/banners.dox", req -> {
            JsonObject data = new JsonObject();
            data.add("list", st.seed.getAsJsonArray("learnBanners").deepCopy());
            return data;
        });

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
