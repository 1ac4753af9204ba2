/*
 * Mutable MS database node in the model tree: it sits directly under the root, owns a single
 * family of schemas, and can be filled from a string map. getFamilies and getDbChildren both
 * derive from getSchemas, so tree walks see the schemas as this node's only children.
 * importProperties applies each key present in the map through PropertyConverter to its setter.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMateDatabase;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface MsModDatabase extends MsDatabase, BasicModMateDatabase, BasicModIdentifiedElement, BasicModNamedElement {

  @NotNull
  @Override
  MsModRoot getRoot();

  @NotNull
  @Override
  default MsModRoot getDbParent() {
    // The root is both owner and tree parent, so walking up from a database reaches the root in
    // one step.
    return getRoot();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModDatabase> getParentFamily();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends MsModSchema> getSchemas();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Schemas are the only child family; returning a one-element list lets generic code that loops
    // over families treat databases like any other node.
    return Collections.singletonList(getSchemas());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The children are the schemas themselves, iterated straight from the family, so an empty
    // family gives an empty iteration.
    return JBIterable.from(getSchemas());
  }

  @Override
  void setComment(@Nullable String v);

  @Override
  void setCurrent(boolean v);

  @Override
  void setVisible(boolean v);

  void setCollation(@Nullable String v);

  @Override
  default void importProperties(@NotNull Map<String, String> map) {
    // Absent keys are skipped and leave those properties unchanged; for example {"Current":
    // "true"} calls only setCurrent with the converted boolean. Collation is read last and, like
    // Name and Comment, goes through the string converter.
    String propertyValue;
    propertyValue = map.get("ObjectId");
    if (propertyValue != null) setObjectId(PropertyConverter.importLong(propertyValue));
    propertyValue = map.get("Name");
    if (propertyValue != null) setName(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("NameSurrogate");
    if (propertyValue != null) setNameSurrogate(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("NameScripted");
    if (propertyValue != null) setNameScripted(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("NameQuoted");
    if (propertyValue != null) setNameQuoted(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("Comment");
    if (propertyValue != null) setComment(PropertyConverter.importString(propertyValue));
    propertyValue = map.get("Current");
    if (propertyValue != null) setCurrent(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("Visible");
    if (propertyValue != null) setVisible(PropertyConverter.importBoolean(propertyValue));
    propertyValue = map.get("Collation");
    if (propertyValue != null) setCollation(PropertyConverter.importString(propertyValue));
  }
}
