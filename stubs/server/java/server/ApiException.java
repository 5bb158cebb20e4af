package server;

/** A failed call to the server stand-in: the reply carries ret and the message the app shows. */
public class ApiException extends Exception {
    public final int ret;

    public ApiException(int ret, String msg) {
        super(msg);
        this.ret = ret;
    }

    public ApiException(String msg) {
        this(400, msg);
    }
}
