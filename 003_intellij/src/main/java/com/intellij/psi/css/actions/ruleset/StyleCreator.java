package com.intellij.psi.css.actions.ruleset;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.resolve.HtmlCssClassOrIdReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One place a new style declaration can go (an entry of the target popup): the file it was asked from, a new or an
 * existing stylesheet.
 */
public abstract class StyleCreator {
  private final String myName;
  protected final PsiFile myContextFile;

  protected StyleCreator(@NotNull String name, @NotNull PsiFile contextFile) {
    myName = name;
    myContextFile = contextFile;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  /**
   * Creates a ruleset for the unresolved class or id: "#name" when the reference sits in an id attribute, ".name"
   * otherwise.
   */
  @Nullable
  public CssRuleset createStyleDeclaration(@NotNull HtmlCssClassOrIdReference reference) {
    // Id or class is decided by the attribute that holds the reference.
    XmlAttribute attribute = PsiTreeUtil.getParentOfType(reference.getElement(), XmlAttribute.class);
    boolean isId = attribute != null && HtmlCssClassOrIdReference.isIdAttribute(attribute);
    // A reference "main" in an id attribute gives "#main"; anywhere else it gives ".main".
    return createStyleDeclaration((isId ? "#" : ".") + reference.getCanonicalText());
  }

  @Nullable
  public abstract CssRuleset createStyleDeclaration(@NotNull String selector, @NotNull CssDeclaration... declarations);

  public abstract void createStyleDeclarationInteractively(@NotNull Editor editor,
                                                           @NotNull String defaultSelector,
                                                           @NotNull Collection<String> selectorVariants,
                                                           @Nullable CreateStyleCallback callback,
                                                           @NotNull CssDeclaration... declarations);

  /**
   * Reformats the added ruleset and returns the element that stands in the tree afterwards.
   */
  @Nullable
  protected CssRuleset postProcessAndRestoreElement(@Nullable CssRuleset ruleset) {
    // Null or an invalidated ruleset is passed back unchanged and is not reformatted.
    if (ruleset == null || !ruleset.isValid()) {
      return ruleset;
    }
    // Reformatting may replace the node. Keep the returned one when it is still a ruleset, else
    // fall back to the argument.
    PsiElement reformatted = CodeStyleManager.getInstance(ruleset.getProject()).reformat(ruleset);
    return reformatted instanceof CssRuleset ? (CssRuleset)reformatted : ruleset;
  }
}
