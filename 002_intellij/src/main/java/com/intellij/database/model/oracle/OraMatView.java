/*
 * Models an Oracle materialized view as a schema-level major object that owns two child families:
 * columns and triggers. getFamilyKinds, getFamilies and getDbChildren each list columns first and
 * triggers second. Default methods return null, false, empty collections or REFRESH_NEVER.
 * exportProperties emits a property only when it differs from those neutral values, and it treats
 * an object id of Long.MIN_VALUE as absent.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMatView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.model.properties.OraMatViewRefreshMode;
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

/**
 * Materialized view
 *
 */
public interface OraMatView extends OraMajorObject, OraLikeTable, OraStoredSchemaObject, BasicMatView, OraSourceAware,
  OraMixinMatView {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.MAT_VIEW;
  }

  /**
   * Left abstract; getDbParent delegates to it, so the view's parent is its schema.
   */
  @Override
  @Nullable
  OraSchema getSchema();

  @Override
  @Nullable
  default OraSchema getDbParent() {
    return getSchema();
  }

  /**
   * No parent family by default, so a schema-level lookup through this method finds nothing.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends OraMatView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends OraMatViewColumn> getColumns();

  @Override
  @NotNull
  NamingIdentifyingFamily<? extends OraMatViewTrigger> getTriggers();

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // The order COLUMN, TRIGGER matches the order of the families returned by getFamilies.
    return Arrays.asList(ObjectKind.COLUMN, ObjectKind.TRIGGER);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getColumns(), getTriggers());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicElement so both families, whose element types
    // differ, can be appended; columns are iterated before triggers.
    return JBIterable.<BasicElement>empty().append(getColumns())
                             .append(getTriggers());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @Nullable
  default String getRowTypeSchemaName() {
    return null;
  }

  @Override
  @Nullable
  default String getRowTypeObjectName() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @NotNull
  @Override
  default List<SourceError> getErrors() {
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

  @NotNull
  @Override
  default Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  /**
   * Restates the null timestamp defaults, so export writes neither timestamp unless an
   * implementation provides a date.
   */
  @Override
  @Nullable
  default Date getCreatedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default Date getModifiedTimestamp() {
    return null;
  }

  @Override
  @Nullable
  default String getTablespaceName() {
    return null;
  }

  /**
   * Declared here rather than inherited; false by default, so Prebuilt and Modifiable appear in an
   * export only when an implementation returns true.
   */
  default boolean isPrebuilt() {
    return false;
  }

  default boolean isModifiable() {
    return false;
  }

  /**
   * REFRESH_NEVER is the neutral value that exportProperties skips, so with these defaults no
   * refresh entries are written.
   */
  @Override
  @NotNull
  default OraMatViewRefreshMode getRefreshMode() {
    return OraMatViewRefreshMode.REFRESH_NEVER;
  }

  @Override
  @NotNull
  default OraMatViewRefreshMethod getRefreshMethod() {
    return OraMatViewRefreshMethod.REFRESH_NEVER;
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Gives the property names in the order exportProperties tries them, with ObjectId first.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RowTypeSchemaName", "RowTypeObjectName", "System", "Errors",
      "Invalid", "Obfuscated", "DependsOnIds", "CreatedTimestamp", "ModifiedTimestamp", "TablespaceName", "Prebuilt", "Modifiable", "RefreshMode", "RefreshMethod");
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // For example, a view with object id 7 named MV and otherwise default values exports ObjectId
    // and Name, plus any name flags that return true.
    final long objectId = getObjectId();
    // Long.MIN_VALUE marks a missing object id; any other value, negative ones included, is
    // exported.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final String rowTypeSchemaName = getRowTypeSchemaName();
    if (rowTypeSchemaName != null) {
      consumer.accept("RowTypeSchemaName", PropertyConverter.export(rowTypeSchemaName));
    }
    final String rowTypeObjectName = getRowTypeObjectName();
    if (rowTypeObjectName != null) {
      consumer.accept("RowTypeObjectName", PropertyConverter.export(rowTypeObjectName));
    }
    final boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
    final boolean invalid = isInvalid();
    if (invalid) {
      consumer.accept("Invalid", PropertyConverter.export(invalid));
    }
    final boolean obfuscated = isObfuscated();
    if (obfuscated) {
      consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
    }
    // An empty set means no dependencies and writes nothing; a non-empty set is serialized through
    // exportSetOfLong rather than the single-value export.
    final Set<Long> dependsOnIds = getDependsOnIds();
    if (!dependsOnIds.isEmpty()) {
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
    }
    final Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    final Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    final String tablespaceName = getTablespaceName();
    if (tablespaceName != null) {
      consumer.accept("TablespaceName", PropertyConverter.export(tablespaceName));
    }
    final boolean prebuilt = isPrebuilt();
    if (prebuilt) {
      consumer.accept("Prebuilt", PropertyConverter.export(prebuilt));
    }
    final boolean modifiable = isModifiable();
    if (modifiable) {
      consumer.accept("Modifiable", PropertyConverter.export(modifiable));
    }
    final OraMatViewRefreshMode refreshMode = getRefreshMode();
    // Both a null mode and REFRESH_NEVER are skipped; any other mode returned by an override
    // produces a RefreshMode entry.
    if (refreshMode != null && refreshMode != OraMatViewRefreshMode.REFRESH_NEVER) {
      consumer.accept("RefreshMode", PropertyConverter.export(refreshMode));
    }
    final OraMatViewRefreshMethod refreshMethod = getRefreshMethod();
    // The method follows the same rule as the mode: nothing is written for null or REFRESH_NEVER.
    if (refreshMethod != null && refreshMethod != OraMatViewRefreshMethod.REFRESH_NEVER) {
      consumer.accept("RefreshMethod", PropertyConverter.export(refreshMethod));
    }
  }
}
