package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlIfDirective;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.JavaScopeProcessorEvent;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tag of the template: a directive (&lt;#name ...&gt;), a macro call (&lt;@name ...&gt;) or the
 * root of the file. Its children are the start tag's tokens and expressions, then the body (text,
 * interpolations, nested tags), then the end tag's tokens, like an XML element.
 */
public abstract class FtlXmlTag extends FtlCompositeElement {
  /**
   * A tag is closed when one of these tokens is among its own children.
   */
  private static final TokenSet END_TAG_STARTS = TokenSet.create(FtlElementTypes.END_DIRECTIVE_START, FtlElementTypes.END_MACRO_START);
  private static final TokenSet EMPTY_TAG_ENDS = TokenSet.create(FtlElementTypes.EMPTY_DIRECTIVE_END, FtlElementTypes.EMPTY_MACRO_END);
  /**
   * The empty-tag ends count here as well, since "/>" ends the start tag and the whole tag at
   * once.
   */
  private static final TokenSet START_TAG_ENDS =
    TokenSet.create(FtlElementTypes.DIRECTIVE_END, FtlElementTypes.EMPTY_DIRECTIVE_END, FtlElementTypes.EMPTY_MACRO_END);

  protected FtlXmlTag(@NotNull ASTNode node) {
    super(node);
  }

  /** The name element of the start tag, or null when the tag has none. */
  @Nullable
  public abstract PsiElement getStartTagNameElement();

  /** The name element of the end tag, or null when there is no end tag or it names another tag. */
  @Nullable
  public abstract PsiElement getEndTagNameElement();

  /** The name as written in an end tag, such as "#list" or "@my.macro". */
  public abstract String getDirectiveTagName();

  /** The name shown in the structure view and breadcrumbs. */
  public String getPresentableName() {
    return getDirectiveTagName();
  }

  /** Whether the tag must have an end tag (or be written as an empty tag). */
  public boolean needsClosing() {
    return true;
  }

  /** Whether the tag has an end tag or is an empty tag (ending with "/&gt;"). */
  public boolean isClosed() {
    // findChildByType looks only at direct children, so end tokens of nested tags don't count for
    // this one.
    return getNode().findChildByType(END_TAG_STARTS) != null || getNode().findChildByType(EMPTY_TAG_ENDS) != null;
  }

  /** Whether the start tag has been ended with '&gt;' (or ']'). */
  public boolean isOpeningTagClosed() {
    return getNode().findChildByType(START_TAG_ENDS) != null;
  }

  /** The '&gt;' (or ']', or "/&gt;") that ends the start tag, or null while the start tag is unfinished. */
  @Nullable
  public PsiElement getStartTagEndElement() {
    ASTNode end = getNode().findChildByType(START_TAG_ENDS);
    return end == null ? null : end.getPsi();
  }

  @NotNull
  public FtlXmlTag[] getSubTags() {
    // Direct children only; deeper tags are found through their own parents.
    return findChildrenByClass(FtlXmlTag.class);
  }

  @NotNull
  public FtlDirective[] getSubDirectives() {
    return findChildrenByClass(FtlDirective.class);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     PsiElement lastParent,
                                     @NotNull PsiElement place) {
    // Called with honorAssigns true, so assignments made by called macros are offered to the
    // processor.
    if (!processDirectiveDeclarations(processor, state, lastParent, true)) {
      return false;
    }
    // the declarations of enclosing tags are one level further away
    processor.handleEvent(JavaScopeProcessorEvent.CHANGE_LEVEL, null);
    return true;
  }

  /**
   * Offers what the body of this tag declares: with lastParent set, what its children before
   * lastParent declare, nearest first; with lastParent null, what the whole tag declares for the
   * text after it. Branches (else, elseIf) of a tag are left out; they are scopes of their own.
   *
   * @param honorAssigns whether assignments made by called macros count
   */
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    // When lastParent is a direct child, the walk starts just before it, leaving out the place's
    // own subtree and everything after it. Otherwise the whole tag is walked from its last child.
    // Walking backwards offers the nearest declarations first.
    PsiElement child = lastParent != null && lastParent.getParent() == this ? lastParent.getPrevSibling() : getLastChild();
    for (; child != null; child = child.getPrevSibling()) {
      // Text and expressions declare nothing here. Else and elseIf branches are skipped because
      // each is a scope of its own.
      if (!(child instanceof FtlXmlTag) || FtlIfDirective.isBranch(child)) {
        continue;
      }
      // A tag that is itself a variable is offered before anything declared in its body.
      if (child instanceof FtlVariable && !processor.execute(child, state)) {
        return false;
      }
      // Recursing with lastParent null offers the whole body of an earlier sibling. Declarations
      // nested in it are then visible after it, also walked last to first.
      if (!((FtlXmlTag)child).processDirectiveDeclarations(processor, state, null, honorAssigns)) {
        return false;
      }
    }
    return true;
  }
}
