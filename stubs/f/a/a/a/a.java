// Stand-in for the billing library's acknowledge parameters (R8 name f.a.a.a.a): the purchase token.
package f.a.a.a;

public class a {
    public String a;
}
