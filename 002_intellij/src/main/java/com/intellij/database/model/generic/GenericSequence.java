/*
 * Models a sequence as a named leaf of a schema: it has no families and no children, and its
 * parent is its schema. exportProperties emits the name flags, the comment and an optional
 * SequenceIdentity. Each value is emitted only when set, and getPropertyNames lists all six
 * possible keys.
 */
package com.intellij.database.model.generic;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GenericSequence extends BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.SEQUENCE;
  }

  @Override
  @Nullable GenericSchema getSchema();

  @Override
  default @Nullable GenericSchema getDbParent() {
    // The parent is the schema, so a sequence with no schema has a null parent.
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends GenericSequence> getParentFamily() {
    return null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Because a sequence is a leaf, all three child views are empty.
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

  default @Nullable SequenceIdentity getIdentity() {
    // Defaults to null, which makes exportProperties omit the Identity key.
    return null;
  }

  static final String PROP_NAME = "Name";
  static final String PROP_NAME_SURROGATE = "NameSurrogate";
  static final String PROP_NAME_SCRIPTED = "NameScripted";
  static final String PROP_NAME_QUOTED = "NameQuoted";
  static final String PROP_COMMENT = "Comment";
  static final String PROP_IDENTITY = "Identity";

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // Follows the same name rule as the other generic elements: a null name or the NO_NAME
    // instance is not written.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept(PROP_NAME, PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept(PROP_NAME_SURROGATE, PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept(PROP_NAME_SCRIPTED, PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept(PROP_NAME_QUOTED, PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept(PROP_COMMENT, PropertyConverter.export(comment));
    SequenceIdentity identity = getIdentity();
    // The identity is exported through PropertyConverter only when one is present.
    if (identity != null) consumer.accept(PROP_IDENTITY, PropertyConverter.export(identity));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Mirrors the export order, with Identity last.
    return Arrays.asList(
      PROP_NAME,
      PROP_NAME_SURROGATE,
      PROP_NAME_SCRIPTED,
      PROP_NAME_QUOTED,
      PROP_COMMENT,
      PROP_IDENTITY
    );
  }
}
