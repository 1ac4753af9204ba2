/*
 * Declares the editable form of an Oracle synonym in a schema. It is a leaf that holds a target,
 * given as a schema name, an object kind and an object name, plus an invalid flag. Its tree parent
 * is the owning schema, and it reports no families and no children. importProperties fills
 * identity, naming, comment, timestamps, target and the flag from twelve optional string keys,
 * calling each setter only when its key is present.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ObjectKind;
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

public interface OraModSynonym extends OraSynonym, OraModMajorObject {
  @NotNull
  @Override
  OraModSchema getSchema();

  /**
   * Delegates to getSchema so the tree parent is always the owning schema.
   */
  @NotNull
  @Override
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModSynonym> getParentFamily();

  /**
   * Empty, like getDbChildren, since a synonym holds no child elements.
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
  void setComment(@Nullable String value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  void setTargetSchemaName(@Nullable String value);

  void setTargetObjectKind(@NotNull ObjectKind value);

  void setTargetObjectName(@Nullable String value);

  void setInvalid(boolean value);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is optional. A missing key yields null and skips its setter, so current values
    // remain when the map is partial.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String targetSchemaName = properties.get("TargetSchemaName");
    String targetObjectKind = properties.get("TargetObjectKind");
    String targetObjectName = properties.get("TargetObjectName");
    String invalid = properties.get("Invalid");

    if (objectId != null) {
      this.setObjectId(PropertyConverter.importLong(objectId));
    }

    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }

    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }

    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }

    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }

    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }

    if (createdTimestamp != null) {
      this.setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }

    if (modifiedTimestamp != null) {
      this.setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }

    if (targetSchemaName != null) {
      this.setTargetSchemaName(PropertyConverter.importString(targetSchemaName));
    }

    // TargetObjectKind is converted by importObjectKind and goes to the @NotNull kind setter, so a
    // present key is expected to produce a kind.
    if (targetObjectKind != null) {
      this.setTargetObjectKind(PropertyConverter.importObjectKind(targetObjectKind));
    }

    if (targetObjectName != null) {
      this.setTargetObjectName(PropertyConverter.importString(targetObjectName));
    }

    // Invalid is applied last; when the key is absent the flag keeps whatever value it had before
    // the import.
    if (invalid != null) {
      this.setInvalid(PropertyConverter.importBoolean(invalid));
    }
  }
}
