/*
 * Describes an editable column of an Oracle view. It reaches its view for both its parent and its
 * schema, and it has no child families. importProperties loads position, naming flags, comment,
 * data type and nullability from eight string keys, and calls a setter only for a key whose value
 * is non-null.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModViewColumn extends OraViewColumn, OraModLikeColumn, BasicModColumn {

  @NotNull
  @Override
  OraModView getView();

  
  
  @NotNull
  @Override
  default OraModView getDbParent() {
    // The owning view is the column's database parent.
    return getView();
  }

  
  
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends OraModViewColumn> getParentFamily();

  
  
  @NotNull
  @Override
  default OraModSchema getSchema() {
    // The schema is not stored on the column; it is always read through the owning view, so it
    // follows that view's schema.
    return getView().getSchema();
  }

  
  
  @NotNull 
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column is a leaf node, so it reports no families and no children.
    return Collections.emptyList();
  }

  @NotNull 
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.<BasicModElement>empty();
  }

  
  
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  
  
  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean notNull);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    if (position != null) {
      // Position is converted to a short before it is passed to setPosition.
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
      // The DataType text is converted into a DataType object, which setDataType requires to be
      // non-null.
      setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      setNotNull(PropertyConverter.importBoolean(notNull));
    }
  }

}
