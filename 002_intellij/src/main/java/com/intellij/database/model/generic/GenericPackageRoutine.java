/*
 * Models a routine that lives inside a package rather than directly in a schema. Its tree parent,
 * its major object and its package name all come from getPackage. Its schema is reached through
 * that package, so a routine without a package has no schema either. Its one child family is the
 * arguments. Export emits the name flags, the comment and the routine kind only when each differs
 * from its default.
 */
package com.intellij.database.model.generic;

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

public interface GenericPackageRoutine extends GenericInnerRoutine {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }


  @Nullable
  GenericPackage getPackage();

  @Override
  default @Nullable GenericPackage getDbParent() {
    // The tree parent is the package, not the schema as it is for a schema-level routine.
    return getPackage();
  }

  /**
   * The enclosing package serves as the major object, which is null when there is no package.
   */
  default @Nullable GenericPackage getMajorObject() {
    return getPackage();
  }

  @Override
  default @Nullable NamingFamily<? extends GenericPackageRoutine> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable GenericSchema getSchema() {
    // The lookup takes two steps, package then schema, and a null at either step gives null; for
    // example, a package with no schema returns null here.
    GenericPackage pack = getPackage();
    return pack != null ? pack.getSchema() : null;
  }

  @Override
  @NotNull PositioningNamingFamily<? extends GenericArgument> getArguments();

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // ARGUMENT is the only kind, paired by position with the single arguments family in
    // getFamilies.
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.singletonList(getArguments());
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // The children are the arguments, in the family's own iteration order.
    return JBIterable.from(getArguments());
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    // NONE is the default, and exportProperties treats it as unset and skips it.
    return DasRoutine.Kind.NONE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    // Unlike GenericPackage, this exports no ObjectId, and the property name list omits it as
    // well.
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
    // Both null and NONE are skipped, so with the default getRoutineKind no RoutineKind entry is
    // written.
    if (routineKind != null && routineKind != DasRoutine.Kind.NONE) {
      consumer.accept("RoutineKind", PropertyConverter.export(routineKind));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // The keys appear in the same order that exportProperties writes them; keep the two lists
    // aligned.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
  }

  @Override
  default String getPackageName() {
    // The name is resolved through ModelUtil.nameOf on a package that may be null.
    return ModelUtil.nameOf(getPackage());
  }
}
