// Stand-in for the host platform: a class type named in Java text, resolved lazily in its context (or given its class).
package com.intellij.psi.impl.javaparser;

import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JpClassType extends PsiClassType {
  private final String myWrittenName;
  private final PsiType[] myParameters;
  private final JpFile myFile;
  private final PsiElement myContext;
  private final Project myProject;
  private PsiClass myResolved;
  private boolean myResolveDone;

  /** A name written in a parsed file, resolved in the context element. */
  public JpClassType(@NotNull JpFile file, @Nullable PsiElement context, @NotNull String writtenName, @NotNull PsiType[] parameters) {
    myFile = file;
    myContext = context;
    myProject = file.getProject();
    myWrittenName = writtenName;
    myParameters = parameters;
  }

  /** A fully qualified name (resolved through the facade) or a known class. */
  public JpClassType(@NotNull Project project, @NotNull String qualifiedName, @Nullable PsiClass resolved, @NotNull PsiType[] parameters) {
    myFile = null;
    myContext = null;
    myProject = project;
    myWrittenName = qualifiedName;
    myParameters = parameters;
    myResolved = resolved;
    myResolveDone = resolved != null;
  }

  @NotNull
  public static PsiClassType withParameters(@NotNull PsiClassType type, @NotNull PsiType[] parameters) {
    if (type instanceof JpClassType) {
      JpClassType t = (JpClassType)type;
      JpClassType result = t.myFile != null ? new JpClassType(t.myFile, t.myContext, t.myWrittenName, parameters)
                                            : new JpClassType(t.myProject, t.myWrittenName, t.myResolved, parameters);
      result.myResolved = t.myResolved;
      result.myResolveDone = t.myResolveDone;
      return result;
    }
    return type;
  }

  @Nullable
  @Override
  public PsiClass resolve() {
    // The first result, null included, is kept for this object's life, so later changes to the
    // project are not seen, unlike the platform, whose reference types resolve again after edits.
    if (!myResolveDone) {
      myResolved = myFile != null ? myFile.resolveClassName(myWrittenName, myContext)
                                  : JavaPsiFacade.getInstance(myProject).findClass(myWrittenName, GlobalSearchScope.allScope(myProject));
      myResolveDone = true;
    }
    return myResolved;
  }

  @Nullable
  @Override
  public String getClassName() {
    return myWrittenName.substring(myWrittenName.lastIndexOf('.') + 1);
  }

  @NotNull
  @Override
  public PsiType[] getParameters() {
    return myParameters;
  }

  @NotNull
  @Override
  public PsiClassType rawType() {
    if (myParameters.length == 0) return this;
    return withParameters(this, PsiType.EMPTY_ARRAY);
  }

  @NotNull
  private String qualifiedName() {
    PsiClass resolved = resolve();
    if (resolved instanceof PsiTypeParameter) return resolved.getName();
    if (resolved != null && resolved.getQualifiedName() != null) return resolved.getQualifiedName();
    return myFile != null ? myFile.qualifyClassName(myWrittenName, myContext) : myWrittenName;
  }

  @NotNull
  @Override
  public String getCanonicalText() {
    return qualifiedName() + arguments(true);
  }

  @NotNull
  @Override
  public String getPresentableText() {
    return getClassName() + arguments(false);
  }

  private String arguments(boolean canonical) {
    if (myParameters.length == 0) return "";
    List<String> parts = new ArrayList<>();
    for (PsiType p : myParameters) parts.add(canonical ? p.getCanonicalText() : p.getPresentableText());
    return "<" + String.join(",", parts) + ">";
  }

  @Nullable
  @Override
  public GlobalSearchScope getResolveScope() {
    // Always the whole project here, unlike the platform's reference type, which takes the resolve
    // scope of the file it was written in.
    return GlobalSearchScope.allScope(myProject);
  }

  @NotNull
  @Override
  public PsiType[] getSuperTypes() {
    PsiClass resolved = resolve();
    if (resolved == null) return PsiType.EMPTY_ARRAY;
    PsiSubstitutor substitutor = resolveGenerics().getSubstitutor();
    List<PsiType> result = new ArrayList<>();
    for (PsiClassType t : resolved.getSuperTypes()) result.add(substitutor.substitute(t));
    return result.toArray(PsiType.EMPTY_ARRAY);
  }
}
