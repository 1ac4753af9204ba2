package com.intellij.database.model.mssql;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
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

/**
 * MSSQL alias type.
 */
@SuppressWarnings("unused")
public interface MsAliasType extends MsCustomType, BasicLeaf {

  /**
   * Alias types always report ALIAS_TYPE regardless of the underlying type they alias.
   */
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ALIAS_TYPE;
  }

  @Override
  @Nullable MsSchema getSchema();

  /**
   * The schema is the database parent, so a type with no schema has no parent in the tree.
   */
  @Override
  default @Nullable MsSchema getDbParent() {
    return getSchema();
  }

  /**
   * An alias type is a leaf: no parent family, no child families and no children.
   */
  @Override
  default @Nullable NamingIdentifyingFamily<? extends MsAliasType> getParentFamily() {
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

  /**
   * Returns SQL type id of this user defined type.
   *
   * @return SQL type id of this user defined type.
   */
  @Override
  default int getTypeId() {
    // Zero means no type id; exportProperties skips the TypeId entry while it stays zero.
    return 0;
  }

  /**
   * Parsed data type (see {@link DataType} for the details).
   *
   * @return parsed data type.
   */
  default @NotNull DataType getDataType() {
    // NO_DATA_TYPE marks an unparsed type and is compared by identity during export, so return
    // this exact constant rather than an equal copy.
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * NOT NULL property.
   *
   * @return NOT NULL property.
   */
  default boolean isNotNull() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      // Id of the object in the underlying storage.
      long objectId = getObjectId();
      // Long.MIN_VALUE marks an unassigned object id, which is never exported.
      if (objectId != Long.MIN_VALUE) {
        consumer.accept("ObjectId", PropertyConverter.export(objectId));
      }
    }
    {
      // Name of the object.
      String name = getName();
      // NO_NAME is compared by reference, so only that exact sentinel instance is suppressed; an
      // equal but distinct string is still exported.
      if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    }
    {
      // Boolean flags are exported only when true, so false is the implied default on read.
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    {
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    {
      // True if quotations were used for the name originally.
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    {
      // Comment
      String comment = getComment();
      if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    }
    {
      // Date object of the object's creation.
      Date createdTimestamp = getCreatedTimestamp();
      if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
    }
    {
      // Date object of the object's last modification.
      Date modifiedTimestamp = getModifiedTimestamp();
      if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
    }
    {
      // SQL type id of this user defined type.
      int typeId = getTypeId();
      // Zero is the "no type id" default and is left out, so an exported TypeId is always
      // non-zero.
      if (typeId != 0) consumer.accept("TypeId", PropertyConverter.export(typeId));
    }
    {
      // Parsed data type (see {@link DataType} for the details).
      DataType dataType = getDataType();
      if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    {
      // NOT NULL property.
      boolean notNull = isNotNull();
      if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
  }

  /**
   * Names must match the keys used in exportProperties; the list also covers properties omitted at
   * their default.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    // Order follows the export order in exportProperties.
    return Arrays.asList("ObjectId",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "CreatedTimestamp",
                         "ModifiedTimestamp",
                         "TypeId",
                         "DataType",
                         "NotNull");
  }
}
