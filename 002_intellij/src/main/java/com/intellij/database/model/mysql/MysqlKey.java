/*
 * Models a MySQL key constraint as a leaf under its table and exports its state as named string
 * properties. getTable is the one abstract method; parent, major object and schema are all
 * resolved through it, and the key has no families or children. Each getter defaults to an empty
 * value: null strings, an empty column list, and false for the deferral and primary flags.
 * exportProperties passes only non-default values to the consumer, in the same order as
 * getPropertyNames.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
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

public interface MysqlKey extends MysqlConstraint, BasicKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.KEY; }


  /**
   * May return null; the schema lookup below then also returns null.
   */
  @Override
  @Nullable MysqlTable getTable();

  @Override
  default @Nullable MysqlTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable MysqlTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingFamily<? extends MysqlKey> getParentFamily() {
    return null;
  }

  /**
   * Reads the schema from the owning table and returns null when there is no table.
   */
  @Override
  default @Nullable MysqlSchema getSchema() {
    MysqlTable parent = getTable();
    return parent == null ? null : parent.getSchema();
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() { return null; }
  @Override
  default @NotNull List<String> getColNames() { return Collections.emptyList(); }
  @Override
  default boolean isDeferrable() { return false; }
  @Override
  default boolean isInitiallyDeferred() { return false; }
  /**
   * Defaults to null, so UnderlyingIndexName is omitted unless an implementor names an index.
   */
  @Override
  default @Nullable String getUnderlyingIndexName() { return null; }
  @Override
  default boolean isPrimary() { return false; }

  /**
   * Writes at most 10 entries. A key with a name "pk" and isPrimary true, with other values at
   * their defaults, produces exactly Name then Primary. A key left at all defaults produces no
   * calls.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<@Nullable String> consumer) {
    @Nullable String name = getName();
    // The name is dropped only when it is null or is the ModelConsts.NO_NAME object itself,
    // because != compares references.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    boolean byName = isNameSurrogate();
    if (byName) {
      consumer.accept("NameSurrogate", PropertyConverter.export(byName));
    }

    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean quoted = isNameQuoted();
    if (quoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(quoted));
    }

    @Nullable String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }

    @NotNull List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }

    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }

    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }

    // A null underlying index name produces no entry; any non-null string, even an empty one, is
    // exported.
    @Nullable String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) {
      consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    }

    boolean primary = isPrimary();
    if (primary) {
      consumer.accept("Primary", PropertyConverter.export(primary));
    }
  }

  /**
   * Fixed-size list in the same order that exportProperties writes its keys.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ColNames",
      "Deferrable",
      "InitiallyDeferred",
      "UnderlyingIndexName",
      "Primary"
    );
  }


}
