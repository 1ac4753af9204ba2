// Stand-in for the host platform: an annotation written in a parsed Java file, with its attributes.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.expr.SingleMemberAnnotationExpr;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JpAnnotation extends JpElement implements PsiAnnotation {
  private final AnnotationExpr myAnnotation;
  private final JpCodeRef myNameReference;
  private final ParameterList myParameterList;

  public JpAnnotation(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull AnnotationExpr annotation) {
    super(file, parent, annotation);
    myAnnotation = annotation;
    myNameReference = new JpCodeRef(file, this, annotation.getName(), annotation.getNameAsString());
    myParameterList = new ParameterList(file, this);
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myNameReference);
    result.add(myParameterList);
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    return myNameReference.getQualifiedName();
  }

  @Nullable
  @Override
  public PsiJavaCodeReferenceElement getNameReferenceElement() {
    return myNameReference;
  }

  @NotNull
  @Override
  public PsiAnnotationParameterList getParameterList() {
    // The platform edits an annotation in place; here this object keeps the text it was read from,
    // so attribute reads go through current() to see later writes.
    return current().myParameterList;
  }

  /**
   * This annotation as its file reads now: the same one, unless the file was written since (then the annotation at its
   * place in the file read anew; an annotation keeps its start when its attributes are written).
   */
  @NotNull
  private JpAnnotation current() {
    com.intellij.openapi.vfs.VirtualFile vFile = myFile.getVirtualFile();
    PsiFile file = vFile == null || !myFile.isPhysical() ? null : getManager().findFile(vFile);
    if (file == null || file == myFile) return this;
    PsiAnnotation now = com.intellij.psi.util.PsiTreeUtil.getParentOfType(file.findElementAt(now(getTextRange().getStartOffset())), PsiAnnotation.class, false);
    return now instanceof JpAnnotation && now.getText().startsWith("@" + myAnnotation.getNameAsString()) ? (JpAnnotation)now : this;
  }

  @Override
  public void delete() throws com.intellij.util.IncorrectOperationException {
    JpAnnotation current = current();
    if (current != this) current.delete();
    else super.delete();
  }

  /** Writes the new annotation's text over this one's in the file and returns it as read anew. */
  @Override
  public PsiElement replace(@NotNull PsiElement newElement) throws com.intellij.util.IncorrectOperationException {
    TextRange range = getTextRange();
    return freshAt(rewrite(range.getStartOffset(), range.getEndOffset(), newElement.getText()), range.getStartOffset(), PsiAnnotation.class);
  }

  @Nullable
  @Override
  public PsiAnnotationMemberValue findDeclaredAttributeValue(@Nullable String attributeName) {
    String name = attributeName == null ? DEFAULT_REFERENCED_METHOD_NAME : attributeName;
    for (PsiNameValuePair pair : current().myParameterList.getAttributes()) {
      String pairName = pair.getName() == null ? DEFAULT_REFERENCED_METHOD_NAME : pair.getName();
      if (pairName.equals(name)) return pair.getValue();
    }
    return null;
  }

  @Nullable
  @Override
  public PsiAnnotationMemberValue findAttributeValue(@Nullable String attributeName) {
    PsiAnnotationMemberValue declared = findDeclaredAttributeValue(attributeName);
    if (declared != null) return declared;
    return JpSupport.defaultAttributeValue(this, attributeName == null ? DEFAULT_REFERENCED_METHOD_NAME : attributeName);
  }

  /**
   * Writes the annotation anew with the attribute set to the value's text (removed when the value is null) and returns
   * the value as read anew (null when removed).
   */
  @Override
  @SuppressWarnings("unchecked")
  public <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(@Nullable String attributeName, @Nullable T value) {
    JpAnnotation current = current();
    if (current != this) return current.setDeclaredAttributeValue(attributeName, value);
    String name = attributeName == null ? DEFAULT_REFERENCED_METHOD_NAME : attributeName;
    java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();
    for (PsiNameValuePair pair : myParameterList.getAttributes()) {
      if (pair.getValue() != null) attributes.put(pair.getName() == null ? DEFAULT_REFERENCED_METHOD_NAME : pair.getName(), pair.getValue().getText());
    }
    if (value == null) attributes.remove(name);
    else attributes.put(name, value.getText());
    StringBuilder text = new StringBuilder("@").append(myAnnotation.getNameAsString());
    if (!attributes.isEmpty()) {
      List<String> items = new ArrayList<>();
      for (java.util.Map.Entry<String, String> e : attributes.entrySet()) {
        items.add(attributes.size() == 1 && e.getKey().equals(DEFAULT_REFERENCED_METHOD_NAME) ? e.getValue() : e.getKey() + " = " + e.getValue());
      }
      text.append("(").append(String.join(", ", items)).append(")");
    }
    TextRange range = getTextRange();
    // Writes the whole annotation text anew; the platform replaces or adds only the one pair,
    // leaving the others' text as written.
    PsiFile fresh = rewrite(range.getStartOffset(), range.getEndOffset(), text.toString());
    PsiAnnotation annotation = com.intellij.psi.util.PsiTreeUtil.getParentOfType(fresh.findElementAt(now(range.getStartOffset())), PsiAnnotation.class, false);
    return value == null || annotation == null ? null : (T)annotation.findDeclaredAttributeValue(attributeName);
  }

  @Nullable
  @Override
  public PsiAnnotationOwner getOwner() {
    return myParent instanceof PsiAnnotationOwner ? (PsiAnnotationOwner)myParent : null;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitAnnotation(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiAnnotation:" + myAnnotation.getNameAsString();
  }

  /** The attributes between the parentheses. */
  public static class ParameterList extends JpElement implements PsiAnnotationParameterList {
    private final List<NameValuePair> myPairs = new ArrayList<>();

    ParameterList(@NotNull JpFile file, @NotNull JpAnnotation annotation) {
      super(file, annotation, null);
      AnnotationExpr expr = annotation.myAnnotation;
      if (expr instanceof SingleMemberAnnotationExpr) {
        myPairs.add(new NameValuePair(file, this, null, ((SingleMemberAnnotationExpr)expr).getMemberValue()));
      }
      else if (expr instanceof NormalAnnotationExpr) {
        for (MemberValuePair pair : ((NormalAnnotationExpr)expr).getPairs()) myPairs.add(new NameValuePair(file, this, pair, pair.getValue()));
      }
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.addAll(myPairs);
    }

    /** From the annotation name's end to the annotation's end: "(...)" or empty. */
    @Override
    public TextRange getTextRange() {
      JpAnnotation annotation = (JpAnnotation)myParent;
      return new TextRange(annotation.myNameReference.getTextRange().getEndOffset(), annotation.getTextRange().getEndOffset());
    }

    @NotNull
    @Override
    public PsiNameValuePair[] getAttributes() {
      return myPairs.toArray(PsiNameValuePair.EMPTY_ARRAY);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitAnnotationParameterList(this);
      else visitor.visitElement(this);
    }
  }

  /** One attribute, name = value; the name is null for the lone value. */
  public static class NameValuePair extends JpElement implements PsiNameValuePair {
    private final JpIdentifier myName;
    private final PsiAnnotationMemberValue myValue;

    NameValuePair(@NotNull JpFile file, @NotNull PsiElement parent, @Nullable MemberValuePair pair,
                  @NotNull com.github.javaparser.ast.expr.Expression value) {
      super(file, parent, pair != null ? pair : value);
      myName = pair == null ? null : new JpIdentifier(file, this, pair.getName());
      myValue = JpExpressions.create(file, this, value);
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.add(myName);
      result.add(myValue);
    }

    @Nullable
    @Override
    public PsiIdentifier getNameIdentifier() {
      return myName;
    }

    @Nullable
    @Override
    public String getName() {
      return myName == null ? null : myName.getText();
    }

    @Nullable
    @Override
    public PsiAnnotationMemberValue getValue() {
      return myValue;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitNameValuePair(this);
      else visitor.visitElement(this);
    }
  }
}
