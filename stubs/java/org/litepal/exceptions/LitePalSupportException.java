// Stand-in for LitePal: LitePalSupportException (a failed LitePal query or write).
package org.litepal.exceptions;

public class LitePalSupportException extends RuntimeException {

    public LitePalSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
