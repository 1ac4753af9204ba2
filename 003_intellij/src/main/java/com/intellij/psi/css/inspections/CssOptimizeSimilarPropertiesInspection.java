/*
 * Reports groups of longhand CSS declarations in one block that could be merged into a single
 * shorthand, and offers the merge as a quick fix. For each block the visitor sorts non-hack
 * declarations into one rule object per shorthand family, using a static table from canonical
 * property name to rule class. A rule's isValid decides whether merging is possible and
 * worthwhile, and in doing so fills the per-instance state its quick fix later reads.
 * registerProblem then attaches the rule itself as the quick fix to each collected declaration.
 * When applied, the quick fix re-scans the enclosing block for declarations of the same rule
 * class, inserts the new declarations against the last of them, and removes the old ones.
 */
package com.intellij.psi.css.inspections;

import com.google.common.collect.Sets;
import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssBundle;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssElementVisitor;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.HashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssOptimizeSimilarPropertiesInspection extends CssBaseInspection {
  private static final Logger LOG = Logger.getInstance(CssOptimizeSimilarPropertiesInspection.class);

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return CssBundle.message("css.inspections.optimize.similar.properties");
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WEAK_WARNING;
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new CssElementVisitor() {
      @Override
      public void visitCssBlock(final CssBlock block) {
        super.visitCssBlock(block);
        // A fresh container per block scopes the rule instances, and so their declaration lists
        // and computed values, to this one block.
        final ShorthandRuleContainer container = new ShorthandRuleContainer();
        for (CssDeclaration decl : block.getDeclarations()) {
          // Declarations marked as hacks are skipped here and in calcMyProperties, so they are
          // neither reported nor removed by a quick fix.
          if (!decl.isHack()) {
            // Properties missing from the registered table yield null and take no part in any
            // merge.
            ShorthandRule rule = container.getOrCreateRule(decl);
            if (rule != null) rule.addDeclaration(decl);
          }
        }

        // isValid must run before registerProblem: it fills the maps that doApplyFix reads later,
        // while registerProblem empties the declaration list.
        for (ShorthandRule rule : container.getRules()) {
          if (rule.isValid()) {
            rule.registerProblem(holder);
          }
        }
      }
    };
  }


  /**
   * Maps a declaration to the rule for its shorthand family, creating at most one instance per
   * rule class per container, so all declarations of a family in a block end up in the same rule.
   */
  private static class ShorthandRuleContainer {
    /**
     * Shared table, filled once by the static initializer; because it is a map, a name registered
     * twice would keep only the later class.
     */
    private final static Map<String, Class<? extends ShorthandRule>> ourName2Class =
      new HashMap<String, Class<? extends ShorthandRule>>();
    /**
     * Per-container cache of rule instances; its values are what getRules hands back.
     */
    private final Map<Class<? extends ShorthandRule>, ShorthandRule> myClass2Rule =
      new java.util.HashMap<Class<? extends ShorthandRule>, ShorthandRule>();

    /**
     * Every listed name, the shorthand included, is pointed at the same rule class.
     */
    public static void register(@NotNull Class<? extends ShorthandRule> ruleClass, @NotNull @NonNls String... properties) {
      for (String propertyName : properties) {
        ourName2Class.put(propertyName, ruleClass);
      }
    }

    static {
      // The shorthand is registered next to its longhands so that an existing shorthand
      // declaration joins the group and is expanded into longhands by fillPropertiesMap.
      register(BackgroundRule.class,
               "background",
               "background-color",
               "background-image",
               "background-repeat",
               "background-attachment",
               "background-position"
      );

      register(ListStyleRule.class,
               "list-style",
               "list-style-type",
               "list-style-position",
               "list-style-image"
      );

      register(CueRule.class,
               "cue",
               "cue-before",
               "cue-after"
      );

      register(OutlineRule.class,
               "outline",
               "outline-color",
               "outline-style",
               "outline-width"
      );

      register(MarginRule.class,
               "margin",
               "margin-left",
               "margin-right",
               "margin-top",
               "margin-bottom"
      );

      register(PaddingRule.class,
               "padding",
               "padding-left",
               "padding-right",
               "padding-top",
               "padding-bottom"
      );

      // Per-side shorthands such as border-left share a group with the overall border, so
      // BorderRule has to merge per-side and per-aspect declarations together.
      register(BorderRule.class,
               "border",
               "border-width",
               "border-color",
               "border-style",
               "border-left",
               "border-right",
               "border-top",
               "border-bottom",
               "border-top-color",
               "border-top-style",
               "border-top-width",
               "border-right-color",
               "border-right-style",
               "border-right-width",
               "border-bottom-color",
               "border-bottom-style",
               "border-bottom-width",
               "border-left-color",
               "border-left-style",
               "border-left-width"
      );

      register(BorderRadiusRule.class,
               "border-radius",
               "border-bottom-left-radius",
               "border-top-left-radius",
               "border-bottom-right-radius",
               "border-top-right-radius"
      );

      // Prefixed variants get their own classes; since rules are keyed and matched by exact class,
      // prefixed and unprefixed declarations are never merged together.
      register(MozillaBorderRadiusRule.class,
               "-moz-border-radius",
               "-moz-border-radius-bottomleft",
               "-moz-border-radius-topleft",
               "-moz-border-radius-bottomright",
               "-moz-border-radius-topright"
      );

      register(SafariBorderRadiusRule.class,
               "-webkit-border-radius",
               "-webkit-border-bottom-left-radius",
               "-webkit-border-top-left-radius",
               "-webkit-border-bottom-right-radius",
               "-webkit-border-top-right-radius"
      );

      register(BorderImageRule.class,
               "border-image",
               "border-top-image",
               "border-left-image",
               "border-bottom-image",
               "border-right-image"
      );

      register(MozillaBorderImageRule.class,
               "-moz-border-image",
               "-moz-border-top-image",
               "-moz-border-left-image",
               "-moz-border-bottom-image",
               "-moz-border-right-image"
      );

      register(SafariBorderImageRule.class,
               "-webkit-border-image",
               "-webkit-border-top-image",
               "-webkit-border-left-image",
               "-webkit-border-bottom-image",
               "-webkit-border-right-image"
      );

      register(BorderCornerImageRule.class,
               "border-corner-image",
               "border-bottom-left-image",
               "border-top-left-image",
               "border-bottom-right-image",
               "border-top-right-image"
      );
    }

    @Nullable
    public final ShorthandRule getOrCreateRule(@NotNull CssDeclaration decl) {
      // The table is keyed by the canonical name from CssDescriptorsUtil rather than the raw
      // declaration text.
      final String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(decl);
      final Class<? extends ShorthandRule> ruleClassName = ourName2Class.get(propertyName);
      if (ruleClassName != null) {
        ShorthandRule rule = myClass2Rule.get(ruleClassName);
        if (rule != null) return rule;

        try {
          // Reflective creation needs a no-argument constructor on the registered class; on
          // failure the error is logged and the declaration is treated as unregistered, returning
          // null.
          rule = ruleClassName.newInstance();
          myClass2Rule.put(ruleClassName, rule);
          return rule;
        }
        catch (InstantiationException ex) {
          LOG.error(ex);
        }
        catch (IllegalAccessException ex) {
          LOG.error(ex);
        }
      }

      return null;
    }

    public Collection<ShorthandRule> getRules() {
      // Returns the cache's values view, so rules are reported in HashMap iteration order.
      return myClass2Rule.values();
    }
  }


  /**
   * The same instance collects declarations during the visit, decides validity, and serves as the
   * quick fix for every problem it registers, so state computed in isValid is still present when
   * doApplyFix runs.
   */
  private abstract static class ShorthandRule implements LocalQuickFix {
    /**
     * Filled in block order by addDeclaration and emptied by registerProblem.
     */
    private final List<CssDeclaration> myDeclarations;
    private final String myShorthandName;

    protected ShorthandRule(@NotNull @NonNls String shorthandName) {
      myDeclarations = new ArrayList<CssDeclaration>();
      myShorthandName = shorthandName;
    }

    public String getShorthandName() {
      return myShorthandName;
    }

    public void addDeclaration(@NotNull CssDeclaration declaration) {
      myDeclarations.add(declaration);
    }

    @NotNull
    public String getFamilyName() {
      return CssBundle.message("css.inspections.optimize.similar.properties.message", myShorthandName);
    }

    protected List<CssDeclaration> getProperties() {
      return myDeclarations;
    }

    /**
     * Rebuilds, from the block's current declarations, those whose registered rule class is
     * exactly this class. A throwaway container is used so no live rule receives them. The
     * exact-class test keeps, for example, PaddingRule from claiming margin declarations although
     * it extends MarginRule.
     */
    protected List<CssDeclaration> calcMyProperties(@NotNull final CssBlock block) {
      final List<CssDeclaration> result = new ArrayList<CssDeclaration>();

      final ShorthandRuleContainer container = new ShorthandRuleContainer();
      for (CssDeclaration decl : block.getDeclarations()) {
        if (!decl.isHack()) {
          ShorthandRule rule = container.getOrCreateRule(decl);
          if (rule != null && rule.getClass() == this.getClass()) {
            result.add(decl);
          }
        }
      }
      return result;
    }

    @Override
    public final void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      doApplyFix(project, descriptor);
    }

    protected abstract void doApplyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor);

    public abstract boolean isValid();
    public abstract void registerProblem(@NotNull final ProblemsHolder holder);
  }

  /**
   * Default strategy for most families: merge longhand values into one space-separated shorthand
   * in the order of getShorthandProperties, keeping inherit values as separate longhands.
   */
  private static class BackgroundRule extends ShorthandRule {
    private static final Logger LOG = Logger.getInstance("com.intellij.psi.css.inspections.CssOptimizeSimilarPropertiesInspection#BackgroundRule");
    /**
     * Longhand name to value text, filled by fillPropertiesMap from longhand declarations and
     * expanded shorthands, and read later by doApplyFix and optimizeBorder.
     */
    protected final Map<String, String> myPropertiesMap = new HashMap<String, String>();
    /**
     * True only when fillPropertiesMap counted as many important entries as map entries; the
     * shorthand then gets !important appended.
     */
    protected boolean myImportant;

    public BackgroundRule() {
      super("background");
    }

    protected BackgroundRule(@NotNull @NonNls String shorthandName) {
      super(shorthandName);
    }

    /**
     * Sets the order of values in the generated shorthand; map entries outside this list are left
     * out of it.
     */
    @NonNls
    protected String[] getShorthandProperties() {
      return new String[]{
        "background-color",
        "background-image",
        "background-repeat",
        "background-attachment",
        "background-position"
      };
    }

    public boolean isValid() {
      List<CssDeclaration> properties = getProperties();
      // A single declaration has nothing to merge with.
      if (properties.size() < 2) return false;
      if (!fillPropertiesMap()) return false;

      // Inherit values stay separate after merging, so the merge only pays off when declarations
      // outnumber them by at least two; for example three declarations with two inherit values
      // give 3 > 3, which is false.
      int inheritCount = 0;
      for (String value : myPropertiesMap.values()) {
        if ("inherit".equals(value)) inheritCount++;
      }

      return !properties.isEmpty() && properties.size() > inheritCount + 1;
    }

    /**
     * Returns false when the group can't be expressed as one shorthand: a repeated canonical name,
     * a longhand without a value, or a mix of important and normal entries. A later important
     * value overwrites an earlier one, but a later normal value never replaces an earlier
     * important one.
     */
    protected boolean fillPropertiesMap() {
      final List<String> importantProperties = new ArrayList<String>();
      final Set<String> seenDeclarationNames = Sets.newHashSet();
      for (CssDeclaration property : getProperties()) {
        String propertyName = CssDescriptorsUtil.getCanonicalPropertyName(property);
        // A repeated canonical name, such as two background-color declarations, disqualifies the
        // whole group.
        if (seenDeclarationNames.contains(propertyName)) {
          return false;
        }
        seenDeclarationNames.add(propertyName);
        if (property.isShorthandProperty()) {
          // A shorthand declaration adds one entry per expanded longhand; longhands for which
          // getShorthandValue returns null are skipped.
          String[] names = property.expandShorthandProperty();
          for (String name : names) {
            String[] values = property.getShorthandValue(name);

            if (values != null) {
              if (values.length == 1) {
                if (property.isImportant() || !importantProperties.contains(name)) {
                  myPropertiesMap.put(name, values[0]);
                  if (property.isImportant()) importantProperties.add(name);
                }
              }
              else {
                // Multi-part values are joined with single spaces, dropping parts equal to inherit
                // in any letter case; parts 1px, INHERIT and red give 1px red.
                final StringBuilder sb = new StringBuilder();
                for (String value : values) {
                  if (!"inherit".equals(value.toLowerCase())) {
                    sb.append(value).append(' ');
                  }
                }
                if (property.isImportant() || !importantProperties.contains(name)) {
                  myPropertiesMap.put(name, sb.toString().trim());
                  if (property.isImportant()) importantProperties.add(name);
                }
              }
            }
          }
        } else {
          final CssTermList propertyValue = property.getValue();
          // A longhand with no value term list disqualifies the group.
          if (propertyValue == null) return false;
          // Keeps an earlier !important value when a later normal declaration sets the same
          // longhand, following CSS precedence.
          if (!property.isImportant() && importantProperties.contains(propertyName)) continue;
          myPropertiesMap.put(propertyName, propertyValue.getText());
          if (property.isImportant()) {
            importantProperties.add(propertyName);
          }
        }
      }

      // No important entries: a plain shorthand is possible.
      if (importantProperties.isEmpty()) {
        myImportant = false;
        return true;
      }

      // Every entry important: an all-important shorthand is possible; any mix in between can't be
      // written as one shorthand, so the group is rejected.
      if (importantProperties.size() == myPropertiesMap.size()) {
        myImportant = true;
        return true;
      }

      return false;
    }

    @Override
    public void registerProblem(@NotNull ProblemsHolder holder) {
      // Each collected declaration is highlighted with this rule as its quick fix; the list is
      // then cleared, so doApplyFix must find its declarations again through calcMyProperties.
      for (CssDeclaration decl : getProperties()) {
        holder.registerProblem(decl, getName(), this);
      }
      getProperties().clear();
    }

    @Override
    protected void doApplyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      try {
        // Inherit values, matched in any letter case, can't share the shorthand, so they are
        // collected here and re-added as separate longhands.
        final Map<String, String> inherits = new HashMap<String, String>();
        final StringBuilder sb = new StringBuilder();
        // With color red, image none and repeat inherit, the shorthand value becomes red none and
        // background-repeat: inherit is kept apart.
        for (String name : getShorthandProperties()) {
          final String value = myPropertiesMap.get(name);
          if (value != null) {
            if ("inherit".equals(value.toLowerCase())) {
              inherits.put(name, value);
            } else {
              sb.append(value).append(' ');
            }
          }
        }

        if (myImportant) {
          // No extra space is needed because each appended value already ends with one.
          sb.append("!important");
        }

        // Declarations are located in the block as it is when the quick fix runs, while the values
        // still come from the map computed during the inspection.
        final CssBlock block = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), CssBlock.class);
        if (block == null) return;
        final List<CssDeclaration> properties = calcMyProperties(block);
        if (properties.isEmpty()) return;

        // New declarations are added against the last matched declaration before any removal, so
        // the anchor is still in the tree when used.
        final CssDeclaration anchor = properties.get(properties.size() - 1);
        for (String inheritedPropery : inherits.keySet()) {
          block.addDeclaration(inheritedPropery, inherits.get(inheritedPropery), anchor);
        }


        block.addDeclaration(getShorthandName(), sb.toString().trim(), anchor);

        // Every matched declaration is removed, including an existing shorthand of the same family
        // whose values were folded into the map.
        for (CssDeclaration property : properties) {
          block.removeDeclaration(property);
        }
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Reuses the background strategy with its own shorthand name and value order.
   */
  private static class ListStyleRule extends BackgroundRule {
    public ListStyleRule() {
      super("list-style");
    }

    @Override
    @NonNls
    protected String[] getShorthandProperties() {
      return new String[]{
        "list-style-type",
        "list-style-position",
        "list-style-image"
      };
    }
  }

  /**
   * Same background strategy, with two value slots.
   */
  private static class CueRule extends BackgroundRule {
    public CueRule() {
      super("cue");
    }

    @Override
    @NonNls
    protected String[] getShorthandProperties() {
      return new String[]{
        "cue-before",
        "cue-after"
      };
    }
  }

  /**
   * Same background strategy, with outline's three value slots.
   */
  private static class OutlineRule extends BackgroundRule {
    public OutlineRule() {
      super("outline");
    }

    @Override
    @NonNls
    protected String[] getShorthandProperties() {
      return new String[]{
        "outline-color",
        "outline-style",
        "outline-width"
      };
    }
  }

  /**
   * Box-side strategy: needs a value for each of the four sides and writes the shortest
   * one-to-four value form.
   */
  private static class MarginRule extends BackgroundRule {
    public MarginRule() {
      super("margin");
    }

    protected MarginRule(@NotNull @NonNls String shorthandName) {
      super(shorthandName);
    }

    /**
     * Requires at least four map entries, which for this family are expected to be the four sides
     * that doApplyFix reads.
     */
    public boolean isValid() {
      if (getProperties().size() < 2) return false;
      if (!fillPropertiesMap()) return false;
      return myPropertiesMap.size() >= 4;
    }

    @NonNls
    @NotNull
    private String get(@NotNull @NonNls String prefix) {
      return myPropertiesMap.get(getPrefix() + prefix);
    }

    @NonNls
    @NotNull
    protected String getPrefix() {
      return "margin-";
    }

    @Override
    protected void doApplyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      try {
        String top = get("top");
        String right = get("right");
        String bottom = get("bottom");
        String left = get("left");

        final StringBuilder sb = new StringBuilder();
        // Follows the CSS side order: 1px 1px 1px 1px gives 1px; 1px 2px 1px 2px gives 1px 2px;
        // 1px 2px 3px 2px gives 1px 2px 3px; anything else keeps all four in top, right, bottom,
        // left order.
        if (top.equals(bottom) && left.equals(right)) {
          if (top.equals(right)) {
            sb.append(top);
          } else {
            sb.append(top).append(' ').append(right);
          }
        } else if (left.equals(right)) {
          sb.append(top).append(' ').append(right).append(' ').append(bottom);
        } else {
          sb.append(top).append(' ').append(right).append(' ').append(bottom).append(' ').append(left);
        }
        // Unlike BackgroundRule, inherit sides are not split out; they simply appear in the value
        // list.
        if (myImportant) sb.append(" !important");

        final CssBlock block = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), CssBlock.class);
        if (block == null) return;
        final List<CssDeclaration> properties = calcMyProperties(block);
        if (properties.isEmpty()) return;

        final CssDeclaration anchor = properties.get(properties.size() - 1);
        block.addDeclaration(getShorthandName(), sb.toString().trim(), anchor);

        for (CssDeclaration property : properties) {
          block.removeDeclaration(property);
        }
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Differs from MarginRule only in its key prefix; its own class keeps padding and margin
   * declarations in separate groups.
   */
  private static class PaddingRule extends MarginRule {
    public PaddingRule() {
      super("padding");
    }

    @Override
    @NonNls
    @NotNull
    protected String getPrefix() {
      return "padding-";
    }
  }

  //combine border-width, border-color and border-style
  private static class BorderRule extends BackgroundRule {
    /**
     * Replacement declarations, name to value, computed in isValid; doApplyFix writes exactly
     * these.
     */
    protected Map<String, String> myOptimizedBorder;

    public BorderRule() {
      super("border");
    }

    protected BorderRule(@NonNls String s) {
      super(s);
    }

    /**
     * Worth reporting only when the replacement needs fewer declarations than the group; four
     * border-*-width declarations of 1px collapse to one border-width: 1px, and 1 < 4.
     */
    public boolean isValid() {
      List<CssDeclaration> properties = getProperties();
      if (properties.size() < 2) return false;

      if (!fillPropertiesMap()) return false;
      myOptimizedBorder = optimizeBorder();

      return !myOptimizedBorder.isEmpty() && myOptimizedBorder.size() < properties.size();
    }

    @NotNull
    protected Map<String, String> optimizeBorder() {
      String[] width = new String[4];
      String[] color = new String[4];
      String[] style = new String[4];

      // fill reports whether all four sides have a value for the aspect; only complete aspects can
      // be lifted into the overall border.
      final boolean fullWidth = fill("width", width);
      final boolean fullColor = fill("color", color);
      final boolean fullStyle = fill("style", style);

      final String[] border = new String[3];

      // An XOR of three flags is false when none or two are true, so this is true unless exactly
      // one aspect is complete; in that case the aspect is lifted only when all four sides agree.
      final boolean moreThanOneFilledValues = fullColor && fullWidth && fullStyle ||
                                              !(fullColor ^ fullWidth ^ fullStyle);
      if (fullWidth) {
        // Lifting leaves nulls where a side matched the shared value, so only differing sides
        // survive; colors red, blue, blue, blue lift blue and leave border-top-color: red.
        final Pair<String, String[]> widthPair = common(width);
        if (moreThanOneFilledValues || isNullArray(widthPair.second)) {
          border[0] = widthPair.first;
          width = border[0] == null ? width : widthPair.second;
        }
      }
      if (fullStyle) {
        final Pair<String, String[]> stylePair = common(style);
        if (moreThanOneFilledValues || isNullArray(stylePair.second)) {
          border[1] = stylePair.first;
          style = border[1] == null ? style : stylePair.second;
        }
      }
      if (fullColor) {
        final Pair<String, String[]> colorPair = common(color);
        if (moreThanOneFilledValues || isNullArray(colorPair.second)) {
          border[2] = colorPair.first;
          color = border[2] == null ? color : colorPair.second;
        }
      }

      final LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
      // The overall border is inserted first in the LinkedHashMap, then the sides in top, right,
      // bottom, left order.
      createValue("border", result, border[0], border[1], border[2]);
      createValue("border-top", result, width[0],  style[0],  color[0]);
      createValue("border-right", result, width[1],  style[1],  color[1]);
      createValue("border-bottom", result, width[2],  style[2],  color[2]);
      createValue("border-left", result, width[3],  style[3],  color[3]);
      return result;
    }

    /**
     * True when every side matched the shared value, so nothing is left per side.
     */
    private static boolean isNullArray(String[] array) {
      for (String s : array) {
        if (s != null) return false;
      }
      return true;
    }

    /**
     * A lone component becomes the specific longhand, so a width alone under border-top gives
     * border-top-width. Two or three components become the combined property in width, style,
     * color order, and none adds nothing. The important suffix goes on whichever entry is written.
     */
    private void createValue(@NotNull @NonNls String prefix,
                             @NotNull Map<String, String> result,
                             @Nullable String width,
                             @Nullable String style,
                             @Nullable String color) {
      final String importantSuffix = myImportant ? " !important" : "";
      StringBuilder sb = new StringBuilder();
      if (width != null) {
        if (style == null && color == null) {
          result.put(prefix + "-width", width + importantSuffix);
          return;
        }
        sb.append(width);
      }
      if (style != null) {
        if (width == null && color == null) {
          result.put(prefix + "-style", style + importantSuffix);
          return;
        }
        sb.append(' ').append(style);
      }
      if (color != null) {
        if (width == null && style == null) {
          result.put(prefix + "-color", color + importantSuffix);
          return;
        }
        sb.append(' ').append(color);
      }
      if (sb.length() > 0) {
        result.put(prefix, sb.append(importantSuffix).toString().trim());
      }
    }

    @NotNull
    protected static Pair<String, String[]> common(@NotNull String[] values) {
      String[] result = null;
      int max_count = 0;
      String result_value = null;
      for (int i = 0; i < 4; i++) {
        String v = values[i];
        int count = 4;
        String[] temp = new String[4];
        for (int k = 0; k < 4; k++) {
          if (!values[k].equals(v)) {
            temp[k] = values[k];
            count--;
          }
        }

        if (max_count < count) {
          result = temp;
          max_count = count;
          result_value = v;
          if (max_count > 1) break;
        }
      }

      return Pair.create(result_value, result);
    }

    /**
     * Copies each defined side into its slot (0 top, 1 right, 2 bottom, 3 left), leaving undefined
     * slots null, and returns true only when all four are defined.
     */
    protected boolean fill(@NotNull @NonNls String suffix, @NotNull String[] values) {
      final String[] sideValues = getDefinedValues(suffix);

      for (String side : sideValues) {
        if ("top".equals(side)) {
          values[0] = get("top", suffix);
        } else if ("right".equals(side)) {
          values[1] = get("right", suffix);
        } else if ("bottom".equals(side)) {
          values[2] = get("bottom", suffix);
        } else if ("left".equals(side)) {
          values[3] = get("left", suffix);
        }
      }
      return sideValues.length == 4;
    }

    @Nullable
    @NonNls
    protected String get(@NotNull @NonNls String side, @NotNull @NonNls String suffix) {
      // Keys follow border-side-suffix, such as border-left-color; subclasses override this for
      // prefixed and corner names.
      return myPropertiesMap.get("border-" + side + "-" + suffix);
    }

    /**
     * Sides that have a value for the suffix, kept in top, right, bottom, left order.
     */
    protected String[] getDefinedValues(@NotNull @NonNls String suffix) {
      final List<String> result = new ArrayList<String>();

      final String[] sides = {"top", "right", "bottom", "left"};
      for (String side : sides) {
        if (null != get(side, suffix)) {
          result.add(side);
        }
      }
      return ArrayUtil.toStringArray(result);
    }

    @Override
    protected void doApplyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
      try {
        final CssBlock block = PsiTreeUtil.getParentOfType(descriptor.getPsiElement(), CssBlock.class);
        if (block == null) return;
        final List<CssDeclaration> properties = calcMyProperties(block);
        if (properties.isEmpty()) return;

        final CssDeclaration anchor = properties.get(properties.size() - 1);
        // Entries are added in reverse map order against the same anchor; if each insertion lands
        // directly after the anchor, the final text reads border first, then the sides in order.
        final Set<String> names = myOptimizedBorder.keySet();
        final List<String> reversed = new ArrayList<String>(names);
        Collections.reverse(reversed);
        for (String name : reversed) {
          block.addDeclaration(name, myOptimizedBorder.get(name), anchor);
        }

        for (CssDeclaration property : properties) {
          block.removeDeclaration(property);
        }
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Adapts BorderRule to corners: slots 0 to 3 become top-left, top-right, bottom-right and
   * bottom-left, and names carry the given prefix, such as -webkit-border-top-left-radius.
   */
  private static class CornerRule extends BorderRule {
    @NonNls
    protected final String myPrefix;
    @NonNls
    protected final String myMainPropertyName;

    protected CornerRule(@NonNls String prefix, @NonNls String propertyName) {
      super(prefix + propertyName);
      // Vendor prefix, or empty for the standard names; it is prepended to each corner key.
      myPrefix = prefix;
      myMainPropertyName = propertyName;
    }

    @Override
    protected String get(@NotNull @NonNls String side, @NotNull @NonNls String suffix) {
      return myPropertiesMap.get(myPrefix + "border-" + side + "-" + suffix);
    }

    @Override
    @NonNls
    protected String[] getDefinedValues(@NotNull @NonNls String suffix) {
      final List<String> result = new ArrayList<String>();

      final String[] sides = {"top-left", "top-right", "bottom-right", "bottom-left"};
      for (String side : sides) {
        if (null != get(side, suffix)) {
          result.add(side);
        }
      }
      return ArrayUtil.toStringArray(result);
    }

    @Override
    protected boolean fill(@NotNull @NonNls String suffix, @NotNull String[] values) {
      final String[] sideValues = getDefinedValues(suffix);

      for (String side : sideValues) {
        if ("top-left".equals(side)) {
          values[0] = get("top-left", suffix);
        } else if ("top-right".equals(side)) {
          values[1] = get("top-right", suffix);
        } else if ("bottom-right".equals(side)) {
          values[2] = get("bottom-right", suffix);
        } else if ("bottom-left".equals(side)) {
          values[3] = get("bottom-left", suffix);
        }
      }
      return sideValues.length == 4;
    }
  }
  
  /**
   * Unprefixed radius rule; the prefixed subclasses pass their prefix through the protected
   * constructor.
   */
  private static class BorderRadiusRule extends CornerRule {
    protected BorderRadiusRule(@NonNls String prefix) {
      super(prefix, "border-radius");
    }
    
    public BorderRadiusRule() {
      this("");
    }

    /**
     * When all four corners are known, a single border-radius is written: one value if all corners
     * match, otherwise all four in corner order. For example top-left 2px with the other corners
     * at 4px gives 2px 4px 4px 4px, replacing four declarations with one.
     */
    @NotNull
    @Override
    protected Map<String, String> optimizeBorder() {
      String[] radius = new String[4];

      final boolean fullRadius = fill("radius", radius);

      String border = null;
      if (fullRadius) {
        // commonValue returns the first value seen at least twice; it reaches the output only when
        // all four corners are equal.
        border = commonValue(radius);
      }

      final LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();

      boolean allDefined = true;
      for (int i = 0; i < 4; i++) {
        if (radius[i] == null) {
          allDefined = false;
        }
      }
      if (allDefined) {
        final StringBuilder argument = new StringBuilder(radius[0]);
        boolean hasDifferent = false;
        for (int i = 1; i < 4; i++) {
          argument.append(" ").append(radius[i]);
          if (!radius[0].equals(radius[i])) hasDifferent = true;
        }
        createValue(result, myPrefix + "border-radius", hasDifferent ? argument.toString() : border, null);
        return result;
      } else {
        // fullRadius is false on this path, so border is null: the shorthand line adds nothing and
        // each defined corner is written unchanged.
        createValue(result, myPrefix + "border-radius", border, null);

        createValue(result, myPrefix + "border-top-left-radius", radius[0], border);
        createValue(result, myPrefix + "border-top-right-radius", radius[1], border);
        createValue(result, myPrefix + "border-bottom-right-radius", radius[2], border);
        createValue(result, myPrefix + "border-bottom-left-radius", radius[3], border);
      }

      return result;
    }

    @Nullable
    private static String commonValue(@NotNull String[] values) {
      for (int i = 0; i < 4; i++) {
        int equals = 0;
        for (int j = 0; j < 4; j++) {
          if (values[i].equals(values[j])) equals++;
        }
        if (equals > 1) return values[i];
      }
      return null;
    }


    /**
     * Skips null values and values equal to the default, so a corner matching the overall value is
     * not repeated.
     */
    private static void createValue(Map<String, String> map, @NonNls String key, String value, @Nullable String defaultValue) {
      if (value == null || value.equals(defaultValue)) return;
      map.put(key, value);
    }
  }
  
  private static class MozillaBorderRadiusRule extends BorderRadiusRule {
    private final static String prefix = "-moz-";
    public MozillaBorderRadiusRule() {
      super(prefix);
    }

    @Override
    protected String get(@NotNull @NonNls String side, @NotNull @NonNls String suffix) {
      // Mozilla corner names put the suffix before the corner and drop its hyphen, so top-left
      // with radius gives -moz-border-radius-topleft, matching the names registered for this
      // class.
      return myPropertiesMap.get(myPrefix + "border-" + suffix + '-' + side.replace("-", ""));
    }
  }

  /**
   * Uses CornerRule's naming unchanged, giving names such as -webkit-border-top-left-radius.
   */
  private static class SafariBorderRadiusRule extends BorderRadiusRule {
    private final static String prefix = "-webkit-";
    public SafariBorderRadiusRule() {
      super(prefix);
    }
  }

  private static class BorderCornerImageRule extends CornerRule {
    private static final String PROPERTY_NAME = "border-corner-image";

    public BorderCornerImageRule(String prefix) {
      super(prefix, PROPERTY_NAME);
    }
    public BorderCornerImageRule() {
      super("", PROPERTY_NAME);
    }

    @NotNull
    @Override
    protected Map<String, String> optimizeBorder() {
      String[] images = new String[4];

      fill("image", images);

      boolean allNone = true;
      boolean allInherit = true;
      boolean allNotNull = true;

      // commonValue starts at the first corner and is cleared by any none or inherit or by a
      // differing plain value; if the first corner is undefined it stays null.
      String commonValue = images[0];
      for (String image : images) {
        if (image == null) {
          allNotNull = false;
        } else {
          boolean isValue = true;
          if (!"none".equals(image)) {
            allNone = false;
          } else {
            isValue = false;
          }
          if (!"inherit".equals(image)) {
            allInherit = false;
          } else {
            isValue = false;
          }

          if (isValue) {
            if (commonValue == null || commonValue.equals(image)) {
            }
            else {
              commonValue = null;
            }
          }
          else commonValue = null;
        }
      }

      final LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
      if (allNotNull) {
        if (allNone) {
          result.put(myPrefix + PROPERTY_NAME, "none");
        }
        else if (allInherit) {
          result.put(myPrefix + PROPERTY_NAME, "inherit");
        }
        else {
          if (commonValue != null) {
            result.put(myPrefix + PROPERTY_NAME, commonValue);
          }
          else  {
            // Corners a, b, a, a give a b a a, with the trailing space removed.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < 4; i++) {
              builder.append(images[i] == null ? "none" : images[i]).append(" ");
            }
            if (builder.length() > 0) builder.replace(builder.length() - 1, builder.length(), "");
            result.put(myPrefix + PROPERTY_NAME, builder.toString());
          }
        }
        return result;
      }
      else if (allNone) {
        result.put(myPrefix + PROPERTY_NAME, "none");
        return result;
      }
      
      // Otherwise the unmerged map is returned, so BorderRule.isValid compares its size against
      // the declaration count.
      return myPropertiesMap;
    }
  }

  /**
   * Per-side image rule using BorderRule's top, right, bottom, left slots, with an optional vendor
   * prefix in each key.
   */
  private static class BorderImageRule extends BorderRule {
    private final String myPrefix;
    private static final String PROPETY_NAME = "border-image";

    public BorderImageRule(String prefix) {
      super(prefix + PROPETY_NAME);
      myPrefix = prefix;
    }
    public BorderImageRule() {
      this("");
    }

    @Override
    protected String get(@NotNull @NonNls String side, @NotNull @NonNls String suffix) {
      return myPropertiesMap.get(myPrefix + "border-" + side + "-" + suffix);
    }

    /**
     * Counts occurrences of the text url, moving one character past each hit; url(a) url(b) counts
     * 2.
     */
    private static boolean hasMoreThanOneUrl(String attributes) {
      int cnt = 0;
      while (true) {
        int index = attributes.indexOf("url");
        if (index == -1) break;
        cnt++;
        attributes = attributes.substring(index + 1);
      }
      return cnt > 1;
    }

    @NotNull
    @Override
    protected Map<String, String> optimizeBorder() {
      String[] images = new String[4];

      fill("image", images);

      boolean canBeOptimized = true;
      String commonValue = null;
      for (String value : images) {
        if (!canBeOptimized) break;

        if (value != null) {
          if ("inherit".equals(value)) {
            if (commonValue == null || commonValue.equals(value)) {
              commonValue = value;
            }
            else {
              canBeOptimized = false;
            }
          }
          else if (hasMoreThanOneUrl(value)) {
            canBeOptimized = false;
          } else {
            if (commonValue == null) {
              commonValue = value;
            }
            else if (commonValue.equals(value)) {
            }
            else {
              // Differing plain values set commonValue to empty, which leads to the four-value
              // form below; an inherit seen after this stops the merge.
              commonValue = "";
            }
          }
        }
      }

      if (!canBeOptimized) {
        return myPropertiesMap;
      }

      if (commonValue != null && !commonValue.isEmpty()) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(myPrefix + PROPETY_NAME, commonValue);
        return map;
      }

      // Top url(a) and right url(b) with the other sides undefined give url(a) url(b) none none,
      // each value preceded by a space.
      final HashMap<String, String> map = new HashMap<String, String>();
      final StringBuilder attribute = new StringBuilder();
      for (int i = 0; i < 4; i++) {
        attribute.append(" ").append(ObjectUtils.notNull(images[i], "none"));
      }
      map.put(myPrefix + PROPETY_NAME, attribute.toString());
      return map;
    }
  }

  /**
   * Differs only in prefix, so keys become names such as -moz-border-top-image.
   */
  private static class MozillaBorderImageRule extends BorderImageRule {
    private final static String prefix = "-moz-";
    public MozillaBorderImageRule() {
      super(prefix);
    }
  }

  /**
   * Differs only in prefix, so keys become names such as -webkit-border-top-image.
   */
  private static class SafariBorderImageRule extends BorderImageRule {
    private final static String prefix = "-webkit-";
    public SafariBorderImageRule() {
      super(prefix);
    }
  }
}
