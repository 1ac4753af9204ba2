/*
 * Describes an H2 table in the database model: its kind, its schema as parent, and six child
 * families (columns, indices, keys, foreign keys, checks, triggers) that implementations supply.
 * The kind list, the family list and the child iteration all walk those six families in one fixed
 * order, so the kind at index i names the family at index i. Property export writes only values
 * that differ from their defaults, using the names that the property-name list gives in the same
 * order.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2Table extends H2LikeTable,
                                 BasicTable
{
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable H2Schema getSchema();

  /**
   * The table's tree parent is its schema, so this returns null whenever getSchema does.
   */
  @Override
  default @Nullable H2Schema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends H2Table> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends H2TableColumn> getColumns();

  @Override
  @NotNull NamingIdentifyingFamily<? extends H2Index> getIndices();

  @Override
  @NotNull NamingFamily<? extends H2Key> getKeys();

  @Override
  @NotNull NamingFamily<? extends H2ForeignKey> getForeignKeys();

  @Override
  @NotNull NamingFamily<? extends H2Check> getChecks();

  @NotNull NamingFamily<? extends H2Trigger> getTriggers();

  /**
   * Order must match getFamilies element by element; for example index 5 is TRIGGER and pairs with
   * getTriggers().
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(
      ObjectKind.COLUMN,
      ObjectKind.INDEX,
      ObjectKind.KEY,
      ObjectKind.FOREIGN_KEY,
      ObjectKind.CHECK,
      ObjectKind.TRIGGER);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(
      getColumns(),
      getIndices(),
      getKeys(),
      getForeignKeys(),
      getChecks(),
      getTriggers());
  }

  /**
   * Children come family by family: every column first, then indices, keys, foreign keys, checks
   * and finally triggers.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty()
                     .append(getColumns())
                     .append(getIndices())
                     .append(getKeys())
                     .append(getForeignKeys())
                     .append(getChecks())
                     .append(getTriggers());
  }

  /**
   * With these defaults, Comment, System and Temporary are never exported unless an implementation
   * overrides them.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  /**
   * Each property is passed to the consumer only when set, in the order getPropertyNames lists; a
   * named table with all flags false and no comment yields one call, "Name".
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // A null name or the NO_NAME constant means the table has no name to export.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean isNameSurrogate = isNameSurrogate();
    if (isNameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
    }
    boolean isNameScripted = isNameScripted();
    if (isNameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
    }
    boolean isNameQuoted = isNameQuoted();
    if (isNameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    boolean isSystem = isSystem();
    if (isSystem) {
      consumer.accept("System", PropertyConverter.export(isSystem));
    }
    boolean isTemporary = isTemporary();
    if (isTemporary) {
      consumer.accept("Temporary", PropertyConverter.export(isTemporary));
    }
  }

  /**
   * Names every property exportProperties may emit, including those it skips while they hold
   * default values.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "System",
      "Temporary");
  }

}
