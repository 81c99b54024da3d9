// Backend stand-in for tests and local runs (not the real backend): the routes of messages, questions (FAQ),
// feedback and the profile edits (fields and avatar) that user/getUserInfo.dox reads back.
package backend;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MessageRoutes {
    /** Each user's feedback, by user id, in the order sent: {title, content, time}. */
    public final Map<String, List<JsonObject>> feedback = new LinkedHashMap<>();

    MessageRoutes(BackendServer s, Store st) {
        // The seeded notices for the signed-in caller, newest first, one page of {title, time, content}.
        s.route("message/getMessageList.dox", req -> {
            st.requireUser(req);
            List<JsonObject> notices = Store.list(st.seed.getAsJsonArray("notices"));
            notices.sort(Comparator.comparing((JsonObject n) -> n.get("time").getAsString()).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : BackendServer.page(notices, req)) {
                JsonObject m = new JsonObject();
                m.add("title", n.get("title"));
                m.add("time", n.get("time"));
                m.add("content", n.get("content"));
                out.add(m);
            }
            return out;
        });

        // The common questions: {idCommonProblem, problemTitle}.
        s.route("user/getCommonProblems.dox", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : Store.list(st.seed.getAsJsonArray("commonProblems"))) {
                JsonObject q = new JsonObject();
                q.add("idCommonProblem", p.get("idCommonProblem"));
                q.add("problemTitle", p.get("problemTitle"));
                out.add(q);
            }
            return out;
        });

        // One question's answer by idCommonProblem.
        s.route("user/getCommonProblem.dox", req -> {
            JsonObject p = st.seedRow("commonProblems", "idCommonProblem", req.str("idCommonProblem"));
            if (p == null) {
                throw new Refusal(500, "问题不存在");
            }
            JsonObject data = new JsonObject();
            data.add("problemContent", p.get("problemContent"));
            return data;
        });

        // Feedback of the caller; the content may not be empty.
        s.route("user/submitSuggestion.dox", req -> {
            User u = st.requireUser(req);
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new Refusal(500, "反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("title", req.str("title"));
            f.addProperty("content", content);
            f.addProperty("time", LocalDateTime.now().toString());
            feedback.computeIfAbsent(u.id, k -> new ArrayList<>()).add(f);
            return new JsonObject();
        });

        // The caller's profile fields that are sent (fullName, email, gender "M"/"F", age 1-100); null ones stay.
        s.route("user/updateUserInfo.dox", req -> {
            User u = st.requireUser(req);
            String name = req.str("fullName");
            String email = req.str("email");
            String gender = req.str("gender");
            String age = req.str("age");
            if (name == null && email == null && gender == null && age == null) {
                throw new Refusal(500, "没有要修改的内容");
            }
            if (name != null && name.trim().isEmpty()) {
                throw new Refusal(500, "姓名不能为空");
            }
            if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Refusal(500, "邮箱格式不正确");
            }
            if (gender != null && !gender.equals("M") && !gender.equals("F")) {
                throw new Refusal(500, "性别不正确");
            }
            if (age != null && (!age.matches("\\d{1,3}") || Integer.parseInt(age) < 1 || Integer.parseInt(age) > 100)) {
                throw new Refusal(500, "年龄不正确");
            }
            if (name != null) {
                u.name = name.trim();
            }
            if (email != null) {
                u.email = email;
            }
            if (gender != null) {
                u.gender = gender;
            }
            if (age != null) {
                u.age = age;
            }
            return new JsonObject();
        });

        // The caller's new avatar: the base64 picture in picLink is kept as a file under /files/ and becomes
        // the user's picLink; its address is returned as picUrl.
        s.route("user/picLink.dox", req -> {
            User u = st.requireUser(req);
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(req.str("picLink") == null ? "" : req.str("picLink"));
            } catch (IllegalArgumentException e) {
                image = new byte[0];
            }
            if (image.length == 0) {
                throw new Refusal(500, "图片不能为空");
            }
            boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
            String name = "avatar-" + st.newId(u.id + "-") + (png ? ".png" : ".jpg");
            Files.write(s.filesDir.resolve(name), image);
            u.picLink = "/files/" + name;
            JsonObject data = new JsonObject();
            data.addProperty("picUrl", u.picLink);
            return data;
        });
    }
}
