/*
 * Models a check constraint that belongs to a table, which serves as its database parent, its
 * major object and the source of its schema. Defaults give it no comment, no columns, no predicate
 * and no children. exportProperties emits only values that differ from those defaults, under the
 * keys returned by getPropertyNames.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A check constraint.
 * Please refer to {@link BasicCheck} class description for more details.
 */
public interface H2Check extends H2Constraint, BasicCheck, BasicLeaf {
  /**
   * Formal element kind describing the given element instance.
   */
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  /**
   * The only method here without a body; a null table makes getDbParent, getMajorObject and
   * getSchema null as well.
   */
  @Nullable
  @Override
  H2Table getTable();

  @Nullable
  @Override
  default H2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default H2Table getMajorObject() {
    // The major object and the database parent are the same table.
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends H2Check> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default H2Schema getSchema() {
    H2Table table = getTable();
    // The schema is resolved through the owning table.
    return table != null ? table.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * Returns stub element children.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    // Repeats the empty default from H2Constraint. An empty list means no ColNames entry is
    // exported.
    return Collections.emptyList();
  }

  @Nullable
  @Override
  default String getPredicate() {
    // A null predicate means no Predicate entry is exported.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Uses the same naming checks as other H2 elements; a check has no position, so no Position
    // entry exists.
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }

    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }

    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }

    List<String> colNames = getColNames();
    // isEmpty is called without a null check, so an override must return a list, which may be
    // empty.
    if (!colNames.isEmpty()) {
      // The column list goes through exportListOfString rather than the single-value export.
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }

    String predicate = getPredicate();
    if (predicate != null) {
      consumer.accept("Predicate", PropertyConverter.export(predicate));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Matches the order in which exportProperties emits keys; keep the two in step.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Predicate");
  }
}
