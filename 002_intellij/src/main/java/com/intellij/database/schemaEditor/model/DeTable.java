/*
 * Models an editable table as a tree node that owns lists of columns, indices, foreign keys,
 * constraints and keys. Copying runs in two steps: copyFrom takes the parent and the temporary
 * flag, and copyChildrenFrom rebuilds every child collection through the same DeCopier.
 * isAlteredIgnoringChild pairs each child with its editedObject and reports a change when the two
 * sides' children differ in membership, in column order or in content, skipping the children it is
 * told to ignore. getColumnAttrs derives a column's attributes from its flags and from this
 * table's primary key, foreign keys and indices.
 */
package com.intellij.database.schemaEditor.model;

import com.google.common.collect.Iterables;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeTable extends DeObject implements DasTable {
  /**
   * Shared placeholder table in DeModel.STUB; DeTableChild starts with it as its table, so that
   * field is never null.
   */
  public static final DeTable STUB = new DeTable("STUB", null, DeModel.STUB);

  public boolean temporary;
  public final List<DeColumn> columns = ContainerUtil.newArrayList();
  public final ListSet<DeIndex> indices = ListSetImpl.create();
  public final ListSet<DeForeignKey> foreignKeys = ListSetImpl.create();
  public final ListSet<DeConstraint> constraints = ListSetImpl.create();
  public final DeKeysSet keys = new DeKeysSet();

  /**
   * Returned by getParent, and mapped by copyFrom through the copier.
   */
  public @Nullable DeObject parent;

  public DeTable(@NotNull DeModel model) {
    super(model);
  }

  public DeTable(@NotNull String name, @Nullable DeObject parent, @NotNull DeModel model) {
    super(name, model);
    this.parent = parent;
  }

  @Override
  public @NotNull DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    super.copyFrom(obj, withChildren, copier);
    DeTable tab = (DeTable)obj;
    // The parent is copied with withChildren set to false.
    parent = copier.copy(tab.parent, false);
    temporary = tab.temporary;
    return this;
  }

  @Override
  public @NotNull DeObject emptyClone(@NotNull DeModel model) {
    return new DeTable(model);
  }

  @Override
  public void copyChildrenFrom(@NotNull DeObject obj, @NotNull DeCopier copier) {
    super.copyChildrenFrom(obj, copier);
    DeTable tab = (DeTable)obj;

    // Each collection is cleared first, so copying into an existing table replaces its children
    // rather than appending to them.
    columns.clear();
    for (DeColumn column: tab.columns) {
      columns.add(copier.copy(column, true));
    }

    indices.clear();
    for (DeIndex index: tab.indices) {
      indices.add(copier.copy(index, true));
    }

    foreignKeys.clear();
    for (DeForeignKey foreignKey: tab.foreignKeys) {
      foreignKeys.add(copier.copy(foreignKey, true));
    }

    constraints.clear();
    for (DeConstraint constraint: tab.constraints) {
      constraints.add(copier.copy(constraint, true));
    }

    // Keys are gathered into a fresh list and installed in one setKeys call. The primary key is
    // then copied on its own, because DeTableKey.isPrimary compares it by identity with
    // keys.getPrimaryKey().
    List<DeTableKey> newKeys = ContainerUtil.newSmartList();
    for (DeTableKey key : tab.keys) {
      newKeys.add(copier.copy(key, true));
    }
    keys.setKeys(newKeys);
    keys.setPrimaryKey(copier.copy(tab.keys.getPrimaryKey(), true));
  }

  /**
   * Children come out in a fixed order: columns, indices, foreign keys, constraints, then keys.
   */
  @Override
  public @NotNull JBIterable<DeObject> getChildren() {
    //noinspection unchecked
    return JBIterable.<DeObject>from(columns).append(indices).append(foreignKeys).append(constraints).append(keys);
  }

  @Override
  public @Nullable DeObject getParent() {
    return parent;
  }

  /**
   * editedIgnore holds the ignored objects as they appear on the other table's side. If children
   * is empty, otherChildren alone is used; otherwise it also gets the editedObject of each ignored
   * child that has one. The checks short-circuit on the first group found altered.
   */
  @Override
  public boolean isAlteredIgnoringChild(@NotNull DeObject other, @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> otherChildren) {
    DeTable table = (DeTable)other;
    Collection<DasObject> editedIgnore;
    if (children.isEmpty()) {
      editedIgnore = (Collection<DasObject>)otherChildren;
    } else {
      editedIgnore = ContainerUtil.newHashSet();
      for (DeObject child: children) {
        if (child.editedObject != null) editedIgnore.add(child.editedObject);
      }
      editedIgnore.addAll(otherChildren);
    }
    return super.isAlteredIgnoringChild(other, children, otherChildren) ||
           isAltered(columns,       table.columns,       children, editedIgnore) ||
           isAltered(indices,       table.indices,       children, editedIgnore) ||
           isAltered(foreignKeys,   table.foreignKeys,   children, editedIgnore) ||
           isAltered(constraints,   table.constraints,   children, editedIgnore) ||
           isAltered(keys,          table.keys,          children, editedIgnore);
  }

  /**
   * Order-insensitive comparison. Every non-ignored child of a must have its editedObject in b,
   * and every child of b must be matched or ignored. Example: a={x} with x.editedObject=y and
   * b={y,z} gives true, because z is unmatched. Only then is each pair compared in content; by
   * that point the first loop has found every editedObject in b.
   */
  private static boolean isAltered(@NotNull Collection<? extends DeObject> a, @NotNull Collection<? extends DeObject> b, @NotNull Collection<? extends DeObject> ignore, @NotNull Collection<DasObject> editedIgnore) {
    Set<DeObject> edited = ContainerUtil.newHashSet();
    for (DeObject object: a) {
      if (ignore.contains(object)) continue;
      DeObject editedObject = (DeObject)object.editedObject;
      if (!b.contains(editedObject)) return true;
      edited.add(editedObject);
    }
    for (DeObject object: b) {
      if (editedIgnore.contains(object) || edited.contains(object)) continue;
      return true;
    }
    for (DeObject object: a) {
      if (ignore.contains(object)) continue;
      if (object.isAltered((DeObject)ObjectUtils.assertNotNull(object.editedObject))) return true;
    }
    return false;
  }

  /**
   * Both null means unchanged and exactly one null means changed. Otherwise a is altered if b is
   * not the object it was made from, or if its own content differs.
   */
  private static boolean isAltered(@Nullable DeObject a, @Nullable DeObject b) {
    if (a == null || b == null) return a != b;
    return a.editedObject != b || a.isAltered((DeObject)a.editedObject);
  }

  // index order is important
  private static boolean isAltered(@NotNull List<? extends DeObject> a, @NotNull List<? extends DeObject> b, @NotNull Collection<? extends DeObject> ignore, @NotNull Collection<DasObject> editedIgnore) {
    // Two-pointer walk over both lists that steps past ignored entries on either side, both in one
    // pass if both are ignored. Example: a=[c1,c2] and b=[d1,d2,d3] with d2 ignored pairs c1 with
    // d1 and c2 with d3, and ends at i=2, j=3, giving false.
    int i = 0, j = 0;
    while (i < a.size() && j < b.size()) {
      boolean skip = false;
      if (ignore.contains(a.get(i))) { i++; skip = true; }
      if (editedIgnore.contains(b.get(j))) { j++; skip = true; }
      if (skip) continue;

      if (isAltered(a.get(i), b.get(j))) return true;
      i++;
      j++;
    }
    while (i < a.size() && ignore.contains(a.get(i))) i++;
    while (j < b.size() && editedIgnore.contains(b.get(j))) j++;
    // Any non-ignored leftover on either side means a column was added or removed.
    return i != a.size() || j != b.size();
  }

  @Override
  public boolean isSystem() {
    return false;
  }

  @Override
  public boolean isTemporary() {
    return temporary;
  }

  @Override
  public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn columnInfo) {
    // Objects that are not DeColumn get DasUtil.NO_ATTRS instead of an empty set.
    DeColumn column = ObjectUtils.tryCast(columnInfo, DeColumn.class);
    if (column == null) return DasUtil.NO_ATTRS;
    EnumSet<DasColumn.Attribute> set = EnumSet.noneOf(DasColumn.Attribute.class);
    if (column.flags.contains(DeColumn.Flag.AUTO_INC)) set.add(DasColumn.Attribute.AUTO_GENERATED);
    // COMPUTED is decided from the editedObject the column was made from, not from the editor's
    // copy.
    DasColumn editedColumn = ObjectUtils.tryCast(column.editedObject, DasColumn.class);
    if (DasUtil.isComputed(editedColumn)) set.add(DasColumn.Attribute.COMPUTED);
    if (keys.getPrimaryKey() != null && keys.getPrimaryKey().columns.contains(column)) {
      set.add(DasColumn.Attribute.PRIMARY_KEY);
    }
    // One matching foreign key is enough, so the loop stops at the first hit; the index loop below
    // does the same.
    for (DeForeignKey o : foreignKeys) {
      if (Iterables.contains(o.getColumns(), column)) {
        set.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }
    for (DeIndex o : indices) {
      if (Iterables.contains(o.getColumns(), column)) {
        set.add(DasColumn.Attribute.INDEX);
        break;
      }
    }
    return set;
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  /**
   * The checks are separate ifs, not else-ifs, so an object of several matching types is removed
   * from each matching collection. Removing an object that is absent changes nothing.
   */
  public void removeChild(@NotNull DeObject child) {
    if (child instanceof DeColumn) {
      columns.remove(child);
    }
    if (child instanceof DeIndex) {
      indices.remove(child);
    }
    if (child instanceof DeForeignKey) {
      foreignKeys.remove(child);
    }
    if (child instanceof DeConstraint) {
      constraints.remove(child);
    }
    if (child instanceof DeTableKey) {
      keys.remove(child);
    }
  }
}
