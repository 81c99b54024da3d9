// Backend stand-in for tests and local runs (not the real backend): the routes of resumes — creating, editing, finding and deleting resume parts.
package backend;

public final class ResumeRoutes {

    ResumeRoutes(BackendServer s, Store st) {
        // Empty: the area of resumes — creating, editing, finding and deleting resume parts fills it.
    }
}
