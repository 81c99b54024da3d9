// Backend stand-in for tests and local runs (not the real backend): the routes of the pickers' lists — regions, degrees, salaries, industries, majors, company types and sizes, statuses, occupations.
package backend;

public final class CommonRoutes {

    CommonRoutes(BackendServer s, Store st) {
        // Empty: the area of the pickers' lists — regions, degrees, salaries, industries, majors, company types and sizes, statuses, occupations fills it.
    }
}
