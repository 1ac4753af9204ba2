// Stand-in for the host platform: a block of a parsed Java file; its statements are presented as far as callers look into
// them (return values, expression statements).
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.stmt.BlockStmt;
import com.github.javaparser.ast.stmt.ExpressionStmt;
import com.github.javaparser.ast.stmt.ReturnStmt;
import com.github.javaparser.ast.stmt.Statement;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JpCodeBlock extends JpElement implements PsiCodeBlock {
  private final List<PsiStatement> myStatements = new ArrayList<>();

  public JpCodeBlock(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull BlockStmt block) {
    super(file, parent, block);
    for (Statement s : block.getStatements()) {
      // Every statement other than return becomes a Plain, so checks for the platform's own kinds
      // (PsiIfStatement, PsiDeclarationStatement and the like) fail here.
      myStatements.add(s instanceof ReturnStmt ? new Return(file, this, (ReturnStmt)s) : new Plain(file, this, s));
    }
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.addAll(myStatements);
  }

  @NotNull
  @Override
  public PsiStatement[] getStatements() {
    return myStatements.toArray(PsiStatement.EMPTY_ARRAY);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitCodeBlock(this);
    else visitor.visitElement(this);
  }

  /** A statement; its children are its expressions and nested blocks. */
  public static class Plain extends JpElement implements PsiStatement {
    Plain(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Statement statement) {
      super(file, parent, statement);
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      for (Node child : myNode.getChildNodes()) {
        if (child instanceof Expression) result.add(JpExpressions.create(myFile, this, (Expression)child));
        else if (child instanceof BlockStmt) result.add(new JpCodeBlock(myFile, this, (BlockStmt)child));
        else if (child instanceof Statement) result.add(new Plain(myFile, this, (Statement)child));
      }
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      // Every kind calls visitStatement, unlike the platform, which calls the kind's own method
      // (visitIfStatement and so on); overrides of those are never reached here.
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitStatement(this);
      else visitor.visitElement(this);
    }

    @Override
    public String toString() {
      return (myNode instanceof ExpressionStmt ? "PsiExpressionStatement" : "PsiStatement") + ":" + getText();
    }
  }

  public static class Return extends Plain implements PsiReturnStatement {
    private final PsiExpression myValue;

    Return(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull ReturnStmt statement) {
      super(file, parent, statement);
      myValue = statement.getExpression().map(e -> (PsiExpression)JpExpressions.create(file, this, e)).orElse(null);
    }

    @Override
    protected void collectChildren(@NotNull List<PsiElement> result) {
      result.add(myValue);
    }

    @Nullable
    @Override
    public PsiExpression getReturnValue() {
      return myValue;
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
      if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitReturnStatement(this);
      else visitor.visitElement(this);
    }
  }
}
