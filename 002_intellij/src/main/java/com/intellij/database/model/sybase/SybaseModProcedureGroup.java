/*
 * Defines the modifiable form of a Sybase procedure group, which sits in a schema and holds one
 * child family, its procedures. The default methods send the parent lookup to getSchema and build
 * both the family list and the child iteration from getProcedures. An implementation therefore
 * supplies only those accessors and the setters. importProperties copies a string map into the
 * setters, converting each value with PropertyConverter.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseModProcedureGroup extends SybaseProcedureGroup, SybaseModMajorObject {
  @NotNull
  @Override
  SybaseModSchema getSchema();

  /**
   * Parent and schema are the same object here, so an upward tree walk goes straight to the owning
   * schema.
   */
  @NotNull
  @Override
  default SybaseModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends SybaseModProcedureGroup> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends SybaseModProcedure> getProcedures();

  /**
   * The single-element list is immutable and holds exactly one family; adding another family means
   * changing this list and getDbChildren together.
   */
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(getProcedures());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getProcedures());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setStateNumber(int stateNumber);

  /**
   * Each key is looked up by its exact name, and its setter runs only when that key is present. A
   * partial map holding just "Name" and "Comment" updates those two properties and leaves every
   * other one as it was, and an empty map changes nothing. Setters run in the fixed order below.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String stateNumber = properties.get("StateNumber");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (stateNumber != null) setStateNumber(PropertyConverter.importInt(stateNumber));
  }
}
