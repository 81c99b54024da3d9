// Backend stand-in for tests and local runs (not the real backend): the routes of messages, questions (FAQ) and feedback.
package backend;

public final class MessageRoutes {

    MessageRoutes(BackendServer s, Store st) {
        // Empty: the area of messages, questions (FAQ) and feedback fills it.
    }
}
