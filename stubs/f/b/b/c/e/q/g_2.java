// Stand-in for the runtime helper that attaches a suppressed exception (R8 name f.b.b.c.e.q.g_2).
package f.b.b.c.e.q;

public final class g_2 {
    public static void a(Throwable cause, Throwable suppressed) {
        if (cause != suppressed) {
            cause.addSuppressed(suppressed);
        }
    }
}
