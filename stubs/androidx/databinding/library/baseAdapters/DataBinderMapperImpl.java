// Stand-in for the data binding runtime's base adapters mapper (outside code not served): it maps
// no layouts.
package androidx.databinding.library.baseAdapters;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.Collections;
import java.util.List;

import e.l.b;
import e.l.c;

public class DataBinderMapperImpl extends b {
    @Override
    public List<b> a() {
        return Collections.emptyList();
    }

    @Override
    public ViewDataBinding b(c bindingComponent, View view, int layoutId) {
        return null;
    }
}
