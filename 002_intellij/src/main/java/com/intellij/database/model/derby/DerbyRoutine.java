/*
 * Read side of a Derby routine that sits under a schema, carries its arguments as its only child
 * family, and exports its attributes as named string properties. By default it has no comment,
 * kind NONE and no parent family. exportProperties writes only values that differ from these
 * defaults, in the order getPropertyNames lists the keys.
 */
package com.intellij.database.model.derby;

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

public interface DerbyRoutine extends BasicRoutine, BasicOverloadable, DerbySourceAware, BasicNamedElement {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  @Override
  DerbySchema getSchema();

  @Nullable
  @Override
  default DerbySchema getDbParent() {
    // Schema and parent are both nullable here, so callers must handle a routine with no schema.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<? extends DerbyRoutine> getParentFamily() {
    // Defaults to no parent family unless an implementation overrides it.
    return null;
  }

  @NotNull
  @Override
  PositioningNamingFamily<? extends DerbyArgument> getArguments();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // Returns one kind, ARGUMENT, matching the single argument family returned by getFamilies.
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  @NotNull
  @Override
  default DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  //region Properties

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // The name is skipped when it is null or when it is the very ModelConsts.NO_NAME object. The
    // check compares references, not text.
    final String name = getName();
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    final boolean nameSurrogate = isNameSurrogate();
    // Flags are written only when true, so a false flag leaves no key at all.
    if (nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    final boolean nameScripted = isNameScripted();
    if (nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    final boolean nameQuoted = isNameQuoted();
    if (nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    final String comment = getComment();
    if (comment != null) {
      consumer.accept("Comment", PropertyConverter.export(comment));
    }
    final DasRoutine.Kind routineKind = getRoutineKind();
    // NONE is the default and is omitted, as is null from an overriding getRoutineKind. Any other
    // kind is written under RoutineKind.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
  }

  @Override
  @NotNull
  default List<String> getPropertyNames() {
    // Lists every key exportProperties may write, in the order it writes them. Keep both in step
    // when adding a property.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
  }

  //endregion Properties
}
