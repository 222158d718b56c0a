package lib.http.exception;

/**
 * A failed request: an error code and a message to show.
 */
public class ApiException extends Exception {
    public int code;
    public String msg;

    /**
     * Through ExceptionHandler, code is either an HTTP status or one of its codes 1000 to 1002.
     */
    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
