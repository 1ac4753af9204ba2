/*
 * Models a database view as a schema-owned object whose only children are its columns. getDbParent
 * gives the schema, and the family kinds, families and child iteration all come from getColumns().
 * Its own properties are the name flags, comment and system flag. exportProperties passes to the
 * consumer only the values that are set, under the keys that getPropertyNames lists in the same
 * order.
 */
package com.intellij.database.model.derby;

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

public interface DerbyView extends DerbyLikeTable, BasicView, DerbySourceAware {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.VIEW;
  }

  @Override
  @Nullable DerbySchema getSchema();

  @Override
  default @Nullable DerbySchema getDbParent() {
    // In the model tree a view sits directly under its schema, which may be null.
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends DerbyView> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends DerbyViewColumn> getColumns();

  /**
   * Column is the only child kind. getFamilies and getDbChildren both read getColumns, so these
   * three methods must stay in step when a new kind is added.
   */
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.COLUMN);
  }

  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getColumns());
  }

  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getColumns());
  }

  // own props
  default @Nullable String getComment() {
    // A null comment and a false system flag are the defaults, and exportProperties omits their
    // keys.
    return null;
  }
  default boolean isSystem() {return false;}

  @SuppressWarnings("DuplicatedCode")
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant itself.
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
    // System is written only when true. A non-system view named V with no comment therefore gives
    // just Name.
    if (system) consumer.accept("System", PropertyConverter.export(system));
  }

  /**
   * Lists every key exportProperties can emit, in emission order, whether or not this view has a
   * value for it.
   */
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList(
      "Name",
      "NameSurrogate",
      "NameScripted",
      "NameQuoted",
      "Comment",
      "System"
    );
  }
}
