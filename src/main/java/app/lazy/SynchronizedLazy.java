/*
 * Holds a value that the supplied initializer computes on first request, with concurrent first
 * callers serialized on one lock. getValue reads the volatile field without locking, then rechecks
 * under the lock before running the initializer. Once the initializer returns, later calls get the
 * stored result without locking. toString reports the value without forcing it.
 */
package app.lazy;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazy implements Lazy, Serializable {

    private Function0 initializer;

    /**
     * Volatile, so the unlocked read in getValue sees a fully published value. The
     * UNINITIALIZED_VALUE sentinel lets a null result still count as initialized.
     */
    private volatile Object _value;

    private final Object lock;

    public SynchronizedLazy(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        // With no lock supplied the instance itself is the monitor, so outside code that
        // synchronizes on this object competes with initialization.
        this.lock = lock == null ? this : lock;
    }

    public boolean isInitialized() {
        return this._value != UNINITIALIZED_VALUE.INSTANCE;
    }

    public Object getValue() {
        Object value = this._value;
        if (value != UNINITIALIZED_VALUE.INSTANCE) {
            return value;
        }
        synchronized (this.lock) {
            // Recheck under the lock, because another thread may have finished initializing
            // between the unlocked read and taking the monitor.
            Object lockedValue = this._value;
            if (lockedValue != UNINITIALIZED_VALUE.INSTANCE) {
                return lockedValue;
            }
            Function0 function0 = this.initializer;
            Intrinsics.checkNotNull(function0);
            Object newValue = function0.invoke();
            // The result is stored before the initializer is dropped. If invoke throws, neither
            // step happens and a later call runs the initializer again.
            this._value = newValue;
            // Dropping the initializer frees whatever it captured. The non-null check above holds
            // because this runs only after _value is set.
            this.initializer = null;
            return newValue;
        }
    }

    public String toString() {
        // isInitialized is checked first so that printing never runs the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // Default-argument constructor: bit 2 of the mask means no lock was given.
    public SynchronizedLazy(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }

}
