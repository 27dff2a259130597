// Stand-in for the billing library's buy request with extra params (R8 name f.a.a.a.f0).
package f.a.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class f0 implements Callable<Bundle> {
    private final d_2 client;
    private final String productId;
    private final String type;

    public f0(d_2 client, int apiVersion, String productId, String type, g_2 params, Bundle extraParams) {
        this.client = client;
        this.productId = productId;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(productId, type);
    }
}
