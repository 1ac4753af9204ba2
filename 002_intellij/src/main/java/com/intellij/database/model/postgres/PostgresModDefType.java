/*
 * Declares the editable form of a Postgres user-defined type, which belongs to a schema and owns
 * two child families: attributes and checks. getFamilies and getDbChildren both list the
 * attributes before the checks, so any walk over this type meets them in that order.
 * importProperties reads thirteen string keys and converts each present value with
 * PropertyConverter. Numbers go to long, flags to boolean, labels to a list of strings, and sub
 * kind and sub category through their own converters. The matching setters run in the order the
 * keys are read, and a missing or null entry leaves that property as it was.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModDefType;
import com.intellij.database.model.properties.PostgresDataTypeSubCategory;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModDefType extends PostgresDefType, PostgresBaseModDefType, BasicModIdentifiedElement, BasicModNamedElement {
	@Override
	@NotNull PostgresModSchema getSchema();
	/**
	 * The parent of a type is the schema returned by getSchema.
	 */
	@Override 
	@NotNull default PostgresModSchema getDbParent() {PostgresModSchema schema = getSchema();return schema;}
	@Override
	@NotNull ModNamingIdentifyingFamily<? extends PostgresModDefType> getParentFamily();
	/**
	 * Attributes are kept in a family typed for positions as well as names, matching the position
	 * setter on each attribute, while checks use a naming and identifying family.
	 */
	@Override 
	
	@NotNull ModPositioningNamingFamily<? extends PostgresModDefTypeAttribute> getAttributes();@Override
	@NotNull ModNamingIdentifyingFamily<? extends PostgresModDefTypeCheck> getChecks();
	/**
	 * Arrays.asList yields a fixed-size list of exactly two families, attributes first and checks
	 * second.
	 */
	@Override
	@NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {List list = Arrays.asList(getAttributes(), getChecks());return list;}
	/**
	 * Starts from an empty JBIterable and appends the attributes and then the checks, so the child
	 * order matches the family order in getFamilies.
	 */
	@Override
	@NotNull default JBIterable<? extends BasicModElement> getDbChildren() {JBIterable iterable = JBIterable.empty().append(getAttributes()).append(getChecks());return iterable;}
	@Override
  void setComment(@Nullable String comment);@Override
  void setStateNumber(long stateNumber);@Override
  void setSubKind(@NotNull PostgresDataTypeSubKind subKind);void setSubCategory(@NotNull PostgresDataTypeSubCategory subCategory);@Override
  void setDefinition(@Nullable String definition);void setLabels(@NotNull List<String> labels);
  /**
   * The varargs labels overload wraps the array with Arrays.asList and delegates to the list
   * setter. For example, setLabels("x", "y") passes [x, y]. In importProperties below, the Labels
   * value goes through importListOfString. StateNumber goes through importLong, while SubKind and
   * SubCategory use importPostgresDataTypeSubKind and importPostgresDataTypeSubCategory.
   * DefaultExpression and NotNull are applied last.
   */
  default void setLabels(final String... labels) { setLabels(Arrays.asList(labels)); }@Override
	void setDefaultExpression(@Nullable String defaultExpression);@Override
	void setNotNull(boolean notNull);@Override
	default void importProperties(@NotNull final Map<String, String> properties) {final String objectId = properties.get("ObjectId"); final String name = properties.get("Name"); final String nameSurrogate = properties.get("NameSurrogate"); final String nameScripted = properties.get("NameScripted"); final String nameQuoted = properties.get("NameQuoted"); final String comment = properties.get("Comment"); final String stateNumber = properties.get("StateNumber"); final String subKind = properties.get("SubKind"); final String subCategory = properties.get("SubCategory"); final String definition = properties.get("Definition"); final String labels = properties.get("Labels"); final String defaultExpression = properties.get("DefaultExpression"); final String notNull = properties.get("NotNull"); if (objectId != null) setObjectId(PropertyConverter.importLong(objectId)); if (name != null) setName(PropertyConverter.importString(name)); if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate)); if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted)); if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted)); if (comment != null) setComment(PropertyConverter.importString(comment)); if (stateNumber != null) setStateNumber(PropertyConverter.importLong(stateNumber)); if (subKind != null) setSubKind(PropertyConverter.importPostgresDataTypeSubKind(subKind)); if (subCategory != null) setSubCategory(PropertyConverter.importPostgresDataTypeSubCategory(subCategory)); if (definition != null) setDefinition(PropertyConverter.importString(definition)); if (labels != null) setLabels(PropertyConverter.importListOfString(labels)); if (defaultExpression != null) setDefaultExpression(PropertyConverter.importString(defaultExpression)); if (notNull != null) setNotNull(PropertyConverter.importBoolean(notNull));}
}
