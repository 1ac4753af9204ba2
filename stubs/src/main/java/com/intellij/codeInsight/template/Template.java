// Stand-in for the host platform: a live template: text segments and variables whose values expressions compute.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Template {
  /** A piece of the template: text, a variable, or the end marker. */
  public static final class Segment {
    public final String text;
    public final String variableName;
    public final Expression expression;
    public final Expression defaultValue;
    public final boolean end;

    Segment(String text, String variableName, Expression expression, Expression defaultValue, boolean end) {
      this.text = text;
      this.variableName = variableName;
      this.expression = expression;
      this.defaultValue = defaultValue;
      this.end = end;
    }
  }

  private final String myKey;
  private final String myGroup;
  private final List<Segment> mySegments = new ArrayList<>();
  private boolean myToReformat;
  private boolean myToIndent;
  private boolean myToShortenLongNames;

  public Template(@NotNull String key, @NotNull String group) {
    myKey = key;
    myGroup = group;
  }

  public void addTextSegment(@NotNull String text) {
    mySegments.add(new Segment(text, null, null, null, false));
  }

  /**
   * isAlwaysStopAt is dropped in this stub, whereas the platform's template records for each
   * variable whether editing always stops at it.
   */
  public void addVariable(@NotNull String name, @Nullable Expression expression, @Nullable Expression defaultValueExpression, boolean isAlwaysStopAt) {
    mySegments.add(new Segment(null, name, expression, defaultValueExpression, false));
  }

  public void addVariable(@NotNull String name, @Nullable Expression defaultValueExpression, boolean isAlwaysStopAt) {
    addVariable(name, defaultValueExpression, defaultValueExpression, isAlwaysStopAt);
  }

  /** A segment repeating the value of the variable of that name. */
  public void addVariableSegment(@NotNull String name) {
    mySegments.add(new Segment(null, name, null, null, false));
  }

  public void addEndVariable() {
    mySegments.add(new Segment(null, null, null, null, true));
  }

  @NotNull
  public List<Segment> getSegments() {
    return mySegments;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  @NotNull
  public String getGroupName() {
    return myGroup;
  }

  public void setToReformat(boolean toReformat) {
    myToReformat = toReformat;
  }

  public boolean isToReformat() {
    return myToReformat;
  }

  public void setToIndent(boolean toIndent) {
    myToIndent = toIndent;
  }

  public void setToShortenLongNames(boolean toShortenLongNames) {
    myToShortenLongNames = toShortenLongNames;
  }
}
