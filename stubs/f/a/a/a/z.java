// Stand-in for the billing library's result constants (R8 name f.a.a.a.z), the ones UpgradeToPRO names.
package f.a.a.a;

public final class z {
    public static final h_2 b = new h_2(-2, "Client does not support acknowledging purchases.");
    public static final h_2 h = new h_2(-2, "Client does not support extra params.");
    public static final h_2 i = new h_2(5, "Invalid purchase token.");
    public static final h_2 k = new h_2(0, "");
    public static final h_2 l = new h_2(-1, "Service is disconnected.");
    public static final h_2 m = new h_2(-3, "Timeout communicating with service.");
    public static final h_2 n = new h_2(-2, "Client does not support subscriptions.");
    public static final h_2 p = new h_2(-2, "Client does not support multi-item purchases.");
    public static final h_2 q = new h_2(-2, "Client does not support offer id tokens.");
    public static final h_2 r = new h_2(-2, "Client does not support ProductDetails.");
    public static final h_2 s = new h_2(-2, "Client does not support alternative billing.");
}
