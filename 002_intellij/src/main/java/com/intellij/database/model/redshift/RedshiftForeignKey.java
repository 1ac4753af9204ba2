/*
 * Models a Redshift foreign key as a leaf that hangs off a table; getTable feeds the parent, major
 * object and schema lookups. The default getters describe an empty reference: no local or
 * referenced columns, a referenced table id of 0, and null referenced schema, table and key names.
 * exportProperties walks these values in a fixed order and emits only those that differ from their
 * neutral defaults. getPropertyNames lists all thirteen property names in that same order.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseForeignKey;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftForeignKey extends PostgresBaseForeignKey, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * Table that owns the key; when it is null, getSchema also returns null.
   */
  @Override
  @Nullable RedshiftTable getTable();

  @Override
  @Nullable
  default RedshiftTable getDbParent() {
    return getTable();
  }

  @Override
  @Nullable
  default RedshiftTable getMajorObject() {
    return getTable();
  }

  @Override
  @Nullable
  default @NotNull NamingIdentifyingFamily<? extends RedshiftForeignKey> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default RedshiftSchema getSchema() {
    RedshiftTable table = getTable();
    // Schema is never stored on the key itself; it is always read through the owning table.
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

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * Local column names. An empty list means none are known, and ColNames is then left out on
   * export.
   */
  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @Override
  default long getRefTableId() {
    // Zero means no referenced table id, and exportProperties skips RefTableId in that case.
    return 0;
  }

  @NotNull
  @Override
  default List<Short> getRefColPositions() {
    // Referenced column positions are shorts, so they are exported through exportListOfShort
    // rather than the string-list converter.
    return Collections.emptyList();
  }

  @Nullable
  @Override
  default String getRefSchemaName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefTableName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefKeyName() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  /**
   * For a key with object id 42, name "fk", columns [a] and referenced table id 7, only ObjectId,
   * Name, ColNames and RefTableId are emitted.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an unassigned object id, so an id of 0 is still exported while
    // MIN_VALUE is not.
    if (objectId != Long.MIN_VALUE)
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME)
      consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate)
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted)
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted)
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    List<String> colNames = getColNames();
    if (!colNames.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
    }
    long refTableId = getRefTableId();
    // Unlike ObjectId, the referenced table id uses 0 as its absent value.
    if (refTableId != 0) {
      consumer.accept("RefTableId", PropertyConverter.export(refTableId));
    }
    List<Short> refColPositions = getRefColPositions();
    if (!refColPositions.isEmpty()) {
      consumer.accept("RefColPositions", PropertyConverter.exportListOfShort(refColPositions));
    }
    // The three referenced names are each exported only when non-null, independently of one
    // another and of RefTableId.
    String refSchemaName = getRefSchemaName();
    if (refSchemaName != null) {
      consumer.accept("RefSchemaName", PropertyConverter.export(refSchemaName));
    }
    String refTableName = getRefTableName();
    if (refTableName != null) {
      consumer.accept("RefTableName", PropertyConverter.export(refTableName));
    }
    String refKeyName = getRefKeyName();
    if (refKeyName != null) {
      consumer.accept("RefKeyName", PropertyConverter.export(refKeyName));
    }
    List<String> refColNames = getRefColNames();
    if (!refColNames.isEmpty()) {
      consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Same order as exportProperties, so names can be matched to the emitted entries.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames",
                         "RefTableId", "RefColPositions", "RefSchemaName", "RefTableName", "RefKeyName", "RefColNames");
  }
}
