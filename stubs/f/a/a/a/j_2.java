// Stand-in for the billing library's purchase (R8 name f.a.a.a.j_2), read from its JSON.
package f.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class j_2 {
    public final JSONObject c;

    public j_2(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** The product ids the purchase covers. */
    public ArrayList<String> a() {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(c.optString("productId"));
        return ids;
    }
}
