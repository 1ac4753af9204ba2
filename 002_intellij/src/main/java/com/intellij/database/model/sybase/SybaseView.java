/*
 * Models a view in a Sybase schema as a table-like object whose parent is its schema and which
 * owns two child families: columns and triggers. getFamilyKinds and getFamilies list these in the
 * same order, so the kind at each index describes the family at that index. getDbChildren walks
 * all columns before any trigger. exportProperties writes only the attributes that differ from
 * their defaults, using the keys from getPropertyNames.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseView extends SybaseLikeTable, BasicView, SybaseSourceAware {
  @Override
  @NotNull default ObjectKind getKind() { return ObjectKind.VIEW; }
  
  @Override
  @Nullable SybaseSchema getSchema();
  
  @Override
  @Nullable default SybaseSchema getDbParent() { return getSchema(); }
  
  @Override
  @Nullable default NamingIdentifyingFamily<? extends SybaseView> getParentFamily() { return null; }
  
  @Override
  @NotNull PositioningNamingFamily<? extends SybaseViewColumn> getColumns();
  
  @Override
  @NotNull NamingIdentifyingFamily<? extends SybaseTrigger> getTriggers();
  
  /**
   * This list must stay index-aligned with getFamilies: COLUMN pairs with getColumns and TRIGGER
   * pairs with getTriggers.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.TRIGGER);
  }
  
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getTriggers());
  }
  
  /**
   * Starting from an empty iterable typed as BasicElement lets the two differently typed families
   * be appended into one sequence, with the columns first.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.<BasicElement>empty().append(getColumns()).append(getTriggers()); }
  
  @Override
  default @Nullable String getComment() { return null; }
  
  /**
   * A state number of 0 counts as unset and is not exported.
   */
  @Override
  default int getStateNumber() { return 0; }
  
  @Override
  default boolean isSystem() { return false; }

  @Override
  default void exportProperties(final @NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE is the unset-id marker, as in the trigger export; any other id, including 0,
    // is written.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    int stateNumber = getStateNumber();
    // Example: a view with state number 5 and a real name that is otherwise default emits Name and
    // then StateNumber, and ObjectId comes before both only when it is set.
    if (stateNumber != 0) consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    boolean system = isSystem();
    if (system) consumer.accept("System", PropertyConverter.export(system));
  }
  
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "System");
  }
}
