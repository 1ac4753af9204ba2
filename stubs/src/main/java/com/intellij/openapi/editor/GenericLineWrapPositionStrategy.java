// Stand-in for the host platform: a wrap strategy made of per-character rules. Of the allowed positions at or before
// the preferred offset the one with the highest weight wins, the nearest one on ties; with none there, the first
// allowed position after it is used when that is permitted.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

public class GenericLineWrapPositionStrategy implements LineWrapPositionStrategy {
  public enum WrapCondition {
    /** Wrap before and after the character. */
    BOTH,
    /** Wrap before the character. */
    BEFORE,
    /** Wrap after the character. */
    AFTER
  }

  public static class Rule {
    public static final double DEFAULT_WEIGHT = 10;

    public final char symbol;
    public final WrapCondition condition;
    public final double weight;

    public Rule(char symbol) {
      this(symbol, WrapCondition.BOTH, DEFAULT_WEIGHT);
    }

    public Rule(char symbol, @NotNull WrapCondition condition) {
      this(symbol, condition, DEFAULT_WEIGHT);
    }

    public Rule(char symbol, double weight) {
      this(symbol, WrapCondition.BOTH, weight);
    }

    public Rule(char symbol, @NotNull WrapCondition condition, double weight) {
      this.symbol = symbol;
      this.condition = condition;
      this.weight = weight;
    }
  }

  private final Map<Character, Rule> myRules = new HashMap<>();

  public void addRule(@NotNull Rule rule) {
    myRules.put(rule.symbol, rule);
  }

  @Override
  public int calculateWrapPosition(@NotNull Document document, @Nullable Project project, int startOffset, int endOffset,
                                   int maxPreferredOffset, boolean allowToBeyondMaxPreferredOffset, boolean virtual) {
    CharSequence text = document.getCharsSequence();
    int limit = Math.min(maxPreferredOffset, endOffset - 1);
    int best = -1;
    double bestWeight = -1;
    for (int i = startOffset + 1; i <= limit; i++) {
      double weight = weightAt(text, i);
      if (weight >= 0 && weight >= bestWeight) {
        best = i;
        bestWeight = weight;
      }
    }
    if (best >= 0) return best;
    if (!allowToBeyondMaxPreferredOffset) return maxPreferredOffset;
    for (int i = Math.max(limit + 1, startOffset + 1); i < endOffset; i++) {
      if (weightAt(text, i) >= 0) return i;
    }
    return -1;
  }

  /** The weight of wrapping right before the character at offset, or -1 when no rule allows it. */
  private double weightAt(CharSequence text, int offset) {
    double weight = -1;
    Rule before = myRules.get(text.charAt(offset));
    if (before != null && before.condition != WrapCondition.AFTER) weight = before.weight;
    Rule after = offset > 0 ? myRules.get(text.charAt(offset - 1)) : null;
    if (after != null && after.condition != WrapCondition.BEFORE) weight = Math.max(weight, after.weight);
    return weight;
  }
}
