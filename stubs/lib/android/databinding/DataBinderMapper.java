/*
 * Stand-in for the data-binding support type android.databinding.DataBinderMapper (its members under the
 * short names DataBinderMapperImpl overrides); the app binds no layouts through data binding.
 */
package android.databinding;

import android.view.View;

import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding a(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding a(DataBindingComponent component, View[] views, int layoutId);

    public abstract int a(String tag);

    public abstract String a(int id);

    public abstract List<DataBinderMapper> a();
}
