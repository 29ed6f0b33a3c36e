/*
 * Builds a lazily computed value from an initializer; the mask 2 passed here means no lock was
 * given, so the lazy object locks on itself.
 */
package app.lazy;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

abstract class LazyJvm {

    public static Lazy create(Function0 initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazy(initializer, null, 2, null);
    }
}
