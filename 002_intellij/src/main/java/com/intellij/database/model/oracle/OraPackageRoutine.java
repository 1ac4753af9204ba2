/*
 * Models a routine declared inside an Oracle package. Its database parent, major object and schema
 * all come from getPackage, and its only child family is the positional argument list. The default
 * getters report no comment, routine kind NONE and not deterministic. exportProperties writes the
 * name flags and these values to a consumer, leaving out any value still at its default, and
 * getPropertyNames lists the same keys in the same order.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelUtil;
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

/**
 * An inner routine within an OraPackage namespace.
 */
public interface OraPackageRoutine extends OraInnerRoutine {
  @Override
  default @NotNull ObjectKind getKind() {
    // The kind is ROUTINE, the same as for a standalone routine, so being inside a package shows
    // only through getPackage and not through the kind.
    return ObjectKind.ROUTINE;
  }

  @Nullable
  OraPackage getPackage();

  @Override
  default @Nullable OraPackage getDbParent() {
    // Tree navigation climbs from the routine to its package, then from the package to the schema.
    return getPackage();
  }

  @Override
  default @Nullable OraPackage getMajorObject() {
    return getPackage();
  }

  @Override
  default @Nullable NamingFamily<? extends OraPackageRoutine> getParentFamily() {
    // Null, so no family of the parent is reported as the holder of this routine.
    return null;
  }

  @Override
  default @Nullable OraSchema getSchema() {
    OraPackage pack = getPackage();
    // The schema is reached through the package, so a routine with no package yields a null schema
    // rather than throwing.
    return pack != null ? pack.getSchema() : null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends OraArgument> getArguments();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // This single ARGUMENT kind must line up with the single family returned by getFamilies.
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The children are exactly the arguments, in the order of their positioning family.
    return JBIterable.from(getArguments());
  }

  @Override
  @Nullable
  default String getComment() {
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.NONE;
  }

  @Override
  default boolean isDeterministic() {
    return false;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    String name = getName();
    // The name is skipped when it is null or is the NO_NAME constant instance itself; the test
    // compares by reference, so an equal string built elsewhere is still exported.
    if (name != null && name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export(name));
    }
    // Each boolean is written only when true, so an unquoted, unscripted and real name adds no
    // flag entries at all.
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
    // NONE counts as the default kind and is not written, matching what getRoutineKind returns
    // unless it is overridden.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
    boolean deterministic = isDeterministic();
    if (deterministic) {
      consumer.accept("Deterministic", PropertyConverter.export(deterministic));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Keep this list in the same order as the accept calls in exportProperties; a new property
    // needs an entry in both places.
    return Arrays.asList(
      "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind", "Deterministic");
  }

  @Override
  default String getPackageName() {
    return ModelUtil.nameOf(getPackage());
  }
}
