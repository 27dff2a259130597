// Stand-in for the Kotlin runtime's one-argument function type (R8 name i.y.b.l).
package i.y.b;

public interface l<P, R> {
    R invoke(P p);
}
