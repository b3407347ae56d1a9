// Stand-in for Google Analytics' screen-view hit builder (tracking service, not rebuilt).
package f.d.b.a.b;

public class g_2 extends f_2<g_2> {
    public g_2() {
        b("&t", "screenview");
    }
}
