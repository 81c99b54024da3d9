// Backend stand-in for tests and local runs (not the real backend): thrown by a handler to answer
// with a code other than 200 and a readable msg (HTTP status stays 200).
package backend;

public final class Refusal extends RuntimeException {
    public final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
