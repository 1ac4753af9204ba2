/*
 * Defines the editable form of a Derby table column, a leaf of the model that lives in its table's
 * positioned column family and reaches its schema through that table. It owns no child families,
 * so both child views are empty. importProperties parses string values with PropertyConverter and
 * passes them to the setters for position, name flags, comment, data type, not-null, sequence
 * identity and default expression.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.DataType;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModColumn;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model interface for the props of {@link DerbyTableColumn}.
 */
public interface DerbyModTableColumn extends DerbyTableColumn, DerbyModLikeColumn, BasicModColumn {
  /**
   * @return containing {@link DerbyTable}. It can not be {@code null}.
   */
  @Override
  @NotNull
  DerbyModTable getTable();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getTable()}
 */
  @Override
  @NotNull
  default DerbyModTable getDbParent() {
    // The parent is the owning table, the same object getTable returns, so the upward path runs
    // from column to table to schema.
    return getTable();
  }

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getTable()}
 */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends DerbyModTableColumn> getParentFamily();

  /**
  * {@inheritDoc}
  * <hr><br><b>Relate</b> {@link #getTable()}
 */
  @Override
  @NotNull
  default DerbyModSchema getSchema() {
    // The column stores no schema of its own and reads it through its table on each call, so it
    // follows its table without a separate setter.
    return getTable().getSchema();
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // A column owns no families, so this list is empty and getDbChildren below is empty too; a
    // walk down the model tree stops here.
    return Collections.emptyList();
  }

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * {@inheritDoc}
   * <hr><br><b>Relate</b> {@link ModPositioningNamingFamily}
   */
  @Override
  void setPosition(short position);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setDataType(@NotNull DataType dataType);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setNotNull(boolean notNull);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);

  /**
   * {@inheritDoc}
   * <hr>
   */
  @Override
  void setDefaultExpression(@Nullable String defaultExpression);

  /**
  * {@inheritDoc}
  * <hr>
 */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All ten keys are read first; a key absent from the map yields null, and the matching setter
    // is skipped, so the current value stays.
    String position = properties.get("Position");
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String dataType = properties.get("DataType");
    String notNull = properties.get("NotNull");
    String sequenceIdentity = properties.get("SequenceIdentity");
    String defaultExpression = properties.get("DefaultExpression");
    if (position != null) {
      // Position is parsed to a short because setPosition takes a short; it places the column
      // within the ModPositioningNamingFamily that getParentFamily returns.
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
      // setDataType takes a non-null DataType and runs only when the "DataType" key is present, so
      // a map without that key leaves the existing type in place.
      this.setDataType(PropertyConverter.importDataType(dataType));
    }
    if (notNull != null) {
      this.setNotNull(PropertyConverter.importBoolean(notNull));
    }
    if (sequenceIdentity != null) {
      // The same importSequenceIdentity conversion that sequences use fills the column's identity;
      // a map without "SequenceIdentity" leaves the current one untouched.
      this.setSequenceIdentity(PropertyConverter.importSequenceIdentity(sequenceIdentity));
    }
    if (defaultExpression != null) {
      // The default expression is stored as a plain string through importString and is the last
      // setter in the fixed order: position, name, naming flags, comment, data type, not-null,
      // sequence identity, default expression.
      this.setDefaultExpression(PropertyConverter.importString(defaultExpression));
    }
  }
}
