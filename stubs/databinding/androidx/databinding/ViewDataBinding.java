// Stand-in for the data binding runtime, which no registry serves: only the members DataBinderMapperImpl uses.
package androidx.databinding;

public abstract class ViewDataBinding {
}
