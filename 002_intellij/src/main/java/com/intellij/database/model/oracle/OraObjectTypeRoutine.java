/*
 * Describes a routine that belongs to an Oracle object type, so its parent, major object and
 * schema all come from getObjectType. Its only child family is its argument list. Most accessors
 * are defaults with fixed values: no comment, routine kind NONE and not deterministic. An
 * implementation may override them. exportProperties writes only the values that differ from their
 * empty or default state, in the order getPropertyNames lists them.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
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

public interface OraObjectTypeRoutine extends OraInnerRoutine {
  @Override
  default @NotNull ObjectKind getKind() { return ObjectKind.ROUTINE; }

  @Nullable
  OraObjectType getObjectType();

  @Override
  default @Nullable OraObjectType getDbParent() {
    return getObjectType();
  }

  @Override
  default @Nullable OraObjectType getMajorObject() {
    return getObjectType();
  }

  /**
   * No parent family is reported by default, so callers must handle a null here.
   */
  @Override
  default @Nullable NamingFamily<? extends OraObjectTypeRoutine> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    // If the routine has no object type, it has no schema either, and null is returned instead of
    // throwing.
    OraObjectType objectType = getObjectType();
    return objectType != null ? objectType.getSchema() : null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends OraArgument> getArguments();

  /**
   * The single ARGUMENT kind matches the single family returned by getFamilies and the children
   * returned by getDbChildren; all three read from getArguments.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() { return Collections.singletonList(ObjectKind.ARGUMENT); }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() { return Collections.singletonList(getArguments()); }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() { return JBIterable.from(getArguments()); }

  @Override
  default @Nullable String getComment() { return null; }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() { return DasRoutine.Kind.NONE; }

  @Override
  default boolean isDeterministic() { return false; }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The != is an identity check, so only the NO_NAME constant itself is skipped; an equal but
    // distinct string would still be exported.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));

    boolean nameSurrogate = isNameSurrogate();
    // Boolean flags are exported only when true, so a missing entry stands for false.
    if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));

    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));

    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));

    String comment = getComment();
    // getComment defaults to null, so Comment is written only when an implementation overrides it.
    if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));

    DasRoutine.Kind routineKind = getRoutineKind();
    // NONE is the default kind and is left out. With every default in place, only the name entries
    // can appear: a routine named P that is not surrogate, scripted or quoted yields just "Name".
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) consumer.accept("RoutineKind", PropertyConverter.export(routineKind));

    boolean deterministic = isDeterministic();
    if (deterministic) consumer.accept("Deterministic", PropertyConverter.export(deterministic));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // A new property needs an entry here and a matching write in exportProperties, kept in the
    // same order.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind", "Deterministic");
  }
}
