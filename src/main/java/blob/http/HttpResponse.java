package blob.http;

/**
 * The status code and body of an HTTP answer.
 */
public class HttpResponse {
    public final int statusCode;
    public final String body;

    /**
     * Any status code is kept; a non-2xx answer is not an error here.
     */
    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
