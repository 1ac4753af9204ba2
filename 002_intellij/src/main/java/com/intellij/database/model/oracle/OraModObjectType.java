/*
 * Describes the editable form of an object type stored directly in a schema, which it reports as
 * its database parent. It owns three child families: bodies, attributes and routines.
 * getFamilies() and getDbChildren() expose these in the same order, so the list of families and
 * the walk over children agree. importProperties fills the module's source details and the type's
 * own super name and flag properties from a map of strings, converting each value with
 * PropertyConverter and skipping keys that are absent.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see OraObjectType
 */
public interface OraModObjectType extends OraObjectType, OraModModule {
  @Override
  @NotNull OraModSchema getSchema();

  /**
   * The parent is the schema itself, not an intermediate object, with the return type narrowed to
   * OraModSchema.
   */
  @Override
  default @NotNull OraModSchema getDbParent() {
    @NotNull OraModSchema schema = getSchema();
    return schema;
  }

  @Override
  @NotNull ModNamingIdentifyingFamily<? extends OraModObjectType> getParentFamily();

  @Override
  @NotNull ModSingletonFamily<? extends OraModObjectTypeBody> getBodies();

  @Override
  @NotNull ModPositioningNamingFamily<? extends OraModObjectTypeAttribute> getAttributes();

  @Override
  @NotNull ModNamingFamily<? extends OraModObjectTypeRoutine> getRoutines();

  /**
   * Families are listed in a fixed order: bodies, attributes, then routines. Arrays.asList gives a
   * fixed-size list, so callers cannot add or remove families. A new list is built from the
   * getters on each call.
   */
  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    @NotNull List<ModFamily<? extends BasicModElement>> list = Arrays.asList(getBodies(),
                                                                             getAttributes(),
                                                                             getRoutines());
    return list;
  }

  /**
   * Appends the three families onto an empty JBIterable typed as BasicModElement, so their
   * different element types fit in one iterable. Children come in the same order as getFamilies():
   * bodies first, then attributes, then routines.
   */
  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicModElement> iterable = JBIterable.<BasicModElement>empty()
      .append(getBodies())
      .append(getAttributes())
      .append(getRoutines());
    return iterable;
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * Wraps the varargs array with Arrays.asList and hands it to the List overload; no arguments
   * sets an empty list of errors.
   */
  @Override
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }

  @Override
  void setInvalid(boolean invalid);

  @Override
  void setObfuscated(boolean obfuscated);

  @Override
  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);

  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  /**
   * Setters for the super type's schema and object names and for the incomplete, final and
   * instantiable flags; importProperties fills them from the keys SuperSchemaName,
   * SuperObjectName, Incomplete, Final and Instantiable.
   */
  void setSuperSchemaName(@Nullable String superSchemaName);

  void setSuperObjectName(@Nullable String superObjectName);

  void setIncomplete(boolean incomplete);

  void setFinal(boolean isFinal);

  void setInstantiable(boolean instantiable);

  /**
   * Only setters are called, so the bodies, attributes and routines families are left unchanged by
   * an import. A key that is missing leaves its property as it was. For example,
   * {"Name":"T","Final":"true"} calls setName("T") and then setFinal(true), and nothing else.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String invalid = properties.get("Invalid");
    String obfuscated = properties.get("Obfuscated");
    String dependsOnIds = properties.get("DependsOnIds");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String superSchemaName = properties.get("SuperSchemaName");
    String superObjectName = properties.get("SuperObjectName");
    String incomplete = properties.get("Incomplete");
    String finnal = properties.get("Final");
    String instantiable = properties.get("Instantiable");
    // ObjectId is parsed as a long, DependsOnIds as a set of longs, and both timestamps as Date.
    // The remaining flags go through importBoolean, and the names through importString.
    if (objectId != null) setObjectId(PropertyConverter.importLong(objectId));
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (invalid != null) setInvalid(PropertyConverter.importBoolean(invalid));
    if (obfuscated != null) setObfuscated(PropertyConverter.importBoolean(obfuscated));
    if (dependsOnIds != null) setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    if (createdTimestamp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    if (modifiedTimestamp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    if (superSchemaName != null) setSuperSchemaName(PropertyConverter.importString(superSchemaName));
    if (superObjectName != null) setSuperObjectName(PropertyConverter.importString(superObjectName));
    if (incomplete != null) setIncomplete(PropertyConverter.importBoolean(incomplete));
    if (finnal != null) setFinal(PropertyConverter.importBoolean(finnal));
    if (instantiable != null) setInstantiable(PropertyConverter.importBoolean(instantiable));
  }
}
