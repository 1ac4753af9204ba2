/*
 * Holds the shared state of a data source editor: a string property map, a set of persistent
 * property names and a keyed user-data map, each with its own change notification. Property writes
 * go through putProperty or forceUpdateProperty, which fire PropertyChangeSupport events inside a
 * startNested/endNested pair, so grouped-change listeners learn the nesting depth after each
 * write. User data changes reach UserDataListener instances through an EventDispatcher. The
 * project, error display, temporary data source, driver and active URL parser all come from the
 * wrapped DataSourceConfigurable.
 */
package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.EventDispatcher;
import com.intellij.util.containers.ContainerUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventListener;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataInterchange implements UserDataHolder {

  public static final Key<?> ACTIVITY = Key.create("ACTIVITY");

  private final DataSourceConfigurable myConfigurable;

  private final Map<String, String> myProperties = ContainerUtil.newHashMap();
  private final Set<String> myPersistentProperties = ContainerUtil.newHashSet();
  private final Map<Key, Object> myUserData = ContainerUtil.newHashMap();
  private final PropertyChangeSupport myPropertyChangeSupport = new PropertyChangeSupport(this);
  private final EventDispatcher<UserDataListener> myDispatcher = EventDispatcher.create(UserDataListener.class);
  private final EventDispatcher<NestedChangeListener> myNestedDispatcher = EventDispatcher.create(NestedChangeListener.class);

  /**
   * Count of open nested updates; startNested raises it and endNested lowers it, so each
   * startNested needs a matching endNested or later depths stay offset.
   */
  private int myDepth = 0;

  public DataInterchange(@NotNull DataSourceConfigurable configurable) {
    myConfigurable = configurable;
  }

  public Project getProject() {
    return myConfigurable.getProject();
  }

  public void showError(@Nullable String text, @NotNull Object id) {
    myConfigurable.showErrorNotification(text, id);
  }

  @NotNull
  public Set<String> getPersistentProperties() {
    // Returns the field itself, so changes made by callers alter this instance's set.
    return myPersistentProperties;
  }

  public void addPersistentProperty(@NotNull String key) {
    myPersistentProperties.add(key);
  }

  public void putProperty(@NotNull String key, @Nullable String val) {
    startNested();
    try {
      String prev = myProperties.put(key, val);
      // PropertyChangeSupport skips the event when old and new values are equal and non-null, but
      // the nested listeners are still notified by endNested.
      myPropertyChangeSupport.firePropertyChange(key, prev, val);
    }
    finally {
      // Running in finally keeps the depth balanced even if a property listener throws.
      endNested();
    }
  }

  @Nullable
  public String getProperty(@NotNull String key) {
    return myProperties.get(key);
  }

  public void addPropertyChangeListener(@NotNull final PropertyChangeListener listener, @NotNull Disposable parent) {
    myPropertyChangeSupport.addPropertyChangeListener(listener);
    // Removal is tied to the parent, so disposing the parent detaches the listener.
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        myPropertyChangeSupport.removePropertyChangeListener(listener);
      }
    });
  }

  public void addPropertyChangeListener(@NotNull final String key, @NotNull final PropertyChangeListener listener, @NotNull Disposable parent) {
    myPropertyChangeSupport.addPropertyChangeListener(key, listener);
    Disposer.register(parent, new Disposable() {
      @Override
      public void dispose() {
        myPropertyChangeSupport.removePropertyChangeListener(key, listener);
      }
    });
  }

  public void forceUpdateProperty(@NotNull String key) {
    startNested();
    try {
      String prev = myProperties.get(key);
      // The old value is picked to differ from the current one so the event is not suppressed: for
      // a stored "a" it fires null to "a", and for a missing key it fires "" to null.
      myPropertyChangeSupport.firePropertyChange(key, prev != null ? null : "", prev);
    }
    finally {
      endNested();
    }
  }

  @Override
  @Nullable
  public <T> T getUserData(@NotNull Key<T> key) {
    return key.get(myUserData);
  }

  @Override
  public <T> void putUserData(@NotNull Key<T> key, @Nullable T value) {
    // Setting an equal value returns early, so listeners only hear about real changes.
    if (Comparing.equal(getUserData(key), value)) return;
    key.set(myUserData, value);
    fireUserDataChanged(key);
  }

  public void fireUserDataChanged(@NotNull Key changed) {
    myDispatcher.getMulticaster().userDataChanged(changed);
  }

  public void addUserDataListener(@NotNull UserDataListener listener, @NotNull Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  public void addGroupedChangeListener(@NotNull NestedChangeListener listener, @NotNull Disposable parent) {
    myNestedDispatcher.addListener(listener, parent);
  }

  public void startNested() {
    ++myDepth;
  }

  public void endNested() {
    // The depth is decremented before listeners run, so a single putProperty started at depth 0
    // reports 0, marking the end of the outermost group.
    myNestedDispatcher.getMulticaster().nestedChange(--myDepth);
  }

  @NotNull
  public LocalDataSource buildDataSource() {
    LocalDataSource result = new LocalDataSource();
    // Builds a new data source filled from the configurable, unlike getDataSource and
    // getDataSourceRef, which return whatever getTempDataSource gives.
    myConfigurable.saveData(result, true, true);
    return result;
  }

  @Nullable
  public DatabaseDriver getDriver() {
    return myConfigurable.getTempDataSource().getDatabaseDriver();
  }

  @NotNull
  public LocalDataSource getDataSource() {
    return myConfigurable.getTempDataSource();
  }

  @NotNull
  public LocalDataSource getDataSourceRef() {
    return myConfigurable.getTempDataSource();
  }

  @Nullable
  public StatelessJdbcUrlParser getActiveParser() {
    return myConfigurable.getActiveParser();
  }

  public interface UserDataListener extends EventListener {
    void userDataChanged(@NotNull Key changed);
  }

  /**
   * Called after each endNested with the remaining depth.
   */
  public interface NestedChangeListener extends EventListener {
    void nestedChange(int depth);
  }
}
