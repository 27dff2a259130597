// Stand-in for the billing library's result (R8 name f.a.a.a.h_2): a response code and a message.
package f.a.a.a;

public class h_2 {
    public int a;
    public String b = "";

    public h_2() {
    }

    public h_2(int code, String message) {
        a = code;
        b = message;
    }

    @Override
    public String toString() {
        return a + ": " + b;
    }
}
