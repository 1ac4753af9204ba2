/*
 * Models a Sybase function as an object of kind ROUTINE whose routine kind is FUNCTION, placed
 * under a schema through getDbParent. Its only child family is the argument family from
 * getArguments, which getFamilyKinds, getFamilies and getDbChildren expose consistently.
 * exportProperties writes non-default values under the seven names that getPropertyNames returns.
 */
package com.intellij.database.model.sybase;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.NamingIdentifyingFamily;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("UnusedReturnValue")
public interface SybaseFunction extends SybaseRoutine, SybaseMajorObject, SybaseSourceAware {
  @Override
  @NotNull
  default ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  @Nullable
  @Override
  SybaseSchema getSchema();

  @Nullable
  @Override
  default SybaseSchema getDbParent() {
    return getSchema();
  }

  @Nullable
  @Override
  default @NotNull NamingIdentifyingFamily<? extends SybaseFunction> getParentFamily() {
    return null;
  }

  @NotNull
  @Override
  PositioningNamingFamily<? extends SybaseArgument> getArguments();

  @NotNull
  @Override
  default List<ObjectKind> getFamilyKinds() {
    // One kind, ARGUMENT, matching the single family returned by getFamilies.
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
    // Children are exactly the members of the argument family.
    return JBIterable.from(getArguments());
  }

  /**
   * Null by default, so no Comment key is exported unless an implementation overrides this.
   */
  @Nullable
  @Override
  default String getComment() {
    return null;
  }

  /**
   * Defaults to 0, which exportProperties treats as unset and omits.
   */
  @Override
  default int getStateNumber() {
    return 0;
  }

  /**
   * Identity keys follow the same skip rules as the other Sybase objects. StateNumber is written
   * only when non-zero, so a function returning 3 exports StateNumber while one left at the
   * default 0 does not.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {final long it = getObjectId(); if (it != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(it));}
    {final String it = getName(); if (it != null && it != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(it));}
    {final boolean it = isNameSurrogate(); if (it) consumer.accept("NameSurrogate", PropertyConverter.export(it));}
    {final boolean it = isNameScripted(); if (it) consumer.accept("NameScripted", PropertyConverter.export(it));}
    {final boolean it = isNameQuoted(); if (it) consumer.accept("NameQuoted", PropertyConverter.export(it));}
    {final String it = getComment(); if (it != null) consumer.accept("Comment", PropertyConverter.export(it));}
    {final int it = getStateNumber(); if (it != 0) consumer.accept("StateNumber", PropertyConverter.export(it));}
  }

  @NotNull
  @Override
  default List<String> getPropertyNames() {
    return Arrays.asList("ObjectId", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "StateNumber");
  }

  /**
   * getKind reports only the generic ROUTINE, and this narrows it to FUNCTION.
   */
  @Override
  default DasRoutine.Kind getRoutineKind() {
    return DasRoutine.Kind.FUNCTION;
  }
}
