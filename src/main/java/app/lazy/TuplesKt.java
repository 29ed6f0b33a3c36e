/*
 * Shorthand factory that pairs two values into a new Tuple.
 */
package app.lazy;

public abstract class TuplesKt {

    public static final Tuple to(Object first, Object second) {
        return new Tuple(first, second);
    }
}
