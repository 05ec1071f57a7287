// Stand-in for Volley's response listener (obfuscated Response.Listener<T>).
package b.b.a.s;

public interface b_2<T> {
    void a(T response);
}
