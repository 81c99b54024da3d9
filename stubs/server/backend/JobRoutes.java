// Backend stand-in for tests and local runs (not the real backend): the routes of jobs — lists, search, details, collecting, applying and application progress.
package backend;

public final class JobRoutes {

    JobRoutes(BackendServer s, Store st) {
        // Empty: the area of jobs — lists, search, details, collecting, applying and application progress fills it.
    }
}
