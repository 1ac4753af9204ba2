/*
 * Describes a user-defined alias type that sits in an HSQL schema as a leaf of the model tree. It
 * has no child families or children. Its parent and schema are both given by getSchema().
 * exportProperties writes the object id, the name flags and the comment, and leaves out any value
 * that is still at its default.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicUserDefinedType;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlDefType
  extends BasicMajorObject, BasicUserDefinedType, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    // The kind is ALIAS_TYPE, not a general type kind, so code that filters by kind finds these
    // objects under aliases.
    return ObjectKind.ALIAS_TYPE;
  }

  @Nullable
  @Override
  HsqlSchema getSchema();

  @Nullable
  @Override
  default HsqlSchema getDbParent() {
    // The schema is nullable, so a type that is not attached to a schema has no database parent.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends HsqlDefType> getParentFamily() {
    return null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // These three empty results must agree with each other: no kinds, no families and no children,
    // as the leaf interface implies.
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

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks an id that is not set. For example, an id of 42 is exported as
    // "ObjectId", while MIN_VALUE writes nothing at all.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
    String name = getName();
    // Null and the shared NO_NAME constant both count as having no name. Each flag below is
    // emitted only when true.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // "ObjectId" comes first here, matching its place as the first export call.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment");
  }
}
