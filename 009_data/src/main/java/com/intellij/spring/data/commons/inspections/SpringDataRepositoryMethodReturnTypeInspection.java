/*
 * Checks that each Spring Data repository method declares a return type that fits the repository's
 * domain class, and flags the return type when it does not. checkRepositoryMethod takes the domain
 * class from the type pair and asks isAssignableReturnType. That method tries these tests in
 * order: a primitive or boxed type; direct assignability or a projection interface; the element
 * type unwrapped from one known wrapper, then one more iterable level inside it; and finally a
 * long result for delete or count methods, which it finds by parsing the method name. The static
 * helpers are public and hold no state.
 */
package com.intellij.spring.data.commons.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiPrimitiveType;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.PsiTypeParameter;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.spring.data.commons.projection.SpringDataProjectionUtil;
import com.intellij.spring.data.commons.util.parser.PartTree;
import com.intellij.spring.data.utils.SpringDataBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataRepositoryMethodReturnTypeInspection extends SpringDataRepositoriesInspection {
  @Override
  protected void checkRepositoryMethod(@NotNull ProblemsHolder holder,
                                       @NotNull PsiClass repositoryClass,
                                       @NotNull PsiMethod psiMethod,
                                       @NotNull Module module,
                                       @NotNull Pair<PsiClass, ? extends PsiType> typePair) {
    // Each null parameter goes to reportNull, which always throws. The index it passes selects the
    // parameter name used in the message.
    if (holder == null) {
      reportNull(0);
    } if (repositoryClass == null) {
      reportNull(1);
    } if (psiMethod == null) {
      reportNull(2);
    } if (module == null) {
      reportNull(3);
    } if (typePair == null) {
      reportNull(4);
    }
    PsiClass domainType = typePair.first;
    // Without a resolved domain class there is nothing to compare against, so the method is not
    // checked.
    if (domainType == null) return;
    
    if (!isAssignableReturnType(domainType, repositoryClass, psiMethod)){
      // The problem is anchored on the return type element, so a method that has none produces no
      // report even when the type test fails.
      PsiTypeElement identifier = psiMethod.getReturnTypeElement();
      if (identifier != null) {
        holder.registerProblem(identifier, SpringDataBundle.message("incorrect.method.return.type", domainType.getName()));
      }
    }
  }

  public static boolean isAssignableReturnType(@NotNull PsiClass domainClass,
                                               @NotNull PsiClass repositoryClass,
                                               @NotNull PsiMethod psiMethod) {
    if (domainClass == null) {
      reportNull(5);
    }
    if (repositoryClass == null) {
      reportNull(6);
    }
    if (psiMethod == null) {
      reportNull(7);
    }

    final PsiType returnType = psiMethod.getReturnType();

    // Any primitive or boxed result, such as int or Integer, is accepted at once without being
    // compared to the domain class.
    if (returnType instanceof PsiPrimitiveType || PsiPrimitiveType.getUnboxedType(returnType) != null) {
      return true;
    }

    PsiClassType type = PsiTypesUtil.getClassType(domainClass);
    if (returnType == null) {
      return false;
    }

    // This accepts the domain class itself, any supertype of it, a type variable, or a projection
    // interface.
    if (isAssignableTypeOrProjectionType(type, returnType, repositoryClass)) {
      return true;
    }

    // The first non-null result wins: GeoResults first, then an iterable's element type, then the
    // single-argument wrappers. For example, List<Person> and Optional<Person> both yield Person.
    PsiType genericType = substituteGeoResultsTypeParameter(returnType);
    genericType = genericType != null ? genericType : PsiUtil.extractIterableTypeParameter(returnType, false);
    genericType = genericType != null ? genericType : getSubstitutedTypeParameters(returnType);

    if (genericType != null) {
      if (isAssignableTypeOrProjectionType(type, genericType, repositoryClass)) {
        return true;
      }
      // Only iterable unwrapping is tried at this second level. CompletableFuture<List<Person>>
      // gives List<Person> and then Person, while Future<Optional<Person>> is not unwrapped
      // further.
      PsiType iterableTypeParameter = PsiUtil.extractIterableTypeParameter(genericType, false);
      if (iterableTypeParameter != null) {
        if (isAssignableTypeOrProjectionType(type, iterableTypeParameter, repositoryClass)) {
          return true;
        }
      }
    }

    String name = psiMethod.getName();
    // The method name is parsed against the domain class, so names such as deleteByName or
    // countByAge give a delete or count subject.
    PartTree partTree = new PartTree(name, domainClass);
    PartTree.Subject subject = partTree.getSubject();

    if (subject.isDelete() || subject.isCountProjection()) {
      // Delete and count methods pass only if their return type can take a long value. Every other
      // method that reaches this point is rejected.
      return returnType.isAssignableFrom(PsiType.LONG);
    }
    return false;
  }

  /**
   * Returns true when the return type can hold the domain type, or is a type parameter. It also
   * returns true for a non-iterable interface that is either an explicit projection of the domain
   * class for this repository or has projection methods matching it. Concrete classes and Iterable
   * subinterfaces are rejected.
   */
  public static boolean isAssignableTypeOrProjectionType(@NotNull PsiClassType domainType,
                                                         @NotNull PsiType methodReturnType,
                                                         @NotNull PsiClass repositoryClass) {
    if (domainType == null) {
      reportNull(8);
    }
    if (methodReturnType == null) {
      reportNull(9);
    }
    if (repositoryClass == null) {
      reportNull(10);
    }
    if (methodReturnType.isAssignableFrom(domainType)) {
      return true;
    }
    if (methodReturnType instanceof PsiClassType) {
      PsiClass projectionClass = ((PsiClassType)methodReturnType).resolve();
      PsiClass domainClass = domainType.resolve();
      if (projectionClass != null && domainClass != null) {
        // A method-level type variable, as in <T> T findByName(String name, Class<T> type), is
        // accepted without inspecting it.
        if (projectionClass instanceof PsiTypeParameter) {
          return true;
        }
        else if (!projectionClass.isInterface()) {
          return false;
        }
        else if (InheritanceUtil.isInheritor(projectionClass, CommonClassNames.JAVA_LANG_ITERABLE)) {
          return false;
        }
        if (SpringDataProjectionUtil.isExplicitProjectionType(projectionClass, domainClass, repositoryClass)) {
          return true;
        }
        if (SpringDataProjectionUtil.hasProjectionMethods(projectionClass, domainClass)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * isAssignableReturnType treats a null result as meaning the type is not a GeoResults.
   */
  public static PsiType substituteGeoResultsTypeParameter(PsiType returnType) {
    return getSubstitutedTypeParameters(returnType, "org.springframework.data.geo.GeoResults");
  }

  /**
   * Unwraps the type argument of any of the listed single-argument containers, such as Optional,
   * Stream, futures and reactive types. The caller treats null as meaning no match.
   */
  @Nullable
  public static PsiType getSubstitutedTypeParameters(@Nullable PsiType returnType) {
    return getSubstitutedTypeParameters(returnType,
                                        CommonClassNames.JAVA_UTIL_OPTIONAL,
                                        "java.util.stream.Stream",
                                        "com.google.common.base.Optional",
                                        "com.google.common.util.concurrent.ListenableFuture",
                                        "java.util.concurrent.Future",
                                        "java.util.concurrent.CompletableFuture",
                                        "org.springframework.util.concurrent.ListenableFuture",
                                        "org.springframework.data.geo.GeoResult",
                                        "org.springframework.data.geo.GeoPage",
                                        "rx.Observable",
                                        "rx.Single",
                                        "reactor.core.publisher.Mono",
                                        "reactor.core.publisher.Flux"
    );
  }

  @NonNls
  @NotNull
  @Override
  public String getShortName() {
    if ("SpringDataRepositoryMethodReturnTypeInspection" == null) {
      reportNull(11);
    }
    return "SpringDataRepositoryMethodReturnTypeInspection";
  }

  /**
   * Builds the failure text from the index and throws. Indices 0 to 10 name a null parameter and
   * raise IllegalArgumentException; index 11 reports a null result from getShortName and raises
   * IllegalStateException.
   */
  private static void reportNull(int index) {
    String arg2 = null;
    switch (index) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
        arg2 = "checkRepositoryMethod";
        break;
      case 5:
      case 6:
      case 7:
        arg2 = "isAssignableReturnType";
        break;
      case 8:
      case 9:
      case 10:
        arg2 = "isAssignableTypeOrProjectionType";
        break;
    }
    Object arg0 = null;
    switch (index) {
      case 0:
        arg0 = "holder";
        break;
      case 1:
        arg0 = "repositoryClass";
        break;
      case 2:
        arg0 = "psiMethod";
        break;
      case 3:
        arg0 = "module";
        break;
      case 4:
        arg0 = "typePair";
        break;
      case 5:
        arg0 = "domainClass";
        break;
      case 6:
        arg0 = "repositoryClass";
        break;
      case 7:
        arg0 = "psiMethod";
        break;
      case 8:
        arg0 = "domainType";
        break;
      case 9:
        arg0 = "methodReturnType";
        break;
      case 10:
        arg0 = "repositoryClass";
        break;
      case 11:
        arg0 = "com/intellij/spring/data/commons/inspections/SpringDataRepositoryMethodReturnTypeInspection";
        break;
    }
    // For index 11, arg0 holds the class path and arg1 the method name. This matches the order of
    // the return-value message format.
    Object arg1;
    switch (index) {
      case 11:
        arg1 = "getShortName";
        break;
      default:
        arg1 = "com/intellij/spring/data/commons/inspections/SpringDataRepositoryMethodReturnTypeInspection";
        break;
    }

    String message;
    switch (index) {
      case 11:
        message = String.format("@NotNull method %s.%s must not return null", arg0, arg1);
        break;
      default:
        message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", arg0, arg1, arg2);
    }

    RuntimeException exception;
    switch (index) {
      case 11:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
    }

    throw exception;
  }
}
