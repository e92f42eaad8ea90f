/*
 * Resolves data-binding classes for three layouts of this module. A layout resource ID is mapped
 * to a small local constant, the view's tag is checked against the expected "layout/<name>_0"
 * form, and the matching binding is built. Reverse lookups turn a tag back into a layout ID and a
 * binding ID into a property name. collectDependencies hands further mappers to the data-binding
 * runtime for layouts this mapper does not know.
 */
package org.veltarel.finance.quotes;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.quotes.databinding.FragmentInternationalQuoteBindingImpl;
import org.veltarel.finance.quotes.databinding.ItemLayoutInternationalMoreBindingImpl;
import org.veltarel.finance.quotes.databinding.QuoteCommonStatusLayoutBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTINTERNATIONALQUOTE = 1;

  private static final int LAYOUT_ITEMLAYOUTINTERNATIONALMORE = 2;

  private static final int LAYOUT_QUOTECOMMONSTATUSLAYOUT = 3;

  /**
   * Maps R.layout IDs to the local constants 1 to 3. SparseIntArray.get returns 0 for an unknown
   * key, so 0 is never used as a constant.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_international_quote, LAYOUT_FRAGMENTINTERNATIONALQUOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_international_more, LAYOUT_ITEMLAYOUTINTERNATIONALMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.quote_common_status_layout, LAYOUT_QUOTECOMMONSTATUSLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero means the layout is not one of these three, so the method falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A missing tag is an error rather than a null result, because the layout was recognised but
      // the view cannot be matched to a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINTERNATIONALQUOTE: {
          // Only the exact "_0" tag is accepted. Any other tag for a known layout raises
          // IllegalArgumentException instead of returning null.
          if ("layout/fragment_international_quote_0".equals(tag)) {
            return new FragmentInternationalQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_international_quote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTINTERNATIONALMORE: {
          if ("layout/item_layout_international_more_0".equals(tag)) {
            return new ItemLayoutInternationalMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_international_more is invalid. Received: " + tag);
        }
        case  LAYOUT_QUOTECOMMONSTATUSLAYOUT: {
          if ("layout/quote_common_status_layout_0".equals(tag)) {
            return new QuoteCommonStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for quote_common_status_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked. For the three layouts here the method returns null in
    // every case, even when the tag is present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 both for a null tag and for a tag not listed in InnerLayoutIdLookup, e.g.
    // "layout/other_0" gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any ID other than 0 to 3.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds new mapper instances on each call: the androidx base-adapters mapper and the one in
    // the org.veltarel.permission package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new org.veltarel.permission.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "errorClick");
      sKeys.put(2, "networkFailureLayoutVisible");
      sKeys.put(3, "uiStatus");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of the tag checks in getDataBinder: each "_0" tag maps to its R.layout ID for
     * getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_international_quote_0", R.layout.fragment_international_quote);
      sKeys.put("layout/item_layout_international_more_0", R.layout.item_layout_international_more);
      sKeys.put("layout/quote_common_status_layout_0", R.layout.quote_common_status_layout);
    }
  }
}
