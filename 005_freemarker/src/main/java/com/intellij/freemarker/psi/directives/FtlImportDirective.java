/*
 * Models an import directive that binds the imported template to a name, so that it acts as a
 * variable whose type is the resolved template. The name, text offset and rename all go through
 * the identifier child. Declarations read from the imported file pass through a
 * GlobalVariablesProcessor, with the assignment type set to GLOBAL when the caller gave none.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlTemplateType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.freemarker.psi.variables.GlobalVariablesProcessor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlImportDirective extends FtlFileReferenceDirective implements FtlVariable, PsiNamedElement {

  public FtlImportDirective(ASTNode node) {
    super(node);
  }

  @Nullable
  public PsiElement getNameElement() {
    return findChildByType(FtlElementTypes.IDENTIFIER);
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // Uses of the bound name are searched only within the file that holds the directive.
    return new LocalSearchScope(getContainingFile());
  }

  @Override
  public int getTextOffset() {
    PsiElement nameElement = getNameElement();
    // Points at the bound name when there is one, and otherwise falls back to the directive's own
    // offset.
    return nameElement != null ? nameElement.getTextRange().getStartOffset() : super.getTextOffset();
  }

  @Override
  public String getName() {
    PsiElement nameElement = getNameElement();
    return nameElement != null ? nameElement.getText() : null;
  }

  @Override
  public FtlType getType() {
    PsiFile file = resolveFile();
    // Null when the reference does not resolve or resolves to something other than a template
    // file.
    return file instanceof FtlFile ? new FtlTemplateType((FtlFile) file) : null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    // Parses the new name as an expression and puts that tree's first child node in place of the
    // current identifier node.
    PsiElement element = FtlPsiUtil.parseFtlExpression(name, getProject());
    getNode().replaceChild(getNameElement().getNode(), element.getNode().getFirstChildNode());
    return this;
  }

  @Override
  public boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState state) {
    // Sets GLOBAL only when the state has no assignment type yet; a type the caller already chose
    // is kept.
    ResolveState newState = state.get(FtlAssignmentType.TYPE_KEY) == null
            ? FtlAssignmentType.allowAssignments(state, FtlAssignmentType.GLOBAL) : state;
    return super.processDeclarationsInFile(new GlobalVariablesProcessor(processor), newState);
  }
}
