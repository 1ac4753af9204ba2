/*
 * An editable index whose columns come from an ordered list of Items, each pairing a column with
 * its sort order. copyFrom replaces uniqueness and items from another index through a DeCopier.
 * isAlteredIgnoringChild reports a change in uniqueness or in the per-position sort orders before
 * deferring to the base comparison.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeIndex extends DeColumnListBase implements DasIndex {
  public boolean unique;
  public final List<Item> items = ContainerUtil.newArrayList();

  protected DeIndex(@NotNull DeModel model) {
    super(model);
  }

  public DeIndex(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @NotNull
  @Override
  public Iterable<DeColumn> getColumns() {
    return JBIterable.from(items).transform(item -> item.column);
  }

  @NotNull
  @Override
  public DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    super.copyFrom(obj, withChildren, copier);
    DeIndex idx = (DeIndex)obj;
    unique = idx.unique;
    // The list is cleared before refilling, so the copy replaces the items instead of adding to
    // them. The source order is kept, and isSortingAltered depends on that order.
    items.clear();
    for (Item item : idx.items) {
      items.add(new Item(copier.copy(item.column, false), item.sorting));
    }
    return this;
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    return new DeIndex(model);
  }

  @Override
  public boolean isUnique() {
    return unique;
  }

  @Override
  public boolean isFunctionBased() {
    // Every index in this model is reported as not function-based.
    return false;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  @Override
  public boolean isAlteredIgnoringChild(@NotNull DeObject other,
                                        @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> otherChildren) {
    // Uniqueness is checked first, then the sort orders position by position, then the base class
    // comparison.
    return unique != ((DeIndex)other).unique ||
           isSortingAltered(this, (DeIndex)other) ||
           super.isAlteredIgnoringChild(other, children, otherChildren);
  }

  @NotNull
  @Override
  public Sorting getColumnSorting(@NotNull DasTypedObject column) {
    for (Item item : items) {
      // The match uses reference identity, not equals. A column that is equal but is a different
      // instance does not match, so its sorting comes back as NONE.
      if (item.column == column) {
        return item.sorting;
      }
    }
    return Sorting.NONE;
  }

  /**
   * Only the list sizes and the sort order at each position are compared here, not the columns
   * themselves. For example, [ASC, DESC] against [ASC, ASC] is true at index 1, and two lists of
   * different lengths are true at once.
   */
  protected static boolean isSortingAltered(@NotNull DeIndex a, @NotNull DeIndex b) {
    if (a.items.size() != b.items.size()) {
      return true;
    }
    for (int i = 0; i < a.items.size(); i++) {
      if (a.items.get(i).sorting != b.items.get(i).sorting) {
        return true;
      }
    }
    return false;
  }

  public static class Item {
    public final DeColumn column;
    public final Sorting sorting;

    public Item(DeColumn column, Sorting sorting) {
      this.column = column;
      this.sorting = sorting;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Item item = (Item)o;

      if (!Comparing.equal(column, item.column)) return false;
      if (sorting != item.sorting) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // Comparing.hashcode allows a null column, in line with the null-tolerant Comparing.equal in
      // equals.
      int result = Comparing.hashcode(column);
      result = 31 * result + sorting.hashCode();
      return result;
    }
  }
}
