// Stand-in for the ads SDK's ad request builder; d holds the test device ids.
package c.d.b.b.g.a;

import java.util.ArrayList;
import java.util.List;

public class vs {
    public final List<String> d = new ArrayList<>();
}
