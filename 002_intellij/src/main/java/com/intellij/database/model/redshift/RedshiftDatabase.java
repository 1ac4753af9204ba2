/*
 * Models a Redshift database as a child of a root and the parent of one family of schemas, which
 * is both its only family and the source of its children. Comment, current and visible default to
 * null and false. exportProperties emits the object id, the name properties, the comment and the
 * two flags only when they differ from those defaults, with Long.MIN_VALUE marking an unset id.
 * getPropertyNames lists the same keys in that order.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseDatabase;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface RedshiftDatabase extends PostgresBaseDatabase, BasicIdentifiedElement, BasicNamedElement {
  @Override
  @NotNull NamingIdentifyingFamily<? extends RedshiftSchema> getSchemas();

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.DATABASE;
  }

  /**
   * May be null; getDbParent passes it through unchanged.
   */
  @Nullable
  RedshiftRoot getRoot();

  @Nullable
  @Override
  default RedshiftRoot getDbParent() {
    return getRoot();
  }

  @Nullable
  @Override
  default NamingIdentifyingFamily<? extends RedshiftDatabase> getParentFamily() {
    return null;
  }

  /**
   * This list and getFamilies line up one to one: SCHEMA pairs with the family returned by
   * getSchemas.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.SCHEMA);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getSchemas());
  }

  /**
   * The children are exactly the schemas in that family, wrapped as a JBIterable.
   */
  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getSchemas());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Both flags default to false, which exportProperties treats as absent, so neither key appears
   * unless an implementation returns true.
   */
  @Override
  default boolean isCurrent() {
    return false;
  }

  @Override
  default boolean isVisible() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE is the unset marker. Any other id is exported, including 0 and negative
    // values.
    if (objectId != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(objectId));
    }
    String name = getName();
    // The comparison with NO_NAME is by reference, so a distinct but equal string would still be
    // exported.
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
    boolean current = isCurrent();
    if (current) {
      consumer.accept("Current", PropertyConverter.export(current));
    }
    boolean visible = isVisible();
    if (visible) {
      consumer.accept("Visible", PropertyConverter.export(visible));
    }
  }

  /**
   * The same eight keys that exportProperties can emit, in the same order.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "Current", "Visible");
  }
}
