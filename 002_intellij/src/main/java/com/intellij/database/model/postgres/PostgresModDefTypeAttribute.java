/*
 * Declares the editable form of one attribute of a Postgres user-defined type. It is a leaf under
 * its type and reaches its schema through that type. importProperties reads seven string keys and
 * converts each present value with PropertyConverter. Position becomes a short and DataType goes
 * through importDataType. It reads no ObjectId key, unlike the database, type and check imports in
 * this package.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModDefTypeAttribute;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostgresModDefTypeAttribute extends PostgresDefTypeAttribute, PostgresBaseModDefTypeAttribute, BasicModArrangedElement, BasicModNamedElement {	
		@Override
		@NotNull PostgresModDefType getDefType();
		/**
		 * The tree parent of an attribute is its defined type.
		 */
		@Override
		@NotNull default PostgresModDefType getDbParent() {PostgresModDefType defType = getDefType();return defType;}
		@Override
		@NotNull ModPositioningNamingFamily<? extends PostgresModDefTypeAttribute> getParentFamily();
		/**
		 * By default the schema is found in two hops, attribute to type to schema, so it is never
		 * stored here.
		 */
		@Override
		@NotNull default PostgresModSchema getSchema() {PostgresModSchema schema = getDefType().getSchema();return schema;}
		
		/**
		 * An attribute is a leaf: no child families and, below, no children to iterate.
		 */
		@Override 
		@NotNull default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {List list = Collections.emptyList();return list;}
		@Override
		@NotNull default JBIterable<? extends BasicModElement> getDbChildren() {JBIterable iterable = JBIterable.empty();return iterable;}
		/**
		 * In importProperties below, Position is applied first, then the name properties, comment
		 * and data type. For example, a map holding only "Position" -> "3" and "Name" -> "x" calls
		 * setPosition with the converted "3" and setName with the converted "x", and no other
		 * setter runs.
		 */
		@Override 
	  void setPosition(short position);@Override
  void setComment(@Nullable String comment);@Override
  void setDataType(@NotNull DataType dataType);@Override
	default void importProperties(@NotNull final Map<String, String> properties) {final String position = properties.get("Position"); final String name = properties.get("Name"); final String nameSurrogate = properties.get("NameSurrogate"); final String nameScripted = properties.get("NameScripted"); final String nameQuoted = properties.get("NameQuoted"); final String comment = properties.get("Comment"); final String dataType = properties.get("DataType"); if (position != null) setPosition(PropertyConverter.importShort(position)); if (name != null) setName(PropertyConverter.importString(name)); if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate)); if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted)); if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted)); if (comment != null) setComment(PropertyConverter.importString(comment)); if (dataType != null) setDataType(PropertyConverter.importDataType(dataType));}
}
