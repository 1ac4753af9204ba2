/*
 * Describes an HSQL view in the database model, whose parent is its schema and whose only child
 * family is its columns. getFamilyKinds, getFamilies and getDbChildren all derive from getColumns,
 * so the three agree as long as that family is the sole source of children. exportProperties emits
 * object id, name flags, comment and system flag, skipping neutral values.
 */
package com.intellij.database.model.hsql;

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

public interface HsqlView extends HsqlLikeTable, BasicView, HsqlSourceAware, BasicIdentifiedElement {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  /**
   * Abstract; getDbParent forwards it, and view columns also reach their schema through it.
   */
  @Nullable
  @Override
  HsqlSchema getSchema();

  @Nullable
  @Override
  default HsqlSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default @NotNull NamingIdentifyingFamily<? extends HsqlView> getParentFamily() {
    return null;
  }

  @NotNull
  @Override
  PositioningNamingFamily<? extends HsqlViewColumn> getColumns();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // This list and getFamilies each hold one entry, the COLUMN kind matching the columns family.
    return Collections.singletonList(ObjectKind.COLUMN);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    // Wraps the column family as an iterable, so the children are exactly the view's columns.
    return JBIterable.from(getColumns());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    // False by default, so System is not exported unless an implementation overrides this.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    long objectId = getObjectId();
    // Long.MIN_VALUE is the unset marker, so an id of 0 still yields an ObjectId pair while
    // Long.MIN_VALUE yields none.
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
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System");
  }
}
