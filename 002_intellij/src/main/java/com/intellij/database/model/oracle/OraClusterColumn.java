/*
 * Describes one column of an Oracle cluster as a leaf node of the model. It reaches its schema and
 * major object through the owning cluster, and both come back null when no cluster is set. It has
 * no families or children. Position, data type and the flags default to 0, NO_DATA_TYPE and false,
 * except isNotNull, which defaults to true. exportProperties writes Position first and then the
 * shared name properties, skipping every value still at its default.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraClusterColumn extends OraInfraColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  OraCluster getCluster();

  @Nullable
  @Override
  default OraCluster getDbParent() {
    // Parent and major object are both the cluster, so a detached column reports null for each.
    return getCluster();
  }

  @Nullable
  @Override
  default OraCluster getMajorObject() {
    return getCluster();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends OraClusterColumn> getParentFamily() {
    // No parent family is reported by default, even though the cluster keeps its columns in a
    // PositioningNamingFamily.
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    // A null cluster short-circuits to a null schema; otherwise the schema comes from the
    // cluster's own getSchema.
    OraCluster parent = getCluster();
    return parent != null ? parent.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // Zero is the default position and also the value exportProperties omits, so a column at
    // position 0 gets no Position entry.
    return 0;
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DataType getDataType() {
    // Returns the shared NO_DATA_TYPE sentinel instead of null, which keeps the @NotNull contract;
    // the export step recognises this instance and skips it.
    return ModelConsts.NO_DATA_TYPE;
  }

  default boolean isNotNull() {
    // Defaults to true, unlike isSorted and the name flags, which default to false.
    return true;
  }

  default boolean isSorted() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Example: a column at position 3 named "DEPTNO" with an unset data type exports Position
      // and Name only.
      short val = getPosition();
      if (val != 0) {
        consumer.accept("Position", PropertyConverter.export(val));
      }
    }
    {
      String val = getName();
      // Identity check against NO_NAME, so only that constant counts as "no name".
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
      DataType val = getDataType();
      // Checks for both null and the NO_DATA_TYPE instance, so an override returning either one
      // produces no DataType entry.
      if (val != null && val != ModelConsts.NO_DATA_TYPE) {
        consumer.accept("DataType", PropertyConverter.export(val));
      }
    }
    {
      boolean val = isSorted();
      if (val) {
        consumer.accept("Sorted", PropertyConverter.export(val));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Same names and order as the export blocks above; the first entry is Position, not ObjectId
    // as in the cluster and check types.
    return Arrays.asList(
      "Position",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "DataType",
      "Sorted"
    );
  }
}
