/*
 * Represents a user-directive call whose name is the token right after the opening token, and
 * exposes it as "@" plus that text. The called macro is found by reading the name expression's
 * callable type, under recursion protection so a type lookup that loops back yields null. During
 * name resolution, loop variables declared on the call are offered only to places after them. When
 * directive declarations are processed from outside, assignments made inside the resolved macro
 * body are fed to the processor as well, provided the macro sits in the same file or a namespace
 * is being processed.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlMacro extends FtlXmlTag {
  public FtlMacro(@NotNull final ASTNode node) {
    super(node);
  }

  @NotNull
  public String getName() {
    // With no name token the directive name is empty, so the result is just "@".
    return "@" + getDirectiveName();
  }

  @Override
  @Nullable
  public PsiElement getStartTagNameElement() {
    final PsiElement firstChild = getFirstChild();
    // The first child is the opening token, so the name token is its next sibling.
    return firstChild == null ? null : firstChild.getNextSibling();
  }

  @Override
  @Nullable
  public PsiElement getEndTagNameElement() {
    final PsiElement before = findChildByType(FtlElementTypes.END_MACRO_START);
    final PsiElement candidate = before == null ? null : before.getNextSibling();
    // A closing name counts only when its text matches the opening name; for example, opening
    // "foo" with closing "bar" gives null.
    return candidate != null && candidate.textMatches(getDirectiveName()) ? candidate : null;
  }


  @NonNls
  private String getDirectiveName() {
    final PsiElement element = getStartTagNameElement();
    return element == null? "" : element.getText();
  }

  @Override
  public String getDirectiveTagName() {
    return "@" + getDirectiveName();
  }

  @Nullable
  public FtlCallableType getMacroType() {
    final PsiElement element = getStartTagNameElement();
    // Gives null when the name token is not an expression or its type is not callable.
    return element instanceof FtlExpression ? FtlPsiUtil.asInstanceOf(((FtlExpression)element).getType(), FtlCallableType.class) : null;
  }

  @Nullable
  public FtlSignatureDirective resolveMacro() {
    // doPreventingRecursion returns null if resolution for this element is already in progress on
    // the stack.
    return RecursionManager.doPreventingRecursion(this, true, () -> {
      FtlCallableType type = getMacroType();
      // Only signature-backed callable types carry a declaring directive; any other callable gives
      // null.
      return type instanceof FtlSignatureCallableType ? ((FtlSignatureCallableType) type).getDirective() : null;
    });
  }

  @Override
  public boolean needsClosing() {
    // An EMPTY_MACRO_END child marks the call as already closed, so no end tag is expected.
    if (findChildByType(FtlElementTypes.EMPTY_MACRO_END) != null) return false;
    return super.needsClosing();
  }

  @NotNull
  public FtlArgumentList getArgumentList() {
    return findNotNullChildByClass(FtlArgumentList.class);
  }

  public String toString() {
    return FtlCompositeElementTypes.USER_DIRECTIVE.toString();
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    FtlMacroLoopVariable[] loopVars = getLoopVariables();
    int lvCount = loopVars.length;
    // Loop variables are visible only when the child being resolved from starts at or after the
    // last loop variable, so earlier children such as the arguments cannot see them.
    if (lvCount > 0 &&
        lastParent != null && lastParent.getStartOffsetInParent() >= loopVars[lvCount - 1].getStartOffsetInParent()) {
      for (FtlMacroLoopVariable variable : loopVars) {
        // A false result from the processor means it has finished, so the search stops and reports
        // false.
        if (!processor.execute(variable, state)) return false;
      }
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  public FtlMacroLoopVariable[] getLoopVariables() {
    return findChildrenByClass(FtlMacroLoopVariable.class);
  }

  public FtlExpression[] getAllMacroReferences() {
    return findChildrenByClass(FtlExpression.class);
  }

  @Nullable
  public FtlExpression getMacroReference() {
    final PsiElement element = getStartTagNameElement();
    return element instanceof FtlExpression ? (FtlExpression)element : null;
  }

  @Override
  public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, boolean honorAssigns) {
    // This runs only when entered from outside the call (no lastParent), with assignments honoured
    // and no macro resolution already marked in the state; a missing flag counts as not resolving.
    if (lastParent == null &&
        honorAssigns &&
        state.get(FtlQualifiedReference.RESOLVING_MACRO) != Boolean.TRUE) {
      FtlSignatureDirective directive = resolveMacro();
      if (directive != null &&
          (directive.getContainingFile() == getContainingFile() || state.get(FtlTemplateType.PROCESSING_NAMESPACE) != null)) {
        // The ASSIGN permission lets assignments inside the macro body reach the processor as if
        // made at the call site.
        ResolveState newState = FtlAssignmentType.allowAssignments(state, FtlAssignmentType.ASSIGN);
        if (!directive.processDeclarationsInside(processor, newState, null, true)) return false;
      }
    }
    return super.processDirectiveDeclarations(processor, state, lastParent, honorAssigns);
  }
}
