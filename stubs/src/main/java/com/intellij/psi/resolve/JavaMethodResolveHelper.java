// Stand-in for the host platform: collects the methods a call may mean and picks those its argument types fit.
package com.intellij.psi.resolve;

import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.infos.MethodCandidateInfo;
import com.intellij.psi.scope.PsiScopeProcessor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaMethodResolveHelper {
  /** What is wrong with the chosen methods: nothing, a non-static member used statically, or no method fits. */
  public enum ErrorType {NONE, STATIC, RESOLVE}

  private final PsiElement myArgumentList;
  private final PsiFile myContainingFile;
  private final PsiType[] myArgumentTypes;
  private final List<CandidateInfo> myCandidates = new ArrayList<>();

  public JavaMethodResolveHelper(@NotNull PsiElement argumentList, PsiFile containingFile, @Nullable PsiType[] argumentTypes) {
    myArgumentList = argumentList;
    myContainingFile = containingFile;
    myArgumentTypes = argumentTypes;
  }

  public void addMethod(@NotNull PsiMethod method, PsiSubstitutor substitutor, boolean staticError) {
    // Fixes the language level at the highest and never sets an access problem; the platform takes
    // both from the call.
    myCandidates.add(createCandidateInfo(method, substitutor == null ? PsiSubstitutor.EMPTY : substitutor, staticError, myContainingFile,
                                         false, myArgumentList, myArgumentTypes, LanguageLevel.HIGHEST, method.isVarArgs()));
  }

  protected MethodCandidateInfo createCandidateInfo(@NotNull PsiMethod method, PsiSubstitutor substitutor, boolean staticProblem,
                                                    PsiElement currentFileContext, boolean accessProblem, PsiElement argumentList,
                                                    PsiType[] argumentTypes, @NotNull LanguageLevel languageLevel, boolean vararg) {
    return new MethodCandidateInfo(method, substitutor, accessProblem, staticProblem, argumentList, currentFileContext, argumentTypes,
                                   PsiType.EMPTY_ARRAY, languageLevel);
  }

  /**
   * Does nothing here, where the platform passes events such as a scope level change to its
   * resolving processor.
   */
  public void handleEvent(@NotNull PsiScopeProcessor.Event event, Object associated) {
  }

  /** The candidates to choose from: every method added. */
  protected List<CandidateInfo> getCandidates() {
    return myCandidates;
  }

  private List<CandidateInfo> getApplicable() {
    List<CandidateInfo> applicable = new ArrayList<>();
    for (CandidateInfo candidate : getCandidates()) {
      if (!(candidate instanceof MethodCandidateInfo) || ((MethodCandidateInfo)candidate).isApplicable()) applicable.add(candidate);
    }
    return applicable;
  }

  /** The methods whose parameters fit the arguments, or, when none fits, all candidates. */
  @NotNull
  public Collection<JavaMethodCandidateInfo> getMethods() {
    // Every fitting method is kept; the platform's resolver also narrows them to the most
    // specific.
    List<CandidateInfo> applicable = getApplicable();
    List<JavaMethodCandidateInfo> result = new ArrayList<>();
    for (CandidateInfo candidate : applicable.isEmpty() ? getCandidates() : applicable) {
      result.add(new JavaMethodCandidateInfo((PsiMethod)candidate.getElement(), candidate.getSubstitutor()));
    }
    return result;
  }

  @NotNull
  public ErrorType getResolveError() {
    List<CandidateInfo> candidates = getCandidates();
    if (candidates.isEmpty()) return ErrorType.NONE;
    List<CandidateInfo> applicable = getApplicable();
    if (applicable.isEmpty()) return ErrorType.RESOLVE;
    for (CandidateInfo candidate : applicable) {
      if (candidate.isStaticsScopeCorrect()) return ErrorType.NONE;
    }
    return ErrorType.STATIC;
  }
}
