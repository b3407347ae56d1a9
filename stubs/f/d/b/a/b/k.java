// Stand-in for Google Analytics' analytics object (tracking service, not rebuilt).
package f.d.b.a.b;

import f.d.b.a.f.e.m;

public class k {
    public final m d;

    public k(m service) {
        this.d = service;
    }
}
