// Stand-in for the billing library's acknowledge time-out (R8 name f.a.a.a.e0).
package f.a.a.a;

public class e0 implements Runnable {
    private final b listener;

    public e0(b listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(z.m);
    }
}
