// Stand-in for the host platform: the editor of a settings object: its component is created once, filled from the settings
// (resetFrom) and written back (applyTo).
package com.intellij.openapi.options;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one lazily created component and a list of listeners. resetFrom and applyTo pass straight
 * to the abstract editor methods. bulkUpdate holds back fireEditorStateChanged while its runnable
 * runs and then restores the earlier flag, so nested calls fire once, at the outermost end.
 */
public abstract class SettingsEditor<Settings> implements Disposable {
  private final List<SettingsEditorListener<Settings>> myListeners = new CopyOnWriteArrayList<>();
  private JComponent myComponent;
  private boolean myDisposed;
  private boolean myIsInUpdate;
  private final com.intellij.openapi.util.Factory<Settings> mySettingsFactory;

  protected SettingsEditor() {
    this(null);
  }

  protected SettingsEditor(com.intellij.openapi.util.Factory<Settings> settingsFactory) {
    mySettingsFactory = settingsFactory;
  }

  /** New settings from the factory with this editor's state applied. */
  public Settings getSnapshot() throws ConfigurationException {
    Settings settings = mySettingsFactory.create();
    applyEditorTo(settings);
    return settings;
  }

  protected abstract void resetEditorFrom(@NotNull Settings s);

  protected abstract void applyEditorTo(@NotNull Settings s) throws ConfigurationException;

  @NotNull
  protected abstract JComponent createEditor();

  protected void disposeEditor() {
  }

  public final void resetFrom(Settings s) {
    resetEditorFrom(s);
  }

  public final void applyTo(Settings s) throws ConfigurationException {
    applyEditorTo(s);
  }

  @NotNull
  public final JComponent getComponent() {
    if (myComponent == null) myComponent = createEditor();
    return myComponent;
  }

  @Override
  public final void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    disposeEditor();
    myComponent = null;
  }

  public final boolean isDisposed() {
    return myDisposed;
  }

  public final void addSettingsEditorListener(@NotNull SettingsEditorListener<Settings> listener) {
    myListeners.add(listener);
  }

  public final void removeSettingsEditorListener(@NotNull SettingsEditorListener<Settings> listener) {
    myListeners.remove(listener);
  }

  /** Runs the updates with change events held back, then fires one. */
  public final void bulkUpdate(@NotNull Runnable runnable) {
    boolean wasInUpdate = myIsInUpdate;
    try {
      myIsInUpdate = true;
      runnable.run();
    }
    finally {
      myIsInUpdate = wasInUpdate;
    }
    fireEditorStateChanged();
  }

  protected final void fireEditorStateChanged() {
    if (myIsInUpdate) return;
    for (SettingsEditorListener<Settings> listener : myListeners) listener.stateChanged(this);
  }
}
