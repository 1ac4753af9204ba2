// Stand-in for the host platform: spacing rules between element types, tried in the order they were added.
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SpacingBuilder {
  private final CommonCodeStyleSettings mySettings;
  private final List<Rule> myRules = new ArrayList<>();

  public SpacingBuilder(@NotNull CommonCodeStyleSettings settings) {
    mySettings = settings;
  }

  /** One rule: the types of the parent and the two children (null: any) and the spacing it gives. */
  private static final class Rule {
    final TokenSet parent;
    final TokenSet left;
    final TokenSet right;
    Spacing spacing;

    Rule(TokenSet parent, TokenSet left, TokenSet right) {
      this.parent = parent;
      this.left = left;
      this.right = right;
    }

    boolean matches(@Nullable IElementType parentType, @Nullable IElementType leftType, @Nullable IElementType rightType) {
      return matches(parent, parentType) && matches(left, leftType) && matches(right, rightType);
    }

    private static boolean matches(@Nullable TokenSet set, @Nullable IElementType type) {
      return set == null || type != null && set.contains(type);
    }
  }

  public class RuleBuilder {
    private final List<Rule> myBuilt = new ArrayList<>();

    RuleBuilder(Rule... rules) {
      for (Rule rule : rules) myBuilt.add(rule);
    }

    private SpacingBuilder set(@NotNull Spacing spacing) {
      for (Rule rule : myBuilt) {
        rule.spacing = spacing;
        myRules.add(rule);
      }
      return SpacingBuilder.this;
    }

    public SpacingBuilder spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
      // Spacing.createSpacing in this stub keeps only the min and max spaces and the min line
      // feeds, dropping keepLineBreaks and keepBlankLines, which the platform honours.
      return set(Spacing.createSpacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines));
    }

    public SpacingBuilder spaces(int count) {
      return spacing(count, count, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    public SpacingBuilder none() {
      return spaces(0);
    }

    public SpacingBuilder spaceIf(boolean option) {
      return spaces(option ? 1 : 0);
    }

    public SpacingBuilder lineBreakInCode() {
      return spacing(1, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }

    public SpacingBuilder lineBreakInCodeIf(boolean option) {
      return option ? lineBreakInCode() : SpacingBuilder.this;
    }

    public SpacingBuilder blankLines(int blankLines) {
      return spacing(0, 0, blankLines + 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }

  @Nullable
  private static TokenSet set(@Nullable IElementType type) {
    return type == null ? null : TokenSet.create(type);
  }

  public RuleBuilder after(IElementType type) {
    return afterInside(type, (IElementType)null);
  }

  public RuleBuilder before(IElementType type) {
    return beforeInside(type, (IElementType)null);
  }

  public RuleBuilder around(IElementType type) {
    return aroundInside(type, (IElementType)null);
  }

  public RuleBuilder between(IElementType left, IElementType right) {
    return betweenInside(left, right, null);
  }

  public RuleBuilder afterInside(IElementType type, @Nullable IElementType parent) {
    return new RuleBuilder(new Rule(set(parent), set(type), null));
  }

  public RuleBuilder beforeInside(IElementType type, @Nullable IElementType parent) {
    return new RuleBuilder(new Rule(set(parent), null, set(type)));
  }

  public RuleBuilder aroundInside(IElementType type, @Nullable IElementType parent) {
    return new RuleBuilder(new Rule(set(parent), set(type), null), new Rule(set(parent), null, set(type)));
  }

  public RuleBuilder betweenInside(IElementType left, IElementType right, @Nullable IElementType parent) {
    return new RuleBuilder(new Rule(set(parent), set(left), set(right)));
  }

  public RuleBuilder betweenInside(@Nullable TokenSet left, @Nullable TokenSet right, @Nullable IElementType parent) {
    return new RuleBuilder(new Rule(set(parent), left, right));
  }

  public RuleBuilder afterInside(IElementType type, @Nullable TokenSet parents) {
    return new RuleBuilder(new Rule(parents, set(type), null));
  }

  public RuleBuilder beforeInside(IElementType type, @Nullable TokenSet parents) {
    return new RuleBuilder(new Rule(parents, null, set(type)));
  }

  public RuleBuilder aroundInside(IElementType type, @Nullable TokenSet parents) {
    return new RuleBuilder(new Rule(parents, set(type), null), new Rule(parents, null, set(type)));
  }

  public RuleBuilder withinPairInside(IElementType left, IElementType right, @Nullable IElementType parent) {
    return new RuleBuilder(new Rule(set(parent), set(left), null), new Rule(set(parent), null, set(right)));
  }

  /** The spacing of the first rule matching the parent and the two children; null when none does. */
  @Nullable
  public Spacing getSpacing(Block parent, Block child1, Block child2) {
    // In this stub only AbstractBlock subclasses get a spacing; the platform's SpacingBuilder
    // accepts any ASTBlock, so other ASTBlock implementations get null here.
    if (!(parent instanceof AbstractBlock) || !(child1 instanceof AbstractBlock) || !(child2 instanceof AbstractBlock)) return null;
    IElementType parentType = type(((AbstractBlock)parent).getNode());
    IElementType leftType = type(((AbstractBlock)child1).getNode());
    IElementType rightType = type(((AbstractBlock)child2).getNode());
    for (Rule rule : myRules) {
      if (rule.matches(parentType, leftType, rightType)) return rule.spacing;
    }
    return null;
  }

  @Nullable
  private static IElementType type(@Nullable ASTNode node) {
    return node == null ? null : node.getElementType();
  }
}
