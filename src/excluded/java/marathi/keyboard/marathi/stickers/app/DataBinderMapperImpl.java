/*
 * Maps data binding layouts to this module's three generated binding classes, and lists the base
 * adapters mapper as its one dependency. A static table turns a layout resource id into a local
 * index from 1 to 3. getDataBinder checks the root view's tag against the expected
 * "layout/<name>_0" string before building the binding, and getLayoutId maps a tag back to the
 * resource id.
 */
package marathi.keyboard.marathi.stickers.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import marathi.keyboard.marathi.stickers.app.databinding.DynamicTabContentBindingImpl;
import marathi.keyboard.marathi.stickers.app.databinding.ItemSmartSearchBindingImpl;
import marathi.keyboard.marathi.stickers.app.databinding.ItemVoiceLanguageChooserBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * SparseIntArray.get returns 0 for a key it does not hold, so 0 means the layout is not one of
   * these three.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.dynamic_tab_content, 1);
    layoutIds.put(R.layout.item_smart_search, 2);
    layoutIds.put(R.layout.item_voice_language_chooser, 3);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_smart_search gives 2, while an unrelated layout gives 0 and the
    // method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A view inflated from one of these layouts without its tag fails here, before the switch.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/dynamic_tab_content_0".equals(tag)) {
            return new DynamicTabContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dynamic_tab_content is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/item_smart_search_0".equals(tag)) {
            return new ItemSmartSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_smart_search is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/item_voice_language_chooser_0".equals(tag)) {
            return new ItemVoiceLanguageChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_voice_language_chooser is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all"; every other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, meaning no layout.
    if(tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/dynamic_tab_content_0":
        return R.layout.dynamic_tab_content;
      case "layout/item_smart_search_0":
        return R.layout.item_smart_search;
      case "layout/item_voice_language_chooser_0":
        return R.layout.item_voice_language_chooser;
    }
    return 0;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds one mapper, the data binding base adapters mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
