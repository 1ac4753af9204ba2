/*
 * Read side of a Derby schema that hangs under a DerbyRoot and owns six child families: sequences,
 * tables, views, routines, synonyms and def types. getFamilyKinds, getFamilies and getDbChildren
 * each list these families in one fixed order. Its comment, introspection timestamp, and current
 * and visible flags default to null or false. exportProperties writes a key only for a value that
 * differs from those defaults, in the key order given by getPropertyNames.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DerbySchema extends BasicSchema, BasicNamedElement {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.SCHEMA;
  }

  @Nullable
  DerbyRoot getRoot();

  @Nullable
  @Override
  default DerbyRoot getDbParent() {
    // The parent is the root, which may be null because getRoot is nullable.
    return getRoot();
  }

  @Nullable
  @Override
  default NamingFamily<? extends DerbySchema> getParentFamily() {
    // Defaults to no parent family unless an implementation overrides it.
    return null;
  }

  @NotNull
  NamingIdentifyingFamily<? extends DerbySequence> getSequences();

  @NotNull
  NamingFamily<? extends DerbyTable> getTables();

  @NotNull
  NamingFamily<? extends DerbyView> getViews();

  @NotNull
  NamingFamily<? extends DerbyRoutine> getRoutines();

  @NotNull
  NamingIdentifyingFamily<? extends DerbySynonym> getSynonyms();

  @NotNull
  NamingIdentifyingFamily<? extends DerbyDefType> getDefTypes();

  @Override
  @NotNull
  default List<ObjectKind> getFamilyKinds() {
    // Positions pair with getFamilies: SEQUENCE goes with getSequences, and ALIAS_TYPE in sixth
    // place goes with getDefTypes. Reordering one list without the other mismatches kinds and
    // families.
    return Arrays.asList(ObjectKind.SEQUENCE, ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.ROUTINE, ObjectKind.SYNONYM, ObjectKind.ALIAS_TYPE);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Arrays.asList(getSequences(), getTables(), getViews(), getRoutines(), getSynonyms(), getDefTypes());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Starts from an empty iterable typed as BasicElement so that each differently typed family
    // can be appended. Children come out family by family, in the same order as getFamilies.
    return JBIterable.<BasicElement>empty()
      .append(getSequences())
      .append(getTables())
      .append(getViews())
      .append(getRoutines())
      .append(getSynonyms())
      .append(getDefTypes());
  }

  /**
   * Comment, timestamp, current and visible all default to null or false. Unless an implementation
   * overrides these getters, exportProperties writes none of their keys.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Nullable
  @Override
  default Date getIntrospectionTimestamp() {
    return null;
  }

  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  //region Properties

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    final String name = getName();
    // Skips a null name and the NO_NAME constant itself, compared by reference.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    // Boolean flags are exported only when true, so false is conveyed by the key being absent.
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final Date introspectionTimestamp = getIntrospectionTimestamp();
    // The timestamp is turned into text by PropertyConverter and written only when present.
    if (introspectionTimestamp != null) {
      consumer.accept("IntrospectionTimestamp", PropertyConverter.export(introspectionTimestamp));
    }
    final boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    final boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Lists the keys exportProperties may write, in writing order. Add new properties to both
    // places.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "IntrospectionTimestamp", "Current", "Visible");
  }

  //endregion Properties
}
