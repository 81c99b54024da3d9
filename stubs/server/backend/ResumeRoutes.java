// Backend stand-in for tests and local runs (not the real backend): the routes of resumes — creating,
// editing, finding and deleting resume parts — and the resume pickers' lists (company types and sizes, majors, occupations, industries, work statuses).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ResumeRoutes {
    /**
     * Resumes by resumeId, each as findresumebyuserid answers it (PullResp.Data): base info with
     * addrName/censusName, jobIntention (absent until set) and the entry lists workExperiences,
     * educationBackgrounds, projectExperiences, internExperiences, professionalSkills, certificates.
     * A user has at most one, named by User.resumeId.
     */
    public final Map<String, JsonObject> resumes = new LinkedHashMap<>();

    private final Store st;

    ResumeRoutes(BackendServer s, Store st) {
        this.st = st;

        // Step 1 of the wizard: the caller's one resume, made from the base info.
        s.route("resume/createresumebaseInfo.dox", req -> {
            User u = st.requireUser(req);
            if (u.resumeId != null) {
                throw new Refusal(500, "您已经创建过简历");
            }
            required(req, "name", "名字");
            required(req, "birthDate", "出生日期");
            required(req, "participationDate", "参加工作时间");
            JsonObject r = new JsonObject();
            r.addProperty("resumeId", st.newId("RS"));
            r.addProperty("resumeName", req.str("name") + "的简历");
            r.addProperty("mobile", u.mobile);
            r.addProperty("hasInternExperience", "N");
            for (String list : new String[]{"workExperiences", "educationBackgrounds", "projectExperiences",
                    "internExperiences", "professionalSkills", "certificates"}) {
                r.add(list, new JsonArray());
            }
            copy(req, r, "name", "gender", "birthDate", "participationDate");
            r.addProperty("addr", req.str("addr"));
            r.addProperty("addrName", region(req.str("addr"), "居住地址"));
            resumes.put(r.get("resumeId").getAsString(), r);
            u.resumeId = r.get("resumeId").getAsString();
            return ids(r, "moduleId", null);
        });

        // Step 2: the first education entry.
        s.route("resume/createresumeeducationbackgrond.dox", req -> {
            JsonObject r = resume(req);
            JsonObject e = education(req);
            return ids(r, "educationBackondId", save(r, "educationBackgrounds", "educationBackgroundId", "EB", null, e));
        });

        // Step 3: the first work entry, the wished occupation and the e-mail.
        s.route("resume/createinterntionandworkexperience.dox", req -> {
            JsonObject r = resume(req);
            JsonObject work = req.body.has("workExperience") ? req.body.getAsJsonObject("workExperience") : new JsonObject();
            JsonObject want = req.body.has("jobIntention") ? req.body.getAsJsonObject("jobIntention") : new JsonObject();
            String occupation = want.has("jobOccupationId") ? want.get("jobOccupationId").getAsString() : null;
            if (occupation == null || !work.has("companyName") || !work.has("positionName")) {
                throw new Refusal(500, "工作经历和期望工作不能为空");
            }
            String email = required(req, "email", "邮箱");
            JsonObject intention = r.has("jobIntention") ? r.getAsJsonObject("jobIntention") : newIntention(r);
            intention.addProperty("jobOccupationId", occupation);
            intention.addProperty("jobOccupationName", name("jobOccupations", "jobId", occupation, "期望工作"));
            r.add("jobIntention", intention);
            r.addProperty("email", email);
            if (req.str("hasInternExperience") != null) {
                r.addProperty("hasInternExperience", req.str("hasInternExperience"));
            }
            JsonObject w = new JsonObject();
            for (String k : new String[]{"companyName", "positionName", "startDate", "endDate"}) {
                w.add(k, work.get(k));
            }
            return ids(r, "moduleId", save(r, "workExperiences", "workExperienceId", "WE", null, w));
        });

        // Base info: every field sent replaces the stored one; fields not sent stay.
        s.route("resume/editresumebaseinfo.dox", req -> {
            JsonObject r = resume(req);
            if (req.str("name") != null && req.str("name").isEmpty()) {
                throw new Refusal(500, "姓名不能为空");
            }
            for (String k : new String[]{"name", "gender", "birthDate", "participationDate", "isMarried", "isOverSeas",
                    "hasInternExperience", "personalValuation", "mobile", "qqNo", "wechatNo", "email"}) {
                if (req.str(k) != null) {
                    r.addProperty(k, req.str(k));
                }
            }
            if (req.str("addr") != null) {
                r.addProperty("addrName", region(req.str("addr"), "现居地址"));
                r.addProperty("addr", req.str("addr"));
            }
            if (req.str("census") != null) {
                r.addProperty("censusName", region(req.str("census"), "户口所在地"));
                r.addProperty("census", req.str("census"));
            }
            return ids(r, "moduleId", null);
        });

        // The entry editors: no entry id adds an entry, an id replaces that entry with what was sent.
        s.route("resume/editresumeeducationbackground.dox", req -> {
            JsonObject r = resume(req);
            JsonObject e = education(req);
            copy(req, e, "startDate", "experience");
            return ids(r, "educationBackgrondId",
                    save(r, "educationBackgrounds", "educationBackgroundId", "EB", req.str("educationBackgroundId"), e));
        });

        s.route("resume/editresumeworkexperience.dox", req -> {
            JsonObject r = resume(req);
            required(req, "companyName", "公司名称");
            required(req, "positionName", "职位名称");
            JsonObject w = new JsonObject();
            copy(req, w, "companyName", "positionName", "startDate", "endDate", "performance",
                    "jobOccupationId", "companyIndustry", "companyType", "companySize");
            w.addProperty("jobOccupationName", name("jobOccupations", "jobId", req.str("jobOccupationId"), "职位类别"));
            w.addProperty("companyIndustryName", name("industries", "industryId", req.str("companyIndustry"), "所属行业"));
            w.addProperty("companyTypeName", name("companyTypes", "typeId", req.str("companyType"), "公司性质"));
            w.addProperty("companySizeName", name("companySizes", "sizeId", req.str("companySize"), "公司规模"));
            return ids(r, "workExperienceId",
                    save(r, "workExperiences", "workExperienceId", "WE", req.str("workExperienceId"), w));
        });

        // The one job intention; monthSalary arrives as a salary code and is kept as its label.
        s.route("resume/editresumejobintention.dox", req -> {
            JsonObject r = resume(req);
            JsonObject i = newIntention(r);
            if (r.has("jobIntention")) {
                i.add("jobIntentionId", r.getAsJsonObject("jobIntention").get("jobIntentionId"));
            }
            copy(req, i, "addr", "jobOccupationId", "industryCategoryId", "companyType", "workNature",
                    "workingStatus", "negotiable");
            i.addProperty("addrName", region(req.str("addr"), "期望地点"));
            i.addProperty("jobOccupationName", name("jobOccupations", "jobId", req.str("jobOccupationId"), "期望工作"));
            i.addProperty("industryCategoryName", name("industries", "industryId", req.str("industryCategoryId"), "期望行业"));
            i.addProperty("companyTypeName", name("companyTypes", "typeId", req.str("companyType"), "公司性质"));
            i.addProperty("workNatureName", name("workNatures", "id", req.str("workNature"), "求职性质"));
            i.addProperty("workingStatusName", name("workStatuses", "statusId", req.str("workingStatus"), "工作状态"));
            i.addProperty("monthSalary", name("salaries", "salaryId", req.str("monthSalary"), "期望月薪"));
            r.add("jobIntention", i);
            JsonObject data = new JsonObject();
            data.add("jobIntentionId", i.get("jobIntentionId"));
            return data;
        });

        // The skill and certificate replies name the new id projectExperienceId, as the app reads them.
        s.route("resume/editresumeprofessionalskill.dox", req -> {
            JsonObject r = resume(req);
            JsonObject e = new JsonObject();
            e.addProperty("skill", required(req, "skill", "技能名称"));
            copy(req, e, "level");
            return ids(r, "projectExperienceId",
                    save(r, "professionalSkills", "professionalSkillId", "PS", req.str("professionalSkillId"), e));
        });

        s.route("resume/editresumeprojectexperience.dox", req -> {
            JsonObject r = resume(req);
            JsonObject e = new JsonObject();
            e.addProperty("projectName", required(req, "projectName", "项目名称"));
            copy(req, e, "startDate", "endDate", "projectDuty", "projectDesc");
            return ids(r, "projectExperienceId",
                    save(r, "projectExperiences", "projectExperienceId", "PE", req.str("projectExperienceId"), e));
        });

        s.route("resume/editresumeinternexperience.dox", req -> {
            JsonObject r = resume(req);
            JsonObject e = new JsonObject();
            e.addProperty("companyName", required(req, "companyName", "公司名称"));
            copy(req, e, "positionName", "startDate", "endDate", "performance");
            return ids(r, "internExperienceId",
                    save(r, "internExperiences", "internExperienceId", "IE", req.str("internExperienceId"), e));
        });

        s.route("resume/editresumcertificate.dox", req -> {
            JsonObject r = resume(req);
            JsonObject e = new JsonObject();
            e.addProperty("name", required(req, "name", "证书名称"));
            copy(req, e, "issuingAgency", "issuingDate");
            return ids(r, "projectExperienceId",
                    save(r, "certificates", "certificateId", "CE", req.str("certificateId"), e));
        });

        s.route("resume/editresumename.dox", req -> {
            JsonObject r = resume(req);
            r.addProperty("resumeName", required(req, "resumeName", "简历名称"));
            return ids(r, "moduleId", null);
        });

        // The caller's resume, whatever resumeId the app remembers; none yet is refused.
        s.route("resume/findresumebyuserid.dox", req -> resume(st.requireUser(req), null).deepCopy());

        // moduleName "1" work, "2" education, "3" project; answers the resume left.
        s.route("resume/deleteresumemodule.dox", req -> {
            JsonObject r = resume(req);
            String name = req.str("moduleName");
            String list = "1".equals(name) ? "workExperiences" : "2".equals(name) ? "educationBackgrounds"
                    : "3".equals(name) ? "projectExperiences" : null;
            if (list == null) {
                throw new Refusal(500, "简历模块不存在");
            }
            String idKey = list.equals("workExperiences") ? "workExperienceId"
                    : list.equals("educationBackgrounds") ? "educationBackgroundId" : "projectExperienceId";
            JsonArray entries = r.getAsJsonArray(list);
            entries.remove(indexOf(entries, idKey, req.str("moduleId")));
            return r.deepCopy();
        });

        // The pickers' lists from the seed. Majors: primarydisciplines gives the categories,
        // majorsdisciplines the sub-categories of one category, each with its majors.
        s.route("common/companytypes.dox", req -> st.seedList("types", "companyTypes"));
        s.route("common/companytsizes.dox", req -> st.seedList("sizes", "companySizes"));
        s.route("common/positionstatuses.dox", req -> st.seedList("satuses", "workStatuses"));
        s.route("common/joboccupation.dox", req -> st.seedList("jobs", "jobOccupations"));
        s.route("common/industrycategory.dox", req -> st.seedList("industries", "industries"));
        s.route("common/primarydisciplines.dox", req -> {
            JsonArray categories = new JsonArray();
            for (JsonObject c : Store.list(st.seed.getAsJsonArray("disciplines"))) {
                JsonObject item = new JsonObject();
                item.add("categoryId", c.get("categoryId"));
                item.add("name", c.get("name"));
                item.add("children", new JsonArray());
                categories.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("categories", categories);
            return data;
        });
        s.route("common/majorsdisciplines.dox", req -> {
            JsonObject c = st.seedRow("disciplines", "categoryId", req.str("categoryId"));
            if (c == null) {
                throw new Refusal(500, "没有该专业类别");
            }
            JsonObject data = new JsonObject();
            data.add("categories", c.getAsJsonArray("children").deepCopy());
            return data;
        });
    }

    /** The caller's resume; a resumeId that is not the caller's is refused. */
    private JsonObject resume(Req req) {
        return resume(st.requireUser(req), req.str("resumeId"));
    }

    private JsonObject resume(User u, String resumeId) {
        if (u.resumeId == null) {
            throw new Refusal(500, "您还没有创建简历");
        }
        if (resumeId != null && !resumeId.isEmpty() && !resumeId.equals(u.resumeId)) {
            throw new Refusal(500, "简历不存在");
        }
        return resumes.get(u.resumeId);
    }

    /** An education entry from the request: school, degree and major are required and must exist. */
    private JsonObject education(Req req) {
        JsonObject e = new JsonObject();
        e.addProperty("schoolName", required(req, "schoolName", "学校"));
        e.addProperty("degistLevel", required(req, "degistLevel", "学历"));
        e.addProperty("degistLevelName", name("degreeLevels", "degreeId", req.str("degistLevel"), "学历"));
        e.addProperty("discipline", required(req, "discipline", "专业"));
        e.addProperty("disciplineName", name("disciplines", "categoryId", req.str("discipline"), "专业"));
        copy(req, e, "endDate");
        return e;
    }

    private JsonObject newIntention(JsonObject r) {
        JsonObject i = new JsonObject();
        i.addProperty("jobIntentionId", st.newId("JI"));
        i.add("resumeId", r.get("resumeId"));
        return i;
    }

    /** Adds the entry (id null) or replaces the entry with that id; returns the entry's id. */
    private String save(JsonObject r, String list, String idKey, String prefix, String id, JsonObject entry) {
        JsonArray entries = r.getAsJsonArray(list);
        boolean added = id == null || id.isEmpty();
        String entryId = added ? st.newId(prefix) : id;
        entry.addProperty(idKey, entryId);
        entry.add("resumeId", r.get("resumeId"));
        if (added) {
            entries.add(entry);
        } else {
            entries.set(indexOf(entries, idKey, id), entry);
        }
        return entryId;
    }

    private static int indexOf(JsonArray entries, String idKey, String id) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return i;
            }
        }
        throw new Refusal(500, "该条记录不存在");
    }

    private static JsonObject ids(JsonObject r, String idKey, String id) {
        JsonObject data = new JsonObject();
        data.add("resumeId", r.get("resumeId"));
        if (idKey != null) {
            data.addProperty(idKey, id);
        }
        return data;
    }

    private static String required(Req req, String key, String label) {
        String v = req.str(key);
        if (v == null || v.trim().isEmpty()) {
            throw new Refusal(500, label + "不能为空");
        }
        return v;
    }

    private static void copy(Req req, JsonObject to, String... keys) {
        for (String k : keys) {
            to.addProperty(k, req.str(k));
        }
    }

    /** The name of a code in a seed list or tree; null for no code, refused for an unknown one. */
    private String name(String seedKey, String idKey, String code, String label) {
        List<JsonObject> path = path(st.seed.getAsJsonArray(seedKey), idKey, code, label);
        return path == null ? null : path.get(path.size() - 1).get("name").getAsString();
    }

    /** A place's names from province down, a municipality's repeated name once, e.g. "广东省深圳市宝安区". */
    private String region(String geoId, String label) {
        List<JsonObject> path = path(st.seed.getAsJsonArray("provinces"), "geoId", geoId, label);
        if (path == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (JsonObject p : path) {
            if (sb.indexOf(p.get("name").getAsString()) < 0) {
                sb.append(p.get("name").getAsString());
            }
        }
        return sb.toString();
    }

    private static List<JsonObject> path(JsonArray tree, String idKey, String code, String label) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        List<JsonObject> path = find(tree, idKey, code);
        if (path == null) {
            throw new Refusal(500, label + "不存在");
        }
        return path;
    }

    private static List<JsonObject> find(JsonArray tree, String idKey, String code) {
        for (JsonObject node : Store.list(tree)) {
            List<JsonObject> below = node.get(idKey).getAsString().equals(code) ? new ArrayList<>()
                    : node.has("children") ? find(node.getAsJsonArray("children"), idKey, code) : null;
            if (below != null) {
                below.add(0, node);
                return below;
            }
        }
        return null;
    }
}
