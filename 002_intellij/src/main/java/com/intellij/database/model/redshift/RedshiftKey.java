/*
 * Models a Redshift table key as a leaf object whose parent, major object and schema all come from
 * getTable. The default getters report no columns, no underlying index name, no comment and a
 * non-primary key. exportProperties emits only the values that differ from those defaults, in the
 * same order that getPropertyNames lists them.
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
import com.intellij.database.model.postgresbase.PostgresBaseKey;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftKey extends PostgresBaseKey, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * Owning table; it may be null, and getSchema then returns null as well.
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
  default @NotNull NamingIdentifyingFamily<? extends RedshiftKey> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default RedshiftSchema getSchema() {
    RedshiftTable table = getTable();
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

  @NotNull
  @Override
  default List<String> getColNames() {
    // An empty list means no column names are known, and ColNames is omitted on export.
    return Collections.emptyList();
  }

  @Nullable
  @Override
  default String getUnderlyingIndexName() {
    // Null means no backing index name, and the UnderlyingIndexName entry is then skipped.
    return null;
  }

  @Override
  default boolean isPrimary() {
    // False by default, so Primary appears in the export only when an implementation returns true.
    return false;
  }

  /**
   * Emits non-default values only. For example, a primary key with object id 5, name "pk" and
   * columns [id] yields ObjectId, Name, ColNames and Primary.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE is the unassigned marker, so an id of 0 is still exported.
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
    String underlyingIndexName = getUnderlyingIndexName();
    if (underlyingIndexName != null) {
      consumer.accept("UnderlyingIndexName", PropertyConverter.export(underlyingIndexName));
    }
    boolean primary = isPrimary();
    // Booleans are exported only when true; false is never written, because it is the default.
    if (primary)
      consumer.accept("Primary", PropertyConverter.export(primary));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Nine names, in the order exportProperties emits them.
    return Arrays
      .asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ColNames", "UnderlyingIndexName", "Primary");
  }
}
