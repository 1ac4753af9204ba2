// Stand-in for the host platform: SettingsEditorGroup, settings editors shown as named tabs.
package com.intellij.openapi.options;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes reset and apply to each added editor in order and shows their components as tabs titled
 * by the names given.
 */
public class SettingsEditorGroup<T> extends SettingsEditor<T> {
  private final List<Pair<String, SettingsEditor<T>>> myEditors = new ArrayList<>();

  public void addEditor(String name, SettingsEditor<T> editor) {
    myEditors.add(Pair.create(name, editor));
  }

  public List<Pair<String, SettingsEditor<T>>> getEditors() {
    return myEditors;
  }

  protected void resetEditorFrom(@NotNull T settings) {
    for (Pair<String, SettingsEditor<T>> editor : myEditors) editor.second.resetFrom(settings);
  }

  protected void applyEditorTo(@NotNull T settings) throws ConfigurationException {
    for (Pair<String, SettingsEditor<T>> editor : myEditors) editor.second.applyTo(settings);
  }

  @NotNull
  protected JComponent createEditor() {
    JTabbedPane tabs = new JTabbedPane();
    for (Pair<String, SettingsEditor<T>> editor : myEditors) tabs.addTab(editor.first, editor.second.getComponent());
    return tabs;
  }
}
