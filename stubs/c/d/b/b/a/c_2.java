// Stand-in for the ads SDK's ad listener; c reports a failed load.
package c.d.b.b.a;

public abstract class c_2 {
    public void c(k error) {
    }
}
