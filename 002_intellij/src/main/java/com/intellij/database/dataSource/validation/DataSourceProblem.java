/*
 * Models one validation problem for a data source configuration: a severity level, an optional
 * owner and id, display text and an optional fix. Two problems are equal when owner, id and text
 * match; level and fix are not compared. HyperText holds a title, short and full descriptions and
 * an array of link actions, and FocusDriverClass, NewUrlTemplate and Navigate are small value
 * types compared by their fields. formatText rewrites "$ACTIONn" placeholders into "action<k>"
 * references while collecting the matching actions into a list, and extractAction turns such a
 * reference back into its action.
 */
package com.intellij.database.dataSource.validation;

import com.intellij.database.dataSource.DatabaseDriver;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceProblem {
  public enum Level {ERROR, WARNING, HINT}

  private static final String ACTION_PREFIX = "action";
  /**
   * Used with matches(), so the whole string must be "action" followed by digits.
   */
  private static final Pattern ACTION_PATTERN = Pattern.compile(ACTION_PREFIX + "(\\d+)");
  /**
   * Matches a literal "$ACTION" followed by a digit run, which is captured as the index into the
   * link actions.
   */
  private static final Pattern ACTION_PLACEHOLDER = Pattern.compile("\\$ACTION(\\d+)");

  private final Object myOwner;
  @Nullable private final Object myId;
  private final HyperText myText;
  private final NamedProgressive myFix;
  private final Level myLevel;

  public DataSourceProblem(@Nullable Object owner, @Nullable Object id, @NotNull Level level, @NotNull HyperText text, @Nullable NamedProgressive quickFix) {
    myOwner = owner;
    myId = id;
    myLevel = level;
    myText = text;
    myFix = quickFix;
  }

  @Nullable
  public Object getId() {
    return myId;
  }

  @Nullable
  public Object getOwner() {
    return myOwner;
  }

  @NotNull
  public HyperText getText() {
    return myText;
  }

  @Nullable
  public NamedProgressive getFix() {
    return myFix;
  }

  @NotNull
  public Level getLevel() {
    return myLevel;
  }

  /**
   * Level and fix are left out, so two problems that differ only in severity or quick fix are
   * equal and collapse into one entry in a set; hashCode uses the same three fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DataSourceProblem problem = (DataSourceProblem)o;
    // Null-safe comparison: two null owners are equal, while a null and a non-null owner are not.
    if (myOwner != null ? !myOwner.equals(problem.myOwner) : problem.myOwner != null) return false;
    if (myId != null ? !myId.equals(problem.myId) : problem.myId != null) return false;
    return myText.equals(problem.myText);
  }

  @Override
  public int hashCode() {
    int result = myOwner != null ? myOwner.hashCode() : 0;
    result = 31 * result + (myId != null ? myId.hashCode() : 0);
    result = 31 * result + myText.hashCode();
    return result;
  }

  public static class HyperText {
    private final String myDescription;
    private final String myShortDescription;
    private final String myTitle;
    private final Object[] myLinkActions;

    /**
     * The varargs array is stored as given; its elements take part in equals and hashCode.
     */
    public HyperText(@NotNull String title,
                     @NotNull String shortDescription,
                     @NotNull String description,
                     @NotNull Object... actions) {
      myDescription = description;
      myShortDescription = shortDescription;
      myTitle = title;
      myLinkActions = actions;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      HyperText text = (HyperText)o;
      if (!myDescription.equals(text.myDescription)) return false;
      if (!myShortDescription.equals(text.myShortDescription)) return false;
      if (!myTitle.equals(text.myTitle)) return false;
      // Arrays.equals compares the actions element by element with their own equals, so actions
      // need value equality for equal texts to match.
      if (!Arrays.equals(myLinkActions, text.myLinkActions)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result = myDescription.hashCode();
      result = 31 * result + myShortDescription.hashCode();
      result = 31 * result + myTitle.hashCode();
      result = 31 * result + Arrays.hashCode(myLinkActions);
      return result;
    }

    @NotNull
    public String getDescription() {
      return myDescription;
    }

    @NotNull
    public String getShortDescription() {
      return myShortDescription;
    }

    @NotNull
    public String getTitle() {
      return myTitle;
    }

    @NotNull
    public Object[] getLinkActions() {
      return myLinkActions;
    }
  }

  /**
   * Wraps a driver and is equal to another wrapper of an equal driver.
   */
  public static class FocusDriverClass {
    public final DatabaseDriver driver;

    public FocusDriverClass(@NotNull DatabaseDriver driver) {
      this.driver = driver;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      FocusDriverClass aClass = (FocusDriverClass)o;
      if (!driver.equals(aClass.driver)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      return driver.hashCode();
    }
  }

  /**
   * Equal only when both the driver and the template string are equal.
   */
  public static class NewUrlTemplate {
    public final DatabaseDriver driver;
    public final String template;

    public NewUrlTemplate(@NotNull DatabaseDriver driver, @NotNull String template) {
      this.driver = driver;
      this.template = template;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      NewUrlTemplate template1 = (NewUrlTemplate)o;
      if (!driver.equals(template1.driver)) return false;
      if (!template.equals(template1.template)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result = driver.hashCode();
      result = 31 * result + template.hashCode();
      return result;
    }
  }

  /**
   * Delegates equality and hashing to the wrapped target.
   */
  public static class Navigate {
    public final Object target;

    public Navigate(@NotNull Object target) {
      this.target = target;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      return target.equals(((Navigate)o).target);
    }

    @Override
    public int hashCode() {
      return target.hashCode();
    }
  }

  // Replaces each $ACTIONn placeholder that has a non-null link action with "action<k>", k being the action's index in outActions
  public static void formatText(@NotNull StringBuilder builder, @NotNull List<Object> outActions, @NotNull String fmt, @NotNull Object... linkActions) {
    // find(start) resets the matcher and searches from the given offset, so every pass moves
    // forward from the end of the previous match.
    Matcher matcher = ACTION_PLACEHOLDER.matcher(fmt);

    int start = 0;
    while (start < fmt.length()) {
      if (matcher.find(start)) {
        // A digit run too long for an int makes valueOf throw NumberFormatException.
        int acIdx = Integer.valueOf(matcher.group(1));
        // Example: for "See $ACTION1 or $ACTION5" with two actions {a, b} and an empty outActions,
        // $ACTION1 becomes "action0" and b is added, while $ACTION5 is out of range and is copied
        // verbatim, giving "See action0 or $ACTION5".
        if (acIdx < linkActions.length && linkActions[acIdx] != null) {
          builder.append(fmt, start, matcher.start());
          // The number is read before the add, so it is the index the action gets; when outActions
          // is shared across calls, numbering continues from earlier calls.
          builder.append(ACTION_PREFIX).append(outActions.size());
          outActions.add(linkActions[acIdx]);
        }
        else {
          builder.append(fmt, start, matcher.end());
        }
        start = matcher.end();
      }
      else {
        // No placeholders remain, so the rest of fmt is copied and the loop ends.
        builder.append(fmt, start, fmt.length());
        start = fmt.length();
      }
    }
  }

  public static Object extractAction(@Nullable String host, @NotNull List<Object> actions) {
    // Reverses formatText: "action2" returns actions.get(2). A null string, any other text or an
    // index past the list's end gives null.
    if (host == null) return null;
    Matcher matcher = ACTION_PATTERN.matcher(host);
    if (!matcher.matches()) return null;
    int acIdx = Integer.valueOf(matcher.group(1));
    return acIdx < actions.size() ? actions.get(acIdx) : null;
  }
}
