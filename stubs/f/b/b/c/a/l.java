// Stand-in for the Google Mobile Ads load error (R8 name f.b.b.c.a.l).
package f.b.b.c.a;

public class l extends a {
    public l(int code, String message) {
        super(code, message);
    }
}
