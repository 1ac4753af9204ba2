/*
 * Describes a routine argument in the Derby model as a leaf element whose defaults describe an
 * unnamed-position IN argument with no data type, comment or default expression. Its parent and
 * schema are both reached through the owning routine, so an argument with no routine reports
 * neither. exportProperties emits a property only when its value differs from these defaults. It
 * walks the properties in the same order that getPropertyNames lists them.
 */
package com.intellij.database.model.derby;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicArgument;
import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLeaf;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.properties.PropertyConverter.export;

/**
 * Implementations must supply getRoutine; the other methods here either derive from it or return
 * fixed defaults that export treats as absent.
 */
public interface DerbyArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  @Nullable DerbyRoutine getRoutine();

  @Override
  default @Nullable DerbyRoutine getDbParent() {
    // The tree parent is the routine itself, so callers walking up from an argument land on it.
    return getRoutine();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends DerbyArgument> getParentFamily() {
    return null;
  }

  @Override
  default @Nullable DerbySchema getSchema() {
    DerbyRoutine routine = getRoutine();
    // A detached argument yields a null schema instead of failing on the missing routine.
    return routine == null ? null : routine.getSchema();
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
    // Being a leaf, an argument has no child kinds, families or children.
    return Collections.emptyList();
  }

  @Override
  default @NotNull List<? extends Family<? extends BasicElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  default @NotNull JBIterable<? extends BasicElement> getDbChildren() {
    return JBIterable.empty();
  }

  @Override
  default short getPosition() {
    // Zero is the default position, and export omits it.
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  @Override
  default @NotNull DasArgument.Direction getArgumentDirection() {
    // IN is the default direction; export writes the direction only when it is something else.
    return DasArgument.Direction.IN;
  }

  @Override
  default @NotNull DataType getDataType() {
    // NO_DATA_TYPE is the sentinel export skips, so arguments without a type add no DataType
    // entry.
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
    short position = getPosition();
    // A position of 0 is left out, while a position of 2 is written as the Position entry.
    if (position != 0) consumer.accept("Position", export(position));
    String name = getName();
    // This is an identity check, so only the NO_NAME sentinel object itself is skipped, not every
    // equal string.
    if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", export(name));
    boolean nameSurrogate = isNameSurrogate();
    // Each name flag is written only when true, so a false flag and a missing entry mean the same
    // thing.
    if (nameSurrogate) consumer.accept("NameSurrogate", export(nameSurrogate));
    boolean nameScripted = isNameScripted();
    if (nameScripted) consumer.accept("NameScripted", export(nameScripted));
    boolean nameQuoted = isNameQuoted();
    if (nameQuoted) consumer.accept("NameQuoted", export(nameQuoted));
    String comment = getComment();
    if (comment != null) consumer.accept("Comment", export(comment));
    DasArgument.Direction argumentDirection = getArgumentDirection();
    // A null or IN direction writes nothing.
    if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN)
      consumer.accept("ArgumentDirection", export(argumentDirection));
    DataType dataType = getDataType();
    // Both null and the NO_DATA_TYPE sentinel are treated as no type.
    if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE)
      consumer.accept("DataType", export(dataType));
    String defaultExpression = getDefaultExpression();
    if (defaultExpression != null) consumer.accept("DefaultExpression", export(defaultExpression));
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // This list follows the same order as exportProperties, so a new property must be added to
    // both places.
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted",
      "NameQuoted", "Comment", "ArgumentDirection", "DataType", "DefaultExpression");
  }
}
