package app.lazy;

/**
 * Sentinel for a lazy value not computed yet.
 */
final class UninitializedValue {
    static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
