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

  private CompositeSettingsBuilder<T> myBuilder;

  /** The builder, made once; its editors are there before the component is asked for. */
  private CompositeSettingsBuilder<T> builder() {
    if (myBuilder == null) {
      myBuilder = getBuilder();
      myEditors = myBuilder.getEditors();
    }
    return myBuilder;
  }

  protected void resetEditorFrom(@NotNull T settings) {
    builder();
    for (SettingsEditor<T> editor : myEditors) editor.resetFrom(settings);
  }

  protected void applyEditorTo(@NotNull T settings) throws ConfigurationException {
    builder();
    for (SettingsEditor<T> editor : myEditors) editor.applyTo(settings);
  }

  @NotNull
  protected JComponent createEditor() {
    return builder().createCompoundEditor();
  }
}
