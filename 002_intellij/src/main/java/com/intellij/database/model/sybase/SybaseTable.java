/*
 * Models a Sybase table with columns, indices, keys, foreign keys, checks and triggers as child
 * families and its schema as database parent. The kind list, family list and child iterable
 * describe those six families in one shared order, so a caller can pair each kind with its family
 * by index. exportProperties writes the identifying and naming properties plus StateNumber and
 * System, skipping any that hold their default, and getPropertyNames names all eight.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Defines the basic interface for Sybase tables
  */
public interface SybaseTable extends SybaseLikeTable, BasicTable {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.TABLE;
  }

  @Override
  @Nullable
  SybaseSchema getSchema();

  @Override
  @Nullable
  default SybaseSchema getDbParent() {
    // Null whenever getSchema returns null, since the parent is taken straight from it.
    return getSchema();
  }

  @Override
  @Nullable 
  default @NotNull NamingIdentifyingFamily<? extends SybaseTable> getParentFamily() {
    return null;
  }

  /** Get the list of columns in table
    * @return the list of columns.
    */
  @Override
  @NotNull PositioningNamingFamily<? extends SybaseTableColumn> getColumns();

  /** Get the list of indices in table
    * @return the list of indices.
    */
  @Override
  @NotNull PositioningNamingFamily<? extends SybaseIndex> getIndices();

  /** Get the list of keys in table
    * @return the list of keys.
    */
  @Override
  @NotNull NamingIdentifyingFamily<? extends SybaseKey> getKeys();

  /** Get the list of foreign keys in table
    * @return the list of foreign keys.
    */
  @Override
  @NotNull NamingIdentifyingFamily<? extends SybaseForeignKey> getForeignKeys();

  /** Get the list of checks in table.
    * @return the list of checks.
    */
  @Override
  @NotNull NamingIdentifyingFamily<? extends SybaseCheck> getChecks();

  /** Get the list of triggers in table
    * @return the list of triggers.
    */
  @Override
  @NotNull NamingIdentifyingFamily<? extends SybaseTrigger> getTriggers();

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // COLUMN pairs with getColumns, INDEX with getIndices, and so on through TRIGGER with
    // getTriggers; this list and getFamilies must keep the same order.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK, ObjectKind.TRIGGER);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // Columns and indices are positioning families while the other four are identifying ones; the
    // explicit type argument lets them sit in one list.
    return Arrays.<Family<? extends BasicElement>>asList(getColumns(), getIndices(), getKeys(), getForeignKeys(), getChecks(), getTriggers());
  }

  @Override
  @NotNull 
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Children come columns first, then indices, keys, foreign keys and checks, with triggers
    // last.
    return JBIterable.<BasicElement>empty().append(getColumns()).append(getIndices()).append(getKeys()).append(getForeignKeys()).append(getChecks()).append(getTriggers());
  }

  @Nullable
  @Override default String getComment() {
    return null;
  }

  @Override default int getStateNumber() {
    // Returning 0 here means StateNumber is not exported unless overridden, because
    // exportProperties treats 0 as the default.
    return 0;
  }

  @Override
  default boolean isSystem() {
    // With false as the default, System appears in the export only for implementations that
    // override this.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      // An id equal to Long.MIN_VALUE is treated as absent and not exported.
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      // Reference comparison: only null or the ModelConsts.NO_NAME instance itself suppresses
      // Name.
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
    int stateNumber = getStateNumber();
    if (stateNumber != 0) {
      // For example, a table whose getStateNumber returns 3 emits StateNumber with the converted
      // value 3, while the default 0 emits nothing.
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
  }

  @Override
  @NotNull 
  default List<String> getPropertyNames() {
    // Lists all eight keys exportProperties can emit, in the order it emits them.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "System");
  }
}
