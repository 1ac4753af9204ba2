/*
 * Models a SQLite schema as a node whose parent is the root and whose children are three
 * name-indexed families: tables, virtual tables and views. getFamilyKinds, getFamilies and
 * getDbChildren all walk these families in the same fixed order, so the kind at each index names
 * the family at that index. Comment, introspection timestamp, current and visible default to null
 * or false unless an implementation overrides them. exportProperties writes a property only when
 * it differs from its default, in the order getPropertyNames lists.
 */
package com.intellij.database.model.sqlite;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SqliteSchema extends BasicSchema, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  SqliteRoot getRoot();

  @Nullable
  @Override
  default SqliteRoot getDbParent() {
    return getRoot();
  }

  @Nullable
  @Override
  default NamingFamily<? extends SqliteSchema> getParentFamily() {
    // Returns null, so no family is reported as holding the schema.
    return null;
  }

  @NotNull NamingFamily<? extends SqliteTable> getTables();

  @NotNull NamingFamily<? extends SqliteVirtualTable> getVirtualTables();

  @NotNull NamingFamily<? extends SqliteView> getViews();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Position matters: index 0 is TABLE for getTables(), 1 VIRTUAL_TABLE, 2 VIEW, mirroring
    // getFamilies; reordering one list without the other would pair kinds with the wrong families.
    return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIRTUAL_TABLE, ObjectKind.VIEW);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getTables(), getVirtualTables(), getViews());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starting from an empty iterable typed as BasicElement lets the three differently typed
    // families be chained; all tables come out first, then virtual tables, then views.
    return JBIterable.<BasicElement>empty().append(getTables()).append(getVirtualTables()).append(getViews());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The != test compares by reference, so only the shared ModelConsts.NO_NAME instance is
    // skipped as "no name"; any other non-null string is exported.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // Boolean flags are exported only when true, so a false flag and an absent entry read the same
    // to the consumer.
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
    // With the defaults above, Comment, IntrospectionTimestamp, Current and Visible are never
    // emitted unless an implementation overrides their getters.
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if (introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Names every property exportProperties can emit, in emit order, whether or not a given schema
    // actually emits it.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible");
  }
}
