// Backend stand-in for tests and local runs (not the real backend): one registered user, kept in
// Store.users by id.
package backend;

import java.time.LocalDate;

public final class User {
    /** idUserInfo / userId, e.g. "US00000000000001". */
    public String id;
    public String mobile;
    /** Login password; null until set (registration step 2 or forgotten-password reset). */
    public String password;
    /** Full name. */
    public String name;
    /** idUserLevel "1".."5"; a new user is "1". */
    public String level = "1";
    /** null until the user creates a resume. */
    public String resumeId;
    /** The invitation code given at registration: the referrer's mobile (team tree). */
    public String invitationCode;
    public String openid;
    /** 6-digit payment PIN; null until set. */
    public String payPassword;
    public String balance = "0.00";
    public String email;
    /** "M" / "F". */
    public String gender;
    public String age;
    public String picLink;
    /** Registration date, yyyy-MM-dd. */
    public String joinDate = LocalDate.now().toString();
}
