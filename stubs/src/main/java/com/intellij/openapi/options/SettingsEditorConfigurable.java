// Stand-in for the host platform: SettingsEditorConfigurable (com.intellij.openapi.options), a configurable
// showing a SettingsEditor over one settings object.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * Any editor change sets the modified flag; reset and apply move the one settings object into or
 * out of the editor, then clear the flag.
 */
public abstract class SettingsEditorConfigurable<Settings> extends com.intellij.openapi.options.BaseConfigurable {
  private final SettingsEditor<Settings> myEditor;
  private final Settings mySettings;

  public SettingsEditorConfigurable(@NotNull SettingsEditor<Settings> editor, Settings settings) {
    myEditor = editor;
    mySettings = settings;
    myEditor.addSettingsEditorListener(e -> setModified(true));
  }

  public SettingsEditor<Settings> getEditor() {
    return myEditor;
  }

  public Settings getSettings() {
    return mySettings;
  }

  @Override
  public JComponent createComponent() {
    return myEditor.getComponent();
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  @Override
  public void apply() throws ConfigurationException {
    myEditor.applyTo(mySettings);
    setModified(false);
  }

  @Override
  public void reset() {
    myEditor.resetFrom(mySettings);
    setModified(false);
  }

  @Override
  public void disposeUIResources() {
    Disposer.dispose(myEditor);
  }
}
