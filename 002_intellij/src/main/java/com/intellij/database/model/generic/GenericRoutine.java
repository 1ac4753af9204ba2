/*
 * Models a routine placed directly in a schema, which also serves as its tree parent. Its one
 * child family holds the arguments, which feeds the family kinds, the family list and child
 * iteration alike. Export writes the name flags, the comment and the routine kind only when each
 * differs from its default, and getPropertyNames lists the same keys in the same order.
 */
package com.intellij.database.model.generic;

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

public interface GenericRoutine extends GenericInnerRoutine {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }


  @Override
  @Nullable
  GenericSchema getSchema();

  @Override
  default @Nullable GenericSchema getDbParent() {
    // The parent is the schema itself, with no package in between.
    return getSchema();
  }

  @Override
  default @Nullable NamingFamily<? extends GenericRoutine> getParentFamily() {
    // Returns null, so the routine reports no owning family.
    return null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends GenericArgument> getArguments();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // ARGUMENT is the only kind, aligned by index with the single family returned by getFamilies.
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  @Override
  default @Nullable String getComment() {
    // The comment is always null unless overridden, so Comment is absent from the default export.
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    // NONE acts as the "unset" value that exportProperties skips.
    return DasRoutine.Kind.NONE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // This is an identity check against ModelConsts.NO_NAME, so only that sentinel instance
    // suppresses the Name entry.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    boolean nameSurrogate = isNameSurrogate();
    // Flags appear only when true; for example, a surrogate, unquoted, unscripted name emits
    // NameSurrogate but neither NameScripted nor NameQuoted.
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
    // Skips null as well as NONE, so the default routine kind produces no RoutineKind entry.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // These names match the keys and order used in exportProperties; there is no ObjectId entry
    // here.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
  }
}
