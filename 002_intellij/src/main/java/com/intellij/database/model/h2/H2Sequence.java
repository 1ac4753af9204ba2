/*
 * Describes an H2 sequence as a named leaf under a schema: it has no child families or children,
 * and it exports its name data, an optional comment and an optional identity. The comment and
 * identity default to null, so unless an implementation overrides them, exportProperties writes
 * only the name and its true flags.
 */
package com.intellij.database.model.h2;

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

public interface H2Sequence extends BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    @NotNull ObjectKind kind = ObjectKind.SEQUENCE;
    return kind;
  }

  @Override
  @Nullable H2Schema getSchema();

  /**
   * The parent is the schema, which may be null.
   */
  @Override
  default @Nullable H2Schema getDbParent() {
    return getSchema();
  }

  /**
   * No parent family by default; callers must allow for a null result.
   */
  @Override
  default @Nullable @NotNull NamingFamily<? extends H2Sequence> getParentFamily() {
    return null;
  }

  /**
   * Empty, consistent with getFamilies and getDbChildren: a leaf has no nested kinds.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    @NotNull List<ObjectKind> list = Collections.emptyList();
    return list;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    @NotNull List<? extends Family<? extends BasicElement>> list = Collections.emptyList();
    return list;
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicElement> iterable = JBIterable.empty();
    return iterable;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Not an override of an inherited method; null means no identity and keeps the Identity property
   * out of the export.
   */
  default @Nullable SequenceIdentity getIdentity() {
    return null;
  }

  /**
   * Name is skipped when it is null or identical to the NO_NAME constant. Boolean flags go out
   * only when true, and Comment and Identity only when non-null. Example: a named sequence with no
   * flags set and an overridden getIdentity produces two entries, Name then Identity.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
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
    SequenceIdentity identity = getIdentity();
    if (identity != null) {
      consumer.accept("Identity", PropertyConverter.export(identity));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    @NotNull List<String> list = Arrays.<String>asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Identity");
    return list;
  }
}
