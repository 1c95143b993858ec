// Stand-in for the ads SDK's load error; a is its message.
package c.d.b.b.a;

public class k {
    public final String a;

    public k(String message) {
        a = message;
    }
}
