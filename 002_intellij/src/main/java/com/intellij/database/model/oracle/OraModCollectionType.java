/*
 * Describes the editable form of an Oracle collection type that belongs directly to a schema and
 * owns no child elements. Besides the shared naming, comment and timestamp setters, it exposes an
 * element data type, an upper bound and an array flag. importProperties fills all of these from a
 * string map by converting each present entry with PropertyConverter and passing it to its setter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModCollectionType extends OraCollectionType, OraModMajorObject {
  @NotNull
  @Override
  OraModSchema getSchema();

  /**
   * The schema is both the stored owner and the model parent, which puts this type directly below
   * the schema in the tree.
   */
  @NotNull
  @Override
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModCollectionType> getParentFamily();

  /**
   * The empty family list and the empty child iterable below make this a leaf element.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);
  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);
  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);
  void setElementType(@NotNull DataType elementType);
  /**
   * The bound is a primitive int, but importProperties only calls this when UpperBound is present,
   * so a missing key leaves the current value rather than resetting it to zero.
   */
  void setUpperBound(int upperBound);
  void setArray(boolean array);

  /**
   * Only keys present with a non-null value trigger a setter, and an empty map leaves the type
   * unchanged. For example, a map holding just ElementType and Array calls setElementType, then
   * setArray, and UpperBound keeps its previous value.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    Map<String, String> propertyMap = properties;
    String objectId = propertyMap.get("ObjectId");
    String name = propertyMap.get("Name");
    String nameSurrogate = propertyMap.get("NameSurrogate");
    String nameScripted = propertyMap.get("NameScripted");
    String nameQuoted = propertyMap.get("NameQuoted");
    String comment = propertyMap.get("Comment");
    String createdTimestamp = propertyMap.get("CreatedTimestamp");
    String modifiedTimestamp = propertyMap.get("ModifiedTimestamp");
    String elementType = propertyMap.get("ElementType");
    String upperBound = propertyMap.get("UpperBound");
    String array = propertyMap.get("Array");

    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (elementType != null) setElementType(PropertyConverter.importDataType(elementType));
    if (upperBound != null) setUpperBound(PropertyConverter.importInt(upperBound));
    if (array != null) setArray(PropertyConverter.importBoolean(array));
  }
}
