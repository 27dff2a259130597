// Stand-in for the billing library's helpers (R8 name f.b.b.c.h.g.i_2): log lines, the response code
// and debug message of a store answer, and the extras of a buy request.
package f.b.b.c.h.g;

import android.os.Bundle;
import android.util.Log;

import f.a.a.a.g_2;

public final class i_2 {
    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    public static void a(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** The answer's response code; an answer without one is OK, a missing answer an error (6). */
    public static int a(Bundle answer, String tag) {
        if (answer == null) {
            b(tag, "Unexpected null bundle received!");
            return 6;
        }
        return answer.getInt("RESPONSE_CODE", 0);
    }

    public static String c(Bundle answer, String tag) {
        return answer == null ? "" : answer.getString("DEBUG_MESSAGE", "");
    }

    /** The extras sent with a buy request. */
    public static Bundle a(g_2 params, boolean acknowledgeSupported, boolean pendingPurchases,
                           boolean alternativeBilling, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", libraryVersion);
        if (params.b != null) {
            extras.putString("accountId", params.b);
        }
        if (params.d != null) {
            extras.putString("obfuscatedProfileId", params.d);
        }
        if (params.e != 0) {
            extras.putInt("prorationMode", params.e);
        }
        extras.putBoolean("vr", params.h);
        extras.putBoolean("enablePendingPurchases", pendingPurchases);
        extras.putBoolean("enableAlternativeBilling", alternativeBilling);
        return extras;
    }
}
