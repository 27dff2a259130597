// Stand-in for the Kotlin runtime's class reference type (R8 name i.c0.b).
package i.c0;

public interface b<T> {
}
