/*
 * Describes an H2 foreign-key constraint as a leaf element of the database model, attached to a
 * table. Its parent, major object and schema all come from the one abstract getTable, so an
 * implementer that supplies the table gets those tree links without further code. Every other
 * property defaults to null, empty or no_action. exportProperties writes out only the values that
 * differ from those defaults, under the names getPropertyNames lists in the same order.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2ForeignKey extends H2Constraint, BasicForeignKey, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.FOREIGN_KEY;
  }

  /**
   * The only abstract accessor here. It may return null, and then the parent, major object and
   * schema below are null too.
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
  default NamingFamily<? extends H2ForeignKey> getParentFamily() {
    // Returns null, so by default no naming family is declared as this key's parent family.
    return null;
  }

  @Nullable
  @Override
  default H2Schema getSchema() {
    // Derives the schema from the table so the two always agree; a key with no table yields null
    // instead of throwing.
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
    // A foreign key is a leaf, so it reports no child elements, just as it reports no families or
    // family kinds above.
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

  @Nullable
  @Override
  default String getRefSchemaName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefTableName() {
    return null;
  }

  @Nullable
  @Override
  default String getRefKeyName() {
    return null;
  }

  @NotNull
  @Override
  default List<String> getRefColNames() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default CascadeRule getOnDelete() {
    return CascadeRule.no_action;
  }

  @NotNull
  @Override
  default CascadeRule getOnUpdate() {
    return CascadeRule.no_action;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String prop;
    boolean propB;
    // Each property is exported only when it differs from its default, so a key that has just a
    // name emits a single Name entry. A name that is the NO_NAME constant is treated as absent and
    // is not exported.
    prop = getName();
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
    // Column lists are exported only when non-empty, each encoded into one string by
    // exportListOfString.
    List<String> props = getColNames();
    if (!props.isEmpty()) {
      consumer.accept("ColNames", PropertyConverter.exportListOfString(props));
    }
    prop = getRefSchemaName();
    if (prop != null) {
      consumer.accept("RefSchemaName", PropertyConverter.export(prop));
    }
    prop = getRefTableName();
    if (prop != null) {
      consumer.accept("RefTableName", PropertyConverter.export(prop));
    }
    prop = getRefKeyName();
    if (prop != null) {
      consumer.accept("RefKeyName", PropertyConverter.export(prop));
    }
    props = getRefColNames();
    if (!props.isEmpty()) {
      consumer.accept("RefColNames", PropertyConverter.exportListOfString(props));
    }
    // A cascade rule that is null or equals no_action, the getter default, is left out. For
    // example, a key whose delete rule is anything else and whose update rule is no_action emits
    // OnDelete but no OnUpdate.
    CascadeRule value = getOnDelete();
    if (value != null && value != CascadeRule.no_action) {
      consumer.accept("OnDelete", PropertyConverter.export(value));
    }
    value = getOnUpdate();
    if (value != null && value != CascadeRule.no_action) {
      consumer.accept("OnUpdate", PropertyConverter.export(value));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // Lists all twelve exportable property names in the order exportProperties emits them; when
    // adding a property, keep both in step.
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "ColNames",
      "RefSchemaName",
      "RefTableName",
      "RefKeyName",
      "RefColNames",
      "OnDelete",
      "OnUpdate"
    );
  }
}
