/*
 * Describes an attribute of a Redshift defined type as a leaf model object. Every parent lookup
 * goes through getDefType: it supplies the parent and the major object, and getSchema takes the
 * schema from it. The default getters return neutral values: position 0, no comment, NO_DATA_TYPE,
 * and no children or families. exportProperties emits only the properties that differ from those
 * neutral values. getPropertyNames lists the seven names that exportProperties can emit, in the
 * same order.
 */
package com.intellij.database.model.redshift;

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
import com.intellij.database.model.postgresbase.PostgresBaseDefTypeAttribute;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedshiftDefTypeAttribute extends PostgresBaseDefTypeAttribute, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_ATTRIBUTE;
  }

  /**
   * Owning defined type; it may be null, in which case the parent, major object and schema lookups
   * below all return null.
   */
  @Nullable RedshiftDefType getDefType();

  @Override
  @Nullable
  default RedshiftDefType getDbParent() {
    return getDefType();
  }

  @Override
  @Nullable
  default RedshiftDefType getMajorObject() {
    return getDefType();
  }

  @Override
  @Nullable
  default @NotNull PositioningNamingFamily<? extends RedshiftDefTypeAttribute> getParentFamily() {
    return null;
  }

  @Override
  @Nullable
  default RedshiftSchema getSchema() {
    RedshiftDefType defType = getDefType();
    // Null-safe, so an attribute that has no owning type reports no schema instead of throwing.
    return defType != null ? defType.getSchema() : null;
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

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // exportProperties treats 0 as "no position", so with this default the Position entry is left
    // out.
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
    // Returns the shared NO_DATA_TYPE object rather than null, and exportProperties skips the
    // DataType entry by comparing against that same object.
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * Emits a name/value pair only for a non-default value. For example, an attribute at position 3
   * named "a" with no comment and no data type yields just Position and Name. The keys used here
   * must stay in step with getPropertyNames.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0)
      consumer.accept("Position", PropertyConverter.export(position));
    String name = getName();
    // Compared by identity with the NO_NAME constant, so only that exact object is skipped; an
    // equal string held in another object is still exported.
    if (name != null && name != ModelConsts.NO_NAME)
      consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate)
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted)
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted)
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    DataType dataType = getDataType();
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Same order as the emit order in exportProperties.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "DataType");
  }
}
