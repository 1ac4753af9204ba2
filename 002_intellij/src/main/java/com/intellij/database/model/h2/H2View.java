/*
 * Describes an H2 view in the model: a schema child that also carries source text and a numeric
 * object id. Its only child family is its columns, so the kind list, family list and child
 * iteration each hold just the column family. Property export starts with the object id and writes
 * only values that differ from their defaults.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface H2View extends H2LikeTable,
                                BasicView,
                                H2SourceAware,
                                BasicIdentifiedElement
{
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable H2Schema getSchema();

  @Override
  default @Nullable H2Schema getDbParent() {
    return getSchema();
  }

  @Override
  default @Nullable NamingIdentifyingFamily<? extends H2View> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends H2ViewColumn> getColumns();

  /**
   * The single kind, COLUMN, lines up with the single family that getFamilies returns.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.COLUMN);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  /**
   * Children are just the view's columns, iterated straight from the column family.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getColumns());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  /**
   * Emits only set values in getPropertyNames order; a view with id 42 and a name gives ObjectId
   * then Name.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long id = getObjectId();
    // Long.MIN_VALUE marks a view with no object id, so no ObjectId is exported for it.
    if (id != Long.MIN_VALUE) {
      consumer.accept("ObjectId", PropertyConverter.export(id));
    }
    String name = getName();
    // A null name or the NO_NAME constant means there is no name to export.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean isNameSurrogate = isNameSurrogate();
    if (isNameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(isNameSurrogate));
    }
    boolean isNameScripted = isNameScripted();
    if (isNameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(isNameScripted));
    }
    boolean isNameQuoted = isNameQuoted();
    if (isNameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(isNameQuoted));
    }
    String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    boolean isSystem = isSystem();
    if (isSystem) {
      consumer.accept("System", PropertyConverter.export(isSystem));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "ObjectId",
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "System");
  }

}
