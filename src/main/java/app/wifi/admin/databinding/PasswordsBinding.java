/*
 * Binds the passwords layout by looking up its list LinearLayout once, in the constructor. The
 * field is null if the root holds no R.id.list view.
 */
package app.wifi.admin.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dravero.easyanyrouteradmin193.R;

/**
 * Binding of the passwords layout.
 */
public class PasswordsBinding extends ViewDataBinding {
    public final LinearLayout list;

    public PasswordsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        list = root.findViewById(R.id.list);
    }
}
