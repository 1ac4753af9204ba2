/*
 * Models an SQLite view as a table-like object whose parent is its schema and whose children are
 * two families: triggers, then columns. The kind, family and child queries are built from
 * getTriggers and getColumns. Comment defaults to null and the system and invalid flags default to
 * false. exportProperties passes only non-default values to the consumer.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteView extends SqliteLikeTable, BasicView, SqliteSourceAware {
  @Override 
  @Nullable SqliteSchema getSchema();

  @Override 
  default @Nullable SqliteSchema getDbParent() {
    return getSchema();
  }
  @Override 
  default @Nullable NamingFamily<? extends SqliteView> getParentFamily() {
    return null;
  }

  @Override 
  @NotNull NamingFamily<? extends SqliteTrigger> getTriggers();
  @Override 
  @NotNull PositioningNamingFamily<? extends SqliteViewColumn> getColumns();

  @Override 
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }
  @Override 
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
  }
  /**
   * The families are listed in the same order as getFamilyKinds, so index 0 holds the triggers and
   * index 1 the columns. The unchecked suppression covers building one list from two differently
   * typed generic families.
   */
  @SuppressWarnings("unchecked") 
  @Override 
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getTriggers(), getColumns());
  }
  /**
   * The children are the trigger family followed by the column family, the same order as
   * getFamilies.
   */
  @SuppressWarnings("unchecked") 
  @Override 
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getTriggers()).append(getColumns());
  }

  @Override 
  default @Nullable String getComment() {
    return null;
  }

  @Override 
  default boolean isSystem() {
    return false;
  }
  @Override 
  default boolean isInvalid() {
    return false;
  }

  /**
   * A null name is skipped, and so is a name that is the NO_NAME constant itself. False flags and
   * a null comment are skipped as well. With the defaults above, a named view yields only Name.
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
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
  }
  /**
   * The keys are listed in the order exportProperties emits them.
   */
  @Override 
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Invalid");
  }
}
