/*
 * Describes a foreign key as a leaf under a table: getTable supplies the parent, the major object
 * and, through the table, the schema, and the key has no child families or children. Its local
 * columns, referenced schema, table, key and columns, deferral flags and cascade rules default to
 * empty, null, false or no_action. exportProperties walks these in a fixed order and hands each
 * one to the consumer only when it differs from that default, and getPropertyNames lists the same
 * keys in the same order.
 */
package com.intellij.database.model.generic;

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

public interface GenericForeignKey extends GenericConstraint, BasicForeignKey, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  @Nullable
  @Override
  GenericTable getTable();

  /**
   * The parent, major object and schema are all derived from getTable, so an implementation only
   * has to supply the table.
   */
  @Nullable
  @Override
  default GenericTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default GenericTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default NamingFamily<? extends GenericForeignKey> getParentFamily() {
    return null;
  }

  /**
   * A key with no table reports no schema instead of throwing.
   */
  @Nullable
  @Override
  default GenericSchema getSchema() {
    GenericTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * As a leaf it declares no family kinds, no families and no children, and these three empty
   * results must stay consistent with each other.
   */
  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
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
   * The referenced target is identified by names rather than object links, and the null defaults
   * mean no target is recorded.
   */
  @Nullable
  @Override
  default String getRefSchemaName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefTableName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefKeyName() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * no_action is the default for both rules and is also the value exportProperties skips, so only
   * a non-default rule is written.
   */
  @NotNull
  @Override
  default CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  @NotNull
  @Override
  default CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The reference check skips only the NO_NAME sentinel instance itself, not other strings with
    // the same text.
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
    // List properties go through exportListOfString and are skipped when empty; for example, a key
    // with columns [a, b] exports ColNames, while the default empty list exports nothing.
    List<String> colNames = getColNames();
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
    // Each reference name is written on its own, so a key may export RefTableName without
    // RefSchemaName.
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {
      consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    }
    String refTableName = getRefTableName();
    if (refTableName != null) {
      consumer.accept("RefTableName", PropertyConverter.export(refTableName));
    }
    String refKeyName = getRefKeyName();
    if (refKeyName != null) {
      consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    }
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {
      consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    }
    // Only a rule other than no_action is written; no_action, or null returned by an override, is
    // left out.
    CascadeRule onDelete = getOnDelete();
    if (onDelete != null && onDelete != CascadeRule.no_action) {
      consumer.accept("OnDelete", PropertyConverter.export(onDelete));
    }
    CascadeRule onUpdate = getOnUpdate();
    if (onUpdate != null && onUpdate != CascadeRule.no_action) {
      consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
    }
  }

  /**
   * Lists every key exportProperties can emit, in the order it emits them; a new property needs an
   * entry in both places.
   */
  @Override
  @NotNull
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Deferrable", "InitiallyDeferred", "RefSchemaName", "RefTableName", "RefKeyName", "RefColNames", "OnDelete", "OnUpdate");
  }
}
