// Stand-in for Google Analytics' entry class (tracking service, not rebuilt): only the list of
// pending start-up runnables that the app reads.
package f.d.b.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    public static List<Runnable> j = new ArrayList<>();
}
