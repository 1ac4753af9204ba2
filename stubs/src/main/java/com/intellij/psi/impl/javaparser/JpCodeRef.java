// Stand-in for the host platform: a class name written in a parsed Java file (a type, an annotation name), resolved through the
// file's imports.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpCodeRef extends JpElement implements PsiJavaCodeReferenceElement {
  private final String myWritten;

  public JpCodeRef(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Node node, @NotNull String written) {
    super(file, parent, node);
    int lt = written.indexOf('<');
    myWritten = (lt >= 0 ? written.substring(0, lt) : written).trim();
  }

  /** The type arguments written (e.g. Item of List&lt;Item&gt;), each a type of its own. */
  @Override
  protected void collectChildren(@NotNull java.util.List<PsiElement> result) {
    if (!(myNode instanceof com.github.javaparser.ast.type.ClassOrInterfaceType)) return;
    ((com.github.javaparser.ast.type.ClassOrInterfaceType)myNode).getTypeArguments()
      .ifPresent(arguments -> arguments.forEach(argument -> result.add(new JpTypeElement(myFile, this, argument, false))));
  }

  @Nullable
  @Override
  public String getReferenceName() {
    return myWritten.substring(myWritten.lastIndexOf('.') + 1);
  }

  @Override
  public String getQualifiedName() {
    return myFile.qualifyClassName(myWritten, this);
  }

  @Nullable
  @Override
  public PsiElement getQualifier() {
    // Always null, even for a name like java.util.List, where the platform returns the qualifier
    // reference.
    return null;
  }

  @Nullable
  @Override
  public PsiElement getReferenceNameElement() {
    // Null here; the platform returns the identifier of the last name.
    return null;
  }

  @NotNull
  @Override
  public PsiElement getElement() {
    return this;
  }

  @NotNull
  @Override
  public TextRange getRangeInElement() {
    return new TextRange(0, getTextLength());
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return myFile.resolveClassName(myWritten, getParent());
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return getQualifiedName();
  }

  @Override
  public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
    // the last name written (before any type arguments)
    String text = getText();
    int lt = text.indexOf('<');
    String head = lt >= 0 ? text.substring(0, lt) : text;
    int start = getTextRange().getStartOffset() + head.lastIndexOf('.') + 1;
    while (Character.isWhitespace(myFile.getFileText().charAt(start))) start++;
    return freshAt(rewrite(start, start + getReferenceName().length(), newElementName), start, PsiJavaCodeReferenceElement.class);
  }

  /** In an extends, implements or throws list, the list deletes it (with its comma or keyword). */
  @Override
  public void delete() throws IncorrectOperationException {
    if (myParent instanceof JpReferenceList) ((JpReferenceList)myParent).delete(this);
    else super.delete();
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // The platform rebinds the reference to the element by rewriting its name; this stub always
    // throws.
    throw new IncorrectOperationException("Binding is not supported here");
  }

  @Override
  public boolean isReferenceTo(@NotNull PsiElement element) {
    return getManager().areElementsEquivalent(resolve(), element);
  }

  @Override
  public boolean isSoft() {
    return false;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitReferenceElement(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiJavaCodeReferenceElement:" + myWritten;
  }
}
