// Stand-in for the host platform: finds the data (project, file, graph...) that UI components offer to actions.
// A component offers data through the DataProvider registered on it; a context asks the component and then its parents.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.openapi.util.Key;

import javax.swing.JComponent;
import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class DataManager {
  private static final String CLIENT_PROPERTY_DATA_PROVIDER = "DataProvider";
  private static final DataManager INSTANCE = new DataManager();
  private final Map<DataContext, Map<Key<?>, Object>> mySavedData = Collections.synchronizedMap(new WeakHashMap<>());

  public static DataManager getInstance() {
    return INSTANCE;
  }

  public static void registerDataProvider(@NotNull JComponent component, @Nullable DataProvider provider) {
    component.putClientProperty(CLIENT_PROPERTY_DATA_PROVIDER, provider);
  }

  @Nullable
  public static DataProvider getDataProvider(@NotNull JComponent component) {
    return (DataProvider)component.getClientProperty(CLIENT_PROPERTY_DATA_PROVIDER);
  }

  /** The data context of the focused component; the stand-in has no focus, so it holds nothing. */
  @NotNull
  public DataContext getDataContext() {
    return getDataContext(null);
  }

  @NotNull
  public DataContext getDataContext(@Nullable Component component) {
    return dataId -> {
      for (Component c = component; c != null; c = c.getParent()) {
        if (c instanceof JComponent) {
          // a component that is a data provider answers for itself, else the one registered with it does
          DataProvider provider = c instanceof DataProvider ? (DataProvider)c : getDataProvider((JComponent)c);
          Object data = provider == null ? null : provider.getData(dataId);
          if (data != null) return data;
        }
      }
      return null;
    };
  }

  /** Keeps a value with the given data context object, to be read back by loadFromDataContext. */
  public <T> void saveInDataContext(@Nullable DataContext dataContext, @NotNull Key<T> dataKey, @Nullable T data) {
    if (dataContext == null) return;
    // Here any non-null context keeps the value, in a weak map; the platform keeps it only in a
    // context that is a UserDataHolder.
    mySavedData.computeIfAbsent(dataContext, c -> new HashMap<>()).put(dataKey, data);
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public <T> T loadFromDataContext(@NotNull DataContext dataContext, @NotNull Key<T> dataKey) {
    Map<Key<?>, Object> data = mySavedData.get(dataContext);
    return data == null ? null : (T)data.get(dataKey);
  }

  /** The data context of the focused component (resolved at once here). */
  public com.intellij.openapi.util.AsyncResult<DataContext> getDataContextFromFocus() {
    return new com.intellij.openapi.util.AsyncResult<DataContext>().setDone(getDataContext());
  }
}
