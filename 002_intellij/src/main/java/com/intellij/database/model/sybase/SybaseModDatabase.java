/*
 * Describes an editable Sybase database whose parent is the model root and whose only child family
 * is its schemas. getFamilies and getDbChildren both read getSchemas, so the schema family is the
 * single source for the subtree below a database. importProperties takes identity, name, comment
 * and the current and visible flags from a string map, and sets only those whose keys are present.
 */
package com.intellij.database.model.sybase;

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

public interface SybaseModDatabase extends SybaseDatabase, BasicModMateDatabase, BasicModIdentifiedElement, BasicModNamedElement {

  @NotNull
  @Override
  SybaseModRoot getRoot();

  @NotNull
  @Override
  default SybaseModRoot getDbParent() {
    return getRoot();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModDatabase> getParentFamily();


  @Override
  @NotNull ModNamingIdentifyingFamily<? extends SybaseModSchema> getSchemas();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setCurrent(boolean current);

  @Override
  void setVisible(boolean visible);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String current = properties.get("Current");
    String visible = properties.get("Visible");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (current != null) setCurrent(PropertyConverter.importBoolean(current));
    if (visible != null) setVisible(PropertyConverter.importBoolean(visible));
  }
}
