/*
 * Models a MySQL foreign key as a leaf under its table and turns its state into named string
 * properties. Implementors must supply getTable; the parent, the major object and the schema are
 * all read through it. The key reports no families and no children. Every property getter defaults
 * to an empty value. exportProperties reads each getter once, in the same order as
 * getPropertyNames, and passes to the consumer only the values that differ from those defaults.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MysqlForeignKey extends MysqlConstraint, BasicForeignKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.FOREIGN_KEY; }


  /**
   * The only abstract method here. It may return null, and the table-based getters below then
   * return null too.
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
  default @Nullable NamingFamily<? extends MysqlForeignKey> getParentFamily() {
    return null;
  }

  /**
   * Reaches the schema through the owning table, so a key with no table gets a null schema instead
   * of an exception.
   */
  @Override
  default @Nullable MysqlSchema getSchema() {
    MysqlTable parent = getTable();
    return parent == null ? null : parent.getSchema();
  }

  /**
   * The empty kind and family lists and the empty child iterable below make the foreign key a leaf
   * with nothing nested under it.
   */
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
  @Override
  default @Nullable String getRefSchemaName() { return null; }
  @Override
  default @Nullable String getRefTableName() { return null; }
  @Override
  default @Nullable String getRefKeyName() { return null; }
  @Override
  default @NotNull List<String> getRefColNames() { return Collections.emptyList(); }
  /**
   * Both rules default to no_action, and export skips that value, so OnUpdate or OnDelete appears
   * only when an override returns a different rule.
   */
  @Override
  default @NotNull CascadeRule getOnUpdate() { return CascadeRule.no_action; }
  @Override
  default @NotNull CascadeRule getOnDelete() { return CascadeRule.no_action; }

  /**
   * Writes at most 14 entries, each under a name that getPropertyNames also lists. A key whose
   * getters all keep their defaults writes nothing. For example, a name "fk_a" plus a refTableName
   * "t", with everything else at its default, gives exactly two calls: Name, then RefTableName.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<@Nullable String> consumer) {
    @Nullable String name = getName();
    // The != test compares references, so only null and the ModelConsts.NO_NAME object itself are
    // skipped.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }

    // Boolean flags are passed only when true; a false flag produces no entry at all.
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

    // Lists go through exportListOfString, and only when they are non-empty.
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

    @Nullable String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {
      consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    }

    @Nullable String refTableName = getRefTableName();
    if (refTableName != null) {
      consumer.accept("RefTableName", PropertyConverter.export(refTableName));
    }

    @Nullable String refKeyName = getRefKeyName();
    if (refKeyName != null) {
      consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    }

    @NotNull List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {
      consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    }

    @NotNull CascadeRule onUpdate = getOnUpdate();
    // Beside the null guard, only a rule other than no_action is exported.
    if (onUpdate != null && onUpdate != CascadeRule.no_action) {
      consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
    }

    @NotNull CascadeRule onDelete = getOnDelete();
    if (onDelete != null && onDelete != CascadeRule.no_action) {
      consumer.accept("OnDelete", PropertyConverter.export(onDelete));
    }
  }

  /**
   * Keep this order in step with exportProperties. Arrays.asList returns a fixed-size list, so
   * callers cannot add or remove names.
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
      "RefSchemaName",
      "RefTableName",
      "RefKeyName",
      "RefColNames",
      "OnUpdate",
      "OnDelete"
    );
  }


}
