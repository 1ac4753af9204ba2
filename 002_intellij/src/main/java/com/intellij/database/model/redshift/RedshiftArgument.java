/*
 * Models a routine argument in the Redshift model as a leaf element. It reaches its schema through
 * the owning routine, has no child families, and supplies defaults for position, comment,
 * direction and data type. exportProperties reads each property through its getter and hands to
 * the consumer only values that differ from those defaults, so with every default in place only
 * name-related entries can appear. getPropertyNames lists the same eight keys in the order the
 * export emits them.
 */
package com.intellij.database.model.redshift;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.model.postgresbase.PostgresBaseArgument;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface RedshiftArgument extends PostgresBaseArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @NotNull
  @Override
  default ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Nullable
  @Override
  RedshiftRoutine getRoutine();

  /**
   * The database parent is the owning routine, so this is null exactly when getRoutine returns
   * null.
   */
  @Nullable
  @Override
  default RedshiftRoutine getDbParent() {
    return getRoutine();
  }

  @Nullable
  @Override
  default PositioningNamingFamily<? extends RedshiftArgument> getParentFamily() {
    return null;
  }

  /**
   * Derived through the routine rather than stored, so it is null whenever the argument has no
   * routine, and otherwise whatever that routine reports as its schema.
   */
  @Nullable
  @Override
  default RedshiftSchema getSchema() {
    RedshiftRoutine routine = getRoutine();
    return routine != null ? routine.getSchema() : null;
  }

  /**
   * As a leaf, an argument declares no child kinds, no families and, below, no children; the three
   * answers must stay consistent with each other.
   */
  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  default JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  /**
   * Zero doubles as the unset value that exportProperties skips, so a position of 0 never reaches
   * the consumer.
   */
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * IN is the default direction, and exportProperties omits it, so only other directions are
   * exported.
   */
  @Override
  default @NotNull DasArgument.Direction getArgumentDirection() {
    return DasArgument.Direction.IN;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * Values are fetched through the getters, so an implementation that overrides them feeds the
   * export. An entry is emitted only when it differs from its default (0, null, false, IN or
   * NO_DATA_TYPE).
   */
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short position = getPosition();
    if (position != 0) {
      consumer.accept("Position", PropertyConverter.export(position));
    }
    String name = getName();
    // The comparison with NO_NAME is by reference, so only that exact instance is skipped; an
    // equal but distinct string is still exported.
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
    DasArgument.Direction argumentDirection = getArgumentDirection();
    // A null direction and IN are both left out.
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN) {
      consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
    }
    DataType dataType = getDataType();
    // Both null and the NO_DATA_TYPE marker count as no data type and are skipped.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export(dataType));
    }
  }

  /**
   * The keys match those passed to the consumer in exportProperties and follow its order. The list
   * is fixed whatever values are actually set.
   */
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ArgumentDirection", "DataType");
  }
}
