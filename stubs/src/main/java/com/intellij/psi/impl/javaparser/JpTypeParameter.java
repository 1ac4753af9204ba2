// Stand-in for the host platform: a type parameter declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.type.TypeParameter;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JpTypeParameter extends JpElement implements PsiTypeParameter {
  private final TypeParameter myParameter;
  private final int myIndex;
  private final JpReferenceList myBounds;

  public JpTypeParameter(@NotNull JpFile file, @NotNull PsiElement owner, @NotNull TypeParameter parameter, int index) {
    super(file, owner, parameter);
    myParameter = parameter;
    myIndex = index;
    myBounds = new JpReferenceList(file, this, parameter.getTypeBound());
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    result.add(myBounds);
  }

  @NotNull
  @Override
  public String getName() {
    return myParameter.getNameAsString();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Renaming always throws in this stub, while the platform renames the type parameter.
    throw new IncorrectOperationException("Renaming is not supported here");
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    return null;
  }

  @Nullable
  @Override
  public PsiIdentifier getNameIdentifier() {
    // No identifier is given in this stub, while the platform returns the element holding the
    // parameter's name.
    return null;
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    return null;
  }

  @Nullable
  @Override
  public PsiReferenceList getExtendsList() {
    return myBounds;
  }

  @NotNull
  @Override
  public PsiClass[] getSupers() {
    PsiClass[] supers = getInterfaces();
    if (supers.length > 0) return supers;
    PsiClass object = JavaPsiFacade.getInstance(getProject()).findClass(CommonClassNames.JAVA_LANG_OBJECT, getResolveScope());
    return object == null ? PsiClass.EMPTY_ARRAY : new PsiClass[]{object};
  }

  @NotNull
  @Override
  public PsiClass[] getInterfaces() {
    return java.util.Arrays.stream(myBounds.getReferencedTypes()).map(PsiClassType::resolve).filter(c -> c != null)
      .toArray(PsiClass[]::new);
  }

  @Nullable
  @Override
  public PsiClass getSuperClass() {
    PsiClass[] supers = getSupers();
    return supers.length == 0 ? null : supers[0];
  }

  @Nullable
  @Override
  public PsiClass getContainingClass() {
    return null;
  }

  @Nullable
  @Override
  public PsiTypeParameterListOwner getOwner() {
    return getParent() instanceof PsiTypeParameterListOwner ? (PsiTypeParameterListOwner)getParent() : null;
  }

  @Override
  public int getIndex() {
    return myIndex;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitTypeParameter(this);
    else visitor.visitElement(this);
  }
}
