// Stand-in for the host platform: a class, interface, enum, record or annotation type declared in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.body.*;
import com.github.javaparser.ast.nodeTypes.NodeWithModifiers;
import com.github.javaparser.ast.nodeTypes.NodeWithTypeParameters;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JpClass extends JpElement implements PsiClass {
  private final TypeDeclaration<?> myDeclaration;
  private final JpModifierList myModifierList;
  private final JpIdentifier myNameIdentifier;
  private final JpReferenceList myExtendsList;
  private final JpReferenceList myImplementsList;
  private final List<JpTypeParameter> myTypeParameters = new ArrayList<>();
  private final List<PsiField> myFields = new ArrayList<>();
  private final List<PsiMethod> myMethods = new ArrayList<>();
  private final List<PsiClass> myInnerClasses = new ArrayList<>();

  public JpClass(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull TypeDeclaration<?> declaration) {
    super(file, parent, declaration);
    myDeclaration = declaration;
    myModifierList = new JpModifierList(file, this, declaration, (NodeWithModifiers<?>)declaration, declaration.getAnnotations());
    myNameIdentifier = new JpIdentifier(file, this, declaration.getName());
    List<ClassOrInterfaceType> extendsTypes = new ArrayList<>();
    List<ClassOrInterfaceType> implementsTypes = new ArrayList<>();
    if (declaration instanceof ClassOrInterfaceDeclaration) {
      extendsTypes.addAll(((ClassOrInterfaceDeclaration)declaration).getExtendedTypes());
      implementsTypes.addAll(((ClassOrInterfaceDeclaration)declaration).getImplementedTypes());
    }
    else if (declaration instanceof EnumDeclaration) {
      implementsTypes.addAll(((EnumDeclaration)declaration).getImplementedTypes());
    }
    else if (declaration instanceof RecordDeclaration) {
      implementsTypes.addAll(((RecordDeclaration)declaration).getImplementedTypes());
    }
    myExtendsList = new JpReferenceList(file, this, extendsTypes);
    myImplementsList = new JpReferenceList(file, this, implementsTypes);
    if (declaration instanceof NodeWithTypeParameters) {
      int index = 0;
      for (com.github.javaparser.ast.type.TypeParameter p : ((NodeWithTypeParameters<?>)declaration).getTypeParameters()) {
        myTypeParameters.add(new JpTypeParameter(file, this, p, index++));
      }
    }
    if (declaration instanceof EnumDeclaration) {
      for (EnumConstantDeclaration constant : ((EnumDeclaration)declaration).getEntries()) myFields.add(new JpField.EnumConstant(file, this, constant));
    }
    if (declaration instanceof RecordDeclaration) {
      for (Parameter component : ((RecordDeclaration)declaration).getParameters()) myFields.add(new JpField(file, this, component));
    }
    // Initializer blocks match none of these branches, so they appear nowhere among this class's
    // children, unlike the platform, where each is a PsiClassInitializer child.
    for (BodyDeclaration<?> member : declaration.getMembers()) {
      if (member instanceof FieldDeclaration) {
        for (VariableDeclarator variable : ((FieldDeclaration)member).getVariables()) {
          myFields.add(new JpField(file, this, (FieldDeclaration)member, variable));
        }
      }
      else if (member instanceof CallableDeclaration || member instanceof AnnotationMemberDeclaration) {
        myMethods.add(member instanceof AnnotationMemberDeclaration ? new JpAnnotationMethod(file, this, (AnnotationMemberDeclaration)member)
                                                                     : new JpMethod(file, this, member));
      }
      else if (member instanceof TypeDeclaration) {
        myInnerClasses.add(new JpClass(file, this, (TypeDeclaration<?>)member));
      }
    }
  }

  @NotNull
  public TypeDeclaration<?> getDeclaration() {
    return myDeclaration;
  }

  @Override
  protected void collectChildren(@NotNull List<PsiElement> result) {
    // Children here are only these parts: no keyword, braces, whitespace or doc comment appear,
    // unlike the platform, whose class children include every token and the doc comment first.
    result.add(myModifierList);
    result.add(myNameIdentifier);
    result.addAll(myTypeParameters);
    result.add(myExtendsList);
    result.add(myImplementsList);
    result.addAll(myFields);
    result.addAll(myMethods);
    result.addAll(myInnerClasses);
  }

  @NotNull
  @Override
  public String getName() {
    return myDeclaration.getNameAsString();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // the class's name and its constructors' names, in the file's text
    List<com.intellij.openapi.util.TextRange> ranges = new java.util.ArrayList<>();
    ranges.add(myNameIdentifier.getTextRange());
    for (PsiMethod constructor : getConstructors()) {
      if (constructor.getNameIdentifier() != null) ranges.add(constructor.getNameIdentifier().getTextRange());
    }
    return freshAt(rewrite(ranges, name), myNameIdentifier.getTextRange().getStartOffset(), PsiClass.class);
  }

  @Nullable
  @Override
  public String getQualifiedName() {
    PsiElement parent = getParent();
    if (parent instanceof PsiClass) {
      String outer = ((PsiClass)parent).getQualifiedName();
      return outer == null ? null : outer + "." + getName();
    }
    if (parent instanceof PsiJavaFile) {
      String pkg = ((PsiJavaFile)parent).getPackageName();
      return pkg.isEmpty() ? getName() : pkg + "." + getName();
    }
    return null;
  }

  @Override
  public boolean isInterface() {
    return myDeclaration instanceof AnnotationDeclaration ||
           myDeclaration instanceof ClassOrInterfaceDeclaration && ((ClassOrInterfaceDeclaration)myDeclaration).isInterface();
  }

  @Override
  public boolean isAnnotationType() {
    return myDeclaration instanceof AnnotationDeclaration;
  }

  @Override
  public boolean isEnum() {
    return myDeclaration instanceof EnumDeclaration;
  }

  @Override
  public boolean isRecord() {
    return myDeclaration instanceof RecordDeclaration;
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

  /** The opening brace of the class body: the first '{' after the class's name. */
  @Nullable
  @Override
  public PsiElement getLBrace() {
    // The brace is a new element on each call and is not among getChildren(), unlike the platform,
    // which returns the brace token that is a child of the class.
    int brace = myFile.getFileText().toString().indexOf('{', myNameIdentifier.getTextRange().getEndOffset());
    return brace < 0 ? null : new JpElement(myFile, this, null) {
      @Override
      public com.intellij.openapi.util.TextRange getTextRange() {
        return new com.intellij.openapi.util.TextRange(brace, brace + 1);
      }
    };
  }

  @Nullable
  @Override
  public PsiModifierList getModifierList() {
    return myModifierList;
  }

  @Nullable
  @Override
  public PsiReferenceList getExtendsList() {
    return myExtendsList;
  }

  @Nullable
  @Override
  public PsiReferenceList getImplementsList() {
    return myImplementsList;
  }

  @NotNull
  @Override
  public PsiTypeParameter[] getTypeParameters() {
    return myTypeParameters.toArray(PsiTypeParameter.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiField[] getFields() {
    return myFields.toArray(PsiField.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiMethod[] getMethods() {
    return myMethods.toArray(PsiMethod.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiClass[] getInnerClasses() {
    return myInnerClasses.toArray(PsiClass.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public PsiClass getContainingClass() {
    return getParent() instanceof PsiClass ? (PsiClass)getParent() : null;
  }

  @Nullable
  @Override
  public com.intellij.psi.javadoc.PsiDocComment getDocComment() {
    return JpDocComment.of(myFile, this, myDeclaration);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JavaElementVisitor) ((JavaElementVisitor)visitor).visitClass(this);
    else visitor.visitElement(this);
  }

  /** A copy of the class, read from a copy of its file's text (a file of no directory). */
  @NotNull
  @Override
  public PsiElement copy() {
    return classAt(reparse(myFile.getText()), getTextRange().getStartOffset());
  }

  /**
   * Adds a member before the closing brace. The elements here are read from their text, so this class stays as it was: the
   * class is read anew from its file's text with the member's text added (a file of no directory), and the added member
   * of that class is returned. A file of the project that no document is held for (no editor has it open, whose text
   * the editor's user saves) gets the member on disk, as delete does, and the member is read from the file anew.
   */
  @NotNull
  @Override
  public PsiElement add(@NotNull PsiElement element) {
    com.intellij.openapi.vfs.VirtualFile file = myFile.isPhysical() ? myFile.getVirtualFile() : null;
    boolean save = file != null && com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getCachedDocument(file) == null;
    int start = save ? now(getTextRange().getStartOffset()) : getTextRange().getStartOffset();
    try {
      // the class as the text on disk reads now: edits written since this class was read have moved its closing brace
      String text = save ? new String(file.contentsToByteArray(), file.getCharset()) : myFile.getText();
      int end = (save ? classAt(reparse(text), start) : this).getTextRange().getEndOffset() - 1;
      PsiClass copy = classAt(save ? (JpFile)write(end, end, element.getText() + "\n")
                                   : reparse(text.substring(0, end) + element.getText() + "\n" + text.substring(end)), start);
      for (PsiElement child : copy.getChildren()) {
        if (child instanceof PsiMember && child.getTextRange().getStartOffset() == end) return child;
      }
    }
    catch (java.io.IOException e) {
      throw new com.intellij.util.IncorrectOperationException(e.getMessage());
    }
    throw new com.intellij.util.IncorrectOperationException("add: " + element);
  }

  private JpFile reparse(@NotNull String text) {
    return ((com.intellij.psi.impl.PsiElementFactoryImpl)JavaPsiFacade.getElementFactory(getProject())).createJavaFile(myFile.getName(), text, null);
  }

  private static PsiClass classAt(@NotNull JpFile file, int offset) {
    PsiClass aClass = com.intellij.psi.util.PsiTreeUtil.getParentOfType(file.findElementAt(offset), PsiClass.class, false);
    if (aClass == null) throw new com.intellij.util.IncorrectOperationException("no class at " + offset);
    return aClass;
  }
}
