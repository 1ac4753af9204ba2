/*
 * Gives a Postgres object type its place in the database model: its kind, its schema as parent,
 * and two child families, attributes and checks. The default methods also supply neutral property
 * values and write the type's properties to a name/value consumer. Implementations supply
 * getSchema, getAttributes and getChecks, plus the id and name accessors inherited from the
 * super-interfaces. The attribute and check definitions link back to a type through their own
 * getDefType. The family kinds, the families and the children all list attributes before checks.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseDefType;
import com.intellij.database.model.properties.PostgresDataTypeSubCategory;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;
import static com.intellij.database.model.properties.PropertyConverter.exportListOfString;

public interface PostgresDefType extends PostgresBaseDefType, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  @NotNull @Override default ObjectKind getKind() { return ObjectKind.OBJECT_TYPE; }

  @Nullable @Override PostgresSchema getSchema();

  /**
   * The database parent is the schema itself, so it is null whenever getSchema is.
   */
  @Nullable @Override default PostgresSchema getDbParent() {
    return getSchema();
  }

  /**
   * Defaults to null, so no owning family is reported unless an implementation overrides this.
   */
  @Nullable @Override default NamingIdentifyingFamily<? extends PostgresDefType> getParentFamily() { return null; }

  @NotNull @Override PositioningNamingFamily<? extends PostgresDefTypeAttribute> getAttributes();
  @NotNull NamingIdentifyingFamily<? extends PostgresDefTypeCheck> getChecks();

  @NotNull @Override default List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.OBJECT_ATTRIBUTE, ObjectKind.CHECK);
  }

  @NotNull @Override default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getAttributes(), getChecks());
  }

  /**
   * Chains the two families into one iterable, so a type with two attributes and one check yields
   * three children: both attributes first, then the check.
   */
  @NotNull @Override default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getAttributes()).append(getChecks());
  }

  /**
   * Each default from here down equals the value exportProperties treats as absent, so overriding
   * none of them leaves only id and name entries in the export.
   */
  @Nullable @Override default String getComment() { return null; }
  @Override default long getStateNumber() { return 0L; }

  @NotNull @Override default PostgresDataTypeSubKind getSubKind() { return PostgresDataTypeSubKind.NONE; }
  @NotNull default PostgresDataTypeSubCategory getSubCategory() { return PostgresDataTypeSubCategory.NONE; }

  @Nullable @Override default String getDefinition() { return null; }
  @NotNull default List<String> getLabels() { return Collections.emptyList(); }

  @Nullable @Override default String getDefaultExpression() { return null; }
  @Override default boolean isNotNull() { return false; }

  /**
   * Sends a property only when it differs from its default. ObjectId is skipped at Long.MIN_VALUE,
   * and Name is skipped when null or the NO_NAME sentinel, compared by identity. Flags are sent
   * only when true, strings only when non-null, StateNumber only when non-zero, SubKind and
   * SubCategory only when not NONE, and Labels only when non-empty. For example, id 42, name
   * "mood" and labels [a, b] give three calls: ObjectId, Name, Labels.
   */
  @Override default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", export(objectId));
    String name = getName();
    if (name != null && name != NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    long stateNumber = getStateNumber();
    if (stateNumber != 0L) consumer.accept("StateNumber", export(stateNumber));
    PostgresDataTypeSubKind subKind = getSubKind();
    if (subKind != null && subKind != PostgresDataTypeSubKind.NONE) consumer.accept("SubKind", export(subKind));
    PostgresDataTypeSubCategory subCategory = getSubCategory();
    if (subCategory != null && subCategory != PostgresDataTypeSubCategory.NONE) consumer.accept("SubCategory", export(subCategory));
    String definition = getDefinition();
    if (definition != null) consumer.accept("Definition", export(definition));
    List<String> labels = getLabels();
    // Labels is the one property here exported through exportListOfString rather than export.
    if (!labels.isEmpty()) consumer.accept("Labels", exportListOfString(labels));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept("DefaultExpression", export(defaultExpression));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", export(notNull));
  }

  /**
   * Names every property exportProperties can emit, in the order it emits them; the two methods
   * must change together.
   */
  @NotNull @Override default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "SubKind",
                         "SubCategory", "Definition", "Labels", "DefaultExpression", "NotNull");
  }
}
