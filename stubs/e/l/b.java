// Stand-in for the data binding runtime's mapper (outside code not served): maps a layout's
// root view to its binding.
package e.l;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public abstract class b {
    /** The mappers of the modules this one depends on. */
    public abstract List<b> a();

    /** The binding of a view inflated from the layout, or null for a layout not mapped here. */
    public abstract ViewDataBinding b(c bindingComponent, View view, int layoutId);
}
