/*
 * Models an argument of an Oracle routine as a leaf whose parent is that routine. The defaults are
 * position 0, direction IN, NO_DATA_TYPE, no comment and no default expression. exportProperties
 * writes only the values that differ from these defaults, in the order given by getPropertyNames.
 */
package com.intellij.database.model.oracle;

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
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"VisibilityModifier", "NullableProblems", "SpellCheckingInspection", "UnusedDeclaration"})
public interface OraArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {
  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  @Nullable
  OraRoutine getRoutine();

  // Delegates to getRoutine, so the parent is null whenever getRoutine returns null.
  @Override
  default @Nullable OraRoutine getDbParent() {
    return getRoutine();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends OraArgument> getParentFamily() {
    return null;
  }

  @Override
  default @NotNull List<ObjectKind> getFamilyKinds() {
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

  // exportProperties treats 0 as absent, so an argument at position 0 produces no Position entry.
  @Override
  default short getPosition() {
    return 0;
  }

  @Override
  default @Nullable String getComment() {
    return null;
  }

  // IN is the default direction, so exportProperties writes ArgumentDirection only for other
  // directions.
  @Override
  default @NotNull DasArgument.Direction getArgumentDirection() {
    return DasArgument.Direction.IN;
  }

  @Override
  default @NotNull DataType getDataType() {
    return ModelConsts.NO_DATA_TYPE;
  }

  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  // Entries appear in this order: Position, the name and its three flags, Comment,
  // ArgumentDirection, DataType, then DefaultExpression, each only when it is non-default. For
  // example, an argument named p at position 2 with a direction other than IN and a real data type
  // yields Position, Name, ArgumentDirection, DataType.
  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    short $position = getPosition();
    if ($position != 0) {
      consumer.accept("Position", PropertyConverter.export($position));
    }
    String $name = getName();
    if ($name != null && $name != ModelConsts.NO_NAME) {
      consumer.accept("Name", PropertyConverter.export($name));
    }
    boolean $nameSurrogate = isNameSurrogate();
    if ($nameSurrogate) {
      consumer.accept("NameSurrogate", PropertyConverter.export($nameSurrogate));
    }
    boolean $nameScripted = isNameScripted();
    if ($nameScripted) {
      consumer.accept("NameScripted", PropertyConverter.export($nameScripted));
    }
    boolean $nameQuoted = isNameQuoted();
    if ($nameQuoted) {
      consumer.accept("NameQuoted", PropertyConverter.export($nameQuoted));
    }
    String $comment = getComment();
    if ($comment != null) {
      consumer.accept("Comment", PropertyConverter.export($comment));
    }
    DasArgument.Direction $argumentDirection = getArgumentDirection();
    // Both null and IN are omitted, so in the export an IN argument looks the same as one with no
    // direction.
    if ($argumentDirection != null && $argumentDirection != DasArgument.Direction.IN) {
      consumer.accept("ArgumentDirection", PropertyConverter.export($argumentDirection));
    }
    DataType $dataType = getDataType();
    // The entry is skipped for null and, by reference comparison, for the NO_DATA_TYPE constant.
    if ($dataType != null && $dataType != ModelConsts.NO_DATA_TYPE) {
      consumer.accept("DataType", PropertyConverter.export($dataType));
    }
    String $defaultExpression = getDefaultExpression();
    if ($defaultExpression != null) {
      consumer.accept("DefaultExpression", PropertyConverter.export($defaultExpression));
    }
  }

  // Lists exactly the keys exportProperties may write, in its emission order.
  @Override
  default @NotNull List<String> getPropertyNames() {
    return Arrays.asList("Position", "Name", "NameSurrogate", "NameScripted", "NameQuoted", "Comment", "ArgumentDirection", "DataType", "DefaultExpression");
  }
}
