/*
 * Declares the modifiable form of a Db2 synonym inside a schema. A synonym carries an object id
 * and a name, and it points at a target given by schema name, object kind and object name. It has
 * no child families, so both tree-navigation defaults return empty results. importProperties
 * copies the id, the name settings, the comment and the three target fields from a string map.
 */
package com.intellij.database.model.db2;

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
 * Defines {@code Synonym} elements of modifiable DDL model of {@code Db2} database.
 *
 * @see com.intellij.database.model.db2.Db2Synonym
 * @see com.intellij.database.model.basic.BasicModIdentifiedElement
 * @see com.intellij.database.model.basic.BasicModNamedElement
 */
public interface Db2ModSynonym extends Db2Synonym, BasicModIdentifiedElement, BasicModNamedElement {

  @Override
  @NotNull
  Db2ModSchema getSchema();

  @Override
  @NotNull
  default Db2ModSchema getDbParent() {
    // The synonym's tree parent is the schema that holds it, the same object getSchema returns.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingIdentifyingFamily<? extends Db2ModSynonym> getParentFamily();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A synonym owns no families. The immutable empty list agrees with the empty getDbChildren
    // below.
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // This is empty because getFamilies is empty, which makes a synonym a leaf of the model tree.
    return JBIterable.empty();
  }

  @Override
  void setComment(@Nullable String comment);

  /**
   * The target is described by three separate values rather than by a reference to another model
   * element. The schema and object names may be null, while the kind is declared non-null.
   */
  void setTargetSchemaName(@Nullable String targetSchemaName);

  void setTargetObjectKind(@NotNull ObjectKind targetObjectKind);

  void setTargetObjectName(@Nullable String targetObjectName);



  /**
   * {@inheritDoc}
   * <ul>
   *   <li>Supported properties:<ul>
   *     <li>ObjectId: {@code Long}</li>
   *     <li>Name: {@code String}</li>
   *     <li>NameSurrogate: {@code boolean}</li>
   *     <li>NameScripted: {@code boolean}</li>
   *     <li>NameQuoted: {@code boolean}</li>
   *     <li>Comment: {@code String}</li>
   *     <li>TargetSchemaName: {@code String}</li>
   *     <li>TargetObjectKind: {@code ObjectKind}</li>
   *     <li>TargetObjectName: {@code String}</li>
   *   </ul></li>
   * </ul>
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Unlike the routine, schema and table imports, this one also reads ObjectId. It is converted
    // to a Long and applied before the name.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String targetSchemaName = properties.get("TargetSchemaName");
    String targetObjectKind = properties.get("TargetObjectKind");
    String targetObjectName = properties.get("TargetObjectName");
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (targetSchemaName != null) setTargetSchemaName(PropertyConverter.importString(targetSchemaName));
    // TargetObjectKind text becomes an ObjectKind through importObjectKind. The setter is reached
    // only when the key is present, so a missing kind never produces a call.
    if (targetObjectKind != null) setTargetObjectKind(PropertyConverter.importObjectKind(targetObjectKind));
    if (targetObjectName != null) setTargetObjectName(PropertyConverter.importString(targetObjectName));
  }
}
