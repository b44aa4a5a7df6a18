/*
 * Combines several binder mappers into one. addMapper registers a mapper and then, recursively,
 * each mapper it depends on. Every lookup asks the registered mappers in the order they were added
 * and returns the first answer that is not null (or not 0 for layout ids). A lookup sees only
 * mappers added before it runs, so mappers must be registered first.
 */
package android.databinding;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** As in data binding 3.x: asks each added mapper (and its dependencies) in turn. */
public class MergedDataBinderMapper extends DataBinderMapper {
  private final List<DataBinderMapper> mappers = new ArrayList<>();

  public void addMapper(DataBinderMapper mapper) {
    // The contains check stops a mapper and its dependencies from being added twice. Because a
    // mapper is added before its dependencies are visited, this also ends the recursion when
    // dependencies point back to each other.
    if (!mappers.contains(mapper)) {
      mappers.add(mapper);
      for (DataBinderMapper dependency : mapper.collectDependencies()) addMapper(dependency);
    }
  }

  @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    for (DataBinderMapper m : mappers) {
      ViewDataBinding b = m.getDataBinder(component, view, layoutId);
      if (b != null) return b;
    }
    return null;
  }

  @Override public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    for (DataBinderMapper m : mappers) {
      ViewDataBinding b = m.getDataBinder(component, views, layoutId);
      if (b != null) return b;
    }
    return null;
  }

  @Override public int getLayoutId(String tag) {
    for (DataBinderMapper m : mappers) {
      int id = m.getLayoutId(tag);
      // 0 means "no layout for this tag", so a mapper that does not know the tag passes the
      // question to the next one.
      if (id != 0) return id;
    }
    return 0;
  }

  @Override public String convertBrIdToString(int id) {
    for (DataBinderMapper m : mappers) {
      String s = m.convertBrIdToString(id);
      if (s != null) return s;
    }
    return null;
  }
}
