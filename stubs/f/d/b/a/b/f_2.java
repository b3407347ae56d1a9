// Stand-in for Google Analytics' hit builder (tracking service, not rebuilt).
package f.d.b.a.b;

import java.util.HashMap;
import java.util.Map;

public class f_2<T extends f_2> {
    private final Map<String, String> params = new HashMap<>();

    /** Sets a hit parameter. */
    @SuppressWarnings("unchecked")
    public T b(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<>(params);
    }
}
