/*
 * Maps layout ids and tags to binding classes for this module and lists the mappers of the modules
 * it depends on. No layouts are registered here: both lookup tables are empty, so every layout
 * lookup falls through. The only data it owns is the table of binding variable names.
 */
package com.welnolin.futures;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Never filled, so get returns its default of 0 for any layout id; the tag check in both
   * getDataBinder overloads therefore never fires, and both return null.
   */
  private static final SparseIntArray viewTypeIds = new SparseIntArray(0);
  private static class LayoutIds {
    
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }
  
  private static class BrIds {
    /**
     * Index to variable name; 0 is the catch-all "_all" entry, and ids not in the table come back
     * as null.
     */
    static final SparseArray<String> brIdNames = new SparseArray<String>(4);
    static {
      brIdNames.put(0,"_all");
      brIdNames.put(1,"errorClick");
      brIdNames.put(2,"networkFailureLayoutVisible");
      brIdNames.put(3,"uiStatus");
    }
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
                                                             int layoutId) {              if(viewTypeIds.get(layoutId) > 0) {                if (view.getTag() == null) {                    throw new RuntimeException("view must have a tag");                }            }                    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
                                                             int layoutId) {              if (views == null || views.length == 0) {                return null;            }                    if(viewTypeIds.get(layoutId) > 0) {                    if(views[0].getTag() == null) {                throw new RuntimeException("view must have a tag");                    }                }                    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0, meaning no layout is known for it.
    if (tag == null) {
      return 0;
    }
    Integer layoutId = LayoutIds.layoutIdMap.get(tag);
    return layoutId == null ? 0 : layoutId;
  }
  
  @Override
  public String convertBrIdToString(int localId) {
    return BrIds.brIdNames.get(localId);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The four dependent mappers are returned in a fresh list on each call, so layouts and
    // variable ids owned by those modules can be resolved through them rather than here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());        result.add(new com.welnolin.webview.DataBinderMapperImpl());        result.add(new org.veltarel.finance.quotes.DataBinderMapperImpl());        result.add(new org.veltarel.permission.DataBinderMapperImpl());            return result;
  }
}
