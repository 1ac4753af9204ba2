/*
 * Models a Derby sequence as a leaf element of a schema, with no child families or children; its
 * parent is whatever getSchema returns. Most accessors are defaults that yield null or empty
 * values, so an implementation mainly supplies the schema, name and id data. exportProperties
 * walks the properties in the order given by getPropertyNames and hands each one that carries a
 * value to the consumer.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ModelConsts.NO_NAME;
import static com.intellij.database.model.properties.PropertyConverter.export;

/**
 * Derby SEQUENCE
 */
public interface DerbySequence extends BasicNamedElement, BasicIdentifiedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Override
  @Nullable DerbySchema getSchema();

  @Override
  default @Nullable DerbySchema getDbParent() {
    // The database parent is the schema itself, so a sequence with no schema has no parent either.
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends DerbySequence> getParentFamily() {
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

  /**
   * IDENTITY
   */
  default @Nullable SequenceIdentity getIdentity() {
    // Null by default, which keeps Identity out of the export unless an implementation overrides
    // this.
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> out) {
    long oid = getObjectId();
    // An object id equal to Long.MIN_VALUE is left out of the export; any other value, zero
    // included, is written.
    if (oid != Long.MIN_VALUE) out.accept("ObjectId", export(oid));

    String name = getName();
    // The check against NO_NAME is by reference, so only that exact constant object is skipped,
    // not an equal string.
    if (name != null && name != NO_NAME) out.accept("Name", export(name));

    boolean nameSurrogate = isNameSurrogate();
    // Boolean flags are written only when true; false means the entry is omitted.
    if (nameSurrogate) out.accept("NameSurrogate", export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) out.accept("NameScripted", export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) out.accept("NameQuoted", export(nameQuoted));

    String comment = getComment();
    if (comment != null) out.accept("Comment", export(comment));

    SequenceIdentity ident = getIdentity();
    if (ident != null) out.accept("Identity", export(ident));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Identity");
  }
}
