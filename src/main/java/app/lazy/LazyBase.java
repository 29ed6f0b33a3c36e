package app.lazy;

public abstract class LazyBase {
}
