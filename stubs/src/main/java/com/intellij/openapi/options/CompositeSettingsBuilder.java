// Stand-in for the host platform: CompositeSettingsBuilder, the editors of a composite settings editor and their joint component.
package com.intellij.openapi.options;

import javax.swing.JComponent;
import java.util.Collection;

public interface CompositeSettingsBuilder<T> {
  Collection<SettingsEditor<T>> getEditors();

  JComponent createCompoundEditor();
}
