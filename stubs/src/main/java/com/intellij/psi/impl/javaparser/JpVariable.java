// Stand-in for the host platform: a parameter or local variable declared in a parsed Java file: its modifiers, type and name.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.SimpleName;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.type.Type;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JpVariable extends JpElement implements PsiVariable {
  protected final JpModifierList myModifierList;
  protected final JpIdentifier myNameIdentifier;
  protected final JpTypeElement myTypeElement;

  protected JpVariable(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Node node, @NotNull NodeWithModifiers<?> modifiers,
                       @NotNull NodeList<AnnotationExpr> annotations, @NotNull SimpleName name, @NotNull Type type, boolean varArgs) {
    super(file, parent, node);
    myModifierList = new JpModifierList(file, this, node, modifiers, annotations);
    myNameIdentifier = new JpIdentifier(file, this, name);
    myTypeElement = new JpTypeElement(file, this, type, varArgs);
  }

  @NotNull
  @Override
  public String getName() {
    return myNameIdentifier.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Renaming always throws in this stub, while the platform's variables rename their
    // declaration.
    throw new IncorrectOperationException("Renaming is not supported here");
  }

  @Nullable
  @Override
  public PsiIdentifier getNameIdentifier() {
    return myNameIdentifier;
  }

  @Override
  public int getTextOffset() {
    return myNameIdentifier.getTextRange().getStartOffset();
  }

  @NotNull
  @Override
  public PsiType getType() {
    return myTypeElement.getType();
  }

  @Nullable
  @Override
  public PsiTypeElement getTypeElement() {
    return myTypeElement;
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    return myModifierList;
  }
}
