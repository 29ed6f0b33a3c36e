package app.lazy;

public interface Lazy {
    Object getValue();

    boolean isInitialized();
}
