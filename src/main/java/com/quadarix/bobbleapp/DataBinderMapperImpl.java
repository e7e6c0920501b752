/*
 * Resolves data-binding objects for three layouts of this module. A layout resource id is first
 * turned into a small local index through layoutIdMap. The view's tag is then checked against the
 * one expected tag string before the matching binding class is built. getLayoutId performs the
 * reverse step, from tag string to layout resource id, and convertBrIdToString maps binding
 * property ids back to names. collectDependencies lists the mappers of other modules that are
 * consulted alongside this one.
 */
package com.quadarix.bobbleapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.DismissButtonBinding;
import databinding.ProfileItemBinding;
import databinding.ViewSelectNumberBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are layout resource ids and values are the local case indexes 1 to 3; SparseIntArray
   * returns 0 for an absent key, and the binder methods read 0 as a layout not handled here.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(com.quadarix.bobbleapp.R.layout.content_suggestion_drag_dismiss, 1);
    layoutIdMap.put(com.quadarix.bobbleapp.R.layout.item_contact_number, 2);
    layoutIdMap.put(com.quadarix.bobbleapp.R.layout.view_select_number, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quadarix.bobblesdk.content_suggestion.DataBinderMapperImpl());
    result.add(new com.quadarix.smart_suggestions.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layout id from another module looks up as 0, so the method skips every check and returns
    // null instead of throwing.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with an untagged view is an error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the _0 tag variant is accepted; for example, item_contact_number with tag
          // layout/item_contact_number_0 yields ProfileItemBinding, and any other tag throws.
          if ("layout/content_suggestion_drag_dismiss_0".equals(tag)) {
            return new DismissButtonBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_suggestion_drag_dismiss is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_contact_number_0".equals(tag)) {
            return new ProfileItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_number is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/view_select_number_0".equals(tag)) {
            return new ViewSelectNumberBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_select_number is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup; for a known layout only the first
    // view's tag is checked, and the method still ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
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
    // A null tag gives 0, the same result as a tag missing from the lookup table.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so SparseArray.get returns null for every other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are exactly the tag strings that the single-view getDataBinder accepts, so each
     * entry leads back to one of its three cases.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/content_suggestion_drag_dismiss_0", com.quadarix.bobbleapp.R.layout.content_suggestion_drag_dismiss);
      sKeys.put("layout/item_contact_number_0", com.quadarix.bobbleapp.R.layout.item_contact_number);
      sKeys.put("layout/view_select_number_0", com.quadarix.bobbleapp.R.layout.view_select_number);
    }
  }
}
