package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

public interface OraModSingleRoutine extends OraSingleRoutine, OraModRoutine, OraModMajorObject, OraModSourceAware {
  @NotNull
  @Override
  OraModSchema getSchema();

  @NotNull
  @Override
  default OraModSchema getDbParent() {
    return getSchema();
  }

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModSingleRoutine> getParentFamily();

  @NotNull
  @Override
  ModPositioningNamingFamily<? extends OraModArgument> getArguments();

  @Override
  default @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The singleton list holds just the arguments family; any further child family would have to
    // appear here and in getDbChildren alike.
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    // Iterates the arguments family directly, so the children are exactly the elements of
    // getArguments.
    return JBIterable.from(getArguments());
  }

  @Override
  void setComment(@Nullable String value);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind value);

  @Override
  void setDeterministic(boolean value);

  @Override
  void setErrors(@NotNull List<SourceError> value);

  @Override
  default void setErrors(SourceError... value) {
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
  default void importProperties(@NotNull Map<String, String> properties) {
    // Thirteen keys are read up front. Missing ones stay null and their setters are not called, so
    // existing values survive a partial map. No key feeds setErrors, so an import leaves the error
    // list as it was.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String routineKind = properties.get("RoutineKind");
    String deterministic = properties.get("Deterministic");
    String invalid = properties.get("Invalid");
    String obfuscated = properties.get("Obfuscated");
    String dependsOnIds = properties.get("DependsOnIds");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");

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

    // RoutineKind is converted with importDasRoutineKind and goes to a @NotNull setter, so a
    // present key is expected to yield a kind.
    if (routineKind != null) {
      this.setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
    }

    if (deterministic != null) {
      this.setDeterministic(PropertyConverter.importBoolean(deterministic));
    }

    if (invalid != null) {
      this.setInvalid(PropertyConverter.importBoolean(invalid));
    }

    if (obfuscated != null) {
      this.setObfuscated(PropertyConverter.importBoolean(obfuscated));
    }

    // DependsOnIds arrives as a single string and is turned into a Set<Long> by importSetOfLong
    // before it is stored through the @NotNull setter.
    if (dependsOnIds != null) {
      this.setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    }

    if (createdTimestamp != null) {
      this.setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }

    if (modifiedTimestamp != null) {
      this.setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
  }
}
