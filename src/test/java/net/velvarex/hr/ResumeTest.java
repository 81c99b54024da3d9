/*
 * Walks the resume flows through the real activities against TestBackend: creating a resume in
 * three wizard screens, opening it from the Mine tab, and editing each section from
 * ResumeEditorActivity. createResume signs in a new user, builds each step from the intent the
 * previous one started, and answers the pickers through pick. openFromEditor reloads the editor,
 * taps a button or a list row, and builds whatever screen that starts. Results are read back from
 * the server's resume JSON through resume and entry, and from toasts and view texts. Screens are
 * chained by hand: next waits for a started intent, and receiveResult hands answers back to the
 * screen that asked.
 */
package net.velvarex.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.User;

import net.velvarex.hr.api.resume.PullResp;
import net.velvarex.hr.utils.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding or creating my resume, the three-step wizard and every section's editor. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {
    /**
     * Counter behind mobile(). It is static, so it keeps rising across the tests run in one JVM
     * and each call signs in a user this class has not used before.
     */
    private static int mobiles;

    @Before
    public void startBackend() {
        // Touches the shared test server before each test so its resume store can be read back.
        TestBackend.server();
    }

    // Mine's 我的简历 opens the editor when the server finds my resume, else the "no resume" screen.
    @Test
    public void openMyResumeFindsItOrOffersToCreateOne() {
        // A fresh user with no resume is sent to the no-resume screen.
        Intent none = openFromMine(TestBackend.signIn(mobile()));
        assertEquals(ResumeNoActivity.class.getName(), none.getComponent().getClassName());
        ResumeNoActivity no = Robolectric.buildActivity(ResumeNoActivity.class, none).setup().get();
        // Its create button opens step 1 and closes the no-resume screen.
        click(no, R.id.createResume);
        assertEquals(ResumeCreate1Activity.class.getName(), next(no).getComponent().getClassName());
        assertTrue(no.isFinishing());

        // Once createResume has run, the same entry point finds the resume, passes its id on and
        // stores it locally through UserUtil.
        User u = createResume();
        Intent found = openFromMine(u);
        assertEquals(ResumeEditorActivity.class.getName(), found.getComponent().getClassName());
        assertEquals(u.resumeId, found.getStringExtra("resumeId"));
        assertEquals(u.resumeId, UserUtil.getResumeId(RuntimeEnvironment.getApplication()));
    }

    // Base info, education, then work + wished job + e-mail; the editor shows the result,
    // and closing it closes the wizard.
    @Test
    public void createsResumeInThreeSteps() {
        User u = createResume();
        // Checks what the three steps stored on the server. addrName is the full province, city
        // and district text for district 440306, picked in step 1.
        JsonObject r = resume(u);
        assertEquals("李雷", r.get("name").getAsString());
        assertEquals("广东省深圳市宝安区", r.get("addrName").getAsString());
        assertEquals("本科", entry(u, "educationBackgrounds", 0).get("degistLevelName").getAsString());
        assertEquals("软件工程", entry(u, "educationBackgrounds", 0).get("disciplineName").getAsString());
        assertEquals("普工", r.getAsJsonObject("jobIntention").get("jobOccupationName").getAsString());
        assertEquals("星火物流", entry(u, "workExperiences", 0).get("companyName").getAsString());
        assertEquals("lilei@example.com", r.get("email").getAsString());

        // lastEditorIntent and lastStep3 come from the createResume call just above.
        ResumeEditorActivity editor = Robolectric.buildActivity(ResumeEditorActivity.class, lastEditorIntent).setup().get();
        assertTrue(text(editor, R.id.resumeInformation).startsWith("李雷 男 "));
        assertTrue(text(editor, R.id.resumeWant).contains("期望职位：普工"));
        assertTrue(rowText(editor, R.id.educationList, 0).contains("华南大学 本科 软件工程"));
        assertTrue(rowText(editor, R.id.workList, 0).contains("星火物流 仓库主管"));
        // An empty project list still has one row, the not-filled placeholder text.
        assertEquals("未填写", rowText(editor, R.id.projectList, 0));
        // finish gives 200; passing that back to step 3 makes step 3 finish with RESULT_OK, which
        // closes the wizard.
        editor.finish();
        assertEquals(200, shadowOf(editor).getResultCode());
        shadowOf(lastStep3).receiveResult(lastEditorIntent, 200, null);
        assertTrue(lastStep3.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lastStep3).getResultCode());
    }

    // The wizard's checks, and the rule of one resume per user: a second creation is refused. A
    // refused step shows the server's message and opens no next step; its button works again, as it
    // does on the way back from the next step.
    @Test
    public void wizardChecksAndOneResumePerUser() {
        User u = TestBackend.signIn(mobile());
        ResumeCreate1Activity s1 = open(ResumeCreate1Activity.class);
        // Step 1 checks locally and in order, so an empty name is refused before the birthday is
        // looked at.
        click(s1, R.id.next);
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        type(s1, R.id.name, "韩梅梅");
        click(s1, R.id.next);
        assertEquals("出生日期不能为空", ShadowToast.getTextOfLatestToast());

        fillStep1(s1);
        // Step 1 submits and the server creates the resume; its id is kept to compare against the
        // refused second creation.
        Intent i2 = next(s1, ResumeCreate2Activity.class.getName()::equals);
        String first = u.resumeId;
        ResumeCreate2Activity s2 = Robolectric.buildActivity(ResumeCreate2Activity.class, i2).setup().get();
        pick(s2, R.id.highestEdu, DiscipActivity.class, 20, "discipId", "04", "name", "本科");
        pick(s2, R.id.major, MajorActivity.class, 200, "multiKey", "080902", "multiValue", "软件工程");
        // A school of only a space gets the server's refusal, awaited. No step 3 is started and
        // the button stays usable.
        type(s2, R.id.school, " ");
        type(s2, R.id.yearsText, "2016-6-30");
        click(s2, R.id.next);
        TestBackend.await(() -> "学校不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(s2).getNextStartedActivity());
        assertTrue(s2.findViewById(R.id.next).isClickable());
        type(s2, R.id.school, "华南大学");
        click(s2, R.id.next);
        // Coming back from step 3 cancelled leaves step 2's button usable.
        shadowOf(s2).receiveResult(next(s2, ResumeCreate3Activity.class.getName()::equals), Activity.RESULT_CANCELED, null);
        assertTrue(s2.findViewById(R.id.next).isClickable());

        // Back in step 1, a second submit is refused because this user already has a resume. The
        // id and the single stored resume for this mobile stay as they were.
        shadowOf(s1).receiveResult(i2, Activity.RESULT_CANCELED, null);
        assertTrue(s1.findViewById(R.id.next).isClickable());
        click(s1, R.id.next);
        TestBackend.await(() -> "您已经创建过简历".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(s1).getNextStartedActivity());
        assertTrue(s1.findViewById(R.id.next).isClickable());
        assertEquals(first, u.resumeId);
        assertEquals(1, TestBackend.server().resume.resumes.values().stream()
                .filter(r -> r.get("mobile").getAsString().equals(u.mobile)).count());
    }

    // Personal info is prefilled, edited and saved.
    @Test
    public void editsPersonalInfo() {
        User u = createResume();
        ResumeInformationActivity info = openFromEditor(u, R.id.editInformation, 0);
        // The form is prefilled from the server before it is edited.
        TestBackend.await(() -> text(info, R.id.edit_name).equals("李雷"));
        type(info, R.id.edit_name, "李磊");
        // The residence picked here is stored as censusName; addrName, set in the wizard, is
        // untouched.
        pick(info, R.id.relative_residence, ProvincialregionActivity.class, 200, "provinKey", "110105", "provinValue", "朝阳区");
        type(info, R.id.edit_mailbox, "lei@example.com");
        // Clicking the married option is stored as "Y".
        click(info, R.id.image_married);
        click(info, R.id.resume_finish);
        TestBackend.await(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject r = resume(u);
        assertEquals("李磊", r.get("name").getAsString());
        assertEquals("北京市朝阳区", r.get("censusName").getAsString());
        assertEquals("广东省深圳市宝安区", r.get("addrName").getAsString());
        assertEquals("Y", r.get("isMarried").getAsString());
    }

    // Add an education entry, edit one without re-picking (its codes stay), delete one.
    @Test
    public void addsEditsAndDeletesEducation() {
        User u = createResume();
        ResumeEducationActivity add = openFromEditor(u, R.id.addEducation, 0);
        // The missing degree is refused locally before anything is sent.
        click(add, R.id.resume_finish);
        assertEquals("学历不能为空", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.relative_education, DiscipActivity.class, 20, "discipId", "03", "name", "大专");
        pick(add, R.id.relative_education_major, MajorActivity.class, 200, "multiKey", "120203", "multiValue", "会计学");
        type(add, R.id.relative_school, "城市职业学院");
        type(add, R.id.text_education_entry, "2010-9-1");
        type(add, R.id.text_education_graduation, "2013-6-30");
        click(add, R.id.resume_finish);
        TestBackend.await(add::isFinishing);
        // The new entry lands at index 1, after the wizard's one.
        assertEquals("会计学", entry(u, "educationBackgrounds", 1).get("disciplineName").getAsString());

        // Row 0 opens the wizard's entry. Only text fields change, and the degree and major codes
        // from the wizard, 04 and 080902, must survive the save.
        ResumeEducationActivity edit = openFromEditor(u, R.id.educationList, 0);
        TestBackend.await(() -> text(edit, R.id.relative_school).equals("华南大学"));
        type(edit, R.id.relative_school, "华南理工大学");
        type(edit, R.id.text_education_entry, "2012-9-1");
        click(edit, R.id.resume_finish);
        TestBackend.await(edit::isFinishing);
        JsonObject e = entry(u, "educationBackgrounds", 0);
        assertEquals("华南理工大学", e.get("schoolName").getAsString());
        assertEquals("04", e.get("degistLevel").getAsString());
        assertEquals("080902", e.get("discipline").getAsString());

        // Row 1, the entry added above, is deleted, which leaves one.
        ResumeEducationActivity del = openFromEditor(u, R.id.educationList, 1);
        click(del, R.id.text_delete);
        TestBackend.await(del::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, resume(u).getAsJsonArray("educationBackgrounds").size());
    }

    // Edit the work entry without re-picking (its codes stay), add one, delete one.
    @Test
    public void addsEditsAndDeletesWork() {
        User u = createResume();
        // Adds a second work entry with every picker filled; the server accepts it with the same
        // message it gives for an edit.
        ResumeWorkActivity add = openFromEditor(u, R.id.addWork, 0);
        type(add, R.id.positionName, "电工");
        type(add, R.id.startDate, "2019-01-01");
        type(add, R.id.endDate, "2020-01-01");
        pick(add, R.id.relative_work_category, JobTypeActivity.class, 200, "provinKeys", "0102", "provinValues", "电工");
        type(add, R.id.companyName, "宏达制造");
        pick(add, R.id.relative_work_industry, IndustryActivity.class, 200, "industryKeys", "0201", "industryValues", "电子/半导体");
        pick(add, R.id.relative_work_nature, CompanyActivity.class, 20, "typeId", "02", "name", "民营企业");
        pick(add, R.id.companySize, CompanySizeActivity.class, 20, "size", "03", "name", "100-499人");
        click(add, R.id.resume_finish);
        TestBackend.await(add::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Row 1 is the entry just added. Saving with only performance changed must keep the picked
        // codes and names.
        ResumeWorkActivity edit = openFromEditor(u, R.id.workList, 1);
        TestBackend.await(() -> text(edit, R.id.companyName).equals("宏达制造"));
        type(edit, R.id.performance, "零事故");
        click(edit, R.id.resume_finish);
        TestBackend.await(edit::isFinishing);
        JsonObject w = entry(u, "workExperiences", 1);
        assertEquals("零事故", w.get("performance").getAsString());
        assertEquals("0102", w.get("jobOccupationId").getAsString());
        assertEquals("电子/半导体", w.get("companyIndustryName").getAsString());
        assertEquals("民营企业", w.get("companyTypeName").getAsString());
        assertEquals("100-499人", w.get("companySizeName").getAsString());

        // Deleting row 0, the wizard's entry, leaves the added one.
        ResumeWorkActivity del = openFromEditor(u, R.id.workList, 0);
        click(del, R.id.text_delete);
        TestBackend.await(del::isFinishing);
        JsonArray left = resume(u).getAsJsonArray("workExperiences");
        assertEquals(1, left.size());
        assertEquals("宏达制造", left.get(0).getAsJsonObject().get("companyName").getAsString());
    }

    // The intention is completed through its pickers; the salary comes back as its label and
    // is sent again as its code.
    @Test
    public void editsJobIntention() {
        User u = createResume();
        ResumeWantActivity want = openFromEditor(u, R.id.editWant, 0);
        // The wizard set only the wished occupation, so the screen opens with it and refuses to
        // save without a place.
        TestBackend.await(() -> text(want, R.id.jobOccupationName).equals("普工"));
        click(want, R.id.resume_finish);
        assertEquals("期望地点不能为空", ShadowToast.getTextOfLatestToast());
        pick(want, R.id.relative_places, ProvincialregionActivity.class, 200, "provinKey", "330106", "provinValue", "西湖区");
        pick(want, R.id.relative_industry, IndustryActivity.class, 200, "industryKeys", "0102", "industryValues", "计算机软件");
        pick(want, R.id.relative_company, CompanyActivity.class, 20, "typeId", "03", "name", "外资企业");
        pick(want, R.id.relative_salarys, SalaryActivity.class, 20, "typeIds", "02", "names", "5K-8K");
        pick(want, R.id.relative_wants, NatureActivity.class, 20, "natureId", "00", "fullText", "全职");
        pick(want, R.id.relative_state, WorksActivity.class, 20, "statusIds", "01", "statusNames", "离职-随时到岗");
        click(want, R.id.negotiateds);
        click(want, R.id.resume_finish);
        TestBackend.await(want::isFinishing);
        JsonObject i = resume(u).getAsJsonObject("jobIntention");
        assertEquals("5K-8K", i.get("monthSalary").getAsString());
        // The place is stored as the full province, city and district text for 330106.
        assertEquals("浙江省杭州市西湖区", i.get("addrName").getAsString());
        assertEquals("离职-随时到岗", i.get("workingStatusName").getAsString());

        // Reopened, the salary row shows the label. Saving again must keep the same salary and the
        // same jobIntentionId, so the intention is updated in place.
        ResumeWantActivity again = openFromEditor(u, R.id.editWant, 0);
        TestBackend.await(() -> text(again, R.id.relative_salarys).equals("5K-8K"));
        click(again, R.id.negotiateds); // shown ticked as stored, now unticked
        click(again, R.id.resume_finish);
        TestBackend.await(again::isFinishing);
        assertEquals("5K-8K", resume(u).getAsJsonObject("jobIntention").get("monthSalary").getAsString());
        assertEquals("N", resume(u).getAsJsonObject("jobIntention").get("negotiable").getAsString());
        assertEquals(i.get("jobIntentionId"), resume(u).getAsJsonObject("jobIntention").get("jobIntentionId"));
    }

    // Add a project, edit it, delete it.
    @Test
    public void addsEditsAndDeletesProject() {
        User u = createResume();
        // The stored fields don't follow the view ids one to one: the edit_project text is stored
        // as projectDuty, and edit_project1 as projectDesc.
        ResumeProjectActivity add = openFromEditor(u, R.id.addProject, 0);
        type(add, R.id.projectDuty, "仓储系统升级");
        type(add, R.id.startDate, "2021-3-1");
        type(add, R.id.endDate, "2021-9-1");
        type(add, R.id.edit_project, "负责上线");
        click(add, R.id.resume_finish);
        TestBackend.await(add::isFinishing);

        ResumeProjectActivity edit = openFromEditor(u, R.id.projectList, 0);
        TestBackend.await(() -> text(edit, R.id.projectDuty).equals("仓储系统升级"));
        type(edit, R.id.edit_project1, "扫码入库");
        click(edit, R.id.resume_finish);
        TestBackend.await(edit::isFinishing);
        JsonObject p = entry(u, "projectExperiences", 0);
        assertEquals("负责上线", p.get("projectDuty").getAsString());
        assertEquals("扫码入库", p.get("projectDesc").getAsString());

        // Deleting the only project leaves an empty array.
        ResumeProjectActivity del = openFromEditor(u, R.id.projectList, 0);
        click(del, R.id.text_delete);
        TestBackend.await(del::isFinishing);
        assertEquals(0, resume(u).getAsJsonArray("projectExperiences").size());
    }

    // The internship, skill and certificate screens send what their forms
    // hold, to my resume, and the editor lists them.
    @Test
    public void addsInternshipSkillAndCertificate() {
        User u = createResume();
        ResumeInternshipActivity intern = openFromEditor(u, R.id.addInternship, 0);
        type(intern, R.id.relative_internship_name, "助理");
        type(intern, R.id.relative_internship_company, "蓝海科技");
        type(intern, R.id.text_internship_entry, "2015-7-1");
        type(intern, R.id.text_internship_quit, "2015-9-1");
        type(intern, R.id.edit_internship, "整理数据");
        click(intern, R.id.resume_finish);
        TestBackend.await(intern::isFinishing);
        // The internship screen's toast is the success text followed by the resume id.
        assertEquals("成功" + u.resumeId, ShadowToast.getTextOfLatestToast());

        ResumeMajorActivity skill = openFromEditor(u, R.id.addSkill, 0);
        // An empty skill name is refused, awaited like a server answer.
        click(skill, R.id.resume_finish);
        TestBackend.await(() -> "技能名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        type(skill, R.id.edit_skill, "叉车驾驶");
        type(skill, R.id.edit_level, "熟练");
        click(skill, R.id.resume_finish);
        TestBackend.await(skill::isFinishing);

        ResumeBookActivity book = openFromEditor(u, R.id.addCertificate, 0);
        type(book, R.id.edit_book_name, "叉车操作证");
        type(book, R.id.edit_book_agency, "市场监督管理局");
        type(book, R.id.edit_book_date, "2018-5-1");
        click(book, R.id.resume_finish);
        TestBackend.await(book::isFinishing);

        assertEquals("蓝海科技", entry(u, "internExperiences", 0).get("companyName").getAsString());
        assertEquals("整理数据", entry(u, "internExperiences", 0).get("performance").getAsString());
        assertEquals("熟练", entry(u, "professionalSkills", 0).get("level").getAsString());
        assertEquals("市场监督管理局", entry(u, "certificates", 0).get("issuingAgency").getAsString());
        // A freshly loaded editor lists each section as a text row: name and detail first, then
        // the dates on a second line.
        ResumeEditorActivity editor = editor(u);
        assertEquals("蓝海科技 助理\n2015-7-1 - 2015-9-1", rowText(editor, R.id.internshipList, 0));
        assertEquals("叉车驾驶 熟练", rowText(editor, R.id.skillList, 0));
        assertEquals("叉车操作证 市场监督管理局\n2018-5-1", rowText(editor, R.id.certificateList, 0));

        // Saving the same skill name with a new level changes the one entry rather than adding
        // another.
        ResumeMajorActivity editSkill = openFromEditor(u, R.id.skillList, 0);
        type(editSkill, R.id.edit_skill, "叉车驾驶");
        type(editSkill, R.id.edit_level, "精通");
        click(editSkill, R.id.resume_finish);
        TestBackend.await(editSkill::isFinishing);
        assertEquals(1, resume(u).getAsJsonArray("professionalSkills").size());
        assertEquals("精通", entry(u, "professionalSkills", 0).get("level").getAsString());
    }

    // The backend's rules the editors rest on: codes must exist, and a resume or entry that is not
    // mine is refused.
    @Test
    public void backendRefusesUnknownCodesAndOthersResumes() throws Exception {
        User other = createResume();
        // Both users get resumes; u, created second, is the user the screens act for.
        User u = createResume();
        ResumeEducationActivity bad = openFromEditor(u, R.id.educationList, 0);
        TestBackend.await(() -> text(bad, R.id.relative_school).equals("华南大学"));
        // Code 99 is not a known degree, so the server refuses it and the screen stays open.
        pick(bad, R.id.relative_education, DiscipActivity.class, 20, "discipId", "99", "name", "博士后");
        type(bad, R.id.text_education_entry, "2012-9-1");
        click(bad, R.id.resume_finish);
        TestBackend.await(() -> "学历不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bad.isFinishing());

        // An intent naming the other user's resume and an entry id PE0.
        Intent foreign = new Intent(RuntimeEnvironment.getApplication(), ResumeProjectActivity.class)
                .putExtra("resumeId", other.resumeId).putExtra("projectExperienceId", "PE0");
        ResumeProjectActivity del = Robolectric.buildActivity(ResumeProjectActivity.class, foreign).setup().get();
        // The screen's own lookup answers with my resume and puts its id in place of the foreign one.
        java.lang.reflect.Field shown = ResumeProjectActivity.class.getDeclaredField("resumeId");
        // setAccessible lets the private field be read; the checked IllegalAccessException is
        // turned into an AssertionError so the polling lambda can throw it.
        shown.setAccessible(true);
        TestBackend.await(() -> {
            try {
                return u.resumeId.equals(shown.get(del));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Deleting PE0 under u's resume finds no such record.
        click(del, R.id.text_delete);
        TestBackend.await(() -> "该条记录不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Given the same foreign intent, the skill screen is refused as an unknown resume, and the
        // other user's skills stay empty.
        ResumeMajorActivity wrong = Robolectric.buildActivity(ResumeMajorActivity.class, foreign).setup().get();
        type(wrong, R.id.edit_skill, "焊接");
        click(wrong, R.id.resume_finish);
        TestBackend.await(() -> "简历不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, resume(other).getAsJsonArray("professionalSkills").size());
    }

    // ---- helpers ----

    private static Intent lastEditorIntent;
    /**
     * Set by each createResume call, together with lastEditorIntent: step 3 and the editor intent
     * it started, so a test can build the editor and pass its result back. Any later createResume
     * call overwrites both.
     */
    private static ResumeCreate3Activity lastStep3;

    private static String mobile() {
        // Pre-increment, so the first call yields the suffix 0001; the suffix is zero-padded to
        // four digits.
        return String.format("1390000%04d", ++mobiles);
    }

    /** A newly signed-in user's resume, made through the three wizard screens. */
    static User createResume() {
        User u = TestBackend.signIn(mobile());
        ResumeCreate1Activity s1 = open(ResumeCreate1Activity.class);
        fillStep1(s1);
        // Step 1 starts step 2 once the server has created the resume. Its id travels as RESUME_ID
        // and is also saved through UserUtil.
        Intent i2 = next(s1, ResumeCreate2Activity.class.getName()::equals);
        assertEquals(u.resumeId, i2.getStringExtra("RESUME_ID"));
        assertEquals(u.resumeId, UserUtil.getResumeId(s1));

        ResumeCreate2Activity s2 = Robolectric.buildActivity(ResumeCreate2Activity.class, i2).setup().get();
        pick(s2, R.id.highestEdu, DiscipActivity.class, 20, "discipId", "04", "name", "本科");
        pick(s2, R.id.major, MajorActivity.class, 200, "multiKey", "080902", "multiValue", "软件工程");
        type(s2, R.id.school, "华南大学");
        type(s2, R.id.yearsText, "2016-6-30");
        click(s2, R.id.next);
        // Step 3 gets the id as RESUME_IDS. The editor later gets it as resumeId, with the pulled
        // resume data as a Serializable extra.
        Intent i3 = next(s2, ResumeCreate3Activity.class.getName()::equals);
        assertEquals(u.resumeId, i3.getStringExtra("RESUME_IDS"));

        ResumeCreate3Activity s3 = Robolectric.buildActivity(ResumeCreate3Activity.class, i3).setup().get();
        type(s3, R.id.companyNmae, "星火物流");
        type(s3, R.id.position, "仓库主管");
        type(s3, R.id.timeOne, "2016-7-1");
        type(s3, R.id.timeTwo, "2020-12-31");
        pick(s3, R.id.job, JobActivity.class, 200, "provinKeys", "0101", "provinValues", "普工");
        type(s3, R.id.email, "lilei@example.com");
        click(s3, R.id.btn_finish);
        // Both are kept in the statics for createsResumeInThreeSteps.
        lastEditorIntent = next(s3, ResumeEditorActivity.class.getName()::equals);
        lastStep3 = s3;
        assertEquals(u.resumeId, lastEditorIntent.getStringExtra("resumeId"));
        assertTrue(lastEditorIntent.getSerializableExtra("resumeData") instanceof PullResp.Data);
        return u;
    }

    private static void fillStep1(ResumeCreate1Activity s1) {
        type(s1, R.id.name, "李雷");
        type(s1, R.id.birthday, "1995-3-5");
        // The address is picked as district 440306, which the server stores as its full place
        // name.
        pick(s1, R.id.addr, ProvincialregionActivity.class, 200, "provinKey", "440306", "provinValue", "宝安区");
        type(s1, R.id.jobYears, "2016-7-1");
        click(s1, R.id.next);
    }

    private static Intent openFromMine(User u) {
        // Builds a new MainActivity, selects tab 3, and clicks edit-resume on MineFragment once
        // its view exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = (MineFragment) ((MainTabAdapter) ((android.support.v4.view.ViewPager)
                main.findViewById(R.id.viewPager)).getAdapter()).getItem(3);
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        TestBackend.await(() -> mine.getView() != null);
        mine.getView().findViewById(R.id.editResume).performClick();
        // Any class name containing .Resume matches, so both the editor and the no-resume screen
        // are accepted and the activity's other started intents are passed over.
        return next(main, name -> name.contains(".Resume"));
    }

    private static ResumeEditorActivity editor(User u) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResumeEditorActivity.class).putExtra("resumeId", u.resumeId);
        ResumeEditorActivity editor = Robolectric.buildActivity(ResumeEditorActivity.class, i).setup().get();
        // Waits until the information text is filled, which shows the resume has loaded.
        TestBackend.await(() -> !text(editor, R.id.resumeInformation).isEmpty());
        return editor;
    }

    /** Opens my resume in the editor, taps the view (or the list's row) and builds the editor it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openFromEditor(User u, int id, int row) {
        ResumeEditorActivity editor = editor(u);
        View v = editor.findViewById(id);
        (v instanceof LinearLayout ? ((LinearLayout) v).getChildAt(row) : v).performClick();
        Intent i = next(editor);
        // Every section screen must be started with my resume's id.
        assertEquals(u.resumeId, i.getStringExtra("resumeId"));
        try {
            // The started class is loaded by name and built with the same intent. The cast is
            // unchecked, so the caller's T must match the started screen.
            return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Class<T> c) {
        // An explicit intent for the class, so a screen that reads getIntent gets a component and
        // no extras.
        return Robolectric.buildActivity(c, new Intent(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** Taps a picker's row, checks the picker it starts and answers with its result. */
    static void pick(Activity a, int id, Class<?> picker, int resultCode, String... extras) {
        // The row opens the picker at once, so there is no await. The answer is built from the
        // extras given as key and value pairs.
        click(a, id);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(picker.getName(), started.getComponent().getClassName());
        Intent data = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // receiveResult delivers the answer to the asking screen as if the picker had finished.
        shadowOf(a).receiveResult(started, resultCode, data);
    }

    static Intent next(Activity a) {
        // peek leaves the intent in place until one is there; get then consumes it.
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The next started screen whose class name matches, once the app has started it. Started intents are
     * kept app-wide, so others (MainActivity's permission request, say) are passed over.
     */
    static Intent next(Activity a, java.util.function.Predicate<String> screen) {
        // A one-slot array lets the lambda record the match, since a captured local must be
        // effectively final.
        Intent[] found = new Intent[1];
        TestBackend.await(() -> {
            Intent i;
            // Drains started intents until one matches. Each skipped intent is consumed and lost,
            // and an intent without a component never matches.
            while (found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null) {
                found[0] = i.getComponent() != null && screen.test(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The cast to TextView covers EditText as well, so typed fields and plain labels both take
     * text this way.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(Activity a, int listId, int row) {
        // Each list row must be a TextView child of the LinearLayout.
        return ((TextView) ((LinearLayout) a.findViewById(listId)).getChildAt(row)).getText().toString();
    }

    private static JsonObject resume(User u) {
        // The server's stored JSON for the user's resume, read fresh on each call.
        return TestBackend.server().resume.resumes.get(u.resumeId);
    }

    private static JsonObject entry(User u, String list, int i) {
        // Entry i of a named array in that JSON; an index out of range throws.
        return resume(u).getAsJsonArray(list).get(i).getAsJsonObject();
    }
}
