/*
 * Models an editable attribute of a user-defined type in the Redshift model, a leaf owned by a
 * RedshiftModDefType. Its parent is the type returned by getDefType, and its schema is read one
 * step further, from that type. importProperties follows the same pattern as the routine-argument
 * import but has no direction: position, name flags, comment and data type are set only for keys
 * present in the map.
 */
package com.intellij.database.model.redshift;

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

public interface RedshiftModDefTypeAttribute extends RedshiftDefTypeAttribute, PostgresBaseModDefTypeAttribute,
                                                     BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  RedshiftModDefType getDefType();

  @Override
  default @NotNull RedshiftModDefType getDbParent() {
    return getDefType();
  }

  @Override
  @NotNull ModPositioningNamingFamily<? extends RedshiftModDefTypeAttribute> getParentFamily();

  /**
   * The schema is fetched from the owning type on each call, so it always matches that type's
   * getSchema result.
   */
  @Override
  default @NotNull RedshiftModSchema getSchema() {
    return getDefType().getSchema();
  }

  /**
   * Attributes have no families and no children, so the tree ends here below schema and type.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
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
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    // Position is parsed with importShort to fit the short that setPosition takes; it is the
    // attribute's place in the type's positioning family.
    if (position != null) {
      setPosition(PropertyConverter.importShort(position));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (dataType != null) {
      setDataType(PropertyConverter.importDataType(dataType));
    }
  }
}
