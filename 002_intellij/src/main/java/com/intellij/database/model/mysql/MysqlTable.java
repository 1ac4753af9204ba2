/*
 * Describes a MySQL table as a node of the database model tree, with a schema as its parent, six
 * child families and a fixed set of exportable scalar properties. The family accessors are
 * abstract, and getFamilies, getFamilyKinds and getDbChildren combine them in one order: columns,
 * indices, keys, foreign keys, checks, triggers. The scalar getters default to null or false.
 * exportProperties reports a property only when its getter returns something other than that
 * default, in the order getPropertyNames lists.
 */
package com.intellij.database.model.mysql;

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

/**
 * MySQL table with its columns, indices, keys, foreign keys, checks and triggers.
 */
public interface MysqlTable extends MysqlLikeTable, BasicTable {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  MysqlSchema getSchema();

  @Nullable
  @Override
  default MysqlSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default @NotNull NamingFamily<? extends MysqlTable> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends MysqlTableColumn> getColumns();

  @Override
  @NotNull
  NamingFamily<? extends MysqlIndex> getIndices();

  @NotNull
  @Override
  NamingFamily<? extends MysqlKey> getKeys();

  @NotNull
  @Override
  NamingFamily<? extends MysqlForeignKey> getForeignKeys();

  @NotNull
  @Override
  NamingFamily<? extends MysqlCheck> getChecks();

  @NotNull
  NamingFamily<? extends MysqlTrigger> getTriggers();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getTriggers());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  default @Nullable String getEngine() {
    return null;
  }

  default @Nullable String getCollation() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // NO_NAME is compared by reference, so only that exact constant is skipped, not another string
    // with equal text.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean system = isSystem();
    if (system) consumer.accept("System", PropertyConverter.export(system));
    String engine = getEngine();
    if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
    String collation = getCollation();
    if (collation != null) consumer.accept("Collation", PropertyConverter.export(collation));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Engine", "Collation");
  }
}
