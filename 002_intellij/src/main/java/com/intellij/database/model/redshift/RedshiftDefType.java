/*
 * Models a user-defined type inside a Redshift schema whose single child family holds its
 * attributes. That family serves as its only family and as the source of its children. Comment,
 * state number, subkind, definition, default expression and not-null flag all have defaults here.
 * exportProperties emits up to eleven properties, each only when it differs from its default.
 * getPropertyNames lists those keys in the same order.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseDefType;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface RedshiftDefType extends PostgresBaseDefType, BasicMajorObject, BasicIdentifiedElement, BasicNamedElement {
  /**
   * This family is reused by getFamilies and getDbChildren, so whatever an implementation returns
   * here defines the whole child structure.
   */
  @Override
  @NotNull PositioningNamingFamily<? extends RedshiftDefTypeAttribute> getAttributes();

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.OBJECT_TYPE;
  }

  @Nullable
  @Override
  RedshiftSchema getSchema();

  /**
   * The parent is the schema, and it is null whenever getSchema is null.
   */
  @Nullable
  @Override
  default RedshiftSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends RedshiftDefType> getParentFamily() {
    return null;
  }

  /**
   * OBJECT_ATTRIBUTE pairs with the attribute family returned by getFamilies.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.OBJECT_ATTRIBUTE);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getAttributes());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getAttributes());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Zero serves as no state number, and exportProperties leaves it out.
   */
  @Override
  default long getStateNumber() {
    return 0;
  }

  /**
   * NONE is the default subkind and is not exported.
   */
  @Override
  default @NotNull PostgresDataTypeSubKind getSubKind() {
    return PostgresDataTypeSubKind.NONE;
  }

  /**
   * Definition and default expression default to null, which the export treats as absent. Only
   * null is checked, so an empty string would still be exported.
   */
  @Override
  default @Nullable String getDefinition() {
    return null;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  @Override
  default boolean isNotNull() {
    return false;
  }

  /**
   * The same default-skipping pattern applies: Long.MIN_VALUE for the id, NO_NAME by reference for
   * the name, false for flags, null for strings, 0 for the state number and NONE for the subkind.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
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
    long stateNumber = getStateNumber();
    // For example, a state number of 0 produces no entry, while 42 produces "StateNumber" with
    // PropertyConverter.export(42L).
    if (stateNumber != 0L) {
      consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
    }
    PostgresDataTypeSubKind subKind = getSubKind();
    // A null subkind and NONE are both omitted.
    if (subKind != null && subKind != PostgresDataTypeSubKind.NONE) {
      consumer.accept("SubKind", PropertyConverter.export(subKind));
    }
    String definition = getDefinition();
    if (definition != null) {
      consumer.accept("Definition", PropertyConverter.export(definition));
    }
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
    // NotNull is exported only when it is true; false is the default and is skipped.
    boolean notNull = isNotNull();
    if (notNull) {
      consumer.accept("NotNull", PropertyConverter.export(notNull));
    }
  }

  /**
   * The eleven keys match those exportProperties can emit, in emission order.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber", "SubKind", "Definition", "DefaultExpression", "NotNull");
  }
}
