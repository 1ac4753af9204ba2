/*
 * An editable foreign key in the schema editor model, where each Ref pairs a referencing column
 * with a column of the target table. Both the referencing and the target column lists are read
 * from that one refs list, so the column at position i always pairs with the target column at
 * position i. copyFrom rebuilds the key from another key through a DeCopier.
 * isAlteredIgnoringChild decides whether two keys differ, and the Das getters expose the same
 * state read-only.
 */
package com.intellij.database.schemaEditor.model;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection UnusedDeclaration
 */
public class DeForeignKey extends DeColumnListBase implements DasForeignKey {
  @Nullable
  public DeTable target;
  @NotNull
  public final List<Ref> refs = ContainerUtil.newArrayList();
  /**
   * Both rules start as RESTRICT and deferrability as NOT_DEFERRABLE until they are set directly
   * or taken over by copyFrom.
   */
  public RuleAction updateRule = RuleAction.RESTRICT;
  public RuleAction deleteRule = RuleAction.RESTRICT;
  public Deferrability deferrability = Deferrability.NOT_DEFERRABLE;

  protected DeForeignKey(@NotNull DeModel model) {
    super(model);
  }

  public DeForeignKey(@NotNull String name, @NotNull DeTable table, @NotNull DeModel model) {
    super(name, table, model);
  }

  @NotNull
  @Override
  public DeObject copyFrom(@NotNull DeObject obj, boolean withChildren, @NotNull DeCopier copier) {
    super.copyFrom(obj, withChildren, copier);
    DeForeignKey fk = (DeForeignKey)obj;
    target = copier.copy(fk.target, true);
    // Clearing first makes a copy onto an existing key replace its column pairs instead of
    // appending to them. The new pairs keep the source key's order.
    refs.clear();
    for (Ref ref : fk.refs) {
      DeColumn reference = copier.copy(ref.ref, false);
      DeColumn target = copier.copy(ref.target, false);
      refs.add(new Ref(reference, target));
    }
    updateRule = fk.updateRule;
    deleteRule = fk.deleteRule;
    deferrability = fk.deferrability;
    return this;
  }

  @NotNull
  @Override
  public Iterable<DeColumn> getColumns() {
    // A view over refs that takes the referencing side of each pair. It follows refs in order, so
    // it stays aligned with getTargetColumns.
    return JBIterable.from(refs).transform(ref -> ref.ref);
  }

  @NotNull
  public Iterable<DeColumn> getTargetColumns() {
    return JBIterable.from(refs).transform(ref -> ref.target);
  }

  @NotNull
  @Override
  public DeObject emptyClone(@NotNull DeModel model) {
    return new DeForeignKey(model);
  }

  @Override
  public boolean isAlteredIgnoringChild(@NotNull DeObject other,
                                        @NotNull Collection<? extends DeObject> children,
                                        @NotNull Collection<? extends DasObject> otherChildren) {
    DeForeignKey otherFk = (DeForeignKey)other;

    // The checks stop at the first difference. For example, two keys with equal rules and
    // deferrability but different target columns return true without reaching the base comparison.
    // Only when all the checks here match does the base class decide.
    return updateRule != otherFk.updateRule ||
           deleteRule != otherFk.deleteRule ||
           deferrability != otherFk.deferrability ||
           isObjectIdentityAltered(target, otherFk.target) ||
           isObjectsIdentityAltered(getTargetColumns(), otherFk.getTargetColumns()) ||
           super.isAlteredIgnoringChild(other, children, otherChildren);
  }

  @Override
  public String getRefTableName() {
    return target == null ? null : target.name;
  }

  @Override
  public String getRefTableSchema() {
    DasObject parent = DasUtil.getParentOfKind(target, ObjectKind.SCHEMA, true);
    return parent == null ? null : parent.getName();
  }

  @Override
  public String getRefTableCatalog() {
    // The catalog is null whatever the target table is.
    return null;
  }

  @Nullable
  @Override
  public DasTable getRefTable() {
    return target;
  }

  @NotNull
  @Override
  public MultiRef<? extends DasTypedObject> getRefColumns() {
    return DasUtil.asRef(getTargetColumns());
  }

  @Override
  public RuleAction getDeleteRule() {
    return deleteRule;
  }

  @Override
  public RuleAction getUpdateRule() {
    return updateRule;
  }

  @Override
  public Deferrability getDeferrability() {
    return deferrability;
  }

  @NotNull
  @Override
  public ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * One referencing column paired with one target column. Neither field is marked non-null, so
   * equals and hashCode accept null on either side.
   */
  public static class Ref {
    public final DeColumn ref;
    public final DeColumn target;

    public Ref(DeColumn ref, DeColumn target) {
      this.ref = ref;
      this.target = target;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      Ref ref1 = (Ref)o;

      // Each field is compared null-safely: two nulls match, and null against a column does not.
      if (ref != null ? !ref.equals(ref1.ref) : ref1.ref != null) return false;
      if (target != null ? !target.equals(ref1.target) : ref1.target != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = ref != null ? ref.hashCode() : 0;
      result = 31 * result + (target != null ? target.hashCode() : 0);
      return result;
    }
  }
}
