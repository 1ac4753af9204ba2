/*
 * Defines the editable form of a generic package, a schema child that holds routines. Its only
 * family is the routine family, which also supplies its children. importProperties converts string
 * properties, including a long object id, into setter calls.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericModPackage extends GenericPackage, BasicModSourceAware, BasicModIdentifiedElement, BasicModNamedElement {
  @Override
  @NotNull GenericModSchema getSchema();

  /**
   * The schema is the direct parent, so a package is not nested under a table.
   */
  @NotNull
  @Override
  default GenericModSchema getDbParent() {
    return getSchema();
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends GenericModPackage> getParentFamily();

  @NotNull
  @Override
  ModNamingFamily<? extends GenericModPackageRoutine> getRoutines();

  /**
   * Returns a new single-element list around the routines family, so routines are the only child
   * kind the package reports.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getRoutines());
  }

  /**
   * Iterates the same routines family that getFamilies exposes, which keeps the two views in step.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getRoutines());
  }

  // props setters

  @Override
  void setComment(@Nullable String comment);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");

    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
  }
}
