/*
 * Models an SQLite virtual table as a table-like major object whose parent is its schema and whose
 * children are its trigger and column families, in that order. Beyond the usual name, comment and
 * system flags, it adds module, arguments and a temporary flag, which default to null, empty and
 * false. exportProperties reads the getters in a fixed order and passes only non-default values to
 * the consumer, under the keys from getPropertyNames.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteVirtualTable extends SqliteLikeTable, BasicMajorObject {
  @Override 
  @Nullable SqliteSchema getSchema();

  @Override 
  default @Nullable SqliteSchema getDbParent() {
    return getSchema();
  }
  @Override 
  default @Nullable NamingFamily<? extends SqliteVirtualTable> getParentFamily() {
    return null;
  }

  @Override 
  @NotNull NamingFamily<? extends SqliteTrigger> getTriggers();
  @Override 
  @NotNull PositioningNamingFamily<? extends SqliteVirtualTableColumn> getColumns();

  @Override 
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIRTUAL_TABLE;
  }
  @Override 
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.TRIGGER, ObjectKind.COLUMN);
  }
  /**
   * The order must match getFamilyKinds: triggers first, then columns. The unchecked suppression
   * covers the generic list holding two family types.
   */
  @SuppressWarnings("unchecked") 
  @Override 
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getTriggers(), getColumns());
  }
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

  /**
   * This is not an override. Null means no module is known, and exportProperties then omits the
   * Module key.
   */
  default @Nullable String getModule() {
    return null;
  }
  /**
   * An empty list is not exported, so a table with zero arguments and one with unknown arguments
   * export the same way.
   */
  default @NotNull List<String> getArguments() {
    return Collections.emptyList();
  }

  @Override 
  default boolean isTemporary() {
    return false;
  }

  /**
   * For example, a virtual table named docs with a module set and no arguments yields Name, then
   * Module. The name is skipped when it is null or the NO_NAME constant itself.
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
    String module = getModule();
    if (module != null) {
      consumer.accept("Module", PropertyConverter.export(module));
    }
    List<String> arguments = getArguments();
    if (!arguments.isEmpty()) {
      consumer.accept("Arguments", PropertyConverter.exportListOfString(arguments));
    }
    boolean temporary = isTemporary();
    if (temporary) {
      consumer.accept("Temporary", PropertyConverter.export(temporary));
    }
  }
  /**
   * The keys follow the order of exportProperties. Module, Arguments and Temporary come after the
   * name, comment and system keys.
   */
  @Override 
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System", "Module", "Arguments", "Temporary");
  }
}
