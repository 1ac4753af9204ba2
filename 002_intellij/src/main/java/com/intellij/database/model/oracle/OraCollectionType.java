/*
 * Models an Oracle user-defined collection type as a schema-level leaf of kind COLLECTION_TYPE,
 * with no families or children. Its database parent is whatever getSchema returns. The element
 * type, upper bound and array flag default to NO_DATA_TYPE, 0 and false. exportProperties reads
 * every value through its getter and writes only those that differ from their defaults, in the
 * order given by getPropertyNames.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraCollectionType extends OraMajorObject, BasicUserDefinedType, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.COLLECTION_TYPE;
  }

  /**
   * Must be supplied by the implementation; getDbParent returns it unchanged.
   */
  @Override
  @Nullable OraSchema getSchema();

  @Override
  default @Nullable OraSchema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends OraCollectionType> getParentFamily() {
    return null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @Nullable Date getCreatedTimestamp() {
    return null;
  }

  @Override
  default @Nullable Date getModifiedTimestamp() {
    return null;
  }

  default @NotNull DataType getElementType() {
    // NO_DATA_TYPE marks an unknown element type, and exportProperties compares against this
    // constant by reference and omits it.
    return ModelConsts.NO_DATA_TYPE;
  }

  default int getUpperBound() {
    // Zero means no bound is recorded and is not exported; a bound of 10 would be written as
    // UpperBound.
    return 0;
  }

  /**
   * False by default, and only a true value reaches the export.
   */
  default boolean isArray() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // The same skip-default rule as the other Oracle elements applies: a type with id 7, name "T",
    // upper bound 0 and array false emits only ObjectId and Name.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null) {
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null) {
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    DataType elementType = getElementType();
    // The null check guards overrides, since the default never returns null.
    if (elementType != null && elementType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("ElementType", PropertyConverter.export(elementType));
    }
    int upperBound = getUpperBound();
    if (upperBound != 0) {
      consumer.accept("UpperBound", PropertyConverter.export(upperBound));
    }
    boolean array = isArray();
    if (array) {
      consumer.accept("Array", PropertyConverter.export(array));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Follows the emission order in exportProperties, ending with the three collection-specific
    // entries.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "CreatedTimestamp", "ModifiedTimestamp", "ElementType", "UpperBound", "Array");
  }
}
