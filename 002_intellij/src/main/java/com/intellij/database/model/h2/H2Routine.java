/*
 * Describes an H2 routine as a named, overloadable element under a schema, whose sole child family
 * holds its arguments. Defaults supply a null comment and the NONE routine kind. exportProperties
 * writes a property only when its value differs from that default, so with these defaults only the
 * name and its flags are written. getPropertyNames lists the same six keys in the order
 * exportProperties can emit them.
 */
package com.intellij.database.model.h2;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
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

public interface H2Routine extends BasicRoutine, BasicOverloadable, H2SourceAware, BasicNamedElement {
  @Override
  default @NotNull ObjectKind getKind() {
    @NotNull ObjectKind kind = ObjectKind.ROUTINE;
    return kind;
  }

  @Override
  @Nullable H2Schema getSchema();

  /**
   * Delegates to getSchema, so the parent may be null when the routine has no schema attached.
   */
  @Override
  default @Nullable H2Schema getDbParent() {
    return getSchema();
  }

  /**
   * No parent family is supplied by default, so callers must allow for a null result.
   */
  @Override
  default @Nullable @NotNull NamingFamily<? extends H2Routine> getParentFamily() {
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends H2Argument> getArguments();

  /**
   * ARGUMENT at index 0 matches the arguments family returned by getFamilies.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    @NotNull List<ObjectKind> list = Collections.singletonList(ObjectKind.ARGUMENT);
    return list;
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    @NotNull List<? extends Family<? extends BasicElement>> list = Collections.singletonList(getArguments());
    return list;
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    @NotNull JBIterable<? extends BasicElement> iterable = JBIterable.from(getArguments());
    return iterable;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    @NotNull DasRoutine.Kind kind = DasRoutine.Kind.NONE;
    return kind;
  }

  /**
   * Name is skipped when it is null or is the very NO_NAME constant, since this is an identity
   * check rather than equals. The three name flags are written only when true, Comment only when
   * non-null, and RoutineKind only when neither null nor NONE. Example: a named routine whose only
   * true flag is isNameQuoted produces exactly two calls, Name then NameQuoted.
   */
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
    DasRoutine.Kind routineKind = getRoutineKind();
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    @NotNull List<String> list = Arrays.<String>asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
    return list;
  }
}
