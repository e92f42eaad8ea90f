package d.c.a;

import kotlin.Unit;
import kotlin.d_2;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin's Function0 under its shrunk name: b() is invoke(). Hands on to the served
 * kotlin.jvm.functions.Function0, so Kotlin code can take it as a () -> Unit.
 */
public abstract class a_2 implements Function0<Unit> {
    public abstract d_2 b();

    @Override
    public Unit invoke() {
        b();
        return Unit.INSTANCE;
    }
}
