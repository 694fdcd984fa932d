/*
 * A data-binding mapper with no layouts of its own. Both its tag table and its layout-id table are
 * empty, so the binding lookups return null and the tag lookup returns 0. The only registered br
 * name is "_all" at index 0. The list method names the data binding library's base adapters mapper
 * as this mapper's one dependency.
 */
package cn.elvavel.www.smartstandard;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray tagRequiredLayouts;
  static {
    final SparseIntArray tempMap = new SparseIntArray(0);
    tagRequiredLayouts = tempMap;
  }
  @Override
  public ViewDataBinding a(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // The tag table is empty, so get returns 0 for any id and this check cannot throw.
    if (tagRequiredLayouts.get(layoutId) > 0 && view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public ViewDataBinding a(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read.
    if (views == null || views.length == 0) {
      return null;
    }
    if (tagRequiredLayouts.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }
  @Override
  public int a(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    // A tag that is absent from the empty table maps to 0.
    return tmpVal == null ? 0 : tmpVal;
  }
  @Override
  public String a(int localId) {
      // SparseArray.get returns null for any id other than 0.
      return InnerBrLookup.brNames.get(localId);
  }
  private static class InnerBrLookup {
    static final SparseArray<String> brNames;
    static {
      final SparseArray<String> tempArray = new SparseArray<String>(2);
      tempArray.put(0, "_all");
      brNames = tempArray;
    }
  }
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds;
    static {
      final HashMap<String, Integer> tempMap = new HashMap<String, Integer>(0);
      layoutIds = tempMap;
    }
  }
  @Override
  public List<DataBinderMapper> a() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
