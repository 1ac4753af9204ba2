/*
 * Describes a check constraint as a childless leaf attached to a table, which serves as both its
 * database parent and its major object. The schema is not stored but read through the table, so a
 * check without a table has no schema. Comment, column names, deferrability flags and predicate
 * default to empty or false values. exportProperties forwards to the consumer only the values that
 * differ from those defaults, under the keys that getPropertyNames lists in the same order.
 */
package com.intellij.database.model.generic;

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

public interface GenericCheck extends GenericConstraint, BasicCheck, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CHECK;
  }

  @Nullable
  @Override
  GenericTable getTable();

  @Nullable
  @Override
  default GenericTable getDbParent() {
    return getTable();
  }

  /**
   * Returns the same table as getDbParent, so the owning table is both the structural parent and
   * the major object.
   */
  @Nullable
  @Override
  default GenericTable getMajorObject() {
    return getTable();
  }

  /**
   * No parent family is reported for a check.
   */
  @Override
  @Nullable
  default NamingFamily<? extends GenericCheck> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default GenericSchema getSchema() {
    // Example: a check on a table in schema S returns S; with no table it returns null rather than
    // failing.
    GenericTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * A check has no child families or database children, so these methods return empty values,
   * never null.
   */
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

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  /**
   * There is no predicate by default, so an implementation that keeps this default exports no
   * Predicate key.
   */
  @Override
  @Nullable
  default String getPredicate() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
    // getColNames is declared non-null, so only emptiness is tested; an empty list produces no
    // ColNames entry.
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    // Both deferrability flags are exported only when true, since false is the default.
    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
    String predicate = getPredicate();
    if (predicate != null) {
      consumer.accept("Predicate", PropertyConverter.export(predicate));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Deferrable", "InitiallyDeferred", "Predicate");
  }
}
