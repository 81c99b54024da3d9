// Backend stand-in for tests and local runs (not the real backend): a handler's success answer
// with its own msg (code 200).
package backend;

public final class Reply {
    public final String msg;
    public final Object data;

    public Reply(String msg, Object data) {
        this.msg = msg;
        this.data = data;
    }
}
