// Stand-in for the data binding adapters library's generated mapper (not served): it binds no
// layouts and consults no other mapper.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
