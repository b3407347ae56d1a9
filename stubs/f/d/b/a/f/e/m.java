// Stand-in for Google Analytics' service holder (tracking service, not rebuilt): one per process,
// keeping the application context.
package f.d.b.a.f.e;

import android.content.Context;

public class m {
    private static m instance;
    public final Context context;
    private final f.d.b.a.b.k analytics = new f.d.b.a.b.k(this);

    private m(Context context) {
        this.context = context;
    }

    /** The service of this process. */
    public static synchronized m b(Context context) {
        if (instance == null) {
            instance = new m(context.getApplicationContext());
        }
        return instance;
    }

    /** The analytics object of the service. */
    public f.d.b.a.b.k f() {
        return analytics;
    }
}
