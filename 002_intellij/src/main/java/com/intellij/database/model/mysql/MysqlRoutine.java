/*
 * Read-only contract for a MySQL routine inside a schema. Its only child family is its arguments.
 * exportProperties writes the name, name flags, comment and routine kind as string properties, but
 * only when they differ from their defaults. getPropertyNames lists every key that
 * exportProperties can emit, in the same order.
 */
package com.intellij.database.model.mysql;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicOverloadable;
import com.intellij.database.model.basic.BasicRoutine;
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

public interface MysqlRoutine extends BasicRoutine, BasicOverloadable, BasicMajorObject, MysqlSourceAware, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Override
  @Nullable MysqlSchema getSchema();

  /**
   * The parent is the schema, and it can be null because getSchema is nullable.
   */
  @Override
  default @Nullable MysqlSchema getDbParent() {
    return getSchema();
  }

  /**
   * Null by default, so a routine reports no containing family unless an implementation overrides
   * this.
   */
  @Override
  default @Nullable NamingFamily<? extends MysqlRoutine> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends MysqlArgument> getArguments();

  /**
   * The single ARGUMENT kind lines up with the single family returned by getFamilies.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  /**
   * Iterates the argument family directly, since it is the only source of children.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  /**
   * By default a routine has no comment, so exportProperties skips the Comment key unless this is
   * overridden.
   */
  @Override default @Nullable String getComment() { return null; }
  /**
   * NONE is the default kind, and exportProperties treats it as absent.
   */
  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // An unnamed routine, one whose name is null or the NO_NAME constant, produces no Name entry.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    // Boolean flags are written only when true, so a false value shows up as a missing key.
    boolean nameSurrogate = isNameSurrogate();
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    DasRoutine.Kind routineKind = getRoutineKind();
    // The null check covers implementations that override getRoutineKind. NONE, the default, is
    // left out like the other defaults.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
  }
}
