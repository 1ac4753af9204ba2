/*
 * Models a column of an Oracle materialized view as a leaf element. The view obtained from
 * getMatView serves as both the db parent and the major object, and it also supplies the schema.
 * The column has no families or children. Defaults give position 0, no comment, the NO_DATA_TYPE
 * placeholder and a nullable column, and exportProperties omits each of these neutral values.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumn;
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

public interface OraMatViewColumn extends OraLikeColumn, BasicColumn, BasicLeaf {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * The owning view; a null view makes the db parent, major object and schema all null.
   */
  @Nullable
  OraMatView getMatView();

  @Override
  @Nullable
  default OraMatView getDbParent() {
    return getMatView();
  }

  @Override
  @Nullable
  default OraMatView getMajorObject() {
    return getMatView();
  }

  /**
   * No parent family by default, so this column is not reported as a member of its view's column
   * family through this method.
   */
  @Override
  @Nullable
  default PositioningNamingFamily<? extends OraMatViewColumn> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default OraSchema getSchema() {
    // Resolves the schema in two steps, column to view to schema, stopping at null if the view is
    // missing.
    final OraMatView dests = getMatView();
    return dests != null ? dests.getSchema() : null;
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

  /**
   * Position 0 counts as unset: a column returning 3 exports Position=3, while the default 0
   * exports nothing.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * False means nullable, and NotNull is written only when an implementation returns true.
   */
  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Lists the names in export order, with Position before Name, unlike the name-first order of
    // the view and the log.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", 
      "NotNull");
  }

  /**
   * For example, a column named ID at position 1 with default values exports Position and Name,
   * plus any name flags that return true.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    final short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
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
    final DataType dataType = getDataType();
    // Only a real data type is exported; null and the NO_DATA_TYPE instance are both skipped.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    final boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
  }
}
