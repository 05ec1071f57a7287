// Stand-in for the Volley request error (obfuscated com.android.volley.VolleyError).
package b.b.a;

public class x extends Exception {
    public x(String message) {
        super(message);
    }

    public x(String message, Throwable cause) {
        super(message, cause);
    }

    public x(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
