// Backend stand-in for tests and local runs (not the real backend): the routes of the team and group-buy.
package backend;

public final class TeamRoutes {

    TeamRoutes(BackendServer s, Store st) {
        // Empty: the area of the team and group-buy fills it.
    }
}
