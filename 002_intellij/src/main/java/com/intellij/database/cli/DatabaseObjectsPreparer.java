package com.intellij.database.cli;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.util.Condition;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A small program over the selected elements, written as a chain of steps:
 * <ul>
 *   <li>{@link #onlyIf} and {@link #requireNotEmpty} reject the selection (the tool does not apply);</li>
 *   <li>{@link #filter} keeps some elements, {@link #mapAppend} adds elements derived from them (parents, say);</li>
 *   <li>{@link #onlyIfSingleElement} and {@link #onlyIfMoreThanOnce} run the steps up to the matching {@link #endIf} only when they hold;</li>
 *   <li>{@link #finish} stops and accepts the elements as they are at that point.</li>
 * </ul>
 * Steps are appended to this object, which is returned by every step.
 */
public class DatabaseObjectsPreparer {
  /**
   * Steps run in the order they were added. prepare reads them without changing them, so one
   * preparer can be reused for many selections.
   */
  private final List<Step> mySteps = ContainerUtil.newArrayList();

  private DatabaseObjectsPreparer() {
  }

  /**
   * A preparer that keeps the selection as it is.
   */
  public static @NotNull DatabaseObjectsPreparer idle() {
    return new DatabaseObjectsPreparer();
  }

  /**
   * Rejects the selection unless the whole selection satisfies the condition.
   */
  public @NotNull DatabaseObjectsPreparer onlyIf(@NotNull Condition<? super List<DbElement>> condition) {
    // The condition sees the list as it is at this point in the chain, after earlier filters and
    // appends.
    return add(new Step(StepKind.REQUIRE, elements -> condition.value(elements), null, null));
  }

  public @NotNull DatabaseObjectsPreparer filter(@NotNull Condition<? super DbElement> condition) {
    return add(new Step(StepKind.FILTER, null, condition, null));
  }

  public @NotNull DatabaseObjectsPreparer filter(@NotNull ObjectKind kind) {
    return filter(element -> element.getKind() == kind);
  }

  /**
   * Appends what the function gives for each element, skipping nulls and elements already there.
   */
  public @NotNull DatabaseObjectsPreparer mapAppend(@NotNull Function<? super DbElement, ? extends DbElement> function) {
    return add(new Step(StepKind.MAP_APPEND, null, null, function));
  }

  public @NotNull DatabaseObjectsPreparer requireNotEmpty() {
    return add(new Step(StepKind.REQUIRE, elements -> !elements.isEmpty(), null, null));
  }

  /**
   * Opens a block run only when there is exactly one element and it satisfies the condition.
   */
  public @NotNull DatabaseObjectsPreparer onlyIfSingleElement(@NotNull Condition<? super DbElement> condition) {
    // The size is checked first, so the element condition only runs on a one-element list.
    return add(new Step(StepKind.IF, elements -> elements.size() == 1 && condition.value(elements.get(0)), null, null));
  }

  /**
   * Opens a block run only when more than one element satisfies the condition.
   */
  public @NotNull DatabaseObjectsPreparer onlyIfMoreThanOnce(@NotNull Condition<? super DbElement> condition) {
    // Counts matches without changing the list. With a table condition, two tables pass, but one
    // table plus one schema does not.
    return add(new Step(StepKind.IF, elements -> ContainerUtil.filter(elements, condition).size() > 1, null, null));
  }

  public @NotNull DatabaseObjectsPreparer endIf() {
    return add(new Step(StepKind.END_IF, null, null, null));
  }

  public @NotNull DatabaseObjectsPreparer finish() {
    return add(new Step(StepKind.FINISH, null, null, null));
  }

  public @NotNull Result prepare(@NotNull Collection<DbElement> elements) {
    // Works on a copy, so the caller's collection is never changed, and steps may replace the
    // list.
    List<DbElement> current = ContainerUtil.newArrayList(elements);
    for (int i = 0; i < mySteps.size(); i++) {
      Step step = mySteps.get(i);
      switch (step.kind) {
        case REQUIRE:
          // A failed requirement ends the run. The invalid result still carries the elements as
          // they were at that point.
          if (!step.listCondition.value(current)) return new Result(current, false);
          break;
        case FILTER:
          current = ContainerUtil.filter(current, step.condition);
          break;
        case MAP_APPEND:
          current = mapAppend(current, step.function);
          break;
        case IF:
          // A false condition jumps to the matching END_IF, and the loop's i++ then moves past it.
          // Nested blocks inside are skipped whole.
          if (!step.listCondition.value(current)) i = matchingEndIf(i);
          break;
        case END_IF:
          // Reached only when its block ran. It marks the block's end and does nothing.
          break;
        case FINISH:
          // Any later steps are ignored.
          return new Result(current, true);
      }
    }
    // Running off the end accepts the list, so idle() accepts any selection, even an empty one.
    return new Result(current, true);
  }

  private @NotNull DatabaseObjectsPreparer add(@NotNull Step step) {
    mySteps.add(step);
    return this;
  }

  /**
   * Index of the END_IF closing the block opened at the given index, or the last index when the
   * block is not closed.
   */
  private int matchingEndIf(int ifIndex) {
    // Depth counts the IF blocks opened inside this one; an END_IF at depth zero closes ours.
    // Example: for IF(0) IF(1) END_IF(2) END_IF(3), matchingEndIf(0) returns 3.
    int depth = 0;
    for (int i = ifIndex + 1; i < mySteps.size(); i++) {
      StepKind kind = mySteps.get(i).kind;
      if (kind == StepKind.IF) depth++;
      else if (kind == StepKind.END_IF && depth-- == 0) return i;
    }
    // For an unclosed block, the loop's i++ reaches the end. The rest of the chain is skipped, and
    // the run is accepted.
    return mySteps.size() - 1;
  }

  private static @NotNull List<DbElement> mapAppend(@NotNull List<DbElement> elements,
                                                    @NotNull Function<? super DbElement, ? extends DbElement> function) {
    // The set keeps order and drops duplicates: the original elements come first, then each new
    // mapped element. For [a, b] with a->p and b->p, the result is [a, b, p]. Duplicates already
    // in the input collapse too.
    Set<DbElement> result = new LinkedHashSet<>(elements);
    for (DbElement element : elements) {
      DbElement mapped = function.apply(element);
      if (mapped != null) result.add(mapped);
    }
    return ContainerUtil.newArrayList(result);
  }

  /**
   * The elements the tool works on; an invalid result means the tool does not apply to the
   * selection.
   */
  public static class Result {
    private final List<DbElement> myElements;
    private final boolean myValid;

    private Result(@NotNull List<DbElement> elements, boolean valid) {
      myElements = elements;
      myValid = valid;
    }

    public boolean isValid() {
      return myValid;
    }

    public @NotNull List<DbElement> get() {
      return myElements;
    }
  }

  private enum StepKind {REQUIRE, FILTER, MAP_APPEND, IF, END_IF, FINISH}

  private static class Step {
    final StepKind kind;
    final Condition<? super List<DbElement>> listCondition;
    final Condition<? super DbElement> condition;
    final Function<? super DbElement, ? extends DbElement> function;

    Step(@NotNull StepKind kind,
         @Nullable Condition<? super List<DbElement>> listCondition,
         @Nullable Condition<? super DbElement> condition,
         @Nullable Function<? super DbElement, ? extends DbElement> function) {
      this.kind = kind;
      this.listCondition = listCondition;
      this.condition = condition;
      this.function = function;
    }
  }
}
