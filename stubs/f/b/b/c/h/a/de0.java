// Stand-in for the Google Mobile Ads logger (R8 name f.b.b.c.h.a.de0).
package f.b.b.c.h.a;

import android.util.Log;

public final class de0 {
    public static void d(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
