// Stand-in for the ads SDK's initialisation status, which the app does not read.
package c.d.b.b.a.v;

public class b_2 {
}
