package com.intellij.database.view.models.builder;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.build.DeBuilderBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * Fluent builder over a TableKeyEditorModel. Nothing reaches the key until commit().
 */
public class KeyModelBuilder<Self extends KeyModelBuilder<?>> extends DeBuilderBase<Self> {

  protected final TableKeyEditorModel myKeyModel;

  protected KeyModelBuilder(@NotNull TableKeyEditorModel keyModel) {
    myKeyModel = keyModel;
  }

  /**
   * Appends the columns in one setColumns call. A key keeps no per-column sorting, so the sorting
   * is not stored.
   */
  public Self addColumns(@NotNull Iterable<DeColumn> cols, @NotNull DasIndex.Sorting sorting) {
    DeTable table = myKeyModel.getTable();
    // Existing columns keep their order and the new ones follow in the order given, each stubbed
    // into this key's table and model. An empty cols still calls setColumns with the same list.
    myKeyModel.setColumns(ContainerUtil.concat(
      myKeyModel.getColumns(),
      JBIterable.from(cols).transform(column -> EditorModelUtil.stubbize(column, table, table.model)).toList()
    ));
    return self();
  }

  public Self commit() {
    myKeyModel.commit();
    return self();
  }
}
