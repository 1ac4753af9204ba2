// Stand-in for the host platform: the expressions of a parsed Java file (literals, names, calls, class literals, annotation
// arrays; any other expression is a plain expression over its subexpressions).
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.*;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class JpExpressions {
  private JpExpressions() {
  }

  @NotNull
  public static PsiAnnotationMemberValue create(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Expression e) {
    if (e instanceof LiteralExpr) return new Literal(file, parent, (LiteralExpr)e);
    if (e instanceof ThisExpr) return new This(file, parent, (ThisExpr)e);
    if (e instanceof NameExpr || e instanceof FieldAccessExpr) return new Reference(file, parent, e);
    if (e instanceof MethodCallExpr) return new MethodCall(file, parent, (MethodCallExpr)e);
    if (e instanceof ClassExpr) return new ClassAccess(file, parent, (ClassExpr)e);
    if (e instanceof ArrayInitializerExpr) return new ArrayInitializer(file, parent, (ArrayInitializerExpr)e);
    if (e instanceof AnnotationExpr) return new JpAnnotation(file, parent, (AnnotationExpr)e);
    // Any expression kind not tested above, such as a binary, cast, lambda or object creation,
    // becomes a Plain that visitors see only through visitExpression, whereas IntelliJ gives each
    // kind its own interface and visit method.
    return new Plain(file, parent, e);
  }

  /** A plain expression; its children are its subexpressions (a declaration's: its local variables). */
  public static class Plain extends JpElement implements PsiExpression {
    protected final Expression myExpression;

    Plain(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Expression expression) {
      super(file, parent, expression);
      myExpression = expression;
    }

    @NotNull
    public Expression getExpression() {
      return myExpression;
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      for (Node child : myExpression.getChildNodes()) {
        if (child instanceof Expression) result.add(create(myFile, this, (Expression)child));
        else if (child instanceof com.github.javaparser.ast.body.VariableDeclarator) {
          result.add(new JpLocalVariable(myFile, this, (VariableDeclarationExpr)myExpression, (com.github.javaparser.ast.body.VariableDeclarator)child));
        }
      }
    }

    @Nullable
    @Override
    public PsiType getType() {
      return JpSupport.typeOf(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitExpression(this);
      else visitor.visitElement(this);
    }

    @Override
    public String toString() {
      String kind = this instanceof PsiLiteralExpression ? "PsiLiteralExpression" : this instanceof PsiMethodCallExpression ? "PsiMethodCallExpression"
                  : this instanceof PsiReferenceExpression ? "PsiReferenceExpression"
                  : this instanceof PsiClassObjectAccessExpression ? "PsiClassObjectAccessExpression" : "PsiExpression";
      return kind + ":" + getText();
    }
  }

  public static class Literal extends Plain implements com.intellij.psi.impl.source.tree.java.PsiLiteralExpressionImpl {
    Literal(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull LiteralExpr expression) {
      super(file, parent, expression);
    }

    @Override
    public boolean isValidHost() {
      return getValue() instanceof String;
    }

    /** Writes the new literal's text over this one's in the file (a rename in the fragment injected into it). */
    @Override
    public PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
      TextRange range = getTextRange();
      // The new text goes into the file on disk and the file is read anew, so the literal returned
      // is a new element and this one still shows the old text; IntelliJ replaces the literal in
      // the tree of its document.
      return freshAt(rewrite(range.getStartOffset(), range.getEndOffset(), newElement.getText()), range.getStartOffset(), Literal.class);
    }

    @Override
    public PsiLanguageInjectionHost updateText(@NotNull String text) {
      return (PsiLanguageInjectionHost)replace(JavaPsiFacade.getElementFactory(getProject()).createExpressionFromText(text, this));
    }

    @NotNull
    @Override
    public LiteralTextEscaper<Literal> createLiteralTextEscaper() {
      return new com.intellij.psi.impl.source.tree.injected.StringLiteralEscaper<>(this);
    }

    @Nullable
    @Override
    public Object getValue() {
      return JpSupport.literalValue((LiteralExpr)myExpression);
    }

    /** The references the registered reference contributors give for the literal (e.g. from annotation values). */
    @NotNull
    @Override
    public PsiReference[] getReferences() {
      return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitLiteralExpression(this);
      else visitor.visitElement(this);
    }
  }

  /** A name (X) or a qualified name (a.b.X); resolves to a field, parameter, class or package-less class name. */
  public static class Reference extends Plain implements PsiReferenceExpression {
    Reference(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Expression expression) {
      super(file, parent, expression);
    }

    @Nullable
    @Override
    public PsiExpression getQualifierExpression() {
      // A new element is built on each call, and it is not the one among this element's children,
      // so its siblings come out null and two calls give unequal objects; IntelliJ returns the
      // qualifier that sits in the tree.
      if (myExpression instanceof FieldAccessExpr) return (PsiExpression)create(myFile, this, ((FieldAccessExpr)myExpression).getScope());
      return null;
    }

    @Nullable
    @Override
    public String getReferenceName() {
      return myExpression instanceof NameExpr ? ((NameExpr)myExpression).getNameAsString() : ((FieldAccessExpr)myExpression).getNameAsString();
    }

    @Override
    public String getQualifiedName() {
      return getText();
    }

    @Nullable
    @Override
    public PsiElement getQualifier() {
      return getQualifierExpression();
    }

    @Nullable
    @Override
    public PsiElement getReferenceNameElement() {
      // Always null in this stub, where IntelliJ returns the identifier of the referenced name.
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
      String name = getReferenceName();
      int length = getTextLength();
      return name == null ? new TextRange(0, length) : new TextRange(Math.max(0, length - name.length()), length);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      return JpSupport.resolveName(myFile, myExpression, this);
    }

    @NotNull
    @Override
    public String getCanonicalText() {
      // The text as written, so a short class name stays short, while IntelliJ gives the fully
      // qualified name of a class it resolves.
      return getText();
    }

    @Override
    public PsiElement handleElementRename(@NotNull String newElementName) throws IncorrectOperationException {
      TextRange range = getRangeInElement().shiftRight(getTextRange().getStartOffset());
      // As in Literal.replace, the new name is written into the file on disk and the reference is
      // found again in the file read anew, rather than renamed in place as IntelliJ does.
      return freshAt(rewrite(range.getStartOffset(), range.getEndOffset(), newElementName), range.getStartOffset(), PsiReferenceExpression.class);
    }

    @Override
    public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
      // IntelliJ rebinds the reference to the element; this stub throws for every element.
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
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitReferenceExpression(this);
      else visitor.visitElement(this);
    }
  }

  /** qualifier.name(args): the method expression spans the qualifier and the name. */
  public static class MethodCall extends Plain implements PsiMethodCallExpression {
    private final MethodReference myMethodExpression;
    private final ArgumentList myArguments;

    MethodCall(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull MethodCallExpr expression) {
      super(file, parent, expression);
      myMethodExpression = new MethodReference(file, this, expression);
      myArguments = new ArgumentList(file, this, expression);
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.add(myMethodExpression);
      result.add(myArguments);
    }

    @NotNull
    @Override
    public PsiReferenceExpression getMethodExpression() {
      return myMethodExpression;
    }

    @NotNull
    @Override
    public PsiExpressionList getArgumentList() {
      return myArguments;
    }

    @Nullable
    @Override
    public PsiMethod resolveMethod() {
      return JpSupport.resolveMethod(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitMethodCallExpression(this);
      else visitor.visitElement(this);
    }
  }

  /** The "qualifier.name" part of a call. */
  public static class MethodReference extends Reference {
    private final MethodCallExpr myCall;

    MethodReference(@NotNull JpFile file, @NotNull MethodCall parent, @NotNull MethodCallExpr call) {
      super(file, parent, call);
      myCall = call;
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.add(getQualifierExpression());
    }

    @Override
    public TextRange getTextRange() {
      TextRange call = myFile.rangeOf(myCall);
      return new TextRange(call.getStartOffset(), myFile.rangeOf(myCall.getName()).getEndOffset());
    }

    @Nullable
    @Override
    public PsiExpression getQualifierExpression() {
      return myCall.getScope().map(s -> (PsiExpression)create(myFile, this, s)).orElse(null);
    }

    @Nullable
    @Override
    public String getReferenceName() {
      return myCall.getNameAsString();
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      return ((MethodCall)myParent).resolveMethod();
    }

    @Nullable
    @Override
    public PsiType getType() {
      return null;
    }
  }

  /** The arguments of a call. */
  public static class ArgumentList extends JpElement implements PsiExpressionList {
    private final List<PsiExpression> myArguments = new ArrayList<>();

    ArgumentList(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull MethodCallExpr call) {
      super(file, parent, null);
      for (Expression argument : call.getArguments()) myArguments.add((PsiExpression)create(file, this, argument));
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.addAll(myArguments);
    }

    @Override
    public TextRange getTextRange() {
      MethodCall call = (MethodCall)myParent;
      return new TextRange(call.getMethodExpression().getTextRange().getEndOffset(), call.getTextRange().getEndOffset());
    }

    @NotNull
    @Override
    public PsiExpression[] getExpressions() {
      return myArguments.toArray(PsiExpression.EMPTY_ARRAY);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitExpressionList(this);
      else visitor.visitElement(this);
    }
  }

  /** Foo.class */
  public static class ClassAccess extends Plain implements PsiClassObjectAccessExpression {
    private final JpTypeElement myOperand;

    ClassAccess(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull ClassExpr expression) {
      super(file, parent, expression);
      myOperand = new JpTypeElement(file, this, expression.getType(), false);
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.add(myOperand);
    }

    @NotNull
    @Override
    public PsiTypeElement getOperand() {
      return myOperand;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitClassObjectAccessExpression(this);
      else visitor.visitElement(this);
    }
  }

  /** {a, b} as an annotation attribute value. */
  public static class ArrayInitializer extends JpElement implements PsiArrayInitializerMemberValue {
    private final List<PsiAnnotationMemberValue> myInitializers = new ArrayList<>();

    ArrayInitializer(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull ArrayInitializerExpr expression) {
      super(file, parent, expression);
      for (Expression value : expression.getValues()) myInitializers.add(create(file, this, value));
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.addAll(myInitializers);
    }

    @NotNull
    @Override
    public PsiAnnotationMemberValue[] getInitializers() {
      return myInitializers.toArray(PsiAnnotationMemberValue.EMPTY_ARRAY);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitAnnotationArrayInitializer(this);
      else visitor.visitElement(this);
    }
  }

  /** this, or Outer.this */
  public static class This extends Plain implements PsiThisExpression {
    This(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull ThisExpr expression) {
      super(file, parent, expression);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitThisExpression(this);
      else visitor.visitElement(this);
    }
  }
}
