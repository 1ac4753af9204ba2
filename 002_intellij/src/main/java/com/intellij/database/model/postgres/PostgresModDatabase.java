/*
 * Declares the editable form of a Postgres database, which sits under the model root and owns one
 * child family, its schemas. getFamilies and getDbChildren are both built from getSchemas, so the
 * family list and the child iteration show the same schemas. importProperties reads eight string
 * keys, converts each present value with PropertyConverter and calls the matching setter. A key
 * that is absent or maps to null is skipped, and its current value stays as it was.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModDatabase;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModDatabase extends PostgresDatabase, PostgresBaseModDatabase, BasicModIdentifiedElement, BasicModNamedElement {
	@Override
	@NotNull PostgresModRoot getRoot();
	/**
	 * The tree parent of a database is the root returned by getRoot.
	 */
	@Override
	@NotNull default PostgresModRoot getDbParent() {PostgresModRoot root = getRoot();return root;}
	@Override
	@NotNull ModNamingIdentifyingFamily<? extends PostgresModDatabase> getParentFamily();
	@Override 
	
	@NotNull ModNamingIdentifyingFamily<? extends PostgresModSchema> getSchemas();
	/**
	 * Collections.singletonList gives an immutable one-element list, so the schema family is the
	 * only family reported.
	 */
	@Override
	@NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {List list = Collections.singletonList(getSchemas());return list;}
	/**
	 * Children are read straight from the schema family, so they hold the same elements that
	 * getFamilies reports.
	 */
	@Override
	@NotNull default JBIterable<? extends BasicModElement> getDbChildren() {JBIterable iterable = JBIterable.from(getSchemas());return iterable;}
	/**
	 * In importProperties below, the setters run in a fixed order: object id, then name,
	 * surrogate, scripted and quoted flags, then comment, and last Current and Visible, both
	 * parsed as booleans.
	 */
	@Override
  void setComment(@Nullable String comment);@Override
  void setCurrent(boolean current);@Override
  void setVisible(boolean visible);@Override
	default void importProperties(@NotNull final Map<String, String> properties) {final String objectId = properties.get("ObjectId"); final String name = properties.get("Name"); final String nameSurrogate = properties.get("NameSurrogate"); final String nameScripted = properties.get("NameScripted"); final String nameQuoted = properties.get("NameQuoted"); final String comment = properties.get("Comment"); final String current = properties.get("Current"); final String visible = properties.get("Visible"); if (objectId != null) setObjectId(PropertyConverter.importLong(objectId)); if (name != null) setName(PropertyConverter.importString(name)); if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate)); if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted)); if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted)); if (comment != null) setComment(PropertyConverter.importString(comment)); if (current != null) setCurrent(PropertyConverter.importBoolean(current)); if (visible != null) setVisible(PropertyConverter.importBoolean(visible));}
  }
