/*
 * Describes a key constraint on an MSSQL table-like object as a leaf element whose parent, major
 * object and schema all come from getLikeTable(). Most properties default to empty, null or false,
 * so an implementation overrides only what it actually stores. exportProperties writes a property
 * to the consumer only when it holds a non-default value. getPropertyNames lists the same thirteen
 * names in the same order as those writes.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MsKey extends MsConstraint, BasicKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The owning table-like object; when it is null, getDbParent, getMajorObject and getSchema all
   * return null as well.
   */
  @Nullable
  MsLikeTable getLikeTable();

  @Override
  @Nullable
  default MsLikeTable getDbParent() {
    return getLikeTable();
  }

  @Override
  @Nullable
  default MsLikeTable getMajorObject() {
    return getLikeTable();
  }

  /**
   * No parent family by default, so this default does not place a key inside a family of its
   * owner.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsKey> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable MsSchema getSchema() {
    MsLikeTable likeTable = getLikeTable();
    // Null-safe hop through the owning table, since a key has no schema of its own.
    return likeTable != null ? likeTable.getSchema() : null;
  }

  /**
   * Keys are leaves, so family kinds, families and children are all empty by default.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Override
  default @Nullable String getUnderlyingIndexName() {
    return null;
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Emits only values that are set. For example, a key with objectId 42, name "pk", no columns and
   * primary true yields ObjectId, Name and Primary entries and nothing else. False booleans, null
   * strings and dates, and an empty ColNames list are all skipped.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE is treated as an unset id and is not exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // Skips a null name and the shared ModelConsts.NO_NAME instance; the check compares against
    // that instance by reference.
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
    // ColNames is a list, so it goes through exportListOfString rather than export.
    if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    boolean deferrable = isDeferrable();
    if (deferrable) consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    boolean primary = isPrimary();
    if (primary) consumer.accept("Primary", PropertyConverter.export(primary));
  }

  /**
   * Must stay in step with exportProperties: same names in the same order, including names that
   * default values suppress on export.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "ColNames", "Deferrable", "InitiallyDeferred", "UnderlyingIndexName", "Primary");
  }
}
