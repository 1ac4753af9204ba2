/*
 * Describes a view as a table-like element whose parent is its schema and whose only child family
 * is its columns. getFamilyKinds, getFamilies and getDbChildren all derive from getColumns, so the
 * column family is the single source of the view's children. exportProperties writes the name
 * flags, the comment and the system flag only when they differ from their defaults, following the
 * order in getPropertyNames.
 */
package com.intellij.database.model.generic;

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

public interface GenericView extends GenericLikeTable, BasicView, GenericSourceAware {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable GenericSchema getSchema();

  @Override
  default @Nullable GenericSchema getDbParent() {
    return getSchema();
  }

  @Override
  @Nullable
  default @NotNull NamingFamily<? extends GenericView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends GenericViewColumn> getColumns();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Kept in step with getFamilies: one COLUMN kind for the one column family.
    return Collections.singletonList(ObjectKind.COLUMN);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Children are the columns in the iteration order of the column family.
    return JBIterable.from(getColumns());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default boolean isSystem() {
    // Views default to non-system, so System is left out of the export unless an implementation
    // returns true.
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // A name that is null or is the NO_NAME constant, compared by identity, produces no Name
    // entry.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    boolean system = isSystem();
    if (system) consumer.accept("System", PropertyConverter.export(system));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "System");
  }
}
