// Stand-in for the host platform: an identifier in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;

public class JpIdentifier extends JpElement implements PsiIdentifier {
  public JpIdentifier(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Node name) {
    super(file, parent, name);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitIdentifier(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "PsiIdentifier:" + getText();
  }
}
