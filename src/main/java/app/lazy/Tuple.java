/*
 * Immutable, serializable pair of two nullable values compared by value. equals compares both
 * slots with null-aware equality. component1 and component2 return the same fields as first() and
 * getSecond().
 */
package app.lazy;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Tuple implements Serializable {

    private final Object first;

    private final Object second;

    public Tuple(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public final Object first() {
        return this.first;
    }

    public final Object getSecond() {
        return this.second;
    }

    public final Object component1() {
        return this.first;
    }

    public final Object component2() {
        return this.second;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Tuple)) return false;
        Tuple tuple = (Tuple) other;

        if (!Intrinsics.areEqual(this.first, tuple.first)) return false;
        if (!Intrinsics.areEqual(this.second, tuple.second)) return false;
        return true;
    }

    public int hashCode() {
        // Null counts as 0. For example, a first hash of 2 and a second hash of 5 give 2*31+5 =
        // 67, so equal tuples always hash alike.
        return (((this.first == null ? 0 : this.first.hashCode()) * 31)) + ((this.second == null ? 0 : this.second.hashCode()));
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }
}
