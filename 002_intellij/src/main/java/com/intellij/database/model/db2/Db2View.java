/*
 * Models a DB2 view as a table-like object inside a schema, whose only child family is its
 * columns. getSchema gives both its parent and its location. getFamilyKinds, getFamilies and
 * getDbChildren all derive from the single getColumns family. exportProperties writes the name,
 * its flags, a comment and the system flag when they differ from their defaults.
 */
package com.intellij.database.model.db2;

import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicView;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Db2View extends Db2LikeTable, BasicView, Db2SourceAware {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Nullable
  Db2Schema getSchema();

  @Nullable
  @Override
  default Db2Schema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<? extends Db2View> getParentFamily() {
    return null;
  }

  @NotNull
  PositioningNamingFamily<? extends Db2ViewColumn> getColumns();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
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
    return JBIterable.from(getColumns());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    return false;
  }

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
    boolean system = isSystem();
    if (system) {
      consumer.accept("System", PropertyConverter.export(system));
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System");
  }
}
