// Stand-in for the data binding runtime, which no registry serves: only the members DataBinderMapperImpl uses.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
