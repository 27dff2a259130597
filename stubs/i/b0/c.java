// Stand-in for the Kotlin runtime's closed int range (R8 name i.b0.c).
package i.b0;

public final class c {
    private final int first;
    private final int last;

    public c(int first, int last) {
        this.first = first;
        this.last = last;
    }

    /** Whether value lies within first..last. */
    public boolean a(int value) {
        return first <= value && value <= last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
