/*
 * Public entry point that hands the initializer to LazyJvm.create.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public abstract class LazyKt {

    public static Lazy lazy(Function0 initializer) {
        return LazyJvm.create(initializer);
    }
}
