/*
 * A mutable Redshift table column in the model tree. Its parent is the table from getTable, and it
 * finds its schema through that table. It has no child families, so getFamilies and getDbChildren
 * always return empty results. importProperties converts each value present in a string map with
 * PropertyConverter and passes it to the matching setter. This covers the column's position,
 * naming, type, nullability, default, and the Redshift encoding, distribution-key and sort-key
 * settings.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseModTableColumn;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftModTableColumn extends RedshiftTableColumn, PostgresBaseModTableColumn, BasicModArrangedElement, BasicModNamedElement {
  @Override
  @NotNull
  RedshiftModTable getTable();

  @Override
  @NotNull
  default RedshiftModTable getDbParent() {
    // The parent is the owning table. A null table raises IllegalStateException rather than being
    // returned.
    RedshiftModTable table = getTable();
    if (table == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTableColumn.getDbParent must not return null");
    }
    return table;
  }

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends RedshiftModTableColumn> getParentFamily();

  @Override
  @NotNull
  default RedshiftModSchema getSchema() {
    // The column keeps no schema of its own. It takes the schema from its table, so the result
    // always matches the table's schema. A null schema from the table raises
    // IllegalStateException.
    RedshiftModSchema schema = this.getTable().getSchema();
    if (schema == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTableColumn.getSchema must not return null");
    }
    return schema;
  }

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column is a leaf in the tree, so this returns an empty list and no families are walked
    // below it.
    List list = Collections.emptyList();
    if (list == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTableColumn.getFamilies must not return null");
    }
    return list;
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // An empty JBIterable is returned to match the empty family list, so iterating over the
    // children yields nothing.
    JBIterable iterable = JBIterable.empty();
    if (iterable == null) {
      throw new IllegalStateException("@NotNull method com/intellij/database/model/redshift/RedshiftModTableColumn.getDbChildren must not return null");
    }
    return iterable;
  }

  /**
   * The position is a short, and importProperties parses it with importShort to match.
   */
  @Override
  void setPosition(short position);

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setDataType(@NotNull DataType dataType);

  @Override
  void setNotNull(boolean flag);

  @Override
  void setStateNumber(long number);

  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  void setEncoding(@Nullable String encoding);

  void setDistKey(boolean distKey);

  void setSortKeyOrder(int sortKeyOrder);

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    if (properties == null) {
      // A null map raises IllegalArgumentException before anything is read.
      throw new IllegalArgumentException("Argument for @NotNull parameter 'properties' of com/intellij/database/model/redshift/RedshiftModTableColumn.importProperties must not be null");
    }
    // Unlike the table and schema, a column reads a Position key instead of ObjectId. A missing
    // key gives null, and its property is left unchanged.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String stateNumber = properties.get("StateNumber");
    String defaultExpression = properties.get("DefaultExpression");
    String encoding = properties.get("Encoding");
    String distKey = properties.get("DistKey");
    String sortKeyOrder = properties.get("SortKeyOrder");
    // Setters run in the order written, each only when its key is present. For example,
    // {Position=3, DistKey=true} calls setPosition((short) 3) and setDistKey(true) and nothing
    // else.
    if (position != null) {
      this.setPosition(PropertyConverter.importShort(position));
    }
    if (name != null) {
      this.setName(PropertyConverter.importString(name));
    }
    if (nameSurrogate != null) {
      this.setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    }
    if (nameScripted != null) {
      this.setNameScripted(PropertyConverter.importBoolean(nameScripted));
    }
    if (nameQuoted != null) {
      this.setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    }
    if (comment != null) {
      this.setComment(PropertyConverter.importString(comment));
    }
    if (dataType != null) {
      // The type text is turned into a DataType by importDataType before it reaches the @NotNull
      // setter.
      this.setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      this.setNotNull(PropertyConverter.importBoolean(notNull));
    }
    if (stateNumber != null) {
      this.setStateNumber(PropertyConverter.importLong(stateNumber));
    }
    if (defaultExpression != null) {
      this.setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
    if (encoding != null) {
      this.setEncoding(PropertyConverter.importString(encoding));
    }
    if (distKey != null) {
      this.setDistKey(PropertyConverter.importBoolean(distKey));
    }
    // The sort-key order is parsed as an int with importInt. If parsing fails, every earlier
    // setter has already been applied.
    if (sortKeyOrder != null) {
      this.setSortKeyOrder(PropertyConverter.importInt(sortKeyOrder));
    }
  }
}
