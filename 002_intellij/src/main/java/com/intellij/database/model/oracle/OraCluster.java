/*
 * Describes an Oracle cluster as a major object under a schema, with columns and indices as its
 * two child families. getFamilyKinds, getFamilies and getDbChildren each report those families in
 * the same order, columns first and indices second. The scalar accessors default to null, false or
 * 0. exportProperties walks the names from getPropertyNames in order and skips any value still
 * equal to its default.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraCluster extends OraMajorObject, OraStoredSchemaObject, DasCluster {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.CLUSTER;
  }

  @Nullable
  @Override
  OraSchema getSchema();

  @Nullable
  @Override
  default OraSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends OraCluster> getParentFamily() {
    return null;
  }

  /**
   * Columns are held in a positioning naming family, so each child is found by name and carries a
   * position. The getter must not return null, because getFamilies and getDbChildren use it
   * unchecked.
   */
  @NotNull PositioningNamingFamily<? extends OraClusterColumn> getColumns();

  /**
   * Indices come from a singleton family, and this getter is likewise used without a null check by
   * the family and child listings below.
   */
  @NotNull SingletonFamily<? extends OraClusterIndex> getIndices();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Index i of this list must name the kind of family i in getFamilies: COLUMN matches
    // getColumns and INDEX matches getIndices. Reordering one without the other pairs each kind
    // with the wrong family.
    return Arrays.asList(
      ObjectKind.COLUMN,
      ObjectKind.INDEX
    );
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(
      getColumns(),
      getIndices()
    );
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicElement so that both the column and index
    // families can be appended. Iteration yields all columns, then all indices.
    return JBIterable.<BasicElement>empty()
      .append(getColumns())
      .append(getIndices());
  }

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

  @Nullable
  @Override
  default String getTablespaceName() {
    return null;
  }

  @Nullable
  @Override
  default ClusterType getClusterType() {
    // A null cluster type is the default, and the export step below skips it.
    return null;
  }

  default boolean isSingleTable() {
    return false;
  }

  /**
   * Zero is both the default block size and the value exportProperties treats as absent, so a
   * block size of 0 is never exported.
   */
  default int getBlockSize() {
    return 0;
  }

  @Nullable
  default String getHashExpression() {
    return null;
  }

  /**
   * Like getBlockSize, 0 doubles as the default and the "not set" marker for export.
   */
  default int getHashCardinality() {
    return 0;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      long val = getObjectId();
      // Long.MIN_VALUE stands for a missing id here too; any other value is exported.
      if (val != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(val));
      }
    }
    {
      String val = getName();
      // Reference comparison: only the NO_NAME constant itself is suppressed, not an equal string.
      if (val != null && val != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isNameSurrogate();
      if (val) {
        consumer.accept("NameSurrogate", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isNameScripted();
      if (val) {
        consumer.accept("NameScripted", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isNameQuoted();
      if (val) {
        consumer.accept("NameQuoted", PropertyConverter.export(val));
      }
    }
    {
      String val = getComment();
      if (val != null) {
        consumer.accept("Comment", PropertyConverter.export(val));
      }
    }
    {
      Date val = getCreatedTimestamp();
      if (val != null) {
        consumer.accept("CreatedTimestamp", PropertyConverter.export(val));
      }
    }
    {
      Date val = getModifiedTimestamp();
      if (val != null) {
        consumer.accept("ModifiedTimestamp", PropertyConverter.export(val));
      }
    }
    {
      String val = getTablespaceName();
      if (val != null) {
        consumer.accept("TablespaceName", PropertyConverter.export(val));
      }
    }
    {
      ClusterType val = getClusterType();
      if (val != null) {
        consumer.accept("ClusterType", PropertyConverter.export(val));
      }
    }
    {
      // SingleTable is written only when true, so readers must treat its absence as false.
      boolean val = isSingleTable();
      if (val) {
        consumer.accept("SingleTable", PropertyConverter.export(val));
      }
    }
    {
      // Example: a cluster with block size 8192 and hash cardinality 0 exports BlockSize but no
      // HashCardinality entry.
      int val = getBlockSize();
      if (val != 0) {
        consumer.accept("BlockSize", PropertyConverter.export(val));
      }
    }
    {
      String val = getHashExpression();
      if (val != null) {
        consumer.accept("HashExpression", PropertyConverter.export(val));
      }
    }
    {
      int val = getHashCardinality();
      if (val != 0) {
        consumer.accept("HashCardinality", PropertyConverter.export(val));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Mirrors the order of the blocks in exportProperties; add a property in both places and at
    // the same position.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "CreatedTimestamp",
      "ModifiedTimestamp",
      "TablespaceName",
      "ClusterType",
      "SingleTable",
      "BlockSize",
      "HashExpression",
      "HashCardinality"
    );
  }
}
