/*
 * Models a table inside a schema, with six child families: columns, indices, keys, foreign keys,
 * checks and triggers. The kind list, family list and child iteration all use that order, so each
 * position matches across them. exportProperties emits name flags, comment, system and temporary.
 * Each value is emitted only when it differs from its default.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericTable extends GenericLikeTable, BasicTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable GenericSchema getSchema();

  @Override
  default @Nullable GenericSchema getDbParent() {
    // The parent is the schema, so a table without a schema has a null parent.
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends GenericTable> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends GenericTableColumn> getColumns();

  @Override
  @NotNull NamingFamily<? extends GenericIndex> getIndices();

  @Override
  @NotNull NamingFamily<? extends GenericKey> getKeys();

  @Override
  @NotNull NamingFamily<? extends GenericForeignKey> getForeignKeys();

  @Override
  @NotNull NamingFamily<? extends GenericCheck> getChecks();

  @NotNull NamingFamily<? extends GenericTrigger> getTriggers();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // The six kinds must stay in step with getFamilies and getDbChildren. COLUMN is first because
    // getColumns() is first.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Iteration yields all columns first, then indices, keys, foreign keys, checks and finally
    // triggers.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getTriggers());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    // System and temporary default to false, so exportProperties never emits them unless an
    // implementation overrides these methods to return true.
    return false;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  static final String PROP_NAME = "Name";
  static final String PROP_NAME_SURROGATE = "NameSurrogate";
  static final String PROP_NAME_SCRIPTED = "NameScripted";
  static final String PROP_NAME_QUOTED = "NameQuoted";
  static final String PROP_COMMENT = "Comment";
  static final String PROP_SYSTEM = "System";
  static final String PROP_TEMPORARY = "Temporary";

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // A null name or the NO_NAME instance is not exported. Every other name goes through
    // PropertyConverter.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept(PROP_NAME, PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept(PROP_NAME_SURROGATE, PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept(PROP_NAME_SCRIPTED, PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept(PROP_NAME_QUOTED, PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept(PROP_COMMENT, PropertyConverter.export(comment));
    boolean system = isSystem();
    if (system) consumer.accept(PROP_SYSTEM, PropertyConverter.export(system));
    boolean temporary = isTemporary();
    if (temporary) consumer.accept(PROP_TEMPORARY, PropertyConverter.export(temporary));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Lists all seven keys in export order, including those skipped when their values are at
    // defaults.
    return Arrays.asList(
      PROP_NAME,
      PROP_NAME_SURROGATE,
      PROP_NAME_SCRIPTED,
      PROP_NAME_QUOTED,
      PROP_COMMENT,
      PROP_SYSTEM,
      PROP_TEMPORARY
    );
  }
}
