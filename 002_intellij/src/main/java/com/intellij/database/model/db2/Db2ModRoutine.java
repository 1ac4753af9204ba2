/*
 * Declares the modifiable form of a Db2 routine inside a schema. It narrows the inherited
 * accessors to modifiable Db2 types and exposes the argument family as its only child family.
 * importProperties fills the name settings, comment and routine kind from a string map, passing
 * each present entry through a PropertyConverter method into the matching setter.
 */
package com.intellij.database.model.db2;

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

/**
 * Defines {@code Routine} elements of modifiable DDL model of {@code Db2} database.
 *
 * @see com.intellij.database.model.db2.Db2Routine
 * @see Db2SourceAware
 * @see com.intellij.database.model.basic.BasicModRoutine
 */
public interface Db2ModRoutine extends Db2Routine, BasicModRoutine, Db2ModSourceAware, BasicModNamedElement {

  @Override
  @NotNull
  Db2ModSchema getSchema();

  @Override
  @NotNull
  default Db2ModSchema getDbParent() {
    // The routine's parent in the database tree is the owning schema, so an implementation
    // supplies getSchema and both views agree.
    return getSchema();
  }

  @Override
  @NotNull
  ModNamingFamily<? extends Db2ModRoutine> getParentFamily();

  @Override
  @NotNull
  ModPositioningNamingFamily<? extends Db2ModArgument> getArguments();

  @Override
  @NotNull
  default List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    // The argument family is the only family, matching getDbChildren below. The singleton list is
    // immutable, so callers cannot add families through it.
    return Collections.singletonList(getArguments());
  }

  @Override
  @NotNull
  default JBIterable<? extends BasicModElement> getDbChildren() {
    // Flattens the argument family into its elements, so each argument is a direct child. A
    // routine with no arguments yields an empty iterable.
    return JBIterable.from(getArguments());
  }

  @Override
  void setComment(@Nullable String comment);

  @Override
  void setRoutineKind(@NotNull DasRoutine.Kind routineKind);



  /**
   * {@inheritDoc}
   * <ul>
   *   <li>Supported properties:<ul>
   *     <li>Name: {@code String}</li>
   *     <li>NameSurrogate: {@code boolean}</li>
   *     <li>NameScripted: {@code boolean}</li>
   *     <li>NameQuoted: {@code boolean}</li>
   *     <li>Comment: {@code String}</li>
   *     <li>RoutineKind: {@code DasRoutine.Kind}</li>
   *   </ul></li>
   * </ul>
   */
  @Override
  default void importProperties(@NotNull Map<String, String> properties) {
    // An absent key gives null here, and its guarded setter below is then skipped. A partial map
    // therefore updates only the properties it names: for example, a map holding only Comment
    // changes just the comment.
    String name = properties.get("Name");
    String nameSurrogate = properties.get("NameSurrogate");
    String nameScripted = properties.get("NameScripted");
    String nameQuoted = properties.get("NameQuoted");
    String comment = properties.get("Comment");
    String routineKind = properties.get("RoutineKind");
    if (name != null) setName(PropertyConverter.importString(name));
    if (nameSurrogate != null) setNameSurrogate(PropertyConverter.importBoolean(nameSurrogate));
    if (nameScripted != null) setNameScripted(PropertyConverter.importBoolean(nameScripted));
    if (nameQuoted != null) setNameQuoted(PropertyConverter.importBoolean(nameQuoted));
    if (comment != null) setComment(PropertyConverter.importString(comment));
    if (routineKind != null) setRoutineKind(PropertyConverter.importDasRoutineKind(routineKind));
  }
}
