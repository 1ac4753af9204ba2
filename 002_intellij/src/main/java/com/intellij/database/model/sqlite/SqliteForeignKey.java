/*
 * Models a SQLite foreign key as a leaf element owned by a table, and resolves its parent, major
 * object and schema through that table. Besides the shared name flags, it holds the referenced
 * schema, table, key and columns, the ON DELETE and ON UPDATE cascade rules, and two deferral
 * flags. These default to null, empty, no_action or false. exportProperties walks them in
 * getPropertyNames order and emits only the values that differ from those defaults.
 */
package com.intellij.database.model.sqlite;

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

public interface SqliteForeignKey extends SqliteConstraint, BasicForeignKey, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * The table that holds the constraint. It may be null, and the table-derived defaults pass that
   * null through.
   */
  @Nullable
  @Override
  SqliteTable getTable();

  @Nullable
  @Override
  default SqliteTable getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default SqliteTable getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingFamily<? extends SqliteForeignKey> getParentFamily() {
    return null;
  }

  /**
   * This is the schema of the owning table, not of the referenced table. The referenced side is
   * known only by the name that getRefSchemaName returns.
   */
  @Nullable
  @Override
  default SqliteSchema getSchema() {
    SqliteTable table = getTable();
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
    return Collections.emptyList();
  }

  /**
   * The referenced target is described by plain names rather than model elements. A null name
   * means it is not recorded.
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
   * no_action is the default, and it is also the value that exportProperties treats as unset.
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
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  /**
   * Keys are emitted in getPropertyNames order and only for non-default values. For example, a key
   * on column a that references t(id) with an ON DELETE rule other than no_action yields these
   * keys: Name (when it is set and is not the NO_NAME instance), ColNames [a], RefTableName t,
   * RefColNames [id] and OnDelete. OnUpdate stays out while it is no_action.
   */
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
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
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
    // Both null and no_action count as unset here, so neither one produces a key.
    CascadeRule onDelete = getOnDelete();
    if (onDelete != null && onDelete != CascadeRule.no_action) {
      consumer.accept("OnDelete", PropertyConverter.export(onDelete));
    }
    CascadeRule onUpdate = getOnUpdate();
    if (onUpdate != null && onUpdate != CascadeRule.no_action) {
      consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
    }
    // The deferral flags appear only when true, so in the export an explicit false cannot be told
    // apart from the default.
    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
  }

  /**
   * The fourteen keys that exportProperties may write, in the order it writes them.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "RefSchemaName", "RefTableName", "RefKeyName", "RefColNames", "OnDelete", "OnUpdate", "Deferrable", "InitiallyDeferred");
  }
}
