package app.clock;

/**
 * Initialization listener that ignores the status.
 */
public final class NoOpAdListener implements f.b.b.c.a.b0.c {

    /**
     * The status is never read, so completing initialization has no effect here.
     */
    @Override
    public void a(f.b.b.c.a.b0.b initializationStatus) {
    }
}
