/*
 * Describes an editable attribute of an Oracle object type as a leaf of the model tree. Its parent
 * and schema come from the owning object type, and it exposes no child families or children. Its
 * position, name flags, comment, data type and not-null flag can be set one at a time or filled
 * together from a string-to-string property map. The schema is not stored here; it is read through
 * the object type on each call, so the attribute always reports whatever schema its type reports.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModObjectTypeAttribute extends OraObjectTypeAttribute, OraModLikeColumn, BasicModArrangedElement, BasicModNamedElement {
  @NotNull
  @Override
  OraModObjectType getObjectType();

  @NotNull
  @Override
  default OraModObjectType getDbParent() { return getObjectType(); }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends OraModObjectTypeAttribute> getParentFamily();

  @NotNull
  @Override
  default OraModSchema getSchema() { return getObjectType().getSchema(); }

  /**
   * The empty family list and the empty child iteration below together mark the attribute as a
   * leaf, and the two must agree with each other.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  // Attributes and accessors
  @Override
  void setPosition(short value);

  @Override
  void setComment(@Nullable String value);

  @Override
  void setDataType(@NotNull DataType value);

  @Override
  void setNotNull(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String positionProp = properties.get("Position");
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String nameScriptedProp = properties.get("NameScripted");
    String nameQuotedProp = properties.get("NameQuoted");
    String commentProp = properties.get("Comment");
    String dataTypeProp = properties.get("DataType");
    String notNullProp = properties.get("NotNull");

    if (positionProp != null) setPosition(PropertyConverter.importShort(positionProp));
    // setName and the three name-flag setters are not declared in this interface; they come from
    // the inherited named-element types.
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (nameScriptedProp != null) setNameScripted(PropertyConverter.importBoolean(nameScriptedProp));
    if (nameQuotedProp != null) setNameQuoted(PropertyConverter.importBoolean(nameQuotedProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (dataTypeProp != null) setDataType(PropertyConverter.importDataType(dataTypeProp));
    if (notNullProp != null) setNotNull(PropertyConverter.importBoolean(notNullProp));
  }
}
