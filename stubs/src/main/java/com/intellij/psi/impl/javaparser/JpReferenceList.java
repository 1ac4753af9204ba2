// Stand-in for the host platform: an extends/implements/throws list or type parameter bounds in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.type.Type;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class JpReferenceList extends JpElement implements PsiReferenceList {
  private final List<JpCodeRef> myReferences = new ArrayList<>();
  private final List<? extends Type> myTypes;

  public JpReferenceList(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull List<? extends Type> types) {
    super(file, parent, null);
    myTypes = types;
    for (Type type : types) myReferences.add(new JpCodeRef(file, this, type, type.asString()));
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.addAll(myReferences);
  }

  @Override
  public TextRange getTextRange() {
    if (myReferences.isEmpty()) {
      // empty: after the method's parameters, or after the class's (type parameter's) name
      PsiElement anchor = myParent instanceof PsiMethod ? ((PsiMethod)myParent).getParameterList()
                          : myParent instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)myParent).getNameIdentifier() : null;
      int at = anchor != null ? anchor.getTextRange().getEndOffset() : myParent.getTextRange().getEndOffset();
      return new TextRange(at, at);
    }
    return new TextRange(myReferences.get(0).getTextRange().getStartOffset(),
                         myReferences.get(myReferences.size() - 1).getTextRange().getEndOffset());
  }

  @NotNull
  @Override
  public PsiJavaCodeReferenceElement[] getReferenceElements() {
    return myReferences.toArray(PsiJavaCodeReferenceElement.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiClassType[] getReferencedTypes() {
    List<PsiClassType> result = new ArrayList<>();
    for (Type type : myTypes) {
      PsiType t = JpTypes.fromNode(myFile, type, this);
      if (t instanceof PsiClassType) result.add((PsiClassType)t);
    }
    return result.toArray(PsiClassType.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitReferenceList(this);
    else visitor.visitElement(this);
  }
}
