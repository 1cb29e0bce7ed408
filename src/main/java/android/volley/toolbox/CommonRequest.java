/*
 * Lists body content types, each carrying the media type string sent with a request body.
 */
package android.volley.toolbox;

public class CommonRequest {

    public enum BodyContentType {
        JSON("application/json; charset=utf-8");

        public final String mediaType;

        BodyContentType(String mediaType) {
            this.mediaType = mediaType;
        }
    }
}
