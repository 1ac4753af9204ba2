/*
 * Describes an H2 index as a leaf of the model hanging off one table, carrying an object id in
 * addition to its name. The abstract getTable feeds the parent, major object and schema links. All
 * other properties default to empty, false or null. exportProperties emits only non-default
 * values, including the id and the set of reversed columns, under names that match
 * getPropertyNames.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2Index extends BasicNamedElement, BasicIndex, BasicSchemaObject, BasicIdentifiedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.INDEX;
  }

  /**
   * Abstract and nullable; a null table makes the parent, major object and schema below null as
   * well.
   */
  @Nullable
  @Override
  H2Table getTable();

  @Nullable
  @Override
  default H2Table getDbParent() {
    return getTable();
  }

  @Nullable
  @Override
  default H2Table getMajorObject() {
    return getTable();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends H2Index> getParentFamily() {
    return null;
  }

  @Nullable
  @Override
  default H2Schema getSchema() {
    // The schema is taken from the table, so an index without a table has no schema.
    final H2Table t = getTable();
    return t != null ? t.getSchema() : null;
  }

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getColNames() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default Set<String> getReverseColNames() {
    // Empty by default; being a Set, it carries no order and no duplicates, unlike the ordered
    // column list.
    return Collections.emptySet();
  }

  @Override
  default boolean isUnique() {
    // Non-unique by default, so Unique is exported only when an implementation returns true.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String prop;
    boolean propB;
    long propL;
    // Long.MIN_VALUE marks an absent object id. Any other value, such as 42, is exported as
    // ObjectId ahead of the name.
    propL = getObjectId();
    if (propL != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(propL));
    }
    prop = getName();
    // A name that is the NO_NAME constant counts as absent and is skipped.
    if (prop != null && prop != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(prop));
    }
    propB = isNameSurrogate();
    if (propB) {
      consumer.accept("NameSurrogate", PropertyConverter.export(propB));
    }
    propB = isNameScripted();
    if (propB) {
      consumer.accept("NameScripted", PropertyConverter.export(propB));
    }
    propB = isNameQuoted();
    if (propB) {
      consumer.accept("NameQuoted", PropertyConverter.export(propB));
    }
    prop = getComment();
    if (prop != null) {
      consumer.accept("Comment", PropertyConverter.export(prop));
    }
    List<String> props = getColNames();
    if (!props.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(props));
    }
    // Reversed columns use the set encoding from exportSetOfString rather than the list encoding
    // used for ColNames.
    Set<String> reverseColNames = getReverseColNames();
    if (!reverseColNames.isEmpty()) {
      consumer.accept("ReverseColNames", PropertyConverter.exportSetOfString(reverseColNames));
    }
    propB = isUnique();
    if (propB) {
      consumer.accept("Unique", PropertyConverter.export(propB));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Nine names in export order, starting with ObjectId; keep this list aligned with
    // exportProperties.
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ColNames",
      "ReverseColNames",
      "Unique"
    );
  }
}
