/*
 * Lets template expressions resolve and complete members of a Java type. processDeclarations sends
 * the resolved class's members to the caller's processor through PsiMemberProcessor. That wrapper
 * passes on a name hint and, for static wrappers, marks non-static members with STATIC_ERROR. For
 * non-static wrappers it then offers methods from the Java views of implicitly included files
 * whose first parameter accepts this type. These become callable members, and one-parameter
 * getters also become properties. Unresolved classes and Map inheritors end the lookup with no
 * members at all.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.FtlVariantsProcessor;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.NameHint;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlPsiType extends FtlType {

  public static final Key<Boolean> STATIC_ERROR = Key.create("STATIC_ERROR");
  private final PsiType myPsiType;
  /**
   * When true, class members without the static modifier are passed on with STATIC_ERROR set, and
   * methods from included files are not offered.
   */
  private final boolean myStatic;

  public FtlPsiType(PsiType psiType, boolean aStatic) {
    myPsiType = psiType;
    myStatic = aStatic;
  }

  public FtlPsiType(@NotNull PsiType psiType) {
    myPsiType = psiType;
    myStatic = false;
  }

  @NotNull
  public PsiType getPsiType() {
    return myPsiType;
  }

  /**
   * Only the wrapped PsiType is compared; myStatic is ignored, so static and non-static wrappers
   * of one type are equal and share a hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlPsiType)) return false;

    FtlPsiType that = (FtlPsiType)o;

    if (myPsiType != null ? !myPsiType.equals(that.myPsiType) : that.myPsiType != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myPsiType != null ? myPsiType.hashCode() : 0;
  }

  /**
   * Keeps a missing type missing, so parameter and return types without a PsiType yield null
   * rather than a wrapper.
   */
  @Nullable
  public static FtlPsiType wrap(@Nullable PsiType type) {
    return type == null ? null : new FtlPsiType(type);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // While a macro is being resolved, Java members contribute nothing; returning true lets
    // processing go on elsewhere.
    if (state.get(FtlQualifiedReference.RESOLVING_MACRO) == Boolean.TRUE) {
      return true;
    }
    if (myPsiType instanceof PsiClassType) {
      final PsiClassType classType = (PsiClassType)myPsiType;
      // resolveGenerics gives the class and its substitutor; the substitutor is stored under
      // PsiSubstitutor.KEY so members are seen with the actual type arguments.
      final PsiClassType.ClassResolveResult resolveResult = classType.resolveGenerics();
      final PsiClass stubClass = resolveResult.getElement();
      if (stubClass == null) {
        return true;
      }

      if (InheritanceUtil.isInheritor(stubClass, "java.util.Map")) {
        return true;
      }

      final ResolveState newState = state.put(PsiSubstitutor.KEY, resolveResult.getSubstitutor());
      // Only an FtlVariantsProcessor supplies a reference name; otherwise the hint is null,
      // PsiMemberProcessor reports no NameHint, and every member is visited.
      final String nameHint =
        (processor instanceof FtlVariantsProcessor) ?
        ((FtlVariantsProcessor)processor).getReferenceName() :
        null;
      if (! stubClass.processDeclarations(new PsiMemberProcessor(processor, nameHint), newState, null, place)) {
        return false;
      }
      // For a plain reference such as "name", the boolean type yields the "isName" getter name and
      // int yields "getName", so both accessor spellings are looked up too.
      if (nameHint != null && !((FtlVariantsProcessor) processor).isMethodCall()) {
        final String isAccessor = PropertyUtil.suggestGetterName(nameHint, PsiType.BOOLEAN);
        if (!stubClass.processDeclarations(new PsiMemberProcessor(processor, isAccessor), newState, null, place)) {
          return false;
        }
        final String getAccessor = PropertyUtil.suggestGetterName(nameHint, PsiType.INT);
        if (! stubClass.processDeclarations(new PsiMemberProcessor(processor, getAccessor), newState, null, place)) {
          return false;
        }
      }
    }
    if (myStatic) {
      return true;
    }
    
    // Without a module, no implicitly included files can be found.
    final Module module = ModuleUtil.findModuleForPsiElement(place);
    if (module == null) {
      return true;
    }

    // methods in implicitly included files whose first parameter accepts this type are offered as its members
    for (final FtlFile includedFile : FtlFile.getImplicitlyIncludedFiles(module)) {
      // Only included files whose Java view is a PsiJavaFile are scanned.
      final PsiFile dataModelFile = includedFile.getViewProvider().getPsi(StdLanguages.JAVA);
      if (dataModelFile instanceof PsiJavaFile) {
        for (PsiClass psiClass : ((PsiJavaFile)dataModelFile).getClasses()) {
          for (PsiMethod method : psiClass.getMethods()) {
            final PsiParameter[] psiParameters = method.getParameterList().getParameters();
            // The first parameter acts as the receiver: a method f(Object o, int n) matches any
            // type whose value is assignable to Object.
            if (psiParameters.length > 0 && psiParameters[0].getType().isAssignableFrom(myPsiType)) {
              // The receiver is dropped, so f(Object o, int n) is offered with the single
              // parameter n.
              FtlParameter[] parameters = new FtlParameter[psiParameters.length - 1];
              for (int i = 1; i < psiParameters.length; i++) {
                PsiParameter parameter = psiParameters[i];
                parameters[i - 1] = new FtlLightParameter(StringUtil.notNullize(parameter.getName()), parameter, wrap(parameter.getType()));
              }
              final FtlPsiType returnType = wrap(method.getReturnType());
              FtlDynamicMember variable = new FtlDynamicMember(
                method.getName(),
                method,
                new FtlCallableType(false, parameters) {
                  public FtlType getResultType() {
                    return returnType;
                  }
                });
              // A false result from the processor stops the whole lookup at once.
              if (!processor.execute(variable, state)) {
                return false;
              }
              // A getter that takes only the receiver is also offered as a property named by
              // PropertyUtil, e.g. getTitle as "title".
              if (PropertyUtil.hasGetterName(method)) {
                int parameterCount = psiParameters.length;
                if (parameterCount == 1) {
                  FtlDynamicMember prop = new FtlDynamicMember(PropertyUtil.getPropertyNameByGetter(method), method, returnType);
                  if (!processor.execute(prop, state)) {
                    return false;
                  }
                }
              }
            }
          }
        }
      }
    }
    return true;
  }

  @Override
  public String getPresentableText() {
    return myPsiType.getPresentableText();
  }

  /**
   * Forwards each element to the caller's processor. It reads the outer myStatic to tag non-static
   * members, and acts as its own NameHint so the class can filter members by name.
   */
  private class PsiMemberProcessor extends BaseScopeProcessor implements NameHint {
      private final PsiScopeProcessor myDelegate;
      private final String myNameHint;

      public PsiMemberProcessor(PsiScopeProcessor delegate, String nameHint) {
        myDelegate = delegate;
        myNameHint = nameHint;
      }

      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        if (element instanceof PsiMember) {
          PsiMember psiMember = (PsiMember) element;
          if (myStatic && ! psiMember.hasModifierProperty(PsiModifier.STATIC)) {
            return myDelegate.execute(element, state.put(STATIC_ERROR, Boolean.TRUE));
          }
        }

        return myDelegate.execute(element, state);
      }

      /**
       * It exposes itself only for NameHint.KEY and only when a name is known; every other hint is
       * null.
       */
      public <T> T getHint(@NotNull Key<T> hintKey) {
        if (hintKey == NameHint.KEY && myNameHint != null) {
          //noinspection unchecked
          return (T)this;
        }
        return null;
      }

      @Nullable
      public String getName(@NotNull ResolveState state) {
        return myNameHint;
      }
  }
}
