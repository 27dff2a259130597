// Stand-in for the billing library's client (R8 name f.a.a.a.c).
package f.a.a.a;

public abstract class c {
    /** Connects, then answers the listener. */
    public abstract void a(e_2 listener);

    /** Ends the connection. */
    public abstract void a();

    /** The purchases owned of a type ("inapp"). */
    public abstract m a(String type);

    /** Looks up product details, answering the listener. */
    public abstract void a(p params, q listener);
}
