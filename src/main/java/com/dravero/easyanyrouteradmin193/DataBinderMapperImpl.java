/*
 * Turns a layout resource id into a generated binding object for the two layouts registered here,
 * and names the base-adapters mapper as its one dependency. getDataBinder looks up the local
 * index, checks the root view's tag against the one string expected for that layout, and builds
 * the matching binding class. Ids not registered here yield null.
 */
package com.dravero.easyanyrouteradmin193;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.wifi.admin.databinding.ItemWordBinding;
import app.wifi.admin.databinding.PasswordsBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout resource id to a local index of 1 or 2. SparseIntArray.get returns 0 for an
     * unknown id, and getDataBinder() treats 0 as "not handled here".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.item_word, 1);

        layoutIds.put(R.layout.passwords, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds a single dependency, the data-binding library's own base-adapters mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The inflated root carries a tag naming its layout and variant, so a view without any
            // tag is rejected before the layout is checked.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1:{
                    // Only the exact tag with the _0 suffix is accepted, so a root tagged for
                    // another layout or another variant throws instead of being bound with the
                    // wrong class.
                    if ("layout/item_word_0".equals(tag)) {
                        return new ItemWordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_word is invalid. Received: " + tag);
                }
                case  2:{
                    if ("layout/passwords_0".equals(tag)) {
                        return new PasswordsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for passwords is invalid. Received: " + tag);
                }
            }
        }
        // Reached when layoutIds.get gave 0, meaning this mapper does not own the layout id.
        return null;
    }

}
