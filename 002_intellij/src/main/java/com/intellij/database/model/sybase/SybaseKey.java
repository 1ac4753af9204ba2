/*
 * Describes a Sybase key constraint as a leaf of its table: getDbParent, getMajorObject and
 * getSchema all derive from the abstract getTable, and the schema is null whenever the table is.
 * Flags such as primary and deferrable default to false, the comment and underlying index name to
 * null, and the column list to empty. exportProperties emits only the values that differ from
 * these defaults, under the keys listed by getPropertyNames.
 */
package com.intellij.database.model.sybase;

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
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SybaseKey extends SybaseConstraint, BasicKey, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The abstract source of this key's table. A null result leaves the parent, major object and
   * schema null too.
   */
  @Override
  @Nullable
  SybaseTable getTable();

  @Override
  @Nullable
  default SybaseTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default SybaseTable getMajorObject() {
    return getTable();
  }

  /**
   * Defaults to null, so a key is not placed in any naming family unless an implementation
   * overrides this.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends SybaseKey> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default SybaseSchema getSchema() {
    final SybaseTable table = getTable();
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

  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default List<String> getColNames() {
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
  default boolean isPrimary() {
    return false;
  }

  /**
   * Not part of any overridden contract. The default zero means exportProperties writes no
   * UnderlyingIndexPosition entry.
   */
  default short getUnderlyingIndexPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getUnderlyingIndexName() {
    return null;
  }

  /**
   * Walks the properties in the order of getPropertyNames and hands the consumer only the
   * non-default ones. These are an object id other than Long.MIN_VALUE, a non-null name that is
   * not the NO_NAME constant, true flags, a non-null comment, a non-empty column list, a nonzero
   * underlying index position and a non-null underlying index name. For example, a primary key
   * named pk with object id 42 over column id yields ObjectId, Name, ColNames and Primary.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    final long objectId = getObjectId();
    // Long.MIN_VALUE is the only value that suppresses the ObjectId entry, so an id of 0 is still
    // exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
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
    final List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    final boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    final boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
    }
    final boolean primary = isPrimary();
    if (primary) {
      consumer.accept("Primary", PropertyConverter.export(primary));
    }
    final short underlyingIndexPosition = getUnderlyingIndexPosition();
    if (underlyingIndexPosition != 0) {
      consumer.accept("UnderlyingIndexPosition", PropertyConverter.export(underlyingIndexPosition));
    }
    final String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) {
      consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    }
  }

  /**
   * Twelve keys, matching the order and spelling used by exportProperties.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "Deferrable", "InitiallyDeferred", "Primary", "UnderlyingIndexPosition", "UnderlyingIndexName");
  }
}
