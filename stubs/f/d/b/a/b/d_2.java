// Stand-in for Google Analytics' event hit builder (tracking service, not rebuilt).
package f.d.b.a.b;

public class d_2 extends f_2<d_2> {
    public d_2() {
        b("&t", "event");
    }
}
