/*
 * Stand-in for the data-binding support type android.databinding.ViewDataBinding, which
 * DataBinderMapperImpl names; the app binds no layouts through data binding.
 */
package android.databinding;

public abstract class ViewDataBinding {
}
