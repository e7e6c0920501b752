/*
 * Maps this module's single data-binding layout to its generated binding class. A layout resource
 * ID is first turned into a local constant. The root view's tag is then checked against the
 * expected tag string, and only after that is the binding created. Lookups for other layouts give
 * null or 0, and the base-adapters mapper is listed as a dependency.
 */
package com.quadarix.bobblesdk.content_suggestion;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quadarix.bobblesdk.content_suggestion.databinding.ItemContentSuggestionLoaderViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMCONTENTSUGGESTIONLOADERVIEW = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // SparseIntArray.get gives 0 for unknown IDs, which is why callers treat only values above 0
    // as layouts owned here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_suggestion_loader_view, LAYOUT_ITEMCONTENTSUGGESTIONLOADERVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies(
  ) {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view without a tag cannot be matched to a binding, so the call fails at once instead
        // of returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCONTENTSUGGESTIONLOADERVIEW: {
          if ("layout/item_content_suggestion_loader_view_0".equals(tag)) {
            return new ItemContentSuggestionLoaderViewBindingImpl(bindingComponent, view);
          }
          // A known layout with a different tag is reported as an error instead of falling through
          // to null.
          throw new IllegalArgumentException("The tag for item_content_suggestion_loader_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // With several root views, only the first view's tag is checked, and null is returned for
    // every layout.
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 is known; any other id gives null from the SparseArray.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Nested holder classes are initialised only on first use, so each map is built on its first
   * lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/item_content_suggestion_loader_view_0", R.layout.item_content_suggestion_loader_view);
    }
  }
}
