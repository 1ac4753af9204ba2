// Stand-in for the host platform: makes Java elements from text by parsing a small class around it (with the package and
// imports of the context's file, so names resolve as there).
package com.intellij.psi.impl;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.*;
import com.intellij.psi.impl.javaparser.JpClassType;
import com.intellij.psi.impl.javaparser.JpFile;
import com.intellij.psi.impl.javaparser.JpTypes;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text is wrapped in a throwaway class in a light file, so created elements have a field, method
 * or class of that file as their parents. The platform instead parses text in a holder bound to
 * the context.
 */
public class PsiElementFactoryImpl implements PsiElementFactory {
  private static final String DUMMY = "_Dummy_";
  private final Project myProject;

  public PsiElementFactoryImpl(@NotNull Project project) {
    myProject = project;
  }

  /** A light Java file of the text, after the package and imports of the context's file. */
  @NotNull
  public JpFile createJavaFile(@NotNull String name, @NotNull String text, @Nullable PsiElement context) {
    // Only the package and imports of the context's file are carried over. Names of locals,
    // parameters or members visible at the context therefore do not resolve in the created
    // element, unlike with the platform's context.
    StringBuilder header = new StringBuilder();
    PsiFile contextFile = context == null ? null : context.getContainingFile();
    if (contextFile instanceof JpFile) {
      CompilationUnit unit = ((JpFile)contextFile).getCompilationUnit();
      unit.getPackageDeclaration().ifPresent(p -> header.append("package ").append(p.getNameAsString()).append("; "));
      for (ImportDeclaration imp : unit.getImports()) {
        header.append("import ").append(imp.isStatic() ? "static " : "").append(imp.getNameAsString()).append(imp.isAsterisk() ? ".*" : "")
          .append("; ");
      }
    }
    LightVirtualFile file = new LightVirtualFile(name, com.intellij.ide.highlighter.JavaFileType.INSTANCE, header + text);
    SingleRootFileViewProvider provider = new SingleRootFileViewProvider(PsiManager.getInstance(myProject), file, false, JavaLanguage.INSTANCE);
    JpFile javaFile = new JpFile(provider);
    provider.forceCachedPsi(javaFile);
    return javaFile;
  }

  @NotNull
  private PsiClass dummyClass(@NotNull String body, @Nullable PsiElement context) {
    JpFile file = createJavaFile(DUMMY + ".java", "class " + DUMMY + " { " + body + "\n}", context);
    PsiClass[] classes = file.getClasses();
    if (classes.length == 0) throw new IncorrectOperationException("Cannot parse: " + body);
    return classes[0];
  }

  @NotNull
  @Override
  public PsiClass createClassFromText(@NotNull String text, @Nullable PsiElement context) {
    return dummyClass(text, context);
  }

  @NotNull
  @Override
  public PsiClass createClass(@NotNull String name) {
    // The name gets no identifier check here, while the platform throws for a name that is not an
    // identifier.
    return single(createJavaFile(name + ".java", "public class " + name + " {\n}", null).getClasses(), name);
  }

  @NotNull
  @Override
  public PsiClass createInterface(@NotNull String name) {
    return single(createJavaFile(name + ".java", "public interface " + name + " {\n}", null).getClasses(), name);
  }

  @NotNull
  @Override
  public PsiField createFieldFromText(@NotNull String text, @Nullable PsiElement context) {
    return single(dummyClass(text, context).getFields(), text);
  }

  @NotNull
  @Override
  public PsiField createField(@NotNull String name, @NotNull PsiType type) {
    return createFieldFromText("private " + type.getCanonicalText() + " " + name + ";", null);
  }

  @NotNull
  @Override
  public PsiMethod createMethodFromText(@NotNull String text, @Nullable PsiElement context) {
    return single(dummyClass(text, context).getMethods(), text);
  }

  @NotNull
  @Override
  public PsiMethod createMethod(@NotNull String name, PsiType returnType) {
    return createMethodFromText("public " + (returnType == null ? "void" : returnType.getCanonicalText()) + " " + name + "() {\n}", null);
  }

  @NotNull
  @Override
  public PsiParameter createParameter(@NotNull String name, @NotNull PsiType type) {
    PsiMethod method = createMethodFromText("void " + DUMMY + "(" + type.getCanonicalText() + " " + name + ") {}", null);
    return method.getParameterList().getParameters()[0];
  }

  @NotNull
  @Override
  public PsiAnnotation createAnnotationFromText(@NotNull String annotationText, @Nullable PsiElement context) {
    PsiMethod method = createMethodFromText(annotationText + " void " + DUMMY + "() {}", context);
    PsiModifierList list = method.getModifierList();
    return single(list == null ? PsiAnnotation.EMPTY_ARRAY : list.getAnnotations(), annotationText);
  }

  @NotNull
  @Override
  public PsiExpression createExpressionFromText(@NotNull String text, @Nullable PsiElement context) {
    PsiField field = createFieldFromText("Object " + DUMMY + " = " + text + ";", context);
    PsiExpression initializer = field.getInitializer();
    if (initializer == null) throw new IncorrectOperationException("Not an expression: " + text);
    return initializer;
  }

  @NotNull
  @Override
  public PsiStatement createStatementFromText(@NotNull String text, @Nullable PsiElement context) {
    PsiMethod method = createMethodFromText("void " + DUMMY + "() {\n" + text + "\n}", context);
    PsiCodeBlock body = method.getBody();
    return single(body == null ? PsiStatement.EMPTY_ARRAY : body.getStatements(), text);
  }

  @NotNull
  @Override
  public PsiIdentifier createIdentifier(@NotNull String text) {
    if (!PsiNameHelper.getInstance(myProject).isIdentifier(text)) throw new IncorrectOperationException("Not an identifier: " + text);
    PsiIdentifier identifier = createClass(text).getNameIdentifier();
    if (identifier == null) throw new IncorrectOperationException("Not an identifier: " + text);
    return identifier;
  }

  @NotNull
  @Override
  public PsiType createTypeFromText(@NotNull String text, @Nullable PsiElement context) {
    String trimmed = text.trim();
    PsiPrimitiveType primitive = JpTypes.primitive(trimmed);
    if (primitive != PsiType.NULL || trimmed.equals("null")) return primitive;
    return createTypeElementFromText(trimmed, context).getType();
  }

  @NotNull
  private PsiTypeElement createTypeElementFromText(@NotNull String text, @Nullable PsiElement context) {
    PsiTypeElement element = createFieldFromText(text + " " + DUMMY + ";", context).getTypeElement();
    if (element == null) throw new IncorrectOperationException("Not a type: " + text);
    return element;
  }

  @NotNull
  @Override
  public PsiTypeElement createTypeElement(@NotNull PsiType psiType) {
    return createTypeElementFromText(psiType.getCanonicalText().replace("...", "[]"), null);
  }

  @NotNull
  @Override
  public PsiClassType createType(@NotNull PsiClass aClass) {
    return createType(aClass, PsiType.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiClassType createType(@NotNull PsiClass aClass, @NotNull PsiSubstitutor substitutor) {
    PsiTypeParameter[] parameters = aClass.getTypeParameters();
    PsiType[] arguments = new PsiType[parameters.length];
    for (int i = 0; i < parameters.length; i++) {
      PsiType t = substitutor.getSubstitutionMap().get(parameters[i]);
      if (t == null) return createType(aClass, PsiType.EMPTY_ARRAY);
      arguments[i] = t;
    }
    return createType(aClass, arguments);
  }

  @NotNull
  @Override
  public PsiClassType createType(@NotNull PsiClass aClass, PsiType... parameters) {
    String name = aClass.getQualifiedName() != null ? aClass.getQualifiedName() : String.valueOf(aClass.getName());
    return new JpClassType(myProject, name, aClass, parameters == null ? PsiType.EMPTY_ARRAY : parameters);
  }

  @NotNull
  @Override
  public PsiClassType createTypeByFQClassName(@NotNull String qName) {
    return new JpClassType(myProject, qName, null, PsiType.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiClassType createTypeByFQClassName(@NotNull String qName, @NotNull GlobalSearchScope resolveScope) {
    // The resolve scope is ignored here, while the platform resolves the name within it.
    return createTypeByFQClassName(qName);
  }

  @NotNull
  private static <T> T single(@NotNull T[] elements, @NotNull String text) {
    if (elements.length != 1) throw new IncorrectOperationException("Expected one element from: " + text);
    return elements[0];
  }
}
