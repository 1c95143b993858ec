// Stand-in for the ads SDK's initialisation listener.
package c.d.b.b.a.v;

public interface c_2 {
    void a(b_2 status);
}
