/*
 * Models a sequence as a leaf object inside a schema: its kind is SEQUENCE, its model parent is
 * the schema, and it has no families or children. Besides the shared id and name properties it
 * carries a data type and an identity setting, both unset by default. exportProperties writes only
 * values that differ from these defaults, and getPropertyNames lists all ten possible keys in
 * write order.
 */
package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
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

public interface MsSequence extends MsSchemaObject, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Override
  @Nullable
  MsSchema getSchema();

  /**
   * The parent is the owning schema and is null whenever getSchema returns null.
   */
  @Override
  @Nullable
  default MsSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsSequence> getParentFamily() {
    return null;
  }

  /**
   * The three empty results together mark the sequence as having nothing below it in the tree.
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

  /**
   * These defaults keep Comment, CreatedTimestamp and ModifiedTimestamp out of the export unless
   * an implementation overrides them.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * A null identity means none is set, and the Identity key is then omitted.
   */
  default @Nullable SequenceIdentity getIdentity() {
    return null;
  }

  /**
   * Writes each property only when it is set, converting the value with PropertyConverter.export.
   * Example: a sequence with object id 12, name "seq1" and a non-default data type yields
   * ObjectId, Name and DataType, in that order.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = this.getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = this.getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = this.isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = this.isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = this.isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = this.getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    Date createdTimestamp = this.getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = this.getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    DataType dataType = this.getDataType();
    // Skips both null and the NO_DATA_TYPE constant, compared by reference.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    SequenceIdentity identity = this.getIdentity();
    if (identity != null) {
      consumer.accept("Identity", PropertyConverter.export(identity));
    }
  }

  /**
   * Ten keys, matching exportProperties key for key and in the same order.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "DataType", "Identity"
    );
  }
}
