/*
 * Edits an index through its IndexEditorModel by chained calls: each setter changes that shared
 * model at once and returns self(), so the calls can be strung together. Columns are stubbed
 * against the index's table before they are wrapped as items. commit passes straight to the
 * model's own commit.
 */
package com.intellij.database.view.models.builder;

import com.intellij.database.model.DasIndex;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.build.DeBuilderBase;
import com.intellij.database.schemaEditor.model.build.DeIndexBuilder;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class IndexModelBuilder<Self extends IndexModelBuilder<?>> extends DeBuilderBase<Self> implements DeIndexBuilder<Self> {

  protected final IndexEditorModel myIndexModel;

  protected IndexModelBuilder(@NotNull IndexEditorModel indexModel) {
    myIndexModel = indexModel;
  }



  @Override
  public Self addItem(@NotNull DeColumn col, @NotNull DasIndex.Sorting sorting) {
    DeTable table = myIndexModel.getTable();
    // Builds a list of the current items followed by the new one and sets it back, so the new
    // column lands last; adding the same column twice gives two items.
    myIndexModel.setItems(ContainerUtil.append(
      myIndexModel.getItems(),
      new DeIndex.Item(EditorModelUtil.stubbize(col, table, table.model), sorting)
    ));
    return self();
  }

  public Self addColumns(@NotNull Iterable<DeColumn> cols, @NotNull final DasIndex.Sorting sorting) {
    DeTable table = myIndexModel.getTable();
    // The columns keep their iteration order and go after the existing items; an empty iterable
    // leaves the items as they were.
    myIndexModel.setItems(ContainerUtil.concat(
      myIndexModel.getItems(),
      JBIterable.from(cols).transform(column ->
        new DeIndex.Item(EditorModelUtil.stubbize(column, table, table.model), sorting)).toList()
    ));
    return self();
  }

  @Override
  public Self setUnique(boolean unique) {
    myIndexModel.setUnique(unique);
    return self();
  }

  public Self commit() {
    myIndexModel.commit();
    return self();
  }
}
