/*
 * Maps layout resource ids to their generated data-binding classes and tags back to layout ids.
 * getDataBinder turns a layout id into a local constant through a sparse array, then checks that
 * the root view's tag equals the expected "layout/<name>_0" string before constructing the
 * binding. getLayoutId does the reverse, from tag to layout id, and collectDependencies adds the
 * base-adapters mapper so it is consulted as well.
 */
package com.lanbetec.mapbook;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.FoldersBindingImpl;
import app.databinding.MapBindingImpl;
import app.databinding.SettingsBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * DataBinderMapper
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and the
   * check "> 0" treats 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTGALLERY = 1;

  private static final int LAYOUT_FRAGMENTMAPS = 2;

  private static final int LAYOUT_FRAGMENTSETTINGSCONTAINER = 3;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gallery, LAYOUT_FRAGMENTGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maps, LAYOUT_FRAGMENTMAPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_container, LAYOUT_FRAGMENTSETTINGSCONTAINER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the table gives 0, skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout with no tag throws RuntimeException; a tag that does not match throws
      // IllegalArgumentException naming the tag received.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTGALLERY: {
          if("layout/fragment_gallery_0".equals(tag)) {
            return new FoldersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPS: {
          if("layout/fragment_maps_0".equals(tag)) {
            return new MapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_maps is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSCONTAINER: {
          if("layout/fragment_settings_container_0".equals(tag)) {
            return new SettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_container is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. For a known layout only the first view's tag is checked,
    // and the method then returns null in every case.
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
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/fragment_gallery_0": return R.layout.fragment_gallery;
      case "layout/fragment_maps_0": return R.layout.fragment_maps;
      case "layout/fragment_settings_container_0": return R.layout.fragment_settings_container;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only two ids have names; any other id gives null.
    return localId == BR.mapVisible ? "mapVisible" : (localId == BR._all ? "_all" : null);
  }
}
