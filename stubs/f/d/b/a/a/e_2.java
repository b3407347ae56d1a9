// Stand-in for the Google Mobile Ads request (ad service, not rebuilt), with its builder.
package f.d.b.a.a;

public class e_2 {

    public static class a {
        /** Builds the request. */
        public e_2 a() {
            return new e_2();
        }
    }
}
