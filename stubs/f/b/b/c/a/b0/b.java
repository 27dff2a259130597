// Stand-in for the Google Mobile Ads initialization status (R8 name f.b.b.c.a.b0.b).
package f.b.b.c.a.b0;

public class b {
}
