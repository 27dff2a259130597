// Stand-in for the billing library's product details (R8 name f.a.a.a.o), read from its JSON.
package f.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class o {
    public final JSONObject b;

    public o(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String b() {
        return b.optString("productId");
    }

    public String c() {
        return b.optString("type");
    }

    public String d() {
        return b.optString("packageName");
    }
}
