/*
 * Models one attribute of a DB2 object type as a positioned, named and typed leaf, and writes out
 * its non-default properties. Parent, major object and schema all come from getDefType, so an
 * attribute with no def type reports no schema. exportProperties writes keys in the order given by
 * getPropertyNames and skips each value left at its default.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMinorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;
import static java.util.Arrays.asList;

public interface Db2DefTypeAttribute extends BasicMinorObject, BasicTypedElement, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override @NotNull default ObjectKind getKind() {return ObjectKind.OBJECT_ATTRIBUTE;}

  @Nullable
  Db2DefType getDefType();

  @Override
  @Nullable
  default Db2DefType getDbParent() {
    return getDefType();
  }

  /**
   * The owning type is also the major object, so the attribute is a minor object under it.
   */
  @Nullable
  @Override
  default Db2DefType getMajorObject() {
    return getDefType();
  }

  /**
   * Returns null, so no parent family is reported for the attribute.
   */
  @Nullable
  @Override
  default PositioningNamingFamily<? extends Db2DefTypeAttribute> getParentFamily() {
    return null;
  }

  /**
   * Walks up through the owning type and yields null when the attribute has no type or that type
   * has no schema.
   */
  @Nullable
  @Override
  default Db2Schema getSchema() {
    Db2DefType defType = getDefType();
    return defType != null ? defType.getSchema() : null;
  }

  /**
   * As a leaf it has no kinds, families or children, which matches the empty results below.
   */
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
   * Zero is both the default and the value exportProperties treats as unset, so an attribute left
   * at zero writes no Position key.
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

  /**
   * NO_DATA_TYPE is the default and is filtered out in exportProperties, so only a real type
   * produces a DataType key.
   */
  @Override
  @NotNull
  default DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Position comes first, where a type exports ObjectId; a position of 3 writes Position, while
    // 0 writes nothing.
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", export(position));
    }

    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", export(name));
    }

    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", export(nameSurrogate));
    }

    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", export(nameScripted));
    }

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", export(nameQuoted));
    }

    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", export(comment));
    }

    DataType dataType = getDataType();
    // Null and the NO_DATA_TYPE sentinel are both skipped, even though getDataType is declared not
    // null.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", export(dataType));
    }
  }

  /**
   * Mirrors the order in exportProperties, with Position first and DataType last.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType");
  }
}
