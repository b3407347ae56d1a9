// Stand-in for Google Analytics' tracker configuration (tracking service, not rebuilt): the
// values read from the tracker XML, by name.
package f.d.b.a.f.e;

import java.util.HashMap;
import java.util.Map;

public class t1 {
    public final Map<String, String> values = new HashMap<>();
}
