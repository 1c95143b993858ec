// Stand-in for the ads SDK's ad request.
package c.d.b.b.g.a;

public class ws {
    public final vs a;

    public ws(vs builder) {
        a = builder;
    }
}
