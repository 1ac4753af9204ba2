/*
 * Builds the CSS structure-view tree. Each node wraps a PSI element, and getChildrenBase picks its
 * children by element type: a StylesheetFile shows its stylesheet's content, other files list
 * their stylesheets, rulesets list only their custom-property declarations, and at-rules other
 * than imports list the content of their block. addChildren walks a container's direct children,
 * taking imports, at-rules, rulesets and custom properties and descending into other wrappers but
 * never into blocks. getPresentableText and getIcon use a fixed text or icon when one was given,
 * else derive them from the element.
 */
package com.intellij.psi.css.impl.structure;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssAtRule;
import com.intellij.psi.css.CssBlock;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssImport;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.css.CssStylesheet;
import com.intellij.psi.css.StylesheetFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A node of the CSS structure view: the file or stylesheet, its imports, at-rules (with the rulesets inside them),
 * rulesets, and custom property declarations. A ruleset whose only selector is one class or id shows as that
 * suffix.
 */
public class CssStructureViewElement extends PsiTreeElementBase<PsiElement> {
  /**
   * Optional fixed icon and label; null makes getIcon and getPresentableText fall back to values
   * derived from the element.
   */
  private final Icon myIcon;
  private final String myText;

  protected CssStructureViewElement(@NotNull PsiElement element, @Nullable Icon icon, @Nullable String text) {
    super(element);
    myIcon = icon;
    myText = text;
  }

  @NotNull
  public static CssStructureViewElement create(@NotNull PsiElement element, @Nullable Icon icon, @Nullable String text) {
    return new CssStructureViewElement(element, icon, text);
  }

  @NotNull
  public static CssStructureViewElement create(@NotNull PsiElement element) {
    return new CssStructureViewElement(element, null, null);
  }

  /** The element a node stands for: the ruleset for one of its selector suffixes, else the element. */
  @Nullable
  public static PsiElement getNodeElement(@Nullable PsiElement element) {
    // Maps a selector suffix to the ruleset node that contains it; a suffix outside any ruleset
    // comes back unchanged.
    if (element instanceof CssSelectorSuffix) {
      final CssRuleset ruleset = PsiTreeUtil.getParentOfType(element, CssRuleset.class);
      if (ruleset != null) return ruleset;
    }
    return element;
  }

  /** The class or id of a ruleset whose single selector is just that (".box" or "#main"), else null. */
  @Nullable
  public static CssSelectorSuffix retrieveSingleSelectorPrefixFromRuleset(@NotNull CssRuleset ruleset) {
    final CssSelector[] selectors = ruleset.getSelectors();
    if (selectors.length != 1) return null;
    final CssSimpleSelector[] simpleSelectors = selectors[0].getSimpleSelectors();
    if (simpleSelectors.length != 1) return null;
    final String elementName = simpleSelectors[0].getElementName();
    // An element name other than empty or "*" means a selector like "div.box", which is not a bare
    // suffix, so null.
    if (elementName != null && !elementName.isEmpty() && !"*".equals(elementName)) return null;
    final CssSelectorSuffix[] suffixes = simpleSelectors[0].getSelectorSuffixes();
    // Exactly one suffix is needed: ".a.b" has two and gives null.
    return suffixes.length == 1 ? suffixes[0] : null;
  }

  /** Imports and declarations have no children. */
  public boolean isAlwaysLeaf() {
    final PsiElement element = getElement();
    return element instanceof CssImport || element instanceof CssDeclaration;
  }

  @NotNull
  @Override
  public Collection<StructureViewTreeElement> getChildrenBase() {
    final PsiElement element = getElement();
    final List<StructureViewTreeElement> result = new ArrayList<>();
    // For a StylesheetFile the stylesheet level is skipped and its content is shown directly; a
    // null stylesheet gives no children.
    if (element instanceof StylesheetFile) {
      final CssStylesheet stylesheet = ((StylesheetFile)element).getStylesheet();
      if (stylesheet != null) addChildren(stylesheet, result);
    }
    else if (element instanceof PsiFile) {
      // Other files get one child node per stylesheet found anywhere inside them.
      for (CssStylesheet stylesheet : PsiTreeUtil.findChildrenOfType(element, CssStylesheet.class)) {
        result.add(create(stylesheet));
      }
    }
    else if (element instanceof CssStylesheet) {
      addChildren(element, result);
    }
    else if (element instanceof CssRuleset) {
      // Ordinary properties of a ruleset are not shown; only custom (--name) declarations become
      // children, and none when the block is missing.
      final CssBlock block = ((CssRuleset)element).getBlock();
      if (block != null) {
        for (CssDeclaration declaration : block.getDeclarations()) {
          if (declaration.isCustomProperty()) result.add(create(declaration));
        }
      }
    }
    else if (element instanceof CssAtRule && !(element instanceof CssImport)) {
      final CssBlock block = ((CssAtRule)element).getBlock();
      // Without a block, the at-rule itself is scanned for children.
      addChildren(block != null ? block : element, result);
    }
    return result;
  }

  /** The imports, at-rules and rulesets directly inside the container (looking through wrappers). */
  private static void addChildren(@NotNull PsiElement container, @NotNull List<StructureViewTreeElement> result) {
    for (PsiElement child = container.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Matched nodes are added without descending into them; their own children come from their
      // own getChildrenBase.
      if (child instanceof CssImport || child instanceof CssAtRule || child instanceof CssRuleset) {
        result.add(create(child));
      }
      else if (child instanceof CssDeclaration) {
        if (((CssDeclaration)child).isCustomProperty()) result.add(create(child));
      }
      else if (!(child instanceof CssBlock) && child.getFirstChild() != null) {
        addChildren(child, result);
      }
    }
  }

  @Nullable
  @Override
  public String getPresentableText() {
    if (myText != null) return myText;
    final PsiElement element = getElement();
    if (element == null) return null;
    // ".box { }" gives ".box"; a ruleset "a,  b > c" gives "a, b > c", with each selector trimmed
    // and joined by ", ".
    if (element instanceof CssRuleset) {
      final CssSelectorSuffix suffix = retrieveSingleSelectorPrefixFromRuleset((CssRuleset)element);
      if (suffix != null) return suffix.getText();
      final StringBuilder text = new StringBuilder();
      for (CssSelector selector : ((CssRuleset)element).getSelectors()) {
        if (text.length() > 0) text.append(", ");
        text.append(selector.getText().trim());
      }
      return text.toString();
    }
    if (element instanceof CssDeclaration) return ((CssDeclaration)element).getPropertyName();
    if (element instanceof CssStylesheet) return "stylesheet";
    // Other elements show their text up to the first brace, trimmed and without a trailing
    // semicolon: "@media print { ... }" gives "@media print".
    final String text = element.getText();
    final int brace = text.indexOf('{');
    final String head = (brace >= 0 ? text.substring(0, brace) : text).trim();
    return head.endsWith(";") ? head.substring(0, head.length() - 1) : head;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean open) {
    return myIcon != null ? myIcon : super.getIcon(open);
  }

  @Override
  public String toString() {
    return getPresentableText();
  }
}
