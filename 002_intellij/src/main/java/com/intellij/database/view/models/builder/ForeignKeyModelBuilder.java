package com.intellij.database.view.models.builder;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.build.DeBuilderBase;
import com.intellij.database.view.models.EditorModelUtil;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * Fluent builder over a ForeignKeyEditorModel. Nothing reaches the foreign key until commit().
 */
public class ForeignKeyModelBuilder<Self extends ForeignKeyModelBuilder<?>> extends DeBuilderBase<Self> {

  protected final ForeignKeyEditorModel myForeignKeyModel;

  protected ForeignKeyModelBuilder(@NotNull ForeignKeyEditorModel foreignKeyModel) {
    myForeignKeyModel = foreignKeyModel;
  }

  /**
   * Appends one ref per column, with the column on the referencing side; the target side is left
   * as a stub of the target table to be chosen later.
   */
  public Self addRefRefs(@NotNull Iterable<DeColumn> cols) {
    DeTable table = myForeignKeyModel.getTable();
    // The target table is stubbed without a parent, in the model of the referencing table.
    DeTable target = EditorModelUtil.stubbize(myForeignKeyModel.getTargetTable(), null, table.model);
    // Existing refs keep their order and new ones follow in the order given. An empty cols still
    // calls setRefs with the same refs.
    myForeignKeyModel.setRefs(ContainerUtil.concat(
      myForeignKeyModel.getRefs(),
      JBIterable.from(cols).transform(column -> new DeForeignKey.Ref(
        EditorModelUtil.stubbize(column, table, table.model),
        EditorModelUtil.stubbize((DeColumn)null, target, table.model))).toList()
    ));
    return self();
  }

  public Self commit() {
    myForeignKeyModel.commit();
    return self();
  }
}
