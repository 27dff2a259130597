// Stand-in for the Kotlin runtime's "is null" predicate holder (R8 name i.d0.k).
package i.d0;

public final class k implements i.y.b.l<Object, Boolean> {
    public static final k b = new k();

    @Override
    public Boolean invoke(Object value) {
        return value == null;
    }
}
