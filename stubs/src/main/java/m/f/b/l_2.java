package m.f.b;

/**
 * Kotlin's null-check intrinsics under their shrunk name (kotlin.jvm.internal.Intrinsics), as
 * compiled Kotlin calls them; hands on to the served kotlin stdlib.
 */
public class l_2 {
    private l_2() {
    }

    /**
     * checkNotNullExpressionValue: value must not be null.
     */
    public static void b(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /**
     * throwUninitializedPropertyAccessException for a lateinit property read before it was set.
     */
    public static void b(String propertyName) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    /**
     * checkNotNullParameter: a parameter declared non-null got null.
     */
    public static void d(Object value, String parameterName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, parameterName);
    }
}
