/*
 * Wraps a TableDiffEditor so the diff framework can host it as one side of a comparison. The
 * holder exposes the editor's component and its focus target, and disposing the holder disposes
 * the editor. The nested factory accepts only TableDiffContent whose hook-up is currently held.
 * canShowContent and wantShowContent apply that same test, and create throws for any other
 * content.
 */
package com.intellij.database.diff;

import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.diff.DiffContext;
import com.intellij.diff.contents.DiffContent;
import com.intellij.diff.tools.holders.EditorHolder;
import com.intellij.diff.tools.holders.EditorHolderFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ObjectUtils;

import java.awt.event.FocusListener;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableEditorHolder extends EditorHolder {
  @NotNull protected final TableDiffEditor myEditor;

  public TableEditorHolder(@NotNull TableDiffEditor editor) {
    myEditor = editor;
  }

  @NotNull
  public TableDiffEditor getEditor() {
    return myEditor;
  }

  @Override
  public void dispose() {
    Disposer.dispose(myEditor);
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myEditor.getComponent();
  }

  @Override
  public void installFocusListener(@NotNull FocusListener listener) {
    JComponent focusComponent = myEditor.getPreferredFocusedComponent();
    // The editor may have no preferred focus component, and in that case the listener is not
    // attached anywhere.
    if (focusComponent != null) {
      focusComponent.addFocusListener(listener);
    }
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myEditor.getPreferredFocusedComponent();
  }

  public static class TableEditorHolderFactory extends EditorHolderFactory<TableEditorHolder> {
    /**
     * A shared factory instance that keeps no state of its own.
     */
    public static TableEditorHolderFactory INSTANCE = new TableEditorHolderFactory();

    @Override
    @NotNull
    public TableEditorHolder create(@NotNull DiffContent content, @NotNull DiffContext context) {
      if (content instanceof TableDiffTool.TableDiffContent){
        TableDiffTool.TableDiffContent tableContent = (TableDiffTool.TableDiffContent)content;
        // The hook-up is asserted to be non-null, which is the same condition canShowContent
        // checks. Content that has not been acquired, or has already been released, fails here
        // instead of producing an editor.
        return new TableEditorHolder(new TableDiffEditor(context, ObjectUtils.assertNotNull(tableContent.getHookUp())));
      }
      // Any content other than TableDiffContent is rejected, with the content's string form as the
      // exception message.
      throw new IllegalArgumentException(content.toString());
    }

    @Override
    public boolean canShowContent(@NotNull DiffContent content, @NotNull DiffContext context) {
      TableDiffTool.TableDiffContent tableContent = ObjectUtils.tryCast(content, TableDiffTool.TableDiffContent.class);
      return tableContent != null && tableContent.getHookUp() != null;
    }

    @Override
    public boolean wantShowContent(@NotNull DiffContent content, @NotNull DiffContext context) {
      TableDiffTool.TableDiffContent tableContent = ObjectUtils.tryCast(content, TableDiffTool.TableDiffContent.class);
      return tableContent != null && tableContent.getHookUp() != null;
    }
  }
}
