// Stand-in for the data binding runtime's mapper (outside code not served): maps a layout's
// root view to its binding.
package androidx.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {
    /** The mappers of the modules this one depends on. */
    public abstract List<DataBinderMapper> collectDependencies();

    /** The binding of a view inflated from the layout, or null for a layout not mapped here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
