package com.intellij.database.model.mssql;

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

/**
 * Routine's argument.
 */
@SuppressWarnings("unused")
public interface MsArgument extends BasicArgument, BasicArrangedElement, BasicNamedElement, BasicLeaf {

  @Override
  default @NotNull ObjectKind getKind() {
    return ObjectKind.ARGUMENT;
  }

  @Override
  @Nullable MsRoutine getRoutine();

  /**
   * The routine is both the database parent and the major object, so all three return the same
   * value.
   */
  @Override
  default @Nullable MsRoutine getDbParent() {
    return getRoutine();
  }

  /**
   * Returns the major object this argument belongs to, i.e. its routine.
   *
   * @return the routine of this argument.
   */
  default @Nullable MsRoutine getMajorObject() {
    return getRoutine();
  }

  @Override
  default @Nullable PositioningNamingFamily<? extends MsArgument> getParentFamily() {
    return null;
  }

  /**
   * Returns an instance of {@link MsSchema} this object belongs to.
   *
   * @return an instance of {@link MsSchema} this object belongs to.
   */
  @Override
  default @Nullable MsSchema getSchema() {
    // Schema is taken from the routine; an argument detached from a routine yields a null schema
    // instead of failing.
    MsRoutine routine = getRoutine();
    return routine != null ? routine.getSchema() : null;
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

  /**
   * Returns an arrangement position of the element.
   *
   * @return a position of the element.
   */
  @Override
  default short getPosition() {
    // Zero is the default position and is not exported, so an argument at position 0 round-trips
    // as the default.
    return 0;
  }

  /**
   * Returns a comment.
   *
   * @return a comment.
   */
  @Override
  default @Nullable String getComment() {
    return null;
  }

  /**
   * Returns the direction of the argument (IN/OUT/INOUT).
   *
   * @return the direction of the argument.
   */
  @Override
  default @NotNull DasArgument.Direction getArgumentDirection() {
    // IN is the default direction; exportProperties omits it, so only OUT and INOUT appear in the
    // output.
    return DasArgument.Direction.IN;
  }

  /**
   * Returns a parsed data type (see {@link DataType} for the details).
   *
   * @return a parsed data type.
   */
  @Override
  default @NotNull DataType getDataType() {
    // This exact NO_DATA_TYPE instance is what export checks by identity to skip the DataType
    // entry.
    return ModelConsts.NO_DATA_TYPE;
  }

  /**
   * Returns a default expression.
   *
   * @return a default expression.
   */
  @Override
  default @Nullable String getDefaultExpression() {
    return null;
  }

  @Override
  default void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    {
      short position = getPosition();
      // A zero position is treated as unset and left out of the export.
      if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
    }
    {
      // Name of the object.
      String name = getName();
      // NO_NAME is matched by reference, so only the shared sentinel instance is suppressed.
      if (name != null && name != ModelConsts.NO_NAME) consumer.accept("Name", PropertyConverter.export(name));
    }
    {
      boolean nameSurrogate = isNameSurrogate();
      if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
    }
    {
      boolean nameScripted = isNameScripted();
      if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
    }
    {
      // True if quotations were used for the name originally.
      boolean nameQuoted = isNameQuoted();
      if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
    }
    {
      // Comment
      String comment = getComment();
      if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
    }
    {
      // Direction of the argument; IN is the default and is not exported.
      DasArgument.Direction argumentDirection = getArgumentDirection();
      // The null check covers implementations that break the NotNull contract; IN is skipped as
      // the default.
      if (argumentDirection != null && argumentDirection != DasArgument.Direction.IN) {
        consumer.accept("ArgumentDirection", PropertyConverter.export(argumentDirection));
      }
    }
    {
      // Parsed data type (see {@link DataType} for the details).
      DataType dataType = getDataType();
      // Both null and the NO_DATA_TYPE sentinel count as no data type.
      if (dataType != null && dataType != ModelConsts.NO_DATA_TYPE) consumer.accept("DataType", PropertyConverter.export(dataType));
    }
    {
      // Default expression.
      String defaultExpression = getDefaultExpression();
      if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
    }
  }

  @Override
  default @NotNull List<String> getPropertyNames() {
    // Every key written by exportProperties must appear here; Position leads because it is
    // exported first.
    return Arrays.asList("Position",
                         "Name",
                         "NameSurrogate",
                         "NameScripted",
                         "NameQuoted",
                         "Comment",
                         "ArgumentDirection",
                         "DataType",
                         "DefaultExpression");
  }
}
