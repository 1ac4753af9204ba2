/*
 * Defines the editable form of an attribute of a DB2 defined type, sitting under its owning def
 * type as a leaf with no child families or children. Parent and schema lookups both walk up
 * through getDefType, so the owning type must be set before either is called. importProperties
 * fills the position, naming flags, comment and data type from a string map, passing each value
 * through PropertyConverter to the matching setter.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modifiable definition of type attribute.
 *
 */
public interface Db2ModDefTypeAttribute extends Db2DefTypeAttribute, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull Db2ModDefType getDefType();

  @Override
  @NotNull
  default Db2ModDefType getDbParent() {
    // The database parent is the owning defined type itself, so the tree parent and getDefType
    // agree unless an implementation overrides this.
    return getDefType();
  }

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends Db2ModDefTypeAttribute> getParentFamily();

  @NotNull
  @Override
  default Db2ModSchema getSchema() {
    // The schema is not stored on the attribute; it is read from the owning def type on each call,
    // so an attribute reports the same schema as its type.
    return getDefType().getSchema();
  }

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
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // A key missing from the map yields null and leaves that property unchanged, so a partial map
    // updates only what it names; for example {"Position": "3", "Name": "ID"} calls only
    // setPosition and setName, and the comment and data type stay as they were.
    String pPosition = properties.get("Position");
    String pName = properties.get("Name");
    String pNameSurrogate = properties.get("NameSurrogate");
    String pNameScripted = properties.get("NameScripted");
    String pNameQuoted = properties.get("NameQuoted");
    String pComment = properties.get("Comment");
    String pDataType = properties.get("DataType");

    if (pPosition != null) setPosition(PropertyConverter.importShort(pPosition));
    if (pName != null) setName(PropertyConverter.importString(pName));
    if (pNameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(pNameSurrogate));
    if (pNameScripted != null) setNameScripted(PropertyConverter.importBoolean(pNameScripted));
    if (pNameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(pNameQuoted));
    if (pComment != null) setComment(PropertyConverter.importString(pComment));
    if (pDataType != null) setDataType(PropertyConverter.importDataType(pDataType));
  }
}
