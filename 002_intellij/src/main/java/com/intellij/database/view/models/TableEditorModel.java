/*
 * Wraps a table being edited and routes every structural change through a single pattern. Each
 * mutator checks whether the table would actually change and, if it would, edits the table's lists
 * and then calls the inherited modify(). The create methods only build new columns, constraints,
 * keys, indices and foreign keys bound to this table and its model. Nothing is attached until the
 * caller passes the result to the matching add or insert method. Getters return either a read-only
 * view or the table's live collections.
 */
package com.intellij.database.view.models;

import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeConstraint;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableEditorModel extends ObjectEditorModel<DeTable> {
  public TableEditorModel(@NotNull DeTable object, @NotNull EditorModelsCache models) {
    super(object, models);
  }

  public void setTemporary(boolean temporary) {
    // An unchanged flag returns early, so setting the same value never calls modify().
    if (myObject.temporary == temporary) return;
    myObject.temporary = temporary;
    modify();
  }

  public boolean isTemporary() {
    return myObject.temporary;
  }

  /**
   * The index follows the list insert contract and runs from 0 to the column count. Passing
   * getColumnsCount() appends the column. Unlike the other mutators, this one and removeColumn
   * call modify() without checking whether anything changed.
   */
  public void insertColumn(@NotNull DeColumn column, int index) {
    myObject.columns.add(index, column);
    modify();
  }

  public void removeColumn(@NotNull DeColumn column) {
    myObject.columns.remove(column);
    modify();
  }

  public @NotNull List<DeColumn> getColumns() {
    // The view is read-only but live, so later inserts and removals show through it.
    return Collections.unmodifiableList(myObject.columns);
  }

  public void setPrimaryKey(@Nullable DeTableKey key) {
    // Keys are compared by identity here, while the add and remove methods use contains.
    if (myObject.keys.getPrimaryKey() == key) return;
    myObject.keys.setPrimaryKey(key);
    modify();
  }

  public @Nullable DeTableKey getPrimaryKey() {
    return myObject.keys.getPrimaryKey();
  }

  public void addConstraint(@NotNull DeConstraint constraint) {
    // Adding a constraint that is already present is a no-op and does not call modify().
    if (myObject.constraints.contains(constraint)) return;
    myObject.constraints.add(constraint);
    modify();
  }

  public void removeConstraint(@NotNull DeConstraint constraint) {
    if (!myObject.constraints.contains(constraint)) return;
    myObject.constraints.remove(constraint);
    modify();
  }

  public void addIndex(@NotNull DeIndex constraint) {
    if (myObject.indices.contains(constraint)) return;
    myObject.indices.add(constraint);
    modify();
  }

  public void removeIndex(@NotNull DeIndex constraint) {
    if (!myObject.indices.contains(constraint)) return;
    myObject.indices.remove(constraint);
    modify();
  }

  /**
   * Returns the table's own collection, so changing it directly skips modify(). The same holds for
   * getIndices, getForeignKeys and getTableKeys.
   */
  public Iterable<DeConstraint> getConstraints() {
    return myObject.constraints;
  }

  public @NotNull DeColumn createColumn(@NotNull String name) {
    return new DeColumn(name, myObject, myObject.model);
  }

  /**
   * The constraint is bound to this table but not added to it. Columns are appended in argument
   * order.
   */
  public @NotNull DeConstraint createConstraint(@NotNull String name, DeColumn @NotNull ... columns) {
    DeConstraint constraint = new DeConstraint(name, myObject, myObject.model);
    Collections.addAll(constraint.columns, columns);
    return constraint;
  }

  public @NotNull DeTableKey createTableKey(DeColumn @NotNull ... columns) {
    DeTableKey key = new DeTableKey("", myObject, myObject.model);
    Collections.addAll(key.columns, columns);
    return key;
  }

  /**
   * Delegates to the list overload, which copies the items into a new, unattached index in the
   * given order.
   */
  public @NotNull DeIndex createIndex(DeIndex.Item @NotNull ... items) {
    return createIndex(Arrays.asList(items));
  }

  public @NotNull DeIndex createIndex(@NotNull List<DeIndex.Item> items) {
    DeIndex index = new DeIndex("", myObject, myObject.model);
    for (DeIndex.Item item : items) {
      index.items.add(item);
    }
    return index;
  }

  public @NotNull DeForeignKey createForeignKey(DeForeignKey.Ref @NotNull ... refs) {
    return createForeignKey(Arrays.asList(refs));
  }

  public @NotNull DeForeignKey createForeignKey(@NotNull List<DeForeignKey.Ref> refs) {
    DeForeignKey foreignKey = new DeForeignKey("", myObject, myObject.model);
    foreignKey.refs.addAll(refs);
    // A new foreign key starts with no target until the caller sets one.
    foreignKey.target = null;
    return foreignKey;
  }

  public int getColumnsCount() {
    return myObject.columns.size();
  }

  public @NotNull Iterable<DeIndex> getIndices() {
    return myObject.indices;
  }

  public int getIndicesCount() {
    return myObject.indices.size();
  }

  /**
   * Adding a foreign key that is already present leaves the table and its change state untouched.
   */
  public void addForeignKey(@NotNull DeForeignKey fk) {
    if (myObject.foreignKeys.contains(fk)) return;
    myObject.foreignKeys.add(fk);
    modify();
  }

  public void removeForeignKey(@NotNull DeForeignKey fk) {
    if (!myObject.foreignKeys.contains(fk)) return;
    myObject.foreignKeys.remove(fk);
    modify();
  }

  public int getForeignKeysCount() {
    return myObject.foreignKeys.size();
  }

  public @NotNull Iterable<DeForeignKey> getForeignKeys() {
    return myObject.foreignKeys;
  }

  public void removeTableKey(@NotNull DeTableKey key) {
    // Removing a key that is not on the table returns early without calling modify().
    if (!myObject.keys.contains(key)) return;
    myObject.keys.remove(key);
    modify();
  }

  public Iterable<DeTableKey> getTableKeys() {
    return myObject.keys;
  }

  public void addTableKey(@NotNull DeTableKey key) {
    if (myObject.keys.contains(key)) return;
    myObject.keys.add(key);
    modify();
  }

  public int getTableKeysCount() {
    return myObject.keys.size();
  }
}
