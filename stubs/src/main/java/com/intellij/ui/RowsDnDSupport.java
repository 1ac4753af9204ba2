// Stand-in for the host platform: RowsDnDSupport (com.intellij.ui), lets rows of a list or table be dragged to another
// place. The stand-in installs no drag and drop: the model is only kept by the component.
package com.intellij.ui;

import com.intellij.util.ui.EditableModel;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class RowsDnDSupport {
  private static final String MODEL_PROPERTY = "RowsDnDSupport.model";

  private RowsDnDSupport() {
  }

  public static void install(@NotNull JComponent component, @NotNull EditableModel model) {
    component.putClientProperty(MODEL_PROPERTY, model);
  }
}
