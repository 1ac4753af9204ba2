/*
 * Models an Oracle key constraint on a table as a leaf, and takes its parent, major object and
 * schema from getTable. Descriptive getters default to null, empty or false. exportProperties
 * turns the non-default ones into name/value pairs, in the order that getPropertyNames gives.
 */
package com.intellij.database.model.oracle;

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

public interface OraKey extends OraConstraint, BasicKey, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The only abstract member here; a null table makes getDbParent, getMajorObject and getSchema
   * all null.
   */
  @Override
  @Nullable
  OraTable getTable();

  @Override
  default @Nullable OraTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable OraTable getMajorObject() {
    return getTable();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraKey> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    // The table is read once into a local, so the null check and the schema lookup use the same
    // table.
    OraTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

  /**
   * No family kinds, no families and no children: a key has nothing below it in the tree.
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

  /**
   * Null by default, so no underlying index name is exported.
   */
  @Override
  default @Nullable String getUnderlyingIndexName() {
    return null;
  }

  @Override
  default boolean isPrimary() {
    return false;
  }

  /**
   * Skips every value at its default, so an absent key reads as null, empty or false. For example,
   * a key with objectId 7, name PK_T and isPrimary true emits ObjectId, Name and Primary.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> nameValueConsumer) {
    long objectId;
    // Long.MIN_VALUE stands for no object id, and no entry is exported for it.
    if ((objectId = this.getObjectId()) != Long.MIN_VALUE) nameValueConsumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name;
    // The name is compared by reference against the ModelConsts.NO_NAME constant, so only that
    // instance is treated as unnamed.
    if ((name = this.getName()) != null && name != ModelConsts.NO_NAME) nameValueConsumer.accept("Name", PropertyConverter.export(name));
    boolean nameFlag;
    if (nameFlag = this.isNameSurrogate()) nameValueConsumer.accept("NameSurrogate", PropertyConverter.export(nameFlag));
    if (nameFlag = this.isNameScripted()) nameValueConsumer.accept("NameScripted", PropertyConverter.export(nameFlag));
    if (nameFlag = this.isNameQuoted()) nameValueConsumer.accept("NameQuoted", PropertyConverter.export(nameFlag));
    String comment;
    if ((comment = this.getComment()) != null) nameValueConsumer.accept("Comment", PropertyConverter.export(comment));
    java.util.Date createdTimestamp;
    if ((createdTimestamp = this.getCreatedTimestamp()) != null) nameValueConsumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    java.util.Date modifiedTimestamp;
    if ((modifiedTimestamp = this.getModifiedTimestamp()) != null) nameValueConsumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    java.util.List<String> colNames;
    // An empty column list is skipped; otherwise exportListOfString converts the whole list.
    if (!(colNames = this.getColNames()).isEmpty()) nameValueConsumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    boolean flag;
    // Boolean flags are exported only when true, so a false flag leaves no entry.
    if (flag = this.isDeferrable()) nameValueConsumer.accept("Deferrable", PropertyConverter.export(flag));
    if (flag = this.isInitiallyDeferred()) nameValueConsumer.accept("InitiallyDeferred", PropertyConverter.export(flag));
    String underlyingIndexName;
    if ((underlyingIndexName = this.getUnderlyingIndexName()) != null) nameValueConsumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    if (flag = this.isPrimary()) nameValueConsumer.accept("Primary", PropertyConverter.export(flag));
  }

  /**
   * Holds the thirteen keys in the order exportProperties emits them, with UnderlyingIndexName
   * between InitiallyDeferred and Primary. Adding a property means updating both methods.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "ColNames", "Deferrable", "InitiallyDeferred", "UnderlyingIndexName", "Primary");
  }
}
