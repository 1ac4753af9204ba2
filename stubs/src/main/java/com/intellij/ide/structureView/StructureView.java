// Stand-in for the host platform: the structure tool window's content for one editor.
package com.intellij.ide.structureView;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileEditor.FileEditor;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface StructureView extends Disposable {
  FileEditor getFileEditor();

  boolean navigateToSelectedElement(boolean requestFocus);

  JComponent getComponent();

  void centerSelectedRow();

  void restoreState();

  void storeState();

  @NotNull
  StructureViewModel getTreeModel();
}
