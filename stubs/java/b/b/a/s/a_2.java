// Stand-in for Volley's error listener (obfuscated Response.ErrorListener).
package b.b.a.s;

public interface a_2 {
    void a(b.b.a.x error);
}
