// Stand-in for the host platform: the modifiers and annotations of a declaration in a parsed Java file, with the implied
// ones (interface members public, interface methods abstract, interface fields static final, enums and records final...).
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Modifier;
import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JpModifierList extends JpElement implements PsiModifierList {
  private final NodeWithModifiers<?> myModifiers;
  private final List<JpAnnotation> myAnnotations = new ArrayList<>();
  private final Node myOwnerNode;

  public JpModifierList(@NotNull JpFile file, @NotNull PsiElement owner, @NotNull Node ownerNode, @Nullable NodeWithModifiers<?> modifiers,
                        @NotNull NodeList<AnnotationExpr> annotations) {
    super(file, owner, null);
    myOwnerNode = ownerNode;
    myModifiers = modifiers;
    for (AnnotationExpr annotation : annotations) myAnnotations.add(new JpAnnotation(file, this, annotation));
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.addAll(myAnnotations);
  }

  /** From the first modifier or annotation to the last; empty at the owner's start when there are none. */
  @Override
  public TextRange getTextRange() {
    int start = Integer.MAX_VALUE, end = -1;
    List<Node> nodes = new ArrayList<>();
    if (myModifiers != null) nodes.addAll(myModifiers.getModifiers());
    for (JpAnnotation a : myAnnotations) nodes.add(a.getParsedNode());
    for (Node n : nodes) {
      if (n == null || n.getRange().isEmpty()) continue;
      TextRange r = myFile.rangeOf(n);
      start = Math.min(start, r.getStartOffset());
      end = Math.max(end, r.getEndOffset());
    }
    if (end < 0) {
      int at = myFile.rangeOf(myOwnerNode).getStartOffset();
      return new TextRange(at, at);
    }
    return new TextRange(start, end);
  }

  /** Writes an annotation before the anchor (at the end of the list without one); other elements are not added here. */
  @Override
  public PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) throws com.intellij.util.IncorrectOperationException {
    // Only annotations are written here, and any other element throws IncorrectOperationException;
    // the platform's modifier list can also take other elements, such as modifier keywords.
    return anchor != null ? addAnnotationAt(element, ((JpElement)anchor).now(anchor.getTextRange().getStartOffset()), false)
                          : addAnnotationAt(element, now(getTextRange().getEndOffset()), getTextRange().getLength() > 0);
  }

  /** Writes an annotation after the anchor (at the start of the list without one). */
  @Override
  public PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) throws com.intellij.util.IncorrectOperationException {
    return anchor != null ? addAnnotationAt(element, ((JpElement)anchor).now(anchor.getTextRange().getEndOffset()), true)
                          : addAnnotationAt(element, now(getTextRange().getStartOffset()), false);
  }

  /** The offset is one of the file's text on disk now; the annotation goes after a space there, or before one. */
  private PsiElement addAnnotationAt(@NotNull PsiElement element, int offset, boolean spaceBefore) {
    if (!(element instanceof PsiAnnotation)) throw new com.intellij.util.IncorrectOperationException("add: " + element);
    PsiFile fresh = write(offset, offset, spaceBefore ? " " + element.getText() : element.getText() + " ");
    PsiAnnotation added = com.intellij.psi.util.PsiTreeUtil.getParentOfType(fresh.findElementAt(spaceBefore ? offset + 1 : offset), PsiAnnotation.class, false);
    if (added == null) throw new com.intellij.util.IncorrectOperationException("add: " + element);
    return added;
  }

  @NotNull
  @Override
  public PsiAnnotation[] getAnnotations() {
    return myAnnotations.toArray(PsiAnnotation.EMPTY_ARRAY);
  }

  @Override
  public boolean hasExplicitModifier(@NotNull String name) {
    if (myModifiers == null) return false;
    for (Modifier m : myModifiers.getModifiers()) if (m.getKeyword().asString().equals(name)) return true;
    return false;
  }

  @Override
  public boolean hasModifierProperty(@NotNull String name) {
    if (hasExplicitModifier(name)) return true;
    PsiElement owner = getParent();
    PsiClass containing = owner instanceof PsiMember ? ((PsiMember)owner).getContainingClass() : null;
    boolean inInterface = containing != null && containing.isInterface();
    // An enum constructor without an access modifier counts as package-private in this stub,
    // unlike the platform, which treats it as implicitly private.
    switch (name) {
      case PsiModifier.PACKAGE_LOCAL:
        return !inInterface && !hasExplicitModifier(PsiModifier.PUBLIC) && !hasExplicitModifier(PsiModifier.PROTECTED) &&
               !hasExplicitModifier(PsiModifier.PRIVATE) && !(owner instanceof PsiField && containing != null && containing.isEnum() &&
                                                               owner instanceof PsiEnumConstant);
      case PsiModifier.PUBLIC:
        if (owner instanceof PsiEnumConstant) return true;
        return inInterface && !hasExplicitModifier(PsiModifier.PRIVATE);
      case PsiModifier.STATIC:
        if (owner instanceof PsiEnumConstant) return true;
        if (owner instanceof PsiField) return inInterface;
        if (owner instanceof PsiClass) {
          PsiClass c = (PsiClass)owner;
          return containing != null && (inInterface || c.isInterface() || c.isEnum() || c.isRecord());
        }
        return false;
      case PsiModifier.FINAL:
        if (owner instanceof PsiEnumConstant) return true;
        if (owner instanceof PsiField) return inInterface || containing != null && containing.isRecord();
        if (owner instanceof PsiClass) return ((PsiClass)owner).isEnum() || ((PsiClass)owner).isRecord();
        return false;
      case PsiModifier.ABSTRACT:
        if (owner instanceof PsiClass) return ((PsiClass)owner).isInterface();
        if (owner instanceof PsiMethod) {
          return inInterface && !hasExplicitModifier(PsiModifier.DEFAULT) && !hasExplicitModifier(PsiModifier.STATIC) &&
                 !hasExplicitModifier(PsiModifier.PRIVATE);
        }
        return false;
      default:
        return false;
    }
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitModifierList(this);
    else visitor.visitElement(this);
  }
}
