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

/**
 * Model component representing package bodies.
 */
public interface OraModPackageBody extends OraPackageBody, OraModBody {

  /** See {@link OraPackageBody#getPackage()}. */
  @Override
  @NotNull
  OraModPackage getPackage();

  /**
   * A package body's model parent is always its package, never the schema directly, even though
   * getSchema reaches the schema through it.
   */
  @Override
  @NotNull
  default OraModPackage getDbParent() {
    return getPackage();
  }

  @Override
  @NotNull
  ModSingletonFamily<? extends OraModPackageBody> getParentFamily();

  @Override
  @NotNull
  default OraModSchema getSchema() {
    return getPackage().getSchema();
  }

  /**
   * A package body exposes no child families, so tree walks stop here; its routines are reached
   * through the package instead.
   */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * See {@link OraPackageBody#getErrors()}.
   * @param errors see {@link #getErrors()}
   */
  @Override
  void setErrors(@NotNull List<SourceError> errors);

  /**
   * See {@link OraPackageBody#getErrors()}.
   * @param errors see {@link #getErrors()}
   */
  @Override
  default void setErrors(SourceError... errors) {
    // The varargs form wraps the array in a fixed-size list view, so calling with no arguments
    // sets an empty error list.
    setErrors(Arrays.asList(errors));
  }

  /**
   * See {@link OraPackageBody#isInvalid()}.
   * @see #isInvalid()
   * @param invalid see {@link #isInvalid()}
   */
  @Override
  void setInvalid(boolean invalid);

  /**
   * See {@link OraPackageBody#isObfuscated()}.
   * @see #isObfuscated()
   * @param obfuscated see {@link #isObfuscated()}
   */
  @Override
  void setObfuscated(boolean obfuscated);

  /**
   * See {@link OraPackageBody#getDependsOnIds()}.
   * @see #getDependsOnIds()
   * @param dependsOnIds see {@link #getDependsOnIds()}
   */
  @Override
  void setDependsOnIds(@NotNull Set<Long> dependsOnIds);

  /**
   * See {@link OraPackageBody#getCreatedTimestamp()}.
   * @see #getCreatedTimestamp()
   * @param createdTimestamp see {@link #getCreatedTimestamp()}
   */
  @Override
  void setCreatedTimestamp(@Nullable Date createdTimestamp);

  /**
   * See {@link OraPackageBody#getModifiedTimestamp()}.
   * @see #getModifiedTimestamp()
   * @param modifiedTimestamp see {@link #getModifiedTimestamp()}
   */
  @Override
  void setModifiedTimestamp(@Nullable Date modifiedTimestamp);

  /**
   * See {@link OraPackageBody#getComment()}.
   * @param comment see {@link #getComment()}
   */
  @Override
  void setComment(@Nullable String comment);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Each property is read by its exact key, and a missing key leaves the current value
    // untouched, so importing a partial map only overwrites what it names.
    final String objectId = properties.get("ObjectId");
    final String invalid = properties.get("Invalid");
    final String obfuscated = properties.get("Obfuscated");
    final String dependsOnIds = properties.get("DependsOnIds");
    final String createdTimestamp = properties.get("CreatedTimestamp");
    final String modifiedTimestamp = properties.get("ModifiedTimestamp");
    final String comment = properties.get("Comment");
    // ObjectId is the only identity field imported here; a package body takes its name from its
    // package, so no name keys are read.
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
    if (invalid != null) {
      setInvalid(PropertyConverter.importBoolean(invalid));
    }
    if (obfuscated != null) {
      setObfuscated(PropertyConverter.importBoolean(obfuscated));
    }
    if (dependsOnIds != null) {
      setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    }
    if (createdTimestamp != null) {
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }
    if (modifiedTimestamp != null) {
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
  }
}
