// Stand-in for the host platform: builds a structure view from a tree model.
package com.intellij.ide.structureView;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Unlike IntelliJ, which passes the text editor to createStructureViewModel and builds a tree
 * component, this stub passes null and returns a new empty panel on each call.
 */
public abstract class TreeBasedStructureViewBuilder implements StructureViewBuilder {
  @NotNull
  public abstract StructureViewModel createStructureViewModel(@Nullable Editor editor);

  /** Whether the root node (usually the file) shows in the tree. */
  public boolean isRootNodeShown() {
    return true;
  }

  @NotNull
  @Override
  public StructureView createStructureView(FileEditor fileEditor, @NotNull Project project) {
    StructureViewModel model = createStructureViewModel(null);
    return new StructureView() {
      @Override
      public FileEditor getFileEditor() {
        return fileEditor;
      }

      @Override
      public boolean navigateToSelectedElement(boolean requestFocus) {
        return false;
      }

      @Override
      public JComponent getComponent() {
        return new JPanel();
      }

      @Override
      public void centerSelectedRow() {
      }

      @Override
      public void restoreState() {
      }

      @Override
      public void storeState() {
      }

      @NotNull
      @Override
      public StructureViewModel getTreeModel() {
        return model;
      }

      @Override
      public void dispose() {
        model.dispose();
      }
    };
  }
}
