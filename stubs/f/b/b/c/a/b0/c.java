// Stand-in for the Google Mobile Ads initialization listener (R8 name f.b.b.c.a.b0.c).
package f.b.b.c.a.b0;

public interface c {
    void a(b initializationStatus);
}
