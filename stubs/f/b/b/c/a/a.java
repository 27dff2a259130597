// Stand-in for the Google Mobile Ads error (R8 name f.b.b.c.a.a).
package f.b.b.c.a;

public class a {
    public final int code;
    public final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
