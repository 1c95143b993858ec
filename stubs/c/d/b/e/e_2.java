// Stand-in for the consent SDK's FormError; a is its message.
package c.d.b.e;

public class e_2 {
    public final String a;

    public e_2(String message) {
        a = message;
    }
}
