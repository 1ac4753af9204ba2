// Stand-in for the host platform: CompositeSettingsEditor, one editor made of the editors its builder gives.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Factory;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.util.Collection;

public abstract class CompositeSettingsEditor<T> extends SettingsEditor<T> {
  private Collection<SettingsEditor<T>> myEditors;

  protected CompositeSettingsEditor(Factory<T> factory) {
    super(factory);
  }

  public abstract CompositeSettingsBuilder<T> getBuilder();

  protected void resetEditorFrom(@NotNull T settings) {
    for (SettingsEditor<T> editor : myEditors) editor.resetFrom(settings);
  }

  protected void applyEditorTo(@NotNull T settings) throws ConfigurationException {
    for (SettingsEditor<T> editor : myEditors) editor.applyTo(settings);
  }

  @NotNull
  protected JComponent createEditor() {
    CompositeSettingsBuilder<T> builder = getBuilder();
    myEditors = builder.getEditors();
    return builder.createCompoundEditor();
  }
}
