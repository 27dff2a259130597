// Stand-in for the Kotlin runtime's class reference that wraps a Java class (R8 name i.y.c.d_2).
package i.y.c;

public final class d_2 implements i.c0.b<Object> {
    private final Class<?> jClass;

    public d_2(Class<?> jClass) {
        this.jClass = jClass;
    }

    /** The wrapped Java class. */
    public Class<?> b() {
        return jClass;
    }
}
