package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraModObjectTypeBody extends OraObjectTypeBody, OraModBody {

  @NotNull
  @Override
  OraModObjectType getObjectType();

  @NotNull
  @Override
  default OraModObjectType getDbParent() {
    return getObjectType();
  }

  /**
   * The parent family type is ModSingletonFamily, unlike the naming families that hold routines
   * and packages.
   */
  @NotNull
  @Override
  ModSingletonFamily<? extends OraModObjectTypeBody> getParentFamily();

  @NotNull
  @Override
  default OraModSchema getSchema() {
    return getObjectType().getSchema();
  }

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  // Attributes and accessors
  @Override
  void setErrors(@NotNull List<SourceError> value);

  /**
   * This varargs form wraps the array with Arrays.asList and passes it to the List setter, so
   * implementations need only the List form. Calling setErrors() with no arguments passes an empty
   * list.
   */
  @Override
  default void setErrors(final SourceError... value) {
    setErrors(Arrays.asList(value));
  }

  @Override
  void setInvalid(boolean value);

  @Override
  void setObfuscated(boolean value);

  @Override
  void setDependsOnIds(@NotNull Set<Long> value);

  @Override
  void setCreatedTimestamp(@Nullable Date value);

  @Override
  void setModifiedTimestamp(@Nullable Date value);

  @Override
  void setComment(@Nullable String value);

  /**
   * ObjectId is read as a long and DependsOnIds as a set of longs. A missing or null-valued key
   * skips its setter, so a map holding only "Invalid" changes just the invalid flag. setObjectId
   * comes from an inherited type.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Name is not read here; a body takes its name from its type.
    String objectIdProp = properties.get("ObjectId");
    String invalidProp = properties.get("Invalid");
    String obfuscatedProp = properties.get("Obfuscated");
    String dependsOnIdsProp = properties.get("DependsOnIds");
    String createdTimestampProp = properties.get("CreatedTimestamp");
    String modifiedTimestampProp = properties.get("ModifiedTimestamp");
    String commentProp = properties.get("Comment");

    if (objectIdProp != null) setObjectId(PropertyConverter.importLong(objectIdProp));
    if (invalidProp != null) setInvalid(PropertyConverter.importBoolean(invalidProp));
    if (obfuscatedProp != null) setObfuscated(PropertyConverter.importBoolean(obfuscatedProp));
    if (dependsOnIdsProp != null) setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIdsProp));
    // The timestamp setters accept null, but null reaches them only if importDate returns it,
    // because absent keys skip the call entirely.
    if (createdTimestampProp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestampProp));
    if (modifiedTimestampProp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestampProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
  }
}
