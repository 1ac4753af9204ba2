package com.intellij.database.model;

import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Comparator;

/**
 * Helpers of the model: element orderings and identities of overloaded objects.
 */
public final class ModelUtil {
  private ModelUtil() {
  }

  /** Orders elements by {@link BasicElement#getDisplayOrder()}. */
  public static final Comparator<BasicElement> DISPLAY_ORDER_COMPARATOR =
    Comparator.comparing(BasicElement::getDisplayOrder);

  /** Orders arranged elements by their positions. */
  public static final Comparator<BasicArrangedElement> POSITIONS_COMPARATOR =
    Comparator.comparingInt(BasicArrangedElement::getPosition);

  @Nullable
  public static String nameOf(@Nullable DasObject object) {
    return object == null ? null : object.getName();
  }

  /**
   * The identity of an element that may share its name with siblings: a routine or an operator is told
   * apart by its argument types ({@code "f(int4,text)"}), a numbered procedure by its number ({@code "p;2"}).
   */
  @NotNull
  public static String calculateOverloadableIdentity(@NotNull BasicElement element, boolean includingSurrogate) {
    String name = includingSurrogate ? element.getRealName() : element.getNaturalName();
    // A nameless element is known by its place in its family, e.g. "#3".
    if (name == null) return '#' + Integer.toString(element.getPositionInFamily());
    // Checked before the plain routine case: a positioned routine is told apart by its number,
    // e.g. "p;2", not by its arguments.
    if (element instanceof DasRoutine && element instanceof DasPositioned) {
      return name + calculateSybProcedureIdentity(((DasPositioned)element).getPosition());
    }
    if (element instanceof DasRoutine) {
      return calculateRoutineIdentity(name, ((DasRoutine)element).getArguments());
    }
    if (element instanceof DasOperator) {
      StringBuilder b = new StringBuilder(name).append('(');
      boolean first = true;
      for (DataType type : ((DasOperator)element).getArgumentTypes()) {
        if (!first) b.append(',');
        first = false;
        // A null type leaves an empty slot, e.g. "+(,int4)", so the remaining types keep their
        // places.
        b.append(type == null ? "" : type.getSpecification());
      }
      return b.append(')').toString();
    }
    return name;
  }

  /** The name followed by the data types of the input arguments in parentheses, e.g. {@code "f(int4,text)"}. */
  @NotNull
  public static String calculateRoutineIdentity(@NotNull String name, @NotNull Iterable<? extends DasArgument> arguments) {
    StringBuilder b = new StringBuilder(name).append('(');
    boolean first = true;
    for (DasArgument argument : arguments) {
      DasArgument.Direction direction = argument.getArgumentDirection();
      // Only RETURN and RESULT are skipped; a routine with no other arguments gives "f()".
      if (direction == DasArgument.Direction.RETURN || direction == DasArgument.Direction.RESULT) continue;
      if (!first) b.append(',');
      first = false;
      b.append(argument.getDataType().getSpecification());
    }
    return b.append(')').toString();
  }

  /** The part that tells numbered Sybase procedures of one name apart: {@code ";2"}. */
  @NotNull
  public static String calculateSybProcedureIdentity(short position) {
    return ";" + position;
  }
}
