/*
 * Models a column of a SQLite virtual table as a leaf in the database model tree. Structural
 * queries (parent, major object, schema) all resolve through getVirtualTable, while families and
 * children are always empty. Attribute getters return fixed defaults unless an implementation
 * overrides them. exportProperties emits only values that differ from those defaults, in the same
 * order getPropertyNames lists them, so an all-default column exports at most its name flags.
 */
package com.intellij.database.model.sqlite;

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

public interface SqliteVirtualTableColumn extends SqliteLikeColumn, BasicColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  @Nullable
  SqliteVirtualTable getVirtualTable();

  @Nullable
  @Override
  default SqliteVirtualTable getDbParent() {
    // Both parent lookups delegate to getVirtualTable, so they return null whenever the column is
    // detached from a virtual table.
    return getVirtualTable();
  }

  @Nullable
  @Override
  default SqliteVirtualTable getMajorObject() {
    return getVirtualTable();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends SqliteVirtualTableColumn> getParentFamily() {
    // No parent family is reported, so the column is reached through getVirtualTable rather than
    // through a family collection.
    return null;
  }

  @Nullable
  @Override
  default SqliteSchema getSchema() {
    SqliteVirtualTable parent = getVirtualTable();
    // The schema is borrowed from the owning table; a missing table yields null instead of a
    // NullPointerException.
    return parent != null ? parent.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // As a leaf, the column has no families and no children; the two methods below return empty
    // results as well.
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

  /**
   * Position in the parent collection
   */
  @Override
  default short getPosition() {
    // Zero is the value exportProperties treats as unset, so Position is exported only when an
    // implementation returns something else.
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
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Position in the parent collection
    short position = getPosition();
    if (position != 0)       consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // The check is by reference, so only the NO_NAME sentinel instance is suppressed; any other
    // string, even an empty one, is exported.
    if (name != null && name != ModelConsts.NO_NAME)       consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate)       consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted)       consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted)       consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null)       consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    // NO_DATA_TYPE is both the default and the skip marker, so an untyped column emits no DataType
    // entry.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE)       consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    // Example: with position 3, a name, isNotNull true and the other defaults, the consumer
    // receives Position, Name and NotNull, in that order.
    if (notNull)       consumer.accept("NotNull", PropertyConverter.export(notNull));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // The order matches the emission order in exportProperties; when a property is added, update
    // both lists together.
    return Arrays.asList(
      "Position",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "DataType",
      "NotNull"
    );
  }
}
