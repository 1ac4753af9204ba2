/*
 * Models a user-defined alias type held in a Derby schema as a leaf major object that carries an
 * object id. The schema that implementations supply also serves as the tree parent. There are no
 * child families and no comment by default. exportProperties writes the id, name, name flags and
 * comment only when each differs from its default, in the order getPropertyNames lists them.
 */
package com.intellij.database.model.derby;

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
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;

/**
 * Implementations must supply getSchema and getObjectId; the remaining methods are fixed defaults
 * or delegate to getSchema.
 */
public interface DerbyDefType extends BasicMajorObject, BasicUserDefinedType, BasicIdentifiedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ALIAS_TYPE;
  }

  @Override
  @Nullable DerbySchema getSchema();

  @Override
  default @Nullable DerbySchema getDbParent() {
    // The parent is the schema itself, so a type with no schema has no parent.
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends DerbyDefType> getParentFamily() {
    // No parent family is exposed here, so this returns null.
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
    // As a leaf, the type has no children, families or child kinds.
    return JBIterable.empty();
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE marks a missing id, so an id of 0 or any other value is still exported.
    if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", export(objectId));
    String name = getName();
    // The name is compared by reference, so only the NO_NAME sentinel object itself is left out.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    // A comment is written only when it is non-null, which never happens with the default shown
    // here.
    if (comment != null) consumer.accept("Comment", export(comment));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These names follow the export order above, and a new property must be added to both lists.
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted",
      "NameQuoted", "Comment");
  }
}
