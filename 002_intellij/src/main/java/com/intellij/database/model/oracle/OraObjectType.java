/*
 * Describes an Oracle object type as a model element that sits under a schema and owns three child
 * families: a single body, positioned attributes and routines. The family kinds, the family list
 * and the child iteration all take the families in that same order. Most properties have fixed
 * defaults here, such as no comment, no dependencies and no timestamps. exportProperties reads
 * each property through its getter and writes only values that differ from those defaults. An
 * implementation that overrides a getter therefore changes what is exported without touching the
 * exporter.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.families.SingletonFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OraObjectType extends OraModule, BasicUserDefinedType {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_TYPE;
  }

  @Nullable
  @Override
  OraSchema getSchema();

  /**
   * The parent is the schema itself, so an object type without a schema has no parent.
   */
  @Nullable
  @Override
  default OraSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends OraObjectType> getParentFamily() {
    return null;
  }

  @Override
  @NotNull
  SingletonFamily<? extends OraObjectTypeBody> getBodies();

  @NotNull
  PositioningNamingFamily<? extends OraObjectTypeAttribute> getAttributes();

  @Override
  @NotNull
  NamingFamily<? extends OraObjectTypeRoutine> getRoutines();

  /**
   * This list pairs by index with getFamilies: BODY with getBodies, OBJECT_ATTRIBUTE with
   * getAttributes, ROUTINE with getRoutines. Reordering one list without the other would pair a
   * kind with the wrong family.
   */
  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Arrays.asList(ObjectKind.BODY, ObjectKind.OBJECT_ATTRIBUTE, ObjectKind.ROUTINE);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getBodies(), getAttributes(), getRoutines());
  }

  /**
   * Children come out bodies first, then attributes, then routines, which is the same order as
   * getFamilies.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.<BasicElement>empty().append(getBodies()).append(getAttributes()).append(getRoutines());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<SourceError> getErrors() {
    return Collections.emptyList();
  }

  @Override
  default boolean isInvalid() {
    return false;
  }

  @Override
  default boolean isObfuscated() {
    return false;
  }

  @NotNull
  @Override
  default Set<Long> getDependsOnIds() {
    return Collections.emptySet();
  }

  @Nullable
  @Override
  default Date getCreatedTimestamp() {
    return null;
  }

  @Nullable
  @Override
  default Date getModifiedTimestamp() {
    return null;
  }

  /**
   * With these defaults both super names are null, so the exporter omits SuperSchemaName and
   * SuperObjectName unless an implementation supplies them.
   */
  @Nullable
  default String getSuperSchemaName() {
    return null;
  }

  @Nullable
  default String getSuperObjectName() {
    return null;
  }

  default boolean isIncomplete() {
    return false;
  }

  default boolean isFinal() {
    return false;
  }

  default boolean isInstantiable() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE serves as the "no id" value, so an element without an id writes no ObjectId
    // key.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));

    String name = getName();
    // This is a reference comparison. Only the NO_NAME instance itself is skipped, while a
    // different string with the same text is still exported.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    // Flags are written only when true. An absent key stands for false, so a default type writes
    // none of them.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    boolean invalid = isInvalid();
    if (invalid) consumer.accept("Invalid", PropertyConverter.export(invalid));

    boolean obfuscated = isObfuscated();
    if (obfuscated) consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));

    // An empty set is omitted rather than written as an empty list.
    Set<Long> dependsOnIds = getDependsOnIds();
    if (!dependsOnIds.isEmpty())
      consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));

    Date createdTimestamp = getCreatedTimestamp();
    if (createdTimestamp != null)
      consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));

    Date modifiedTimestamp = getModifiedTimestamp();
    if (modifiedTimestamp != null)
      consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));

    String superSchemaName = getSuperSchemaName();
    if (superSchemaName != null)
      consumer.accept("SuperSchemaName", PropertyConverter.export(superSchemaName));

    String superObjectName = getSuperObjectName();
    if (superObjectName != null)
      consumer.accept("SuperObjectName", PropertyConverter.export(superObjectName));

    boolean incomplete = isIncomplete();
    if (incomplete) consumer.accept("Incomplete", PropertyConverter.export(incomplete));

    boolean aFinal = isFinal();
    if (aFinal) consumer.accept("Final", PropertyConverter.export(aFinal));

    boolean instantiable = isInstantiable();
    if (instantiable) consumer.accept("Instantiable", PropertyConverter.export(instantiable));

  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Every key exportProperties can write appears here, in the order it writes them, so consumers
    // see keys in this sequence.
    return Arrays.asList("ObjectId",
                         "Name", "NameSurrogate", "NameScripted", "NameQuoted",
                         "Comment", "Errors", "Invalid", "Obfuscated", "DependsOnIds",
                         "CreatedTimestamp", "ModifiedTimestamp", "SuperSchemaName", "SuperObjectName",
                         "Incomplete", "Final", "Instantiable");
  }
}
