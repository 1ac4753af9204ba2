package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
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

public interface OraModPackage extends OraPackage, OraModModule {
  @NotNull
  @Override
  OraModSchema getSchema();

  /**
   * Unlike the object-type members, the parent here is the schema itself rather than something
   * reached through another element.
   */
  @NotNull
  @Override
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModPackage> getParentFamily();

  @NotNull
  @Override
  ModSingletonFamily<? extends OraModPackageBody> getBodies();

  @NotNull
  @Override
  ModNamingFamily<? extends OraModPackageRoutine> getRoutines();

  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList gives a fixed-size list. Its order, bodies then routines, matches the order
    // produced by getDbChildren.
    return Arrays.asList(getBodies(), getRoutines());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // It starts from an empty iterable typed as BasicModElement so that both families, which have
    // different element types, can be appended. Children come out as all bodies followed by all
    // routines.
    return JBIterable.<BasicModElement>empty()
      .append(getBodies())
      .append(getRoutines());
  }

  // Attributes and accessors
  @Override
  void setComment(@Nullable String value);

  @Override
  void setErrors(@NotNull List<SourceError> value);

  /**
   * This varargs form wraps the array and delegates to the List setter; with no arguments it
   * passes an empty list.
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

  /**
   * Worked case: a map holding "Name" and "Invalid" runs setName and setInvalid and nothing else,
   * while ObjectId, comment, dependencies and timestamps keep their prior values.
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    String objectIdProp = properties.get("ObjectId");
    String nameProp = properties.get("Name");
    String nameSurrogateProp = properties.get("NameSurrogate");
    String nameScriptedProp = properties.get("NameScripted");
    String nameQuotedProp = properties.get("NameQuoted");
    String commentProp = properties.get("Comment");
    String invalidProp = properties.get("Invalid");
    String obfuscatedProp = properties.get("Obfuscated");
    String dependsOnIdsProp = properties.get("DependsOnIds");
    String createdTimestampProp = properties.get("CreatedTimestamp");
    String modifiedTimestampProp = properties.get("ModifiedTimestamp");

    // setObjectId and the naming setters are inherited, not declared here. Each setter runs at
    // most once per call, in the order listed.
    if (objectIdProp != null) setObjectId(PropertyConverter.importLong(objectIdProp));
    if (nameProp != null) setName(PropertyConverter.importString(nameProp));
    if (nameSurrogateProp != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogateProp));
    if (nameScriptedProp != null) setNameScripted(PropertyConverter.importBoolean(nameScriptedProp));
    if (nameQuotedProp != null) setNameQuoted(PropertyConverter.importBoolean(nameQuotedProp));
    if (commentProp != null) setComment(PropertyConverter.importString(commentProp));
    if (invalidProp != null) setInvalid(PropertyConverter.importBoolean(invalidProp));
    if (obfuscatedProp != null) setObfuscated(PropertyConverter.importBoolean(obfuscatedProp));
    if (dependsOnIdsProp != null) setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIdsProp));
    if (createdTimestampProp != null) setCreatedTimestamp(PropertyConverter.importDate(createdTimestampProp));
    if (modifiedTimestampProp != null) setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestampProp));
  }
}
