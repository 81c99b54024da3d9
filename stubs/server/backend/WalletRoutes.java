// Backend stand-in for tests and local runs (not the real backend): the routes of the wallet and the payment routes.
package backend;

public final class WalletRoutes {

    WalletRoutes(BackendServer s, Store st) {
        // Empty: the area of the wallet and the payment routes fills it.
    }
}
