/*
 * Records one pending cell change: a model row, a model column, and the mutation type and value
 * passed on to MutationData. Instances are made directly or through the nested Builder. The
 * Builder gathers the parts in any order and checks at build time that a row and a column were
 * given.
 */
package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.MutationType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pending value for the cell at a row and a column.
 */
public class CellMutation extends MutationData {
  private final ModelIndex<DataConsumer.Row> myRow;
  private final ModelIndex<DataConsumer.Column> myColumn;

  public CellMutation(@NotNull ModelIndex<DataConsumer.Row> row,
                      @NotNull ModelIndex<DataConsumer.Column> column,
                      @NotNull MutationType type,
                      @Nullable Object value) {
    super(type, value);
    myRow = row;
    myColumn = column;
  }

  @NotNull
  public ModelIndex<DataConsumer.Row> getRow() {
    return myRow;
  }

  @NotNull
  public ModelIndex<DataConsumer.Column> getColumn() {
    return myColumn;
  }

  /**
   * Collects a mutation step by step; the type defaults to MODIFY.
   */
  public static class Builder {
    private ModelIndex<DataConsumer.Row> myRow;
    private ModelIndex<DataConsumer.Column> myColumn;
    /**
     * The type stays MODIFY unless type() is called, so a builder given only a row, a column and a
     * value yields a modification.
     */
    private MutationType myType = MutationType.MODIFY;
    private Object myValue;

    @NotNull
    public Builder row(@NotNull ModelIndex<DataConsumer.Row> row) {
      myRow = row;
      return this;
    }

    @NotNull
    public Builder column(@NotNull ModelIndex<DataConsumer.Column> column) {
      myColumn = column;
      return this;
    }

    @NotNull
    public Builder type(@NotNull MutationType type) {
      myType = type;
      return this;
    }

    /**
     * A null value is accepted and handed to the mutation unchanged.
     */
    @NotNull
    public Builder value(@Nullable Object value) {
      myValue = value;
      return this;
    }

    /**
     * Returns null until row() is called; these getters let callers inspect a partly filled
     * builder before build().
     */
    @Nullable
    public ModelIndex<DataConsumer.Row> getRow() {
      return myRow;
    }

    @Nullable
    public ModelIndex<DataConsumer.Column> getColumn() {
      return myColumn;
    }

    @Nullable
    public Object getValue() {
      return myValue;
    }

    @NotNull
    public CellMutation build() {
      // The type always has a default and the value may stay null, so only the row and column are
      // required. A missing one fails here with IllegalStateException.
      if (myRow == null || myColumn == null) throw new IllegalStateException("row and column must be set");
      return new CellMutation(myRow, myColumn, myType, myValue);
    }
  }
}
