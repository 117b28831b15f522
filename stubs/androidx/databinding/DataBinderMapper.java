// Stand-in for data binding's DataBinderMapper (androidx.databinding runtime, not served: only
// databinding-common is): a mapper names the other mappers it consults, none unless it says so.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
