/*
 * Mutable HSQL routine that belongs to a schema and owns one child family, its arguments. The
 * parent getter delegates to the schema, and the family list and child iteration both expose only
 * the arguments. importProperties reads six string keys from a map and applies each through the
 * matching setter after converting it with PropertyConverter; keys missing from the map leave the
 * current value untouched.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoutine;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HsqlModRoutine extends HsqlRoutine, BasicModRoutine, HsqlModSourceAware, BasicModNamedElement {
  /**
   * Owning schema (mutable)
   */
  @Override
  @NotNull
  HsqlModSchema getSchema();

  @Override
  @NotNull
  default HsqlModSchema getDbParent() {
    // Returns the same object as getSchema(), narrowing the generic parent accessor to the mutable
    // schema type.
    return getSchema();
  }

  /**
   * Parent element family (mutable)
   */
  @Override
  @NotNull
  ModNamingFamily<? extends HsqlModRoutine> getParentFamily();

  /**
   * Arguments (mutable)
   */
  @Override
  @NotNull
  ModPositioningNamingFamily<? extends HsqlModArgument> getArguments();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // Singleton list, so the arguments are the only family seen when families are enumerated.
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    return JBIterable.from(getArguments());
  }

  /**
   * Comment (mutable)
   */
  @Override
  void setComment(@Nullable String comment);

  /**
   * Routine kind (mutable)
   */
  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);

  /*
   * properties
   */

  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // All values are fetched first; a key whose value is null counts as absent, since Map.get
    // cannot tell the two cases apart.
    final String __name = properties.get("Name");
    final String __nameSurrogate = properties.get("NameSurrogate");
    final String __nameScripted = properties.get("NameScripted");
    final String __nameQuoted = properties.get("NameQuoted");
    final String __comment = properties.get("Comment");
    final String __routineKind = properties.get("RoutineKind");

    // Each setter runs only when its key was present, in the order name, name flags, comment,
    // kind; for example a map holding just Comment changes only the comment.
    if (__name != null) setName(PropertyConverter.importString(__name));
    if (__nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(__nameSurrogate));
    if (__nameScripted != null) setNameScripted(PropertyConverter.importBoolean(__nameScripted));
    if (__nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(__nameQuoted));
    if (__comment != null) setComment(PropertyConverter.importString(__comment));
    if (__routineKind != null) setRoutineKind(PropertyConverter.importDasRoutineKind(__routineKind));
  }
}
