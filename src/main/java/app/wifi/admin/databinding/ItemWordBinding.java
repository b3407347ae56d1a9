package app.wifi.admin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the item_word layout, whose root is the text of one entry.
 */
public class ItemWordBinding extends ViewDataBinding {
    public final TextView word;

    public ItemWordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        word = (TextView) root;
    }
}
