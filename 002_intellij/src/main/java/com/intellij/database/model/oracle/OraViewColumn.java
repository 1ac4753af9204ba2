/*
 * Describes a column of an Oracle view as a leaf in the database model tree. It is always of kind
 * COLUMN, reaches its parent, major object and schema through the view returned by getView, and
 * reports no families or children. Every other column attribute falls back to an empty or zero
 * default here. exportProperties turns the values into name/value pairs, writing a property only
 * when it differs from that default, so a column that keeps these defaults exports only what
 * getName and the name flags supply.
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

public interface OraViewColumn extends OraLikeColumn, BasicColumn, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.COLUMN;
  }

  /**
   * The owning view may be null; the parent, major object and schema below all derive from it, so
   * they are null along with it.
   */
  @Nullable
  OraView getView();

  @Nullable
  @Override
  default OraView getDbParent() {
    return getView();
  }

  @Nullable
  @Override
  default OraView getMajorObject() {
    return getView();
  }

  /**
   * No parent family is reported, so this interface places the column in no positioned naming
   * family.
   */
  @Nullable
  @Override
  default PositioningNamingFamily<? extends OraViewColumn> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default OraSchema getSchema() {
    // Read once into a local so the null check and the schema lookup use the same view; with no
    // view there is no schema.
    OraView oraView = getView();
    return oraView == null ? null : oraView.getSchema();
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

  /**
   * Zero doubles as "no position": exportProperties skips Position when this returns 0.
   */
  @Override
  default short getPosition() {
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
    // Boolean.FALSE unboxes to false, so with this default the NotNull property is never exported.
    return Boolean.FALSE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Each property is written only when set: a non-zero position, a name other than null or the
    // ModelConsts.NO_NAME constant (compared by reference), true flags, a non-null comment, and a
    // data type other than ModelConsts.NO_DATA_TYPE. For example, a column at position 3 named ID
    // with nothing else set yields just Position and Name.
    short position = getPosition();
    if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    boolean notNull = isNotNull();
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Lists, in export order, every key exportProperties can write.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType", "NotNull");
  }
}
