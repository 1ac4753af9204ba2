/*
 * Describes an HSQL routine as a node in the database model tree, with its schema as parent and
 * one child family that holds its arguments. The default methods give fixed answers for kind,
 * comment and routine kind, so an implementation only has to supply the schema, the arguments and
 * the name data. exportProperties passes each property that differs from its default to a
 * consumer, using the names that getPropertyNames lists in the same order.
 */
package com.intellij.database.model.hsql;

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

/**
 * HSQL DB routine
 */
public interface HsqlRoutine extends BasicRoutine, BasicOverloadable, HsqlSourceAware, BasicNamedElement {

  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  @Override
  HsqlSchema getSchema();

  @Nullable
  @Override
  default HsqlSchema getDbParent() {
    // The tree parent is whatever getSchema returns, so it is null whenever the schema is.
    return getSchema();
  }

  @Nullable
  @Override
  default NamingFamily<? extends HsqlRoutine> getParentFamily() {
    // By default no enclosing naming family is reported for a routine.
    return null;
  }

  @Override
  @NotNull
  PositioningNamingFamily<? extends HsqlArgument> getArguments();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // This list and getFamilies are read side by side, so the kind at each index must describe the
    // family at the same index; here both lists have a single entry.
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
    // A routine's only children are its arguments, in the order their family yields them.
    return JBIterable.from(getArguments());
  }

  @Override
  @Nullable
  default String getComment() {
    // Because the default comment is null, "Comment" is never exported unless an implementation
    // overrides this.
    return null;
  }

  @NotNull
  @Override
  default DasRoutine.Kind getRoutineKind() {
    // NONE counts as "no kind", so with this default "RoutineKind" is left out of the export.
    return DasRoutine.Kind.NONE;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      final String p = getName();
      // The name is exported unless it is null or is the ModelConsts.NO_NAME object itself (!=
      // compares references).
      if (p != null && p != ModelConsts.NO_NAME) {
        consumer.accept("Name", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameSurrogate();
      // Flags are emitted only when true, so a false flag and a missing flag look the same to the
      // consumer.
      if (p) {
        consumer.accept("NameSurrogate", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameScripted();
      if (p) {
        consumer.accept("NameScripted", PropertyConverter.export(p));
      }
    }
    {
      final boolean p = isNameQuoted();
      if (p) {
        consumer.accept("NameQuoted", PropertyConverter.export(p));
      }
    }
    {
      final String p = getComment();
      if (p != null) {
        consumer.accept("Comment", PropertyConverter.export(p));
      }
    }
    {
      final DasRoutine.Kind p = getRoutineKind();
      // NONE is skipped just like null, matching the default from getRoutineKind.
      if (p != null && p != DasRoutine.Kind.NONE) {
        consumer.accept("RoutineKind", PropertyConverter.export(p));
      }
    }
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    // This lists every name exportProperties may emit, in the same order, including names that the
    // default values never emit.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
  }

}
