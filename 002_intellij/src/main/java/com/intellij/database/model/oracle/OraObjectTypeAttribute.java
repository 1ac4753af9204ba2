/*
 * Describes one attribute of an Oracle object type as a leaf element with a name, a position and a
 * data type. It has no families and no children. Its parent and major object are the owning object
 * type, and it reaches its schema through that object type. exportProperties writes only values
 * that differ from the defaults here.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraObjectTypeAttribute extends OraLikeColumn, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  @Nullable
  OraObjectType getObjectType();

  @Nullable
  @Override
  default OraObjectType getDbParent() {
    return getObjectType();
  }

  @Nullable
  @Override
  default OraObjectType getMajorObject() {
    return getObjectType();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends OraObjectTypeAttribute> getParentFamily() {
    return null;
  }

  /**
   * The schema is taken from the owning object type. A detached attribute, whose object type is
   * null, has a null schema.
   */
  @Nullable
  @Override
  default OraSchema getSchema() {
    OraObjectType objectType = getObjectType();
    return objectType == null ? null : objectType.getSchema();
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
   * The default position 0 is also the value the exporter skips. An attribute that does not
   * override this method therefore never writes a Position key.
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
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    // Position 0 is treated as unset. For example, position 3 is written and position 0 is not.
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
    // Null and the NO_DATA_TYPE instance, matched by reference, both count as no type. With the
    // default getDataType, DataType is never written.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE)
      consumer.accept("DataType", PropertyConverter.export(dataType));

    boolean notNull = isNotNull();
    // NotNull is written only when true, so an absent key means the attribute may be null.
    if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));

  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Position comes first here as it does in exportProperties, where the type's list starts with
    // ObjectId instead.
    return Arrays.asList("Position",
                         "Name", "NameSurrogate", "NameScripted", "NameQuoted",
                         "Comment", "DataType", "NotNull");
  }
}
