package kotlin;

/**
 * Kotlin's Unit under its shrunk name, as the return type of shrunk Function0 callbacks
 * ({@link d.c.a.a_2}); the callbacks answer null for it, which is handed on as {@link Unit#INSTANCE}.
 */
public final class d_2 {
    private d_2() {
    }
}
