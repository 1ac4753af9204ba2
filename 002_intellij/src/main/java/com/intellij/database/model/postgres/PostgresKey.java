/*
 * Models a PostgreSQL key constraint as a leaf element of a PostgresTable, with parent, major
 * object and schema all taken from that table. The deferral flags, column names, the underlying
 * index name and the primary flag default to false, empty or null here. exportProperties writes,
 * in a fixed order, only the properties that differ from those neutral values. getPropertyNames
 * lists the same eleven keys in the same order.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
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

public interface PostgresKey extends PostgresConstraint, PostgresBaseKey, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.KEY;
  }

  /**
   * The only abstract member; a null table makes getDbParent, getMajorObject and getSchema null.
   */
  @Override
  @Nullable
  PostgresTable getTable();

  @Override
  default @Nullable PostgresTable getDbParent() {
    return getTable();
  }

  @Override
  default @Nullable PostgresTable getMajorObject() {
    return getTable();
  }

  /**
   * No parent family and, below, no families or children, so the key is a leaf in the model tree.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends PostgresKey> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable PostgresSchema getSchema() {
    final PostgresTable table = getTable();
    return table != null ? table.getSchema() : null;
  }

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
  default boolean isDeferrable() {
    return false;
  }

  @Override
  default boolean isInitiallyDeferred() {
    return false;
  }

  @Override
  default @NotNull List<String> getColNames() {
    return Collections.emptyList();
  }

  /**
   * Null is the neutral value; UnderlyingIndexName is written only when a name is present.
   */
  @Override
  default @Nullable String getUnderlyingIndexName() {
    return null;
  }

  /**
   * False by default; the Primary entry appears only when this returns true, so its absence reads
   * as false.
   */
  @Override
  default boolean isPrimary() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE suppresses the ObjectId entry; any other value is written.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // Identity comparison: only the exact ModelConsts.NO_NAME instance is skipped.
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
    // The deferral flags are checked independently, so a key reporting initially deferred but not
    // deferrable would export InitiallyDeferred alone.
    boolean deferrable = isDeferrable();
    if (deferrable) {
      consumer.accept("Deferrable", PropertyConverter.export(deferrable));
    }
    boolean initiallyDeferred = isInitiallyDeferred();
    if (initiallyDeferred) {
      consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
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
    if (primary) {
      consumer.accept("Primary", PropertyConverter.export(primary));
    }
  }

  /**
   * Eleven keys in export order; edit alongside exportProperties so names and emitted entries
   * match.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Deferrable",
                         "InitiallyDeferred", "ColNames", "UnderlyingIndexName", "Primary");
  }
}
