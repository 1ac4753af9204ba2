/*
 * Models an Oracle view as a schema-level major object whose children are its columns and its
 * triggers. Its parent is the schema, and implementations supply the column and trigger families;
 * getFamilyKinds, getFamilies and getDbChildren all present them in the same order, columns then
 * triggers. The remaining attributes default to null, false or empty, and a view-only Modifiable
 * flag is added. exportProperties writes each attribute that carries a value to a consumer in a
 * fixed order.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraView extends OraMajorObject, OraLikeTable, BasicView, OraSourceAware {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  /**
   * Abstract; getDbParent returns it directly, so a view without a schema has no parent.
   */
  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends OraViewColumn> getColumns();

  @Override
  @NotNull NamingIdentifyingFamily<? extends OraViewTrigger> getTriggers();

  /**
   * These kinds are index-aligned with getFamilies: position 0 is COLUMN for getColumns and
   * position 1 is TRIGGER for getTriggers, so reordering one list without the other pairs each
   * kind with the wrong family.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(
      ObjectKind.COLUMN,
      ObjectKind.TRIGGER
    );
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(
      getColumns(),
      getTriggers()
    );
  }

  /**
   * getColumns and getTriggers are both called when this method runs, and iteration yields every
   * column before any trigger.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getTriggers());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * The row type schema and object names default to null and are exported only once an
   * implementation supplies them.
   */
  @Override
  default @Nullable String getRowTypeSchemaName() {
    return null;
  }

  @Override
  default @Nullable String getRowTypeObjectName() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default @NotNull List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  @Override
  default @NotNull Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  default boolean isModifiable() {
    return false;
  }

  /**
   * Follows the same pattern as OraTableTrigger.exportProperties: each attribute is checked in the
   * order below and passed on only when it is non-null, true or non-empty.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE stands for no assigned id, so a view with id 7 exports ObjectId, while one
    // left at MIN_VALUE exports nothing for it.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // A null name and the NO_NAME constant, matched by reference, both suppress the Name entry.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    String rowTypeSchemaName = getRowTypeSchemaName();
    if (rowTypeSchemaName != null) {
      consumer.accept("RowTypeSchemaName", PropertyConverter.export(rowTypeSchemaName));
    }
    String rowTypeObjectName = getRowTypeObjectName();
    if (rowTypeObjectName != null) {
      consumer.accept("RowTypeObjectName", PropertyConverter.export(rowTypeObjectName));
    }
    // Flags are sent only when true; with only the defaults in this interface, System, Invalid and
    // Modifiable never appear.
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
    boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    boolean obfuscated = isObfuscated();
    if (obfuscated) {
      consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
    }
    Set<Long> dependsOnIds = getDependsOnIds();
    if (!dependsOnIds.isEmpty()) {
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
    }
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    boolean modifiable = isModifiable();
    if (modifiable) {
      consumer.accept("Modifiable", PropertyConverter.export(modifiable));
    }
  }

  /**
   * Returns the property names in a fixed order ending with Modifiable; exportProperties uses the
   * same names as literals, so a rename has to be made in both places.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "RowTypeSchemaName",
      "RowTypeObjectName",
      "System",
      "Errors",
      "Invalid",
      "Obfuscated",
      "DependsOnIds",
      "CreatedTimestamp",
      "ModifiedTimestamp",
      "Modifiable"
    );
  }
}
