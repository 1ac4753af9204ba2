package com.intellij.database.view.editors;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.ui.EditorTextField;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits a reference to a column of the table set by setTable, and hands back the matching column,
 * or a named stub in the given table when nothing matches the typed name.
 */
public class DatabaseColumnRefEditor {
  private final DatabaseObjectRefEditor<DeColumn> myDelegate;
  /**
   * The last stub handed out by getObjectOrStub, kept so repeated calls with an unchanged name and
   * table return the same object.
   */
  private DeColumn myStubCache;

  public DatabaseColumnRefEditor(@NotNull DatabaseEditorContext context) {
    myDelegate = new DatabaseObjectRefEditor<DeColumn>(context) {
      @Nullable
      @Override
      protected Icon getIcon(@NotNull DeColumn item) {
        return DatabaseIcons.Col;
      }
    };
  }

  @NotNull
  public EditorTextField getEditor() {
    return myDelegate.getEditor();
  }

  @NotNull
  public String getName() {
    return myDelegate.getName();
  }

  /**
   * The columns of the table are offered for completion and resolving; no table means no columns.
   */
  public void setTable(@Nullable DeTable table) {
    myDelegate.setItems(table == null ? JBIterable.empty() : JBIterable.from(table.columns));
  }

  @Nullable
  public DeColumn getObject() {
    return myDelegate.getObject();
  }

  public void setObject(@Nullable DeColumn obj) {
    myDelegate.setObject(obj);
  }

  /**
   * A resolved column always wins; a stub is made only when no column matched. The table is
   * compared by identity, so a different table instance gets a new stub.
   */
  @NotNull
  public DeColumn getObjectOrStub(@NotNull DeTable table) {
    DeColumn res = getObject();
    if (res == null) {
      String name = getName();
      // The stub is reused while the typed name and the table stay the same.
      if (myStubCache == null || !myStubCache.name.equals(name) || myStubCache.table != table) {
        myStubCache = createStub(name, table);
      }
      res = myStubCache;
    }
    return res;
  }

  /**
   * The stub is made in the given table and its model and marked as a stub by
   * EditorModelUtil.setStub.
   */
  @NotNull
  public static DeColumn createStub(@NotNull String name, @NotNull DeTable table) {
    return EditorModelUtil.setStub(new DeColumn(name, table, table.model));
  }
}
