/*
 * Inflates the passwords layout and binds it through the mapper. Then, for each string of the
 * default_logins array, it inflates an item_word row, sets the row's text and appends it to the
 * binding's list, so rows appear in array order.
 */
package app.wifi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dravero.easyanyrouteradmin193.DataBinderMapperImpl;
import com.dravero.easyanyrouteradmin193.R;

import app.wifi.admin.databinding.ItemWordBinding;
import app.wifi.admin.databinding.PasswordsBinding;

/**
 * Lists the factory logins of well-known routers, one bound item_word row each.
 */
public class DefaultLoginsFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passwords, container, false);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        PasswordsBinding binding = (PasswordsBinding) mapper.getDataBinder(null, view, R.layout.passwords);
        for (String login : getResources().getStringArray(R.array.default_logins)) {
            // The row is inflated against the list without attaching, so it takes the list's
            // layout params and is added exactly once, by addView below.
            View row = inflater.inflate(R.layout.item_word, binding.list, false);
            ((ItemWordBinding) mapper.getDataBinder(null, row, R.layout.item_word)).word.setText(login);
            binding.list.addView(row);
        }
        return view;
    }
}
