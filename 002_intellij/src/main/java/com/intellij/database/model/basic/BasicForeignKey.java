/*
 * Resolves a foreign key's target from names step by step: the referred schema name picks a
 * sibling schema or the key's own schema, the table name finds a table-like object there, and the
 * key or column names find the referred key and columns. Cascade rules and deferrability are
 * mapped to the DAS enums. The raw name getters return null or empty by default, so resolution
 * gives null or empty results until an implementation supplies names.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.util.DasUtil;
import com.intellij.util.Functions;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A foreign key: refers to a key of a table (in this or another schema) by names.
 */
public interface BasicForeignKey extends BasicConstraint, DasForeignKey {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /** The schema of the referred table; null means the schema of this key. */
  default @Nullable String getRefSchemaName() {
    return null;
  }

  @Override
  default @Nullable String getRefTableName() {
    return null;
  }

  default @Nullable String getRefKeyName() {
    return null;
  }

  default @NotNull List<String> getRefColNames() {
    return Collections.emptyList();
  }

  default @NotNull CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }

  default @NotNull CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  /** The schema of the referred table: the named sibling schema, or this key's schema. */
  default @Nullable BasicSchema getRefSchema() {
    BasicSchema schema = getSchema();
    String refSchemaName = getRefSchemaName();
    // With no referred schema name the key's own schema is used; with no own schema there is
    // nothing to find a sibling of, so the result is null.
    if (refSchemaName == null || schema == null) return schema;
    return schema.getSibling(refSchemaName);
  }

  @Override
  default @Nullable BasicLikeTable getRefTable() {
    String refTableName = getRefTableName();
    // Any missing link stops the lookup with null: no table name, no referred schema, or no table
    // of that name.
    if (refTableName == null) return null;
    BasicSchema refSchema = getRefSchema();
    return refSchema == null ? null : refSchema.getLikeTable(refTableName);
  }

  @Override
  default @Nullable String getRefTableSchema() {
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) return refSchemaName;
    BasicSchema schema = getSchema();
    return schema == null ? null : schema.getName();
  }

  /** Whether the referred table lies in another schema than the key's own. */
  default boolean isReferencingAnotherSchema() {
    String refSchemaName = getRefSchemaName();
    BasicSchema schema = getSchema();
    // A name equal to the own schema's name counts as the same schema; a named referred schema
    // with no own schema counts as another.
    return refSchemaName != null && (schema == null || !refSchemaName.equals(schema.getName()));
  }

  /** The referred key, found by its name or else by the referred columns. */
  default @Nullable BasicKey getRefKey() {
    BasicLikeTable refTable = getRefTable();
    if (refTable == null) return null;
    String refKeyName = getRefKeyName();
    List<String> refColNames = getRefColNames();
    for (BasicKey key : refTable.getKeys()) {
      // A key name, when set, decides alone and the columns are not compared; otherwise keys are
      // matched by column names. The first match in the table's key order wins.
      if (refKeyName != null ? refKeyName.equals(key.getName()) : key.areColNames(refColNames)) return key;
    }
    return null;
  }

  /** The referred columns of the referred table; an unknown column gives null. */
  default @NotNull List<? extends BasicColumn> getRefCols() {
    List<String> refColNames = getRefColNames();
    if (refColNames.isEmpty()) return Collections.emptyList();
    BasicLikeTable table = getRefTable();
    return table == null ? Collections.emptyList() : table.getColumns().get(refColNames);
  }

  @Override
  @SuppressWarnings("deprecation")
  default @NotNull MultiRef<? extends DasTypedObject> getRefColumns() {
    // The names are kept as given; the lambda looks up the referred table again for each name it
    // resolves.
    return DasUtil.asRef(getRefColNames(), Functions.<BasicColumn, String>id(), name -> {
      BasicLikeTable table = getRefTable();
      return table == null ? null : table.getColumns().get(name);
    });
  }

  @Override
  default @Nullable RuleAction getDeleteRule() {
    return toRuleAction(getOnDelete());
  }

  @Override
  default @Nullable RuleAction getUpdateRule() {
    return toRuleAction(getOnUpdate());
  }

  @Override
  default @NotNull Deferrability getDeferrability() {
    // Not deferrable takes precedence over the initially-deferred flag; e.g. deferrable but not
    // initially deferred gives INITIALLY_IMMEDIATE.
    return !isDeferrable() ? Deferrability.NOT_DEFERRABLE :
           isInitiallyDeferred() ? Deferrability.INITIALLY_DEFERRED : Deferrability.INITIALLY_IMMEDIATE;
  }

  /**
   * Null stays null; no_action, and any value not listed, maps to NO_ACTION.
   */
  static @Nullable RuleAction toRuleAction(@Nullable CascadeRule rule) {
    if (rule == null) return null;
    switch (rule) {
      case restrict: return RuleAction.RESTRICT;
      case cascade: return RuleAction.CASCADE;
      case set_null: return RuleAction.SET_NULL;
      case set_default: return RuleAction.SET_DEFAULT;
      default: return RuleAction.NO_ACTION;
    }
  }
}
