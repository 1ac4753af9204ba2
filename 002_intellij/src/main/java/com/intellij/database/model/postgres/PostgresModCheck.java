/*
 * Declares the editable form of a Postgres check constraint, which lives under a table and has no
 * children of its own. Upward navigation goes only through getTable: the default getDbParent
 * returns the table, and the default getSchema asks that table for its schema. importProperties
 * reads ten string keys, converts each present value with PropertyConverter and passes it to the
 * matching setter in a fixed order. The order is object id, the name properties, comment, column
 * names, the two deferral flags, then predicate.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModCheck extends PostgresCheck, PostgresModConstraint, BasicModCheck {	
		@Override
		@NotNull PostgresModTable getTable();
		/**
		 * The tree parent of a check is its table, so a walk up the model reaches the table before
		 * any schema.
		 */
		@Override
		@NotNull default PostgresModTable getDbParent() {PostgresModTable table = getTable();return table;}
		@Override
		@NotNull ModNamingIdentifyingFamily<? extends PostgresModCheck> getParentFamily();
		/**
		 * By default the schema is looked up through the table on every call rather than held
		 * here, so it follows whatever getTable returns.
		 */
		@Override
		@NotNull default PostgresModSchema getSchema() {PostgresModSchema schema = getTable().getSchema();return schema;}
		
		/**
		 * A check is a leaf: it exposes no child families.
		 */
		@Override
		@NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {List list = Collections.emptyList();return list;}
		/**
		 * No children to iterate, matching the empty family list above.
		 */
		@Override
		@NotNull default JBIterable<? extends BasicModElement> getDbChildren() {
			JBIterable iterable = JBIterable.empty();return iterable;}
		@Override
	  void setComment(@Nullable String comment);@Override
	  void setColNames(@NotNull List<String> colNames);
		/**
		 * The varargs overload wraps the array with Arrays.asList and delegates to the list
		 * setter. For example, setColNames("a", "b") passes the list [a, b], and a call with no
		 * arguments passes an empty list. In importProperties below, a key that is absent or maps
		 * to null skips its setter and leaves that property unchanged.
		 */
		@Override
		default void setColNames(final String... colNames) { setColNames(Arrays.asList(colNames)); }@Override
	  void setDeferrable(boolean deferrable);@Override
	  void setInitiallyDeferred(boolean initiallyDeferred);@Override
		void setPredicate(@Nullable String predicate);@Override
		default void importProperties(@NotNull final Map<String, String> properties) {final String objectId = properties.get("ObjectId"); final String name = properties.get("Name"); final String nameSurrogate = properties.get("NameSurrogate"); final String nameScripted = properties.get("NameScripted"); final String nameQuoted = properties.get("NameQuoted"); final String comment = properties.get("Comment"); final String colNames = properties.get("ColNames"); final String deferrable = properties.get("Deferrable"); final String initiallyDeferred = properties.get("InitiallyDeferred"); final String predicate = properties.get("Predicate"); if (objectId != null) setObjectId(PropertyConverter.importLong(objectId)); if (name != null) setName(PropertyConverter.importString(name)); if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate)); if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted)); if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted)); if (comment != null) setComment(PropertyConverter.importString(comment)); if (colNames != null) setColNames(PropertyConverter.importListOfString(colNames)); if (deferrable != null) setDeferrable(PropertyConverter.importBoolean(deferrable)); if (initiallyDeferred != null) setInitiallyDeferred(PropertyConverter.importBoolean(initiallyDeferred)); if (predicate != null) setPredicate(PropertyConverter.importString(predicate));}
}
