/*
 * Builds the resume page in eight sections: two text blocks, plus six lists whose rows are
 * TextViews created in code. A cached copy passed in the intent is drawn first. refreshResume then
 * posts FindResumeReq and redraws everything from the reply through showResume. Every redraw
 * clears each list before refilling it, so repeated fetches never stack rows. The ids learnt from
 * a reply (resumeId, jobIntentionId) are kept in fields, and edit hands them to whichever editor
 * is opened next.
 */
package net.velvarex.hr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Flowable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.velvarex.hr.api.resume.FindResumeReq;
import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.api.resume.ResumeApi;
import net.velvarex.hr.utils.UserUtil;

/**
 * My resume by section. Every row opens its editor with "resumeId" (plus the entry's id when an
 * entry is edited; without it the editor starts blank, which adds an entry), and the resume is
 * fetched again when the editor closes. Extras read: "resumeId" (MineFragment, ResumeCreate3) and
 * "resumeData" (ResumeCreate3, shown until the fetch answers). The screen answers result code 200,
 * which ResumeCreate3Activity (request 1001) takes as the end of the creation wizard.
 */
public class ResumeEditorActivity extends BaseActivity {
    /**
     * The one request code used for every editor. onActivityResult only refreshes on this code.
     */
    private static final int REQUEST_EDIT = 10;
    /** Read by ResumeCreate3Activity for request 1001. */
    private static final int RESULT_EDITOR_CLOSED = 200;

    private ResumeApi resumeApi;
    private String userId;
    private String resumeId;
    /**
     * Set by showResume from the reply's job intention. It stays null until the first reply, or
     * when the reply has no intention, and edit then leaves the extra out.
     */
    private String jobIntentionId;

    private TextView resumeInformation, resumeWant;
    private LinearLayout educationList, workList, projectList, internshipList, skillList, certificateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_editor);
        setToolBarBackTitle("我的简历");
        // Set once, before anything else, so every way out of the screen, the back key included,
        // hands the caller this code.
        setResult(RESULT_EDITOR_CLOSED);
        resumeApi = api(ResumeApi.class);
        userId = UserUtil.getUserId(this);
        // May be null here. showResume replaces it with the reply's id whenever that id is
        // non-empty.
        resumeId = getIntent().getStringExtra("resumeId");

        resumeInformation = findViewById(R.id.resumeInformation);
        resumeWant = findViewById(R.id.resumeWant);
        educationList = findViewById(R.id.educationList);
        workList = findViewById(R.id.workList);
        projectList = findViewById(R.id.projectList);
        internshipList = findViewById(R.id.internshipList);
        skillList = findViewById(R.id.skillList);
        certificateList = findViewById(R.id.certificateList);

        // Each lambda reads its fields when clicked, not when registered, so the want editor gets
        // the jobIntentionId from the latest reply. A null idKey means the editor gets only
        // resumeId.
        findViewById(R.id.editInformation).setOnClickListener(v -> edit(ResumeInformationActivity.class, null, null));
        findViewById(R.id.editWant).setOnClickListener(v -> edit(ResumeWantActivity.class, "jobIntentionId", jobIntentionId));
        findViewById(R.id.addEducation).setOnClickListener(v -> edit(ResumeEducationActivity.class, null, null));
        findViewById(R.id.addWork).setOnClickListener(v -> edit(ResumeWorkActivity.class, null, null));
        findViewById(R.id.addProject).setOnClickListener(v -> edit(ResumeProjectActivity.class, null, null));
        findViewById(R.id.addInternship).setOnClickListener(v -> edit(ResumeInternshipActivity.class, null, null));
        findViewById(R.id.addSkill).setOnClickListener(v -> edit(ResumeMajorActivity.class, null, null));
        findViewById(R.id.addCertificate).setOnClickListener(v -> edit(ResumeBookActivity.class, null, null));

        // The instanceof test also rejects a missing extra, so nothing is drawn until the fetch
        // answers.
        Serializable resumeData = getIntent().getSerializableExtra("resumeData");
        if (resumeData instanceof PullResp.Data) {
            showResume((PullResp.Data) resumeData);
        }
        // Runs even when cached data was shown, and its reply replaces that data.
        refreshResume();
    }

    private void refreshResume() {
        FindResumeReq req = new FindResumeReq();
        req.userId = userId;
        req.resumeId = resumeId;
        Flowable<PullResp> request = resumeApi.postFindResume(req);
        // A failed fetch only shows a toast, so whatever was drawn last stays on screen.
        sendRequest(request).subscribe(resp -> showResume(resp.data),
                throwable -> Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show());
    }

    /**
     * The entry id is added only when both the key and the id are non-null. For example, an add
     * button passes null, null, so the editor receives resumeId alone.
     */
    private void edit(Class<?> editor, String idKey, String id) {
        Intent intent = new Intent(this, editor);
        intent.putExtra("resumeId", resumeId);
        if (idKey != null && id != null) {
            intent.putExtra(idKey, id);
        }
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editors set no result, so any return refreshes.
        if (requestCode == REQUEST_EDIT) {
            refreshResume();
        }
    }

    private void showResume(PullResp.Data data) {
        // An empty id in the reply keeps the current one, so later fetches still ask for the same
        // resume.
        if (!TextUtils.isEmpty(data.resumeId)) {
            resumeId = data.resumeId;
        }

        String age = "";
        // An unparseable or empty date leaves age blank. getAge throws for a date after today, and
        // that is caught here, so a future birth date also shows no age.
        Date birth = parseDate(data.birthDate);
        if (birth != null) {
            try {
                age = getAge(birth) + "岁";
            } catch (IllegalArgumentException e) {
                age = "";
            }
        }
        // Only "M" and "F" are mapped. Any other value, null included, adds nothing to the first
        // line.
        String gender = TextUtils.equals(data.gender, "M") ? "男" : TextUtils.equals(data.gender, "F") ? "女" : "";
        // label gives null for an empty value, and join drops null and empty parts, so a missing
        // field leaves neither a bare label nor a blank line. For example, a name with gender "M"
        // and no birth date gives the first line "name 男".
        resumeInformation.setText(lines(
                join(" ", data.name, gender, age),
                label("出生日期：", data.birthDate),
                label("手机：", data.mobile),
                label("邮箱：", data.email),
                label("现居地：", data.addrName),
                label("参加工作：", data.participationDate),
                label("自我评价：", data.personalValuation)));

        PullResp.JobIntention want = data.jobIntention;
        // Cleared when the reply has no intention, so the want editor then opens with only
        // resumeId.
        jobIntentionId = want == null ? null : want.jobIntentionId;
        if (want == null) {
            resumeWant.setText("未填写");
        } else {
            resumeWant.setText(lines(
                    label("期望职位：", want.jobOccupationName),
                    label("期望地点：", want.addrName),
                    label("期望行业：", want.industryCategoryName),
                    label("工作性质：", want.workNatureName),
                    label("期望月薪：", want.monthSalary),
                    label("求职状态：", want.workingStatusName)));
        }

        // Every section follows the same three steps: clear the list, add one clickable row per
        // entry carrying that entry's id, then let addEmptyRow put in the placeholder only if no
        // row was added.
        educationList.removeAllViews();
        if (data.educationBackgrounds != null) {
            for (PullResp.EducationBackgroundsBean item : data.educationBackgrounds) {
                // The first line is the non-empty parts joined by spaces, and the second is "start
                // - end". A single date shows alone, without the dash.
                addRow(educationList, lines(join(" ", item.schoolName, item.degistLevelName, item.disciplineName),
                        join(" - ", item.startDate, item.endDate)),
                        ResumeEducationActivity.class, "educationBackgroundId", item.educationBackgroundId);
            }
        }
        addEmptyRow(educationList);

        workList.removeAllViews();
        if (data.workExperiences != null) {
            for (PullResp.WorkExperiences item : data.workExperiences) {
                addRow(workList, lines(join(" ", item.companyName, item.positionName),
                        join(" - ", item.startDate, item.endDate)),
                        ResumeWorkActivity.class, "workExperienceId", item.workExperienceId);
            }
        }
        addEmptyRow(workList);

        projectList.removeAllViews();
        if (data.projectExperiences != null) {
            for (PullResp.ProjectExperience item : data.projectExperiences) {
                addRow(projectList, lines(item.projectName, join(" - ", item.startDate, item.endDate)),
                        ResumeProjectActivity.class, "projectExperienceId", item.projectExperienceId);
            }
        }
        addEmptyRow(projectList);

        // The three lists below are untyped in PullResp, so Gson gives each entry as a map keyed
        // by the fields of the matching request (InternReq, MajorReq, BookReq).
        fillUntyped(internshipList, data.internExperiences, ResumeInternshipActivity.class, "internExperienceId",
                "companyName", "positionName", "startDate", "endDate");
        // Skills have no date keys. field returns null for those, so the second line is empty and
        // lines drops it, leaving a one-line row.
        fillUntyped(skillList, data.professionalSkills, ResumeMajorActivity.class, "professionalSkillId",
                "skill", "level", null, null);
        fillUntyped(certificateList, data.certificates, ResumeBookActivity.class, "certificateId",
                "name", "issuingAgency", "issuingDate", null);
    }

    /**
     * key1 and key2 build the first line and key3 and key4 the second. A null key contributes
     * nothing.
     */
    private void fillUntyped(LinearLayout list, List<?> items, Class<?> editor, String idKey,
                             String key1, String key2, String key3, String key4) {
        list.removeAllViews();
        if (items != null) {
            for (Object item : items) {
                // The entry id is read from the map with idKey, the same string that edit then
                // uses as the extra's name.
                addRow(list, lines(join(" ", field(item, key1), field(item, key2)),
                        join(" - ", field(item, key3), field(item, key4))),
                        editor, idKey, field(item, idKey));
            }
        }
        addEmptyRow(list);
    }

    /**
     * The darker colour tells real entries apart from the grey placeholder that newRow sets by
     * default.
     */
    private void addRow(LinearLayout list, String text, Class<?> editor, String idKey, String id) {
        TextView row = newRow(text);
        row.setTextColor(getResources().getColor(R.color.col333333));
        row.setOnClickListener(v -> edit(editor, idKey, id));
        list.addView(row);
    }

    private void addEmptyRow(LinearLayout list) {
        // Must run after the list's rows are added, since an empty child list is the only sign
        // that no entry exists.
        if (list.getChildCount() == 0) {
            list.addView(newRow("未填写"));
        }
    }

    private TextView newRow(String text) {
        TextView row = new TextView(this);
        // 12dp is converted to pixels for this display, and the vertical padding is half of that.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(getResources().getColor(R.color.col999999));
        row.setText(text);
        return row;
    }

    /**
     * Returns null for a null key or a non-map entry. Any other value is turned into text with
     * String.valueOf.
     */
    private static String field(Object item, String key) {
        if (key == null || !(item instanceof Map)) {
            return null;
        }
        Object value = ((Map<?, ?>) item).get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Null for an empty value, which join and lines then skip.
     */
    private static String label(String label, String value) {
        return TextUtils.isEmpty(value) ? null : label + value;
    }

    /**
     * The separator goes only between kept parts. For example, join(" ", "a", "", "c") gives "a
     * c", and if every part is empty the result is "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static String lines(String... parts) {
        return join("\n", parts);
    }

    /** Birth dates are stored as "yyyy-M-d" by the wizard and "yyyy-MM" by the info editor. */
    private static Date parseDate(String text) {
        // Null or empty text gives no date, and so no age.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Patterns are tried in order. The first also reads single-digit months and days. A text
        // with no day fails it and falls through to "yyyy-MM", which gives the first day of that
        // month.
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy-MM"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * Age in whole years on today's date for someone born on birthDay; a birthday not yet reached
     * this year does not count. A date after today throws IllegalArgumentException.
     */
    public static int getAge(Date birthDay) {
        // Compares the full instant, so a birth date of today, parsed at midnight, is not after
        // now and does not throw.
        Calendar now = Calendar.getInstance();
        if (now.getTime().before(birthDay)) {
            throw new IllegalArgumentException("出生日期不能晚于今天");
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        // Calendar.MONTH is zero-based on both sides, so the comparison still holds. For example,
        // a 30-year difference with the birth day of this month not yet reached returns 29.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (nowMonth < birthMonth
                || (nowMonth == birthMonth && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
