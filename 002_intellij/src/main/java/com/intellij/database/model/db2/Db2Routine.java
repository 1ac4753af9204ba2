package com.intellij.database.model.db2;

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
 * <p>Interface Db2Routine represents an intermediate model of DB2 routine (function, procedure).</p>
 */
@SuppressWarnings("ALL")
public interface Db2Routine extends BasicRoutine, BasicOverloadable, Db2SourceAware, BasicNamedElement {
  /**
   * Returns element kind.
   */
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }

  /**
   * Returns schema containing this object.
   */
  @Override
  @Nullable
  Db2Schema getSchema(); // covariant override

  /**
   * Returns the direct parent of this object.
   */
  @Override
  default @Nullable Db2Schema getDbParent() {
    return getSchema();
  }

  /**
   * Returns the family this object belongs to.
   */
  @Override
  default @Nullable NamingFamily<? extends Db2Routine> getParentFamily() {
    // Null here means the default does not name the family that holds this routine.
    return null;
  }

  /**
   * <p>Returns family of arguments.</p>
   */
  @Override
  @NotNull
  PositioningNamingFamily<? extends Db2Argument> getArguments(); // covariant override

  /**
   * Returns kinds of families of this object.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.singletonList(ObjectKind.ARGUMENT);
  }

  /**
   * Returns families of this object.
   */
  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    // The cast widens the wildcard so the single arguments family fits the generic list type; it
    // must stay in step with getFamilyKinds, which lists only ARGUMENT.
    return Collections.singletonList((Family<? extends BasicElement>)getArguments());
  }

  /**
   * Returns all children of this object.
   */
  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    // Children are exactly the arguments, in the order the positioning family keeps them.
    return (JBIterable<? extends BasicElement>)JBIterable.from(getArguments());
  }

  /**
   * Optional element comment.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Routine kind (unknown, function, procedure).
   */
  @Override
  default @NotNull DasRoutine.Kind getRoutineKind() {
    return Kind.NONE;
  }

  /**
   * Reports properties to specified consumer.
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
    // Every property is reported only when it differs from its default: null strings, the NO_NAME
    // marker, false flags and Kind.NONE are skipped.
    String _token;
    _token = getName();
    // NO_NAME is compared by reference, so only that exact constant is treated as unnamed; an
    // equal string built elsewhere would still be exported.
    if (_token != null && _token != ModelConsts.NO_NAME) {
      _consumer.accept("Name", PropertyConverter.<String>export(_token));
    }
    boolean _flag;
    _flag = isNameSurrogate();
    if (_flag) {
      _consumer.accept("NameSurrogate", PropertyConverter.<Boolean>export(_flag));
    }
    _flag = isNameScripted();
    if (_flag) {
      _consumer.accept("NameScripted", PropertyConverter.<Boolean>export(_flag));
    }
    _flag = isNameQuoted();
    if (_flag) {
      _consumer.accept("NameQuoted", PropertyConverter.<Boolean>export(_flag));
    }

    _token = getComment();
    if (_token != null) {
      _consumer.accept("Comment", PropertyConverter.<String>export(_token));
    }

    DasRoutine.Kind _routineKindToken;
    _routineKindToken = getRoutineKind();
    // Kind.NONE is the default returned by getRoutineKind, so a routine of unknown kind exports no
    // RoutineKind entry.
    if (_routineKindToken != null && _routineKindToken != DasRoutine.Kind.NONE) {
      _consumer.accept("RoutineKind", PropertyConverter.<DasRoutine.Kind>export(_routineKindToken));
    }
  }

  /**
   * Returns read-only property names of this object.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    // Must list the same names, in the same order, that exportProperties can report; adding a
    // property means updating both places.
    return Arrays.asList("Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "RoutineKind");
  }
}
