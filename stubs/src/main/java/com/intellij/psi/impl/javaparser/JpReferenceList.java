// Stand-in for the host platform: an extends/implements/throws list or type parameter bounds in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.type.Type;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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

  /** This list as its file reads now: the same list of its class or method found anew at its place. */
  @NotNull
  private JpReferenceList current() {
    PsiFile file = myFile.isPhysical() && myFile.getVirtualFile() != null ? getManager().findFile(myFile.getVirtualFile()) : myFile;
    if (file == myFile || !(myParent instanceof PsiClass || myParent instanceof PsiMethod)) return this;
    PsiElement owner = freshAt(file, myParent.getTextRange().getStartOffset(), myParent instanceof PsiClass ? PsiClass.class : PsiMethod.class);
    PsiElement list = owner instanceof PsiMethod ? ((PsiMethod)owner).getThrowsList()
                      : this == ((PsiClass)myParent).getExtendsList() ? ((PsiClass)owner).getExtendsList() : ((PsiClass)owner).getImplementsList();
    return list instanceof JpReferenceList ? (JpReferenceList)list : this;
  }

  /**
   * Writes a reference before the anchor, or after the last one (an empty list gets its keyword, before a class's body or
   * after a method's parameters), into the list as its file reads now; the reference written is returned.
   */
  @Override
  public PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    JpReferenceList list = current();
    if (list != this) return list.addBefore(element, anchor);
    if (!(element instanceof PsiJavaCodeReferenceElement)) throw new IncorrectOperationException("add: " + element);
    String text = myFile.getFileText().toString();
    int at = anchor != null ? now(anchor.getTextRange().getStartOffset()) : getTextRange().getEndOffset();
    String prefix = anchor != null ? "" : !myReferences.isEmpty() ? ", " : myParent instanceof PsiMethod ? " throws "
                    : myParent instanceof PsiClass && !((PsiClass)myParent).isInterface() && this == ((PsiClass)myParent).getImplementsList() ? " implements " : " extends ";
    if (myReferences.isEmpty() && myParent instanceof PsiClass) {
      for (at = ((PsiClass)myParent).getLBrace().getTextRange().getStartOffset(); Character.isWhitespace(text.charAt(at - 1)); ) at--;
    }
    // The change is made by writing the file anew, and the reference returned belongs to that new
    // file; on the platform this list is changed in place and stays valid.
    PsiFile fresh = write(at, at, prefix + element.getText() + (anchor != null ? ", " : ""));
    PsiElement added = com.intellij.psi.util.PsiTreeUtil.getParentOfType(fresh.findElementAt(at + prefix.length()), PsiJavaCodeReferenceElement.class, false);
    if (added == null) throw new IncorrectOperationException("add: " + element);
    return added;
  }

  /** Deletes a reference of this list, with its comma, or with the keyword when it is the only one, from the list as its file reads now. */
  void delete(@NotNull JpCodeRef reference) throws IncorrectOperationException {
    JpReferenceList list = current();
    int start = now(reference.getTextRange().getStartOffset());
    List<JpCodeRef> refs = list.myReferences;
    int i = 0;
    while (i < refs.size() && refs.get(i).getTextRange().getStartOffset() != start) i++;
    if (i == refs.size()) throw new IncorrectOperationException("delete: " + reference);
    int end = refs.get(i).getTextRange().getEndOffset();
    if (refs.size() > 1) {
      list.write(i == 0 ? start : refs.get(i - 1).getTextRange().getEndOffset(), i == 0 ? refs.get(1).getTextRange().getStartOffset() : end, "");
      return;
    }
    String text = list.myFile.getFileText().toString();
    int from = start;
    while (from > 0 && Character.isWhitespace(text.charAt(from - 1))) from--;
    while (from > 0 && Character.isLetter(text.charAt(from - 1))) from--;
    while (from > 0 && Character.isWhitespace(text.charAt(from - 1))) from--;
    list.write(from, end, "");
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitReferenceList(this);
    else visitor.visitElement(this);
  }
}
