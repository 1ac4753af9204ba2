/*
 * Collects the candidates that a FreeMarker qualified reference can resolve to, or the variants
 * offered for it in completion. When constructed with a null name it works in completion mode;
 * otherwise it keeps only elements whose name matches. A scope walk feeds elements to execute,
 * which filters them and sorts them into Java methods, simple property getters, template
 * assignments, implicit variables or immediate results. Call toArray after the walk: it merges
 * these groups in a fixed order and turns each into a T through the subclass hook. Assignments
 * declared as macro parameters hide getters, methods and implicits that have the same name.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.ex.InspectionToolWrapper;
import com.intellij.freemarker.inspections.FtlReferencesInspection;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlAssignmentType;
import com.intellij.freemarker.psi.directives.FtlIfDirective;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCallableVariable;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlMacroLoopVariable;
import com.intellij.freemarker.psi.variables.FtlNamespaceType;
import com.intellij.freemarker.psi.variables.FtlParameter;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.beanProperties.BeanPropertyElement;
import com.intellij.psi.infos.CandidateInfo;
import com.intellij.psi.infos.MethodCandidateInfo;
import com.intellij.psi.resolve.JavaMethodCandidateInfo;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.JavaScopeProcessorEvent;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlVariantsProcessor<T> extends BaseScopeProcessor {
  /**
   * Methods with these names that are declared in java.lang.Object are skipped before any other
   * check, so they are never resolved or offered.
   */
  @NonNls private static final THashSet<String> INSECURE_OBJECT_METHODS = new THashSet<>(Arrays.asList("wait", "notify", "notifyAll"));
  
  /**
   * Elements converted as soon as they are seen. The linked set drops equal variants and keeps the
   * order in which they were found, which becomes the start of the array built by toArray.
   */
  private final Set<T> myResult = new LinkedHashSet<>();
  /**
   * Names of signature directives already taken, so that only the first directive with a given
   * name becomes a variant.
   */
  private final Set<String> myMacroNames = new THashSet<>();
  /**
   * Used only in completion: names already offered for elements that cannot be overloaded, so a
   * later element with the same name is dropped.
   */
  private final Set<String> myUsedNames = new THashSet<>();

  private final boolean myForCompletion;
  private final PsiElement myParent;
  @Nullable private final String myReferenceName;
  private final boolean myMethodCall;
  private final JavaMethodResolveHelper myPropertyMethods;
  private final JavaMethodResolveHelper myMethods;
  /**
   * Assignments are told about scope level changes in handleEvent, while implicits are not, so the
   * two groups are kept in separate resolvers.
   */
  private final FtlAssignmentResolver myAssignments = new FtlAssignmentResolver();
  private final FtlAssignmentResolver myImplicits = new FtlAssignmentResolver();
  private final FtlQualifiedReference myReference;
  /**
   * Null unless a call is being resolved; completion never filters candidates by argument types.
   */
  private final PsiType[] myArgTypes;

  /**
   * The fields are assigned in order because the helpers built at the end read myParent and
   * myArgTypes through the enclosing instance.
   */
  protected FtlVariantsProcessor(@NotNull FtlQualifiedReference reference, @Nullable String referenceName) {
    myReference = reference;
    myForCompletion = referenceName == null;
    myParent = reference.getExpressionParent();
    myReferenceName = referenceName;
    myMethodCall = myParent instanceof FtlMethodCallExpression;
    myArgTypes = myMethodCall && !myForCompletion ? ((FtlMethodCallExpression)myParent).getArgumentTypes() : null;
    myPropertyMethods = new FtlJavaMethodResolveHelper(myArgTypes);
    myMethods = new FtlJavaMethodResolveHelper(myArgTypes);
  }

  /**
   * Each early return of true skips the element and lets the walk go on. The method never stops
   * the walk; it always returns true.
   */
  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (!(element instanceof PsiNamedElement)) {
      return true;
    }
    if (element instanceof PsiClass) {
      return true;
    }
    PsiNamedElement namedElement = (PsiNamedElement) element;
    if (StringUtil.isEmpty(namedElement.getName())) {
      return true;
    }

    // Taken from the resolve state and passed on to the helpers, or as the STATIC error type,
    // instead of dropping the element.
    boolean staticError = state.get(FtlPsiType.STATIC_ERROR) == Boolean.TRUE;
    
    if (element instanceof PsiMethod) {
      PsiMethod method = (PsiMethod) element;
      if (method.isConstructor()) {
        return true;
      }
      
      PsiClass containingClass = method.getContainingClass();
      if (containingClass != null &&
          "java.lang.Object".equals(containingClass.getQualifiedName()) &&
          INSECURE_OBJECT_METHODS.contains(method.getName())) {
        return true;
      }
      
      // A getter is recorded as a property when the reference is not a call and, if a name is
      // given, it matches the property name, for example "foo" for getFoo(). A non-public getter
      // rejects the whole element, so it is not recorded as a method either.
      if (!myMethodCall &&
          (myReferenceName == null || myReferenceName.equals(PropertyUtil.getPropertyName(method))) &&
          PropertyUtil.isSimplePropertyGetter(method)) {
        if (!method.hasModifierProperty(PsiModifier.PUBLIC)) {
          return true;
        }
        myPropertyMethods.addMethod(method, state.get(PsiSubstitutor.KEY), staticError);
      }
    }

    // In resolve mode, getFoo() stops here for the name "foo", so it becomes only a property
    // candidate. In completion it goes on and can be offered as a method too.
    if (myReferenceName != null && !myReferenceName.equals(namedElement.getName())) {
      return true;
    }
    // Template elements that do not own a modifier list pass this check.
    if (namedElement instanceof PsiModifierListOwner && !((PsiModifierListOwner)namedElement).hasModifierProperty(PsiModifier.PUBLIC)) {
      return true;
    }
    
    // Fields are offered only when the inspection setting exposes them, or when they are enum
    // constants. Even then a field is skipped if its class, or a superclass, has a simple getter
    // with the suggested name, for example getName() for name, because the property path already
    // covers it.
    if (element instanceof PsiField) {
      if (!shouldExposeFields() && !(element instanceof PsiEnumConstant)) {
        return true;
      }
      PsiField field = (PsiField) element;
      String getterName = PropertyUtil.suggestGetterName(field);
      for (PsiMethod method : Objects.requireNonNull(field.getContainingClass()).findMethodsByName(getterName, true)) {
        if (PropertyUtil.isSimplePropertyGetter(method)) {
          return true;
        }
      }
    }
    
    boolean isMacroDirective = isMacroDirective(element);
    if (!myForCompletion) {
      // In resolve mode an element is a call target when it is a callable variable that is not a
      // macro, or when it is a Java method. It must agree with whether the reference is a call, so
      // a method never resolves from ${obj.m} and a plain variable never resolves from ${v()}.
      boolean isCallTarget = isCallableVariable(element) ? !isMacroDirective : element instanceof PsiMethod;
      if (isCallTarget != myMethodCall) {
        return true;
      }
    } else {
      // In completion, macros are not offered inside an interpolation. Under a macro element only
      // macros and namespaces remain.
      if (myParent instanceof FtlInterpolation && isMacroDirective) {
        return true;
      }
      if (myParent instanceof FtlMacro && !isMacroDirective && !isNamespace(element)) {
        return true;  
      }
    }

    // In resolve mode a macro is accepted only under a macro element or inside an argument list;
    // the search starts at myParent itself because the strict flag is false.
    if (!(myParent instanceof FtlMacro) && PsiTreeUtil.getParentOfType(myParent, FtlArgumentList.class, false) == null && 
        isMacroDirective && !myForCompletion) {
      return true;
    }
    
    // A reference that is a macro parameter resolves only to parameters.
    if (myReference.isMacroParameter(false) && !(element instanceof FtlParameter)) {
      return true;
    }
    
    // Methods and callable variables can share a name through overloads, so only the other kinds
    // are deduplicated by name.
    if (myForCompletion && !canBeOverloaded(element) && !myUsedNames.add(namedElement.getName())) {
      return true;
    }

    if (element instanceof PsiMethod) {
      myMethods.addMethod((PsiMethod) element, state.get(PsiSubstitutor.KEY), staticError);
    }
    else if (element instanceof FtlAssignmentDeclaration) {
      // The maybe-undefined flag comes from the resolve state. The assignment type comes from the
      // declaring directive.
      myAssignments.addAssignment((FtlVariable) element, state.get(FtlIfDirective.MAYBE_UNDEFINED) == Boolean.TRUE, 
                                  ((FtlAssignmentDeclaration)element).getDirective().getType());
    }
    else if (element instanceof FtlLoopVariable || element instanceof FtlMacroLoopVariable || element instanceof FtlParameterDeclaration) {
      // Loop variables and parameter declarations are always local and never marked as maybe
      // undefined.
      myAssignments.addAssignment((FtlVariable) element, false, FtlAssignmentType.LOCAL);
    }
    else if (element instanceof FtlImplicitVariable) {
      FtlImplicitVariable variable = (FtlImplicitVariable) element;
      // An implicit variable counts as global only when it is declared global and comes from a
      // file other than the reference's file; otherwise it counts as a plain assignment.
      FtlAssignmentType assignmentType = element.getContainingFile() != myParent.getContainingFile() && variable.isGlobal() 
          ? FtlAssignmentType.GLOBAL 
          : FtlAssignmentType.ASSIGN;
      myImplicits.addAssignment(variable, false, assignmentType);
    }
    else {
      if (element instanceof FtlSignatureDirective && !myMacroNames.add(((FtlSignatureDirective) element).getName())) {
        return true;
      }
      // A null result from the subclass is dropped.
      ContainerUtil.addIfNotNull(myResult, execute(namedElement, 
                                                   staticError ? JavaMethodResolveHelper.ErrorType.STATIC : JavaMethodResolveHelper.ErrorType.NONE,
                                                   state.get(PsiSubstitutor.KEY)));
    }

    return true;
  }

  private static boolean canBeOverloaded(@NotNull PsiElement element) {
    return element instanceof PsiMethod || isCallableVariable(element);
  }

  /**
   * Returns null for any element that is not a callable or implicit variable, or whose type is not
   * callable.
   */
  @Nullable
  private static FtlCallableType getCallableType(PsiElement element) {
    if (!(element instanceof FtlCallableVariable) && !(element instanceof FtlImplicitVariable)) return null;

    FtlType ftlType = ((FtlVariable)element).getType();
    return FtlPsiUtil.asInstanceOf(ftlType, FtlCallableType.class);
  }

  private static boolean isCallableVariable(PsiElement element) {
    return getCallableType(element) != null;
  }

  private static boolean isMacroDirective(@Nullable PsiElement element) {
    FtlCallableType callableType = getCallableType(element);
    return callableType != null && callableType.isMacro();
  }

  /**
   * Reads the fieldsExposed setting of the current project profile on each call. It answers false
   * when the profile does not contain the references inspection.
   */
  private boolean shouldExposeFields() {
    PsiFile file = myReference.getElement().getContainingFile();
    InspectionProfile profile = InspectionProjectProfileManager.getInstance(file.getProject()).getCurrentProfile();
    InspectionToolWrapper wrapper = profile.getInspectionTool("FtlReferencesInspection", file);
    if (wrapper == null) return false;
    return ((FtlReferencesInspection)wrapper.getTool()).fieldsExposed;
  }

  private static boolean isNamespace(PsiElement element) {
    return element instanceof FtlImportDirective ||
           (element instanceof FtlVariable && FtlPsiUtil.asInstanceOf(((FtlVariable)element).getType(), FtlNamespaceType.class) != null);
  }


  /**
   * Both method helpers see every event. Only the assignment resolver is told about level changes,
   * and the event then goes on to the base class.
   */
  @Override
  public void handleEvent(@NotNull PsiScopeProcessor.Event event, Object associated) {
    myMethods.handleEvent(event, associated);
    myPropertyMethods.handleEvent(event, associated);

    if (event == JavaScopeProcessorEvent.CHANGE_LEVEL) {
      myAssignments.handleLevelChange();
    }
    super.handleEvent(event, associated);
  }

  /**
   * Builds the variant for one element with the given error and substitutor; returning null leaves
   * the element out.
   */
  @Nullable
  protected abstract T execute(PsiNamedElement namedElement, JavaMethodResolveHelper.ErrorType error, PsiSubstitutor substitutor);

  /**
   * Works on a copy, so myResult is not changed. The order is immediate results first, then
   * assignments, property getters, methods and implicits.
   */
  @NotNull
  public T[] toArray(@NotNull T[] array) {
    Set<T> result = new LinkedHashSet<>(myResult);
    
    Set<String> parameterNames = new HashSet<>();

    // Names come only from parameter declarations that produced a variant. Such a name hides the
    // later groups: a macro parameter "user" suppresses the property "user" from getUser(), a
    // method user() and an implicit user.
    for (FtlResolveResult declaration : myAssignments.getResults()) {
      PsiNamedElement element = (PsiNamedElement) declaration.getElement();
      T variant = execute(element, declaration.getResolveError(), PsiSubstitutor.EMPTY);
      if (variant != null) {
        if (element instanceof FtlParameterDeclaration) {
          parameterNames.add(element.getName());
        }
        result.add(variant);
      }
    }

    for (JavaMethodCandidateInfo ci : myPropertyMethods.getMethods()) {
      PsiMethod method = ci.getMethod();
      String propertyName = PropertyUtil.getPropertyName(method);
      // Only simple property getters were added to this helper, so each one has a property name.
      assert propertyName != null : method;
      if (!parameterNames.contains(propertyName)) {
        BeanPropertyElement element = new BeanPropertyElement(method, propertyName);
        // The error reported is the one for the whole helper, not for each candidate.
        ContainerUtil.addIfNotNull(result, execute(element, myPropertyMethods.getResolveError(), ci.getSubstitutor()));
      }
    }

    for (JavaMethodCandidateInfo ci : myMethods.getMethods()) {
      PsiMethod method = ci.getMethod();
      if (!parameterNames.contains(method.getName())) {
        ContainerUtil.addIfNotNull(result, execute(method, myMethods.getResolveError(), ci.getSubstitutor()));
      }
    }

    for (FtlResolveResult declaration : myImplicits.getResults()) {
      PsiNamedElement element = (PsiNamedElement) declaration.getElement();
      if (!parameterNames.contains(element.getName())) {
        ContainerUtil.addIfNotNull(result, execute(element, declaration.getResolveError(), PsiSubstitutor.EMPTY));
      }
    }
    
    return result.toArray(array);
  }

  @Nullable
  public String getReferenceName() {
    return myReferenceName;
  }

  public boolean isMethodCall() {
    return myMethodCall;
  }

  private class FtlJavaMethodResolveHelper extends JavaMethodResolveHelper {
    public FtlJavaMethodResolveHelper(PsiType[] args) {
      super(myParent, myParent.getContainingFile(), args);
    }

    // Candidates needing a String-to-char conversion are used only when no other candidate matches
    @Override
    protected List<CandidateInfo> getCandidates() {
      // When the base class returns indexOf(String) and indexOf(char) for a String argument, the
      // char one is a conversion candidate and only indexOf(String) remains.
      List<CandidateInfo> candidates = super.getCandidates();
      List<CandidateInfo> normal = ContainerUtil.newArrayList();
      List<CandidateInfo> converted = ContainerUtil.newArrayList();
      for (CandidateInfo candidate : candidates) {
        (candidate instanceof MethodCandidateInfoWithConversion ? converted : normal).add(candidate);
      }
      return normal.isEmpty() ? converted : normal;
    }

    @Override
    protected MethodCandidateInfo createCandidateInfo(@NotNull PsiMethod method,
                                                      PsiSubstitutor substitutor,
                                                      boolean staticProblem,
                                                      PsiElement currentFileContext,
                                                      boolean accessProblem,
                                                      PsiElement argumentList,
                                                      PsiType[] argumentTypes,
                                                      @NotNull final LanguageLevel languageLevel,
                                                      boolean vararg) {
      final PsiParameterList list = method.getParameterList();
      // Conversion is tried only while resolving, and only when the parameter count matches the
      // argument count exactly, which replaceStringWithChar relies on for indexing.
      if (myArgTypes != null && list.getParametersCount() == myArgTypes.length) {
        PsiType[] newArgTypes = replaceStringWithChar(list);
        if (newArgTypes != null) {
          return new MethodCandidateInfoWithConversion(method, substitutor, accessProblem, staticProblem, argumentList, currentFileContext, 
                                                       newArgTypes, languageLevel) {
            // Reports the caller's varargs flag, which the conversion constructor does not take.
            @Override
            public boolean isVarargs() {
              return vararg;
            }
          };
        }
      }
      // No String-to-char pair was found, so an ordinary candidate is built from the original
      // argument types.
      return super.createCandidateInfo(method, substitutor, staticProblem, currentFileContext, accessProblem, argumentList, argumentTypes, languageLevel, vararg);
    }

    // Returns a copy of the argument types with String arguments passed to char parameters typed as char, or null if there are none
    private PsiType[] replaceStringWithChar(PsiParameterList list) {
      PsiType[] newArgTypes = null;
      PsiParameter[] parameters = list.getParameters();
      // Example: parameters (char, int) with arguments (String, int) give (char, int). The array
      // is cloned only on the first match, so myArgTypes itself is never changed.
      for (int i = 0; i < parameters.length; i++) {
        if (PsiType.CHAR.equals(parameters[i].getType()) && myArgTypes[i].equalsToText("java.lang.String")) {
          if (newArgTypes == null) {
            newArgTypes = myArgTypes.clone();
          }
          newArgTypes[i] = PsiType.CHAR;
        }
      }
      return newArgTypes;
    }
  }

  /**
   * Its class alone marks a candidate as needing conversion, which getCandidates uses to put it
   * last.
   */
  private static class MethodCandidateInfoWithConversion extends MethodCandidateInfo {
    public MethodCandidateInfoWithConversion(@NotNull PsiMethod method,
                                             PsiSubstitutor substitutor,
                                             boolean accessProblem,
                                             boolean staticProblem,
                                             PsiElement argumentList,
                                             PsiElement currentFileContext,
                                             PsiType[] newArgTypes,
                                             @NotNull LanguageLevel languageLevel) {
      // The converted types replace the argument types of the call for this candidate's
      // applicability check.
      super(method, substitutor, accessProblem, staticProblem, argumentList, currentFileContext, 
            newArgTypes, PsiType.EMPTY_ARRAY, languageLevel);
    }
  }
}
