package m.f.b;

/**
 * Kotlin's DefaultConstructorMarker under its shrunk name (kotlin.jvm.internal): a parameter type
 * that marks synthetic constructors; never instantiated.
 */
public final class g_2 {
    private g_2() {
    }
}
