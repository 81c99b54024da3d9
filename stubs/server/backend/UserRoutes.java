// Backend stand-in for tests and local runs (not the real backend): the routes of users — registration, login, profile, passwords, pay password, favourites list.
package backend;

public final class UserRoutes {

    UserRoutes(BackendServer s, Store st) {
        // Empty: the area of users — registration, login, profile, passwords, pay password, favourites list fills it.
    }
}
