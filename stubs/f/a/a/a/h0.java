// Stand-in for the billing library's plain buy request (R8 name f.a.a.a.h0).
package f.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class h0 implements Callable<Bundle> {
    private final d_2 client;
    private final String productId;
    private final String type;

    public h0(d_2 client, String productId, String type) {
        this.client = client;
        this.productId = productId;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId, type);
    }
}
