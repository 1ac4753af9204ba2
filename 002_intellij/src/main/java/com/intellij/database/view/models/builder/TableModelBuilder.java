/*
 * Edits a table through its TableEditorModel with chained builders for columns, keys, indexes and
 * foreign keys. Each with* or modify* call resolves an editor model for the child, usually through
 * the table model's modelsCache, and wraps it in an inner builder. The inner builders are
 * non-static inner classes, so they share the enclosing myTableModel. Their add commits the
 * child's own model first and then attaches its object to the table. leave hands back the
 * enclosing builder, so chains can step into a child and return.
 */
package com.intellij.database.view.models.builder;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.schemaEditor.model.build.DeBuilderBase;
import com.intellij.database.schemaEditor.model.build.DeTableBuilder;
import com.intellij.database.util.DasUtil;
import com.intellij.database.view.models.ColumnEditorModel;
import com.intellij.database.view.models.EditorModelsCache;
import com.intellij.database.view.models.ForeignKeyEditorModel;
import com.intellij.database.view.models.IndexEditorModel;
import com.intellij.database.view.models.TableEditorModel;
import com.intellij.database.view.models.TableKeyEditorModel;
import com.intellij.openapi.util.Ref;
import com.intellij.util.containers.JBIterable;

import java.util.NoSuchElementException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unchecked")
public class TableModelBuilder<Self extends TableModelBuilder<?>> extends DeBuilderBase<Self> implements DeTableBuilder<Self> {


  protected final TableEditorModel myTableModel;

  /**
   * Wraps the given model as is, with no cache lookup.
   */
  public static TableModelBuilder<?> modify(@NotNull TableEditorModel tableModel) {
    return new TableModelBuilderImpl(tableModel);
  }

  /**
   * Gets the table's editor model from the cache, then builds on it like the overload above.
   */
  public static TableModelBuilder<?> modify(@NotNull DeTable table, @NotNull EditorModelsCache cache) {
    return new TableModelBuilderImpl(cache.get(table, TableEditorModel.class));
  }

  protected TableModelBuilder(TableEditorModel tableModel) {
    myTableModel = tableModel;
  }

  @Override
  public TableModelBuilder<Self>.TableColumnModelBuilder<?> withColumn(@NotNull String name) {
    // The new column is created with this table as its owner but is not yet in the table's column
    // list; it only joins on add.
    return modifyColumn(new DeColumn(name, myTableModel.getObject(), myTableModel.getObject().model));
  }

  public TableModelBuilder<Self>.TableColumnModelBuilder<?> modifyColumn(@NotNull String name) {
    // Takes the first column that matches by name under the table model's rules in DasUtil.byName;
    // an unknown name throws NoSuchElementException carrying that name.
    DeColumn first = JBIterable.from(myTableModel.getObject().columns).filter(DasUtil.byName(name, myTableModel.getModel())).first();
    if (first == null) throw new NoSuchElementException(name);
    return modifyColumn(first);
  }

  public TableModelBuilder<Self>.TableColumnModelBuilder<?> modifyColumn(@NotNull DeColumn column) {
    // Goes through the table model's cache, so every builder for the same column works on one
    // shared ColumnEditorModel.
    return modifyColumn(myTableModel.modelsCache.get(column, ColumnEditorModel.class));
  }

  public TableModelBuilder<Self>.TableColumnModelBuilder<?> modifyColumn(@NotNull ColumnEditorModel columnModel) {
    return new TableColumnModelBuilderImpl(columnModel);
  }

  @Override
  public TableModelBuilder<Self>.TableKeyModelBuilder<?> withKey(@NotNull String name) {
    // As with columns, the new key is only attached to the table when add is called.
    return modifyKey(new DeTableKey(name, myTableModel.getObject(), myTableModel.getObject().model));
  }

  public TableModelBuilder<Self>.TableKeyModelBuilder<?> modifyKey(@NotNull DeTableKey key) {
    return modifyKey(myTableModel.modelsCache.get(key, TableKeyEditorModel.class));
  }

  public TableModelBuilder<Self>.TableKeyModelBuilder<?> modifyKey(@NotNull TableKeyEditorModel keyModel) {
    return new TableKeyModelBuilderImpl(keyModel);
  }

  @Override
  public TableModelBuilder<Self>.TableIndexModelBuilder<?> withIndex(@NotNull String name) {
    return modifyIndex(new DeIndex(name, myTableModel.getObject(), myTableModel.getObject().model));
  }

  public TableModelBuilder<Self>.TableIndexModelBuilder<?> modifyIndex(@NotNull DeIndex index) {
    return modifyIndex(myTableModel.modelsCache.get(index, IndexEditorModel.class));
  }

  public TableModelBuilder<Self>.TableIndexModelBuilder<?> modifyIndex(@NotNull IndexEditorModel indexModel) {
    return new TableIndexModelBuilderImpl(indexModel);
  }

  @Override
  public TableModelBuilder<Self>.TableForeignKeyModelBuilder<?> withForeignKey(@NotNull String name) {
    return modifyForeignKey(new DeForeignKey(name, myTableModel.getObject(), myTableModel.getObject().model));
  }

  public TableModelBuilder<Self>.TableForeignKeyModelBuilder<?> modifyForeignKey(@NotNull DeForeignKey foreignKey) {
    return modifyForeignKey(myTableModel.modelsCache.get(foreignKey, ForeignKeyEditorModel.class));
  }

  public TableModelBuilder<Self>.TableForeignKeyModelBuilder<?> modifyForeignKey(@NotNull ForeignKeyEditorModel foreignKeyModel) {
    return new TableForeignKeyModelBuilderImpl(foreignKeyModel);
  }

  /**
   * Commits only the table model; child builders commit their own models inside add.
   */
  public void commit() {
    myTableModel.commit();
  }

  /**
   * CB is the concrete type that self() returns, so chained calls keep the subclass type; leave
   * returns the enclosing table builder's Self.
   */
  public class TableColumnModelBuilder<CB extends TableColumnModelBuilder<?>>
    extends ColumnModelBuilder<CB>
    implements DeTableColumnBuilder<Self, CB> {

    protected TableColumnModelBuilder(@NotNull ColumnEditorModel columnModel) {
      super(columnModel);
    }

    @Override
    public CB add() {
      return addAndGet(null);
    }

    /**
     * Uses the current column count as the index, so the column goes last: with three columns it
     * is inserted at position 3.
     */
    public CB addAndGet(@Nullable Ref<DeColumn> columnRef) {
      return addAndGet(columnRef, myTableModel.getColumnsCount());
    }

    public CB addAndGet(@Nullable Ref<DeColumn> columnRef, int idx) {
      // The column model is committed before insertion, so the object placed in the table already
      // carries the edits made through this builder.
      commit();
      myTableModel.insertColumn(myColumnModel.getObject(), idx);
      // The optional ref lets a caller get the added column while still chaining calls.
      if (columnRef != null) {
        columnRef.set(myColumnModel.getObject());
      }
      // self() casts unchecked; it holds only while CB is this builder's own type, as in
      // TableColumnModelBuilderImpl.
      return self();
    }

    @Override
    public Self leave() {
      // Qualified this reaches the enclosing builder, so a chain can return to table-level calls.
      return TableModelBuilder.this.self();
    }
  }

  public class TableKeyModelBuilder<CB extends TableKeyModelBuilder<?>>
    extends KeyModelBuilder<CB>
    implements DeTableKeyBuilder<Self, CB> {

    protected TableKeyModelBuilder(@NotNull TableKeyEditorModel keyModel) {
      super(keyModel);
    }

    @Override
    public CB add() {
      return addAndGet(null);
    }

    public CB addAndGet(@Nullable Ref<DeTableKey> columnRef) {
      // Commit first, then add, just as for columns; the key is appended with no position.
      commit();
      myTableModel.addTableKey(myKeyModel.getObject());
      if (columnRef != null) {
        columnRef.set(myKeyModel.getObject());
      }
      return self();
    }

    @Override
    public Self leave() {
      return TableModelBuilder.this.self();
    }

    @Override
    public CB setPrimary(boolean primary, boolean removePrev) {
      // The old primary key is read before it is overwritten, so it can still be removed below.
      DeTableKey prev = myTableModel.getPrimaryKey();
      // Passing false clears the primary key even when another key held it.
      myTableModel.setPrimaryKey(primary ? myKeyModel.getObject() : null);
      // The old key is removed only when removePrev is set and it differs from this key. If A is
      // primary and B calls this with true, A is dropped; calling it again for B removes nothing.
      if (prev != null && prev != myKeyModel.getObject() && removePrev) {
        myTableModel.removeTableKey(prev);
      }
      return self();
    }

  }

  public class TableIndexModelBuilder<CB extends TableIndexModelBuilder<?>>
    extends IndexModelBuilder<CB>
    implements DeTableIndexBuilder<Self, CB> {

    protected TableIndexModelBuilder(@NotNull IndexEditorModel indexModel) {
      super(indexModel);
    }

    @Override
    public CB add() {
      return addAndGet(null);
    }

    public CB addAndGet(@Nullable Ref<DeIndex> columnRef) {
      // Commits the index model so its items and uniqueness are applied before the index joins the
      // table.
      commit();
      myTableModel.addIndex(myIndexModel.getObject());
      if (columnRef != null) {
        columnRef.set(myIndexModel.getObject());
      }
      return self();
    }

    @Override
    public Self leave() {
      return TableModelBuilder.this.self();
    }
  }

  public class TableForeignKeyModelBuilder<CB extends TableForeignKeyModelBuilder<?>>
    extends ForeignKeyModelBuilder<CB>
    implements DeTableForeignKeyBuilder<Self, CB> {

    protected TableForeignKeyModelBuilder(@NotNull ForeignKeyEditorModel foreignKeyModel) {
      super(foreignKeyModel);
    }

    @Override
    public CB add() {
      return addAndGet(null);
    }

    public CB addAndGet(@Nullable Ref<DeForeignKey> columnRef) {
      // Same order as the other builders: commit the foreign key model, then add its object to the
      // table.
      commit();
      myTableModel.addForeignKey(myForeignKeyModel.getObject());
      if (columnRef != null) {
        columnRef.set(myForeignKeyModel.getObject());
      }
      return self();
    }

    @Override
    public Self leave() {
      return TableModelBuilder.this.self();
    }
  }

  /**
   * The Impl classes bind CB to themselves, which is what makes the unchecked self() cast hold for
   * the builders that modify* creates.
   */
  public class TableColumnModelBuilderImpl extends TableColumnModelBuilder<TableColumnModelBuilderImpl> {
    protected TableColumnModelBuilderImpl(@NotNull ColumnEditorModel columnModel) {
      super(columnModel);
    }
  }

  public class TableKeyModelBuilderImpl extends TableKeyModelBuilder<TableKeyModelBuilderImpl> {
    protected TableKeyModelBuilderImpl(@NotNull TableKeyEditorModel keyModel) {
      super(keyModel);
    }
  }

  public class TableIndexModelBuilderImpl extends TableIndexModelBuilder<TableIndexModelBuilderImpl> {
    protected TableIndexModelBuilderImpl(@NotNull IndexEditorModel indexModel) {
      super(indexModel);
    }
  }

  public class TableForeignKeyModelBuilderImpl extends TableForeignKeyModelBuilder<TableForeignKeyModelBuilderImpl> {
    protected TableForeignKeyModelBuilderImpl(@NotNull ForeignKeyEditorModel foreignKeyModel) {
      super(foreignKeyModel);
    }
  }

  /**
   * Static, unlike the child Impl classes, because it needs no enclosing builder; Self is bound to
   * itself here.
   */
  public static class TableModelBuilderImpl extends TableModelBuilder<TableModelBuilderImpl> {
    protected TableModelBuilderImpl(TableEditorModel tableModel) {
      super(tableModel);
    }
  }
}
