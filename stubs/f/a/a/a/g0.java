// Stand-in for the billing library's acknowledge task (R8 name f.a.a.a.g0): asks the store side and
// answers the listener on the client's handler.
package f.a.a.a;

import java.util.concurrent.Callable;

public class g0 implements Callable<Void> {
    private final d_2 client;
    private final a params;
    private final b listener;

    public g0(d_2 client, a params, b listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final h_2 result = client.acknowledge(params.a);
        client.c.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
        return null;
    }
}
