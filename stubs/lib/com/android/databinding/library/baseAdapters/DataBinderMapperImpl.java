/*
 * Stand-in for the generated base-adapters mapper of the data-binding library, which the app's
 * DataBinderMapperImpl lists: it maps nothing.
 */
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding a(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding a(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int a(String tag) {
        return 0;
    }

    @Override
    public String a(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> a() {
        return Collections.emptyList();
    }
}
