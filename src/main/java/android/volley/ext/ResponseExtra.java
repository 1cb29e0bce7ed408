package android.volley.ext;

/**
 * What came with an answer besides its body.
 */
public class ResponseExtra {

    private final int code;

    public ResponseExtra(int code) {
        this.code = code;
    }

    /**
     * HTTP status code.
     */
    public int getCode() {
        return code;
    }
}
