/*
 * Models a Sybase schema as the container for tables, views, functions, procedure groups and type
 * definitions, with its database as parent. Three default methods describe those five families in
 * one fixed order: getFamilyKinds gives their kinds, getFamilies the family objects, and
 * getDbChildren chains their elements into one iterable. exportProperties writes only non-default
 * properties to a consumer, and getPropertyNames lists all the names it can write.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseSchema extends BasicSchema, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  @Nullable
  SybaseDatabase getDatabase();

  @Override
  @Nullable
  default SybaseDatabase getDbParent() {
    return getDatabase();
  }

  @Override
  @Nullable 
  default @NotNull NamingIdentifyingFamily<? extends SybaseSchema> getParentFamily() {
    return null;
  }

  /** Get the list of tables in schema
    * @return the list of tables.
    */
  @NotNull NamingIdentifyingFamily<? extends SybaseTable> getTables();
  /** Get the list of views in schema
    * @return the list of views.
    */
  @NotNull NamingIdentifyingFamily<? extends SybaseView> getViews();
  /** Get the list of functions in schema
    * @return the list of functions.
    */
  @NotNull NamingIdentifyingFamily<? extends SybaseFunction> getFunctions();
  /** Get the list of procedure groups in schema
    * @return the list of procedure groups.
    */
  @NotNull NamingIdentifyingFamily<? extends SybaseProcedureGroup> getProcedureGroups();
  /** Get the list of types in schema
    * @return the list of types.
    */
  @NotNull NamingIdentifyingFamily<? extends SybaseDefType> getDefTypes();

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // Index by index this matches getFamilies: TABLE for tables, VIEW for views, ROUTINE for
    // functions, PACKAGE for procedure groups and ALIAS_TYPE for type definitions; reordering one
    // list without the other breaks the pairing.
    return Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.PACKAGE, ObjectKind.ALIAS_TYPE);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    // The explicit type argument lets families with different element types share one list.
    return Arrays.<Family<? extends BasicElement>>asList(getTables(), getViews(), getFunctions(), getProcedureGroups(), getDefTypes());
  }

  @Override
  @NotNull 
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty typed iterable and appends each family, so children come tables first
    // and type definitions last, in the same order as getFamilies.
    return JBIterable.<BasicElement>empty().append(getTables()).append(getViews()).append(getFunctions()).append(getProcedureGroups()).append(getDefTypes());
  }

  @Nullable
  @Override default String getComment() {
    return null;
  }

  @Nullable
  @Override default Date getIntrospectionTimestamp() {
    // Together with the defaults for getComment, isCurrent and isVisible, this means a plain
    // implementation exports none of those four properties.
    return null;
  }

  @Override default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      // Emits ObjectId unless it equals Long.MIN_VALUE; each later property is likewise skipped
      // when it holds its default (null, false, or the NO_NAME instance). A schema with id 7, name
      // dbo and default flags produces only ObjectId and Name.
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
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
    Date introspectionTimestamp = getIntrospectionTimestamp();
    if (introspectionTimestamp != null) {
      // The timestamp is passed as a Date, so Java overload resolution selects the
      // PropertyConverter.export variant for that type.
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
  @NotNull 
  default List<String> getPropertyNames() {
    // The same nine names, in the same order, as the keys exportProperties can emit.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible");
  }
}
