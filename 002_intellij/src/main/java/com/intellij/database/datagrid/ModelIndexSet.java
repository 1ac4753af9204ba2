/*
 * Holds a fixed list of row or column positions in the grid model. Every static factory feeds one
 * private constructor, which drops repeated values and keeps the first-seen order. After
 * construction nothing changes the stored array. Readers get a copy, a fresh unmodifiable list, or
 * an iterable over such a list.
 */
package com.intellij.database.datagrid;

import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An ordered set of model indices of one kind, kept in the order given (duplicates dropped).
 */
public final class ModelIndexSet<T> {
  private final int[] myIndices;
  private final boolean myRows;

  private ModelIndexSet(int @NotNull [] indices, boolean rows) {
    // distinct() keeps the first occurrence of each value in encounter order, so forRows(model, 3,
    // 1, 3) stores [3, 1] and prints as rows[3, 1].
    myIndices = Arrays.stream(indices).distinct().toArray();
    myRows = rows;
  }

  /**
   * The model or grid argument is not read by any of the four factories; it only fixes the type
   * parameter.
   */
  @NotNull
  public static <R> ModelIndexSet<R> forRows(@NotNull GridModel<R, ?> model, int... indices) {
    return new ModelIndexSet<>(indices, true);
  }

  @NotNull
  public static <C> ModelIndexSet<C> forColumns(@NotNull GridModel<?, C> model, int... indices) {
    return new ModelIndexSet<>(indices, false);
  }

  @NotNull
  public static ModelIndexSet<DataConsumer.Row> forRows(@NotNull DataGrid grid, int... indices) {
    return new ModelIndexSet<>(indices, true);
  }

  @NotNull
  public static ModelIndexSet<DataConsumer.Column> forColumns(@NotNull DataGrid grid, int... indices) {
    return new ModelIndexSet<>(indices, false);
  }

  /**
   * The rows flag is taken as given; the row or column kind of each list element is not checked
   * against it.
   */
  @NotNull
  public static <T> ModelIndexSet<T> forIndices(@NotNull List<ModelIndex<T>> indices, boolean rows) {
    return new ModelIndexSet<>(indices.stream().mapToInt(Index::asInteger).toArray(), rows);
  }

  public int size() {
    return myIndices.length;
  }

  public boolean isEmpty() {
    return myIndices.length == 0;
  }

  public int @NotNull [] asArray() {
    // Returns a copy, so callers cannot alter the set's contents through the array.
    return myIndices.clone();
  }

  @NotNull
  public List<ModelIndex<T>> asList() {
    List<ModelIndex<T>> result = new ArrayList<>(myIndices.length);
    for (int i : myIndices) result.add(new ModelIndex<>(i, myRows));
    return Collections.unmodifiableList(result);
  }

  @NotNull
  public JBIterable<ModelIndex<T>> asIterable() {
    return JBIterable.from(asList());
  }

  public boolean contains(@NotNull ModelIndex<T> index) {
    // This is a linear scan, and an index of the other kind (row versus column) is never
    // contained.
    return index.isRow() == myRows && Arrays.stream(myIndices).anyMatch(i -> i == index.asInteger());
  }

  @Override
  public boolean equals(Object o) {
    // Order counts here: sets holding [1, 2] and [2, 1] are not equal.
    return o instanceof ModelIndexSet && ((ModelIndexSet<?>)o).myRows == myRows && Arrays.equals(((ModelIndexSet<?>)o).myIndices, myIndices);
  }

  @Override
  public int hashCode() {
    // myRows is left out of the hash; sets that are equal still hash alike because they share the
    // same array contents.
    return Arrays.hashCode(myIndices);
  }

  @Override
  public String toString() {
    return (myRows ? "rows" : "columns") + Arrays.toString(myIndices);
  }
}
