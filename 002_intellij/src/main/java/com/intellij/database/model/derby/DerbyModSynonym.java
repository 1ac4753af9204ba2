package com.intellij.database.model.derby;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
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

/**
 * Model interface for the props of {@link DerbySynonym}.
 */
public interface DerbyModSynonym extends DerbySynonym, BasicModIdentifiedElement, BasicModNamedElement {
  /**
   * @return containing {@link DerbySchema}. It can not be {@code null}.
   */
  @Override
  @NotNull
  DerbyModSchema getSchema();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getSchema()}
 */
  @Override
  @NotNull
  default DerbyModSchema getDbParent() {
    // A synonym hangs directly off its schema, so the DB parent is that schema and is never null.
    return getSchema();
  }

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getSchema()}
 */
  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends DerbyModSynonym> getParentFamily();

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A synonym owns no child families, so this list is always empty and getDbChildren() is empty
    // to match.
    return Collections.emptyList();
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Changes the string comment.
   * @param comment string to set, can be {@code null}
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Changes the target schema name.
   * @param targetSchemaName string to set, can be {@code null}
   */
  void setTargetSchemaName(@Nullable String targetSchemaName);

  /**
   * Changes the target object kind.
   * @param targetObjectKind object kind to set. It can not be {@code null}.
   */
  void setTargetObjectKind(@NotNull ObjectKind targetObjectKind);

  /**
   * Changes the target object name.
   * @param targetObjectName string to set, can be {@code null}
   */
  void setTargetObjectName(@Nullable String targetObjectName);

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Keys that are absent leave their properties untouched, so importing a map with only "Name"
    // changes just the name and keeps the target fields as they were.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String targetSchemaName = properties.get("TargetSchemaName");
    String targetObjectKind = properties.get("TargetObjectKind");
    String targetObjectName = properties.get("TargetObjectName");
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
    // The three target fields are set independently; a map may carry the schema name without the
    // object name or kind.
    if (targetSchemaName != null) {
      this.setTargetSchemaName(PropertyConverter.importString(targetSchemaName));
    }
    // The target object kind is converted only when the key is present, so the non-null setter
    // never receives null from a missing key.
    if (targetObjectKind != null) {
      this.setTargetObjectKind(PropertyConverter.importObjectKind(targetObjectKind));
    }
    if (targetObjectName != null) {
      this.setTargetObjectName(PropertyConverter.importString(targetObjectName));
    }
  }
}
