/*
 * Describes one attribute of a Postgres object type as a leaf of the database model. The owning
 * type, from getDefType, serves as its database parent and major object and gives it its schema.
 * Its default methods report no child kinds, families or children. exportProperties writes only
 * position, name, comment and data type values that differ from their defaults.
 */
package com.intellij.database.model.postgres;

import com.intellij.database.model.DataType;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseDefTypeAttribute;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_DATA_TYPE;
import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;

public interface PostgresDefTypeAttribute extends PostgresBaseDefTypeAttribute, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull @Override default ObjectKind getKind() { return ObjectKind.OBJECT_ATTRIBUTE; }

  @Nullable PostgresDefType getDefType();

  /**
   * Both this and getMajorObject return the owning type, so each is null exactly when getDefType
   * is.
   */
  @Nullable @Override default PostgresDefType getDbParent() {
    return getDefType();
  }

  @Nullable @Override default PostgresDefType getMajorObject() {
    return getDefType();
  }

  @Nullable @Override default PositioningNamingFamily<? extends PostgresDefTypeAttribute> getParentFamily() {
    return null;
  }

  /**
   * Reaches the schema through the owning type and gives null when there is no type or the type
   * has no schema.
   */
  @Nullable @Override default PostgresSchema getSchema() {
    PostgresDefType defType = getDefType();
    return defType != null ? defType.getSchema() : null;
  }

  @NotNull @Override default List<ObjectKind> getFamilyKinds() { return Collections.emptyList(); }

  @NotNull @Override default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull @Override default JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.empty(); }

  /**
   * Zero is the default position and also the value exportProperties skips, so an attribute at
   * position 0 gets no Position entry.
   */
  @Override default short getPosition() { return 0; }
  @Nullable @Override default String getComment() { return null; }

  @NotNull @Override default DataType getDataType() { return NO_DATA_TYPE; }

  /**
   * Uses the same rule of leaving out defaults; DataType is sent only when non-null and not the
   * NO_DATA_TYPE sentinel, compared by identity. Position 2, name "x" and a real data type give
   * three calls: Position, Name, DataType.
   */
  @Override default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) consumer.accept("Position", export(position));
    String name = getName();
    if (name != null && name != NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    DataType dataType = getDataType();
    if (dataType != null && dataType != NO_DATA_TYPE) consumer.accept("DataType", export(dataType));
  }

  /**
   * Lists the names in the same order exportProperties emits them.
   */
  @NotNull @Override default List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType");
  }
}
