// Stand-in for the host platform: makes Java elements and types from text.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElementFactory {
  @NotNull
  static PsiElementFactory getInstance(@NotNull Project project) {
    return JavaPsiFacade.getElementFactory(project);
  }

  /** A class named _Dummy_ whose body is the text (members), as the host does. */
  @NotNull
  PsiClass createClassFromText(@NonNls @NotNull String text, @Nullable PsiElement context) throws IncorrectOperationException;

  @NotNull
  PsiClass createClass(@NonNls @NotNull String name) throws IncorrectOperationException;

  @NotNull
  PsiClass createInterface(@NonNls @NotNull String name) throws IncorrectOperationException;

  @NotNull
  PsiField createFieldFromText(@NonNls @NotNull String text, @Nullable PsiElement context) throws IncorrectOperationException;

  @NotNull
  PsiField createField(@NonNls @NotNull String name, @NotNull PsiType type) throws IncorrectOperationException;

  @NotNull
  PsiMethod createMethodFromText(@NonNls @NotNull String text, @Nullable PsiElement context) throws IncorrectOperationException;

  @NotNull
  PsiMethod createMethod(@NonNls @NotNull String name, PsiType returnType) throws IncorrectOperationException;

  @NotNull
  PsiParameter createParameter(@NonNls @NotNull String name, @NotNull PsiType type) throws IncorrectOperationException;

  @NotNull
  PsiAnnotation createAnnotationFromText(@NonNls @NotNull String annotationText, @Nullable PsiElement context)
    throws IncorrectOperationException;

  @NotNull
  PsiExpression createExpressionFromText(@NonNls @NotNull String text, @Nullable PsiElement context) throws IncorrectOperationException;

  @NotNull
  PsiStatement createStatementFromText(@NonNls @NotNull String text, @Nullable PsiElement context) throws IncorrectOperationException;

  @NotNull
  PsiIdentifier createIdentifier(@NonNls @NotNull String text) throws IncorrectOperationException;

  /** The type as written, its names resolved in the context (or as fully qualified names). */
  @NotNull
  PsiType createTypeFromText(@NonNls @NotNull String text, @Nullable PsiElement context) throws IncorrectOperationException;

  @NotNull
  PsiTypeElement createTypeElement(@NotNull PsiType psiType);

  @NotNull
  PsiClassType createType(@NotNull PsiClass aClass);

  /** The type the reference names (its class's type, or a type made from its text when it doesn't resolve). */
  @NotNull
  default PsiClassType createType(@NotNull PsiJavaCodeReferenceElement reference) {
    // Resolves at once, where the host wraps the reference in a type that resolves later; an
    // unresolved reference with a null qualified name gives the class name "null".
    PsiElement resolved = reference.resolve();
    if (resolved instanceof PsiClass) return createType((PsiClass)resolved);
    return createTypeByFQClassName(String.valueOf(reference.getQualifiedName()));
  }

  @NotNull
  PsiClassType createType(@NotNull PsiClass aClass, @NotNull PsiSubstitutor substitutor);

  @NotNull
  PsiClassType createType(@NotNull PsiClass aClass, PsiType... parameters);

  @NotNull
  PsiClassType createTypeByFQClassName(@NonNls @NotNull String qName);

  @NotNull
  PsiClassType createTypeByFQClassName(@NonNls @NotNull String qName, @NotNull GlobalSearchScope resolveScope);

  /** A declaration of a local variable with its initializer. */
  @NotNull
  default PsiDeclarationStatement createVariableDeclarationStatement(@NonNls @NotNull String name, @NotNull PsiType type,
                                                                     @Nullable PsiExpression initializer) throws IncorrectOperationException {
    // Unlike the host's factory, this does not check that the name is an identifier.
    PsiStatement statement = createStatementFromText(type.getCanonicalText() + " " + name +
                                                     (initializer == null ? "" : " = " + initializer.getText()) + ";", null);
    if (statement instanceof PsiDeclarationStatement) return (PsiDeclarationStatement)statement;
    throw new IncorrectOperationException("no declaration statements in the Java elements here: " + name);
  }

  /** A reference to the type's class. */
  @NotNull
  default PsiJavaCodeReferenceElement createReferenceElementByType(@NotNull PsiClassType type) {
    PsiTypeElement element = createTypeElement(type);
    PsiJavaCodeReferenceElement reference = element.getInnermostComponentReferenceElement();
    if (reference == null) throw new IncorrectOperationException("not a class type: " + type.getCanonicalText());
    return reference;
  }

  /** A keyword element (the Java elements here have none of their own). */
  @NotNull
  default PsiKeyword createKeyword(@NonNls @NotNull String keyword) throws IncorrectOperationException {
    // Always throws here, where the host's factory returns a keyword element for the text.
    throw new IncorrectOperationException("no keyword elements in the Java elements here: " + keyword);
  }
}
