/*
 * Describes a SQL Server foreign key as a leaf constraint owned by a table, with default methods
 * that give its kind, parent links and reference data. The table from getTable serves as parent,
 * major object and source of the schema, and a key has no child families or children. Every
 * reference and timing getter defaults to an empty or neutral value, and exportProperties writes
 * only the values that differ from those defaults, under the names returned by getPropertyNames.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * As a BasicLeaf it has no children, which the empty getFamilyKinds, getFamilies and getDbChildren
 * below keep consistent.
 */
public interface MsForeignKey extends MsConstraint, BasicForeignKey, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * The owning table; getDbParent, getMajorObject and getSchema all derive from it, so a null
   * table makes all three null.
   */
  @Override
  @Nullable
  MsTable getTable();

  @Override
  @Nullable
  default MsTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default MsTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends MsForeignKey> getParentFamily() {
    return null;
  }

  /**
   * Resolves the schema through the table, returning null instead of failing when the key has no
   * table.
   */
  @Override
  @Nullable
  default MsSchema getSchema() {
    MsTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  /**
   * A typed empty iterable matches the leaf contract; there is nothing to walk below a foreign
   * key.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    //noinspection unchecked
    return JBIterable.<BasicElement>empty();
  }

  //region getPropertyNames/exportProperties
  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  /**
   * Both timestamps default to null, which keeps CreatedTimestamp and ModifiedTimestamp out of the
   * export.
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
  @NotNull
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * Deferral flags default to false and are exported only when an implementation returns true.
   */
  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  /**
   * Not part of BasicForeignKey; 0 means no referenced table id and is the value the export skips,
   * unlike ObjectId, whose unset marker is Long.MIN_VALUE.
   */
  default long getRefTableId() {
    return 0;
  }

  /**
   * The referenced schema, table and key names default to null and the referenced columns to an
   * empty list; each is exported only when set.
   */
  @Override
  @Nullable
  default String getRefSchemaName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefTableName() {
    return null;
  }

  @Override
  @Nullable
  default String getRefKeyName() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * no_action is the default for both cascade rules and is omitted on export, so only other rules
   * are written.
   */
  @Override
  @NotNull
  default CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }

  @Override
  @NotNull
  default CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE is the unset marker here, so an object id of 0 is still exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

    String name = getName();
    // The name is dropped when null or when it is the ModelConsts.NO_NAME instance itself,
    // compared by identity.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));

    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));

    List<String> colNames = getColNames();
    // Empty column lists are left out; non-empty ones go through exportListOfString, which keeps
    // them as a list in their order.
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));

    boolean deferrable = isDeferrable();
    if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));

    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));

    long refTableId = getRefTableId();
    // Skipped only for 0, so for example a reference id of 42 is written as RefTableId.
    if (refTableId != 0) consumer.accept("RefTableId", PropertyConverter.export(refTableId));

    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));

    String refTableName = getRefTableName();
    if (refTableName != null) consumer.accept("RefTableName", PropertyConverter.export(refTableName));

    String refKeyName = getRefKeyName();
    if (refKeyName != null) consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));

    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));

    CascadeRule onUpdate = getOnUpdate();
    // With the default no_action nothing is written; a rule such as cascade would be exported as
    // OnUpdate, and the same holds for OnDelete below.
    if (onUpdate != null && onUpdate != CascadeRule.no_action) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));

    CascadeRule onDelete = getOnDelete();
    if (onDelete != null && onDelete != CascadeRule.no_action) consumer.accept("OnDelete", PropertyConverter.export(onDelete));
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Names every key exportProperties may emit, in emission order; a key added to the export
    // needs a matching entry here.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp",
                         "ModifiedTimestamp", "ColNames", "Deferrable", "InitiallyDeferred", "RefTableId", "RefSchemaName", "RefTableName",
                         "RefKeyName", "RefColNames", "OnUpdate", "OnDelete");
  }
  //endregion
}
