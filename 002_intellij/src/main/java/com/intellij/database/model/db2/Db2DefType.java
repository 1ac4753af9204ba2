/*
 * Models a DB2 user-defined object type as a major schema object whose only children are its
 * attributes, and writes out its non-default properties. The schema is both its parent and its
 * scope. The attribute family feeds getFamilies and getDbChildren, and its kind feeds
 * getFamilyKinds. exportProperties and getPropertyNames share one fixed key order.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;
import static java.util.Arrays.asList;

public interface Db2DefType extends BasicMajorObject, BasicUserDefinedType, BasicIdentifiedElement, BasicNamedElement {
  @Override @NotNull default ObjectKind getKind() {return ObjectKind.OBJECT_TYPE;}

  @Override
  @Nullable
  Db2Schema getSchema();

  @Override
  @Nullable
  default Db2Schema getDbParent() {
    return getSchema();
  }

  /**
   * Returns null, so this type reports no family that holds it.
   */
  @Override
  @Nullable
  default NamingIdentifyingFamily<? extends Db2DefType> getParentFamily() {
    return null;
  }

  @NotNull
  PositioningNamingFamily<? extends Db2DefTypeAttribute> getAttributes();

  /**
   * The single kind lines up with the single family returned by getFamilies, both describing the
   * attributes.
   */
  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
  }

  @Override
  @NotNull
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getAttributes());
  }

  /**
   * Children are the attributes from the same family that getFamilies exposes, so both views stay
   * in step.
   */
  @Override
  @NotNull
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getAttributes());
  }

  /**
   * The default is null, so the Comment key is never exported unless an implementation overrides
   * this.
   */
  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Long.MIN_VALUE marks an absent id; any other value, including zero or a negative one, is
    // exported.
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", export(objectId));
    }

    String name = getName();
    // Skips null and the NO_NAME sentinel, so an unnamed type writes no Name key.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", export(name));
    }

    // Each flag is written only when true, so false and an absent key read the same.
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
  }

  /**
   * Lists every key exportProperties can emit, in the same order; a given export may write fewer.
   */
  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment");
  }
}
