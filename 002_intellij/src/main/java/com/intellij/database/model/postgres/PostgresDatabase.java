/*
 * Describes a Postgres database as a node under the model root whose only children are its
 * schemas. Only getRoot and getSchemas are left abstract here. getFamilyKinds, getFamilies and
 * getDbChildren all derive from the single schemas family, so they stay in step: one kind
 * (SCHEMA), one family, and the schemas as children. exportProperties emits the non-default values
 * in the order of getPropertyNames.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseDatabase;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresDatabase extends PostgresBaseDatabase, BasicIdentifiedElement, BasicNamedElement {
  
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }
  
  @Nullable
  PostgresRoot getRoot();
  
  /**
   * The tree parent is the root, so a database with no root has no parent.
   */
  @Override
  @Nullable
  default PostgresRoot getDbParent() {
    return getRoot();
  }
  
  /**
   * Returns null, so the database reports no family of its own in the root.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends PostgresDatabase> getParentFamily() {
    return null;
  }
  
  @Override
  @NotNull
  NamingIdentifyingFamily<? extends PostgresSchema> getSchemas();
  
  /**
   * Index 0 of this list, SCHEMA, matches index 0 of getFamilies, which is the schemas family.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.SCHEMA);}
  
  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }
  
  /**
   * The children are the members of the schemas family, wrapped as a JBIterable.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.from(getSchemas()); }
  
  @Override
  @Nullable
  default String getComment() { return null;}
  
  /**
   * Current and Visible default to false and are exported only when true: a database that is
   * current but not visible emits Current alone.
   */
  @Override
  default boolean isCurrent() {return false;}
  
  @Override
  default boolean isVisible() {return false;}
  
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    // Long.MIN_VALUE stands for no object id and is skipped.
    final long objectId1 = getObjectId();
    if (objectId1 != Long.MIN_VALUE) nameValueConsumer.accept("ObjectId", PropertyConverter.export(objectId1));
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {nameValueConsumer.accept("Name", PropertyConverter.export(name));}
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    final boolean nameScripted = isNameScripted();
    if (nameScripted) nameValueConsumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    final String comment = getComment();
    if (comment != null) nameValueConsumer.accept("Comment", PropertyConverter.export(comment));
    final boolean current = isCurrent();
    if (current) nameValueConsumer.accept("Current", PropertyConverter.export(current));
    final boolean visible = isVisible();
    if (visible) nameValueConsumer.accept("Visible", PropertyConverter.export(visible));
  }
  
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The names are in the order exportProperties emits them, with Current and Visible last.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", 
                         "Comment", "Current", "Visible");
  }
}
