// Stand-in for the host platform: introduces a variable/field for an expression and then names it in place.
package com.intellij.refactoring.introduce.inplace;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.util.Arrays;
import java.util.LinkedHashSet;

public abstract class AbstractInplaceIntroducer<V extends PsiNameIdentifierOwner, E extends PsiElement> extends InplaceVariableIntroducer<E> {
  protected V myLocalVariable;
  protected final FileType myLanguageFileType;

  public AbstractInplaceIntroducer(Project project, Editor editor, @Nullable E expr, @Nullable V localVariable, E[] occurrences,
                                   String title, FileType languageFileType) {
    super(null, editor, project, title, occurrences, expr);
    myLocalVariable = localVariable;
    myLanguageFileType = languageFileType;
  }

  /** Creates the variable and starts naming it in place. */
  public boolean startInplaceIntroduceTemplate() {
    boolean replaceAll = isReplaceAllOccurrences();
    String[] names = suggestNames(replaceAll, myLocalVariable);
    V variable = createFieldToStartTemplateOn(replaceAll, names);
    if (variable == null) return false;
    myElementToRename = variable;
    replaceExpressionByName(variable);
    myEditor.getCaretModel().moveToOffset(getCaretOffset());
    // The base performInplaceRefactoring here starts no naming session and returns false. In that
    // case the variable is created and the expression replaced, but this method still reports
    // false.
    return performInplaceRefactoring(new LinkedHashSet<>(Arrays.asList(names)));
  }

  /**
   * What the naming template shows first: the expression replaced by the new variable's name (a leaf of its name's
   * token type), so that the name is edited at both places.
   */
  private void replaceExpressionByName(@NotNull V variable) {
    com.intellij.psi.PsiElement name = variable.getNameIdentifier();
    com.intellij.lang.ASTNode leaf = name == null ? null : firstLeaf(name.getNode());
    com.intellij.lang.ASTNode expression = myExpr == null || !myExpr.isValid() ? null : myExpr.getNode();
    if (leaf == null || expression == null || expression.getTreeParent() == null) return;
    expression.getTreeParent().addLeaf(leaf.getElementType(), name.getText(), expression);
    expression.getTreeParent().removeChild(expression);
  }

  @Nullable
  private static com.intellij.lang.ASTNode firstLeaf(@Nullable com.intellij.lang.ASTNode node) {
    while (node != null && node.getFirstChildNode() != null) node = node.getFirstChildNode();
    return node;
  }

  @Nullable
  public abstract E restoreExpression(PsiFile containingFile, V variable, RangeMarker marker, String exprText);

  protected abstract String getActionName();

  @Nullable
  protected abstract V createFieldToStartTemplateOn(boolean replaceAll, String[] names);

  protected abstract String[] suggestNames(boolean replaceAll, @Nullable V variable);

  protected abstract void performIntroduce();

  public abstract boolean isReplaceAllOccurrences();

  public abstract void setReplaceAllOccurrences(boolean allOccurrences);

  @Nullable
  protected abstract JComponent getComponent();

  protected abstract void saveSettings(@NotNull V variable);

  @Override
  protected abstract V getVariable();

  protected void deleteTemplateField(V variable) {
    if (variable != null && variable.isValid()) variable.delete();
  }

  protected int getCaretOffset() {
    return myEditor.getCaretModel().getOffset();
  }

  protected void restoreState(@NotNull V psiField) {
  }

  @Nullable
  public E getExpr() {
    return myExpr;
  }
}
