// Stand-in for the billing library's buy request with extra params (R8 name f.a.a.a.f0). The store
// side here answers it as it answers the plain request, h0.
package f.a.a.a;

import android.os.Bundle;

public class f0 extends h0 {
    public f0(d_2 client, int apiVersion, String productId, String type, g_2 params, Bundle extraParams) {
        super(client, productId, type);
    }
}
