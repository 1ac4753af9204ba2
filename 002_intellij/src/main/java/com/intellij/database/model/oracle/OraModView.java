/*
 * Defines the editable model node for an Oracle view: it links the view to its schema, exposes its
 * columns and triggers as child families, and fills its attributes from a map of string
 * properties. Parent navigation goes through getSchema, and both child listings walk columns first
 * and then triggers, so the two stay in the same order. importProperties reads fifteen keys and
 * calls a setter only for a key whose value is non-null. Attributes whose keys are absent keep
 * their current values.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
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

public interface OraModView extends OraView, OraModMajorObject, OraModLikeTable, OraModSourceAware {

  @NotNull
  @Override
  OraModSchema getSchema();

  
  
  @NotNull
  @Override
  default OraModSchema getDbParent() {
    // The schema is the view's database parent, so walking up the tree and calling getSchema give
    // the same object.
    return getSchema();
  }

  
  
  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModView> getParentFamily();

  
  
  @NotNull
  @Override
  ModPositioningNamingFamily<? extends OraModViewColumn> getColumns();

  @NotNull
  @Override
  ModNamingIdentifyingFamily<? extends OraModViewTrigger> getTriggers();

  
  
  @NotNull
  @Override
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Arrays.asList yields a fixed-size list, so callers cannot add or remove families. The
    // columns-then-triggers order matches getDbChildren.
    return Arrays.asList(
      getColumns(),
      getTriggers()
    );
  }

  @NotNull 
  @Override
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // The explicit BasicModElement type on empty() lets the column and trigger families, whose
    // element types differ, be appended into one iterable.
    return JBIterable.<BasicModElement>empty()
      .append(getColumns())
      .append(getTriggers());
  }

  
  
  @Override
  void setComment(@Nullable String comment);

  @Override
  void setRowTypeSchemaName(@Nullable String rowTypeSchemaName);

  @Override
  void setRowTypeObjectName(@Nullable String rowTypeObjectName);

  
  
  @Override
  void setSystem(boolean system);

  @Override
  void setErrors(@NotNull List<SourceError> errors);

  @Override
  default void setErrors(SourceError... errors) {
    // The varargs form wraps the array with Arrays.asList and delegates to the list setter. A call
    // with no arguments therefore sets an empty list.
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

  void setModifiable(boolean modifiable);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // Every key is read before any setter runs. A key mapped to null is treated the same as a
    // missing key.
    String objectId = properties.get("ObjectId");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String rowTypeSchemaName = properties.get("RowTypeSchemaName");
    String rowTypeObjectName = properties.get("RowTypeObjectName");
    String system = properties.get("System");
    String invalid = properties.get("Invalid");
    String obfuscated = properties.get("Obfuscated");
    String dependsOnIds = properties.get("DependsOnIds");
    String createdTimestamp = properties.get("CreatedTimestamp");
    String modifiedTimestamp = properties.get("ModifiedTimestamp");
    String modifiable = properties.get("Modifiable");
    // Each present value goes through the PropertyConverter method for its setter's type, and the
    // setters run in this fixed order. For example, a map holding only "Name" and "Invalid" calls
    // setName and setInvalid and nothing else.
    if (objectId != null) {
      setObjectId(PropertyConverter.importLong(objectId));
    }
    if (name != null) {
      setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      setComment(PropertyConverter.importString(comment));
    }
    if (rowTypeSchemaName != null) {
      setRowTypeSchemaName(PropertyConverter.importString(rowTypeSchemaName));
    }
    if (rowTypeObjectName != null) {
      setRowTypeObjectName(PropertyConverter.importString(rowTypeObjectName));
    }
    if (system != null) {
      setSystem(PropertyConverter.importBoolean(system));
    }
    if (invalid != null) {
      setInvalid(PropertyConverter.importBoolean(invalid));
    }
    if (obfuscated != null) {
      setObfuscated(PropertyConverter.importBoolean(obfuscated));
    }
    if (dependsOnIds != null) {
      // DependsOnIds arrives as one string and is converted into a set of long ids before it
      // reaches the setter.
      setDependsOnIds(PropertyConverter.importSetOfLong(dependsOnIds));
    }
    if (createdTimestamp != null) {
      setCreatedTimestamp(PropertyConverter.importDate(createdTimestamp));
    }
    if (modifiedTimestamp != null) {
      setModifiedTimestamp(PropertyConverter.importDate(modifiedTimestamp));
    }
    if (modifiable != null) {
      // Modifiable is the last key applied.
      setModifiable(PropertyConverter.importBoolean(modifiable));
    }
  }

}
