/*
 * Static checks that EJB inspections call on a class or method. Each check returns early when the
 * code already meets the rule. Otherwise it registers one problem on the holder, usually on the
 * name identifier (or the return type or parameter list), and where a type can be built it adds
 * quick fixes from QuickFixFactory. The class lookups search the whole project scope, libraries
 * included. Formatting helpers turn lists of types into readable messages.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.*;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.InheritanceUtil;
import com.intellij.psi.util.PropertyUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The checks the EJB inspections share: what a class must extend, be and declare, what a method must return, take and
 * throw. Each reports on the class's or method's name.
 */
public class EjbHighlightUtil {
  /**
   * Only static members; no instances.
   */
  private EjbHighlightUtil() {
  }

  @NotNull
  private static PsiElement nameElement(@NotNull PsiClass psiClass) {
    final PsiElement name = psiClass.getNameIdentifier();
    // With no name identifier, such as an anonymous class, the problem goes on the whole class.
    return name != null ? name : psiClass;
  }

  @NotNull
  private static PsiElement nameElement(@NotNull PsiMethod method) {
    final PsiElement name = method.getNameIdentifier();
    return name != null ? name : method;
  }

  /** The class with the name, or null (reported on the place) when it isn't on the module's class path. */
  @Nullable
  public static PsiClass checkClassAvailable(@NotNull ProblemsHolder holder, @Nullable PsiElement place, @NotNull String qualifiedName) {
    if (place == null) return null;
    // The lookup uses the project's all scope, so a class found in any module or library counts as
    // present.
    final PsiClass psiClass = JavaPsiFacade.getInstance(place.getProject()).findClass(qualifiedName, GlobalSearchScope.allScope(place.getProject()));
    if (psiClass == null) {
      holder.registerProblem(place, EjbHighlightingMessages.message("class.not.found", qualifiedName));
    }
    return psiClass;
  }

  /** The class must (or must not) extend or implement the named class (known classes only). */
  public static void checkClassExtends(@NotNull ProblemsHolder holder, @NotNull PsiClass psiClass, @NotNull String superName, boolean shouldExtend) {
    // When the rule holds in either direction (extends and should, or doesn't and shouldn't),
    // nothing is reported.
    final boolean extendsIt = InheritanceUtil.isInheritor(psiClass, superName);
    if (extendsIt == shouldExtend) return;
    final PsiClass superClass = JavaPsiFacade.getInstance(psiClass.getProject()).findClass(superName, GlobalSearchScope.allScope(psiClass.getProject()));
    final List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>();
    // An extends-list fix is offered only when the superclass can be found; otherwise the problem
    // is reported without fixes.
    if (superClass != null) {
      fixes.add(QuickFixFactory.getInstance().createExtendsListFix(psiClass, JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createType(superClass), shouldExtend));
    }
    holder.registerProblem(nameElement(psiClass), EjbHighlightingMessages.message(shouldExtend ? "class.should.extend" : "class.should.not.extend", psiClass.getName(), superName),
                           fixes.toArray(new LocalQuickFix[fixes.size()]));
  }

  public static void checkClassIsInterface(@NotNull ProblemsHolder holder, @NotNull PsiClass psiClass, boolean shouldBeInterface) {
    // Reports both ways: a class that should be an interface but isn't, and an interface that
    // shouldn't be one.
    if (psiClass.isInterface() == shouldBeInterface) return;
    holder.registerProblem(nameElement(psiClass), EjbHighlightingMessages.message(shouldBeInterface ? "class.should.be.interface" : "class.should.not.be.interface", psiClass.getName()));
  }

  public static void checkClassModifier(@NotNull ProblemsHolder holder, @NotNull PsiClass psiClass, @NotNull String modifier, boolean shouldHave) {
    if (psiClass.hasModifierProperty(modifier) == shouldHave) return;
    // The same fix adds or removes the modifier, as shouldHave says.
    final LocalQuickFix fix = QuickFixFactory.getInstance().createModifierListFix(psiClass, modifier, shouldHave, false);
    holder.registerProblem(nameElement(psiClass), EjbHighlightingMessages.message(shouldHave ? "class.should.have.modifier" : "class.should.not.have.modifier", psiClass.getName(), modifier), fix);
  }

  /** The method must (or must not) declare the exception (or a superclass of it) in its throws list. */
  public static void checkMethodThrows(@NotNull ProblemsHolder holder, @NotNull PsiMethod method, @NotNull String exceptionName, boolean shouldThrow) {
    boolean throwsIt = false;
    // A throws entry counts when it names the exception, is a subclass of it, or is a superclass
    // of it. For example, with CreateException required, throws Exception counts. The loop does
    // not stop at the first match.
    for (PsiJavaCodeReferenceElement reference : method.getThrowsList().getReferenceElements()) {
      final PsiElement resolved = reference.resolve();
      // An unresolved reference still matches by the qualified name written in the source.
      final String name = resolved instanceof PsiClass ? ((PsiClass)resolved).getQualifiedName() : reference.getQualifiedName();
      if (exceptionName.equals(name) || resolved instanceof PsiClass && InheritanceUtil.isInheritor((PsiClass)resolved, exceptionName) ||
          resolved instanceof PsiClass && isSuperClassOf((PsiClass)resolved, exceptionName, method)) {
        throwsIt = true;
      }
    }
    if (throwsIt == shouldThrow) return;
    // The fix's type is built from the name in the method's resolve scope, so a fix is offered
    // even when the exception class cannot be found.
    final PsiClassType type = JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createTypeByFQClassName(exceptionName, method.getResolveScope());
    holder.registerProblem(nameElement(method), EjbHighlightingMessages.message(shouldThrow ? "method.should.throw" : "method.should.not.throw", method.getName(), exceptionName),
                           QuickFixFactory.getInstance().createMethodThrowsFix(method, type, shouldThrow, false));
  }

  private static boolean isSuperClassOf(PsiClass declared, String exceptionName, PsiElement context) {
    final PsiClass exception = JavaPsiFacade.getInstance(context.getProject()).findClass(exceptionName, GlobalSearchScope.allScope(context.getProject()));
    // A deep check: true when the exception named by exceptionName inherits from the declared
    // class at any depth; false when that exception cannot be found.
    return exception != null && exception.isInheritor(declared, true);
  }

  /** The method must return one of the types (by qualified name). */
  public static void checkMethodReturns(@NotNull ProblemsHolder holder, @NotNull PsiMethod method, @NotNull String... typeNames) {
    final PsiType returnType = method.getReturnType();
    // Constructors have no return type and are skipped.
    if (returnType == null) return;
    // Generic class types are compared by their raw name, so List<String> matches
    // "java.util.List"; primitives and void compare by their text, such as "void".
    final String actual = returnType instanceof PsiClassType ? ((PsiClassType)returnType).rawType().getCanonicalText() : returnType.getCanonicalText();
    if (Arrays.asList(typeNames).contains(actual)) return;
    // The problem goes on the return type when there is one, else on the method name.
    final PsiElement place = method.getReturnTypeElement() != null ? method.getReturnTypeElement() : nameElement(method);
    final List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>();
    // One return-type fix per allowed name, so the user can pick any of them.
    for (String name : typeNames) {
      fixes.add(QuickFixFactory.getInstance().createMethodReturnFix(method, JavaPsiFacade.getInstance(method.getProject()).getElementFactory()
        .createTypeByFQClassName(name, method.getResolveScope()), false));
    }
    holder.registerProblem(place, EjbHighlightingMessages.message("method.should.return", method.getName(), getReturnTypesCommaSeparatedList(typeNames)),
                           fixes.toArray(new LocalQuickFix[fixes.size()]));
  }

  /** The method must take exactly parameters of these types. */
  public static void checkMethodParameters(@NotNull ProblemsHolder holder, @NotNull PsiMethod method, @NotNull PsiType... types) {
    final PsiParameter[] parameters = method.getParameterList().getParameters();
    // Parameters are compared in order by canonical text, and the loop stops at the first
    // mismatch. For example, expecting (int, java.lang.String) and finding (int) fails on the
    // count alone.
    boolean ok = parameters.length == types.length;
    for (int i = 0; ok && i < types.length; i++) {
      ok = types[i].getCanonicalText().equals(parameters[i].getType().getCanonicalText());
    }
    if (!ok) {
      // The expected types are listed by canonical text, such as "int or java.lang.String", and
      // the problem covers the whole parameter list.
      holder.registerProblem(method.getParameterList(), EjbHighlightingMessages.message("method.parameter.of.type.expected", method.getName(),
                                                                                         getReturnTypesCommaSeparatedList(types)));
    }
  }

  /** A CMR accessor of a local interface must use the local interface of the related bean (one) or a Collection/Set (many). */
  public static void checkCmrAccessorSignature(@NotNull ProblemsHolder holder, @NotNull PsiMethod method, @NotNull EjbMethodRole role) {
    final String fieldName = PropertyUtil.getPropertyName(method);
    // A method that is not a bean property accessor is not checked.
    if (fieldName == null) return;
    CmrField field = null;
    if (role.getEnterpriseBean() instanceof com.intellij.javaee.model.common.ejb.EntityBean) {
      for (CmrField f : ((com.intellij.javaee.model.common.ejb.EntityBean)role.getEnterpriseBean()).getCmrFields()) {
        // The loop does not break, so if several CMR fields share the name, the last one is used.
        if (fieldName.equals(f.getCmrFieldName().getValue())) field = f;
      }
    }
    // Nothing is checked for non-entity beans, unknown fields, or fields whose related entity is
    // not known.
    if (field == null || field.getOppositeEntity() == null) return;
    final Multiplicity oppositeMultiplicity = field.getOppositeMultiplicity().getValue();
    final String expected;
    if (oppositeMultiplicity == Multiplicity.MANY) {
      expected = "java.util.Collection";
    }
    else {
      final PsiClass local = field.getOppositeEntity().getLocal().getValue();
      // A single-valued relation whose related bean has no local interface is not checked.
      if (local == null) return;
      expected = local.getQualifiedName();
    }
    // A getter's return type is checked. Any other accessor is checked only when it takes exactly
    // one parameter, whose type is used; other shapes are skipped.
    final PsiType type = PropertyUtil.isSimplePropertyGetter(method) ? method.getReturnType()
                                                                      : method.getParameterList().getParametersCount() == 1 ? method.getParameterList().getParameters()[0].getType() : null;
    if (type == null) return;
    final String actual = type instanceof PsiClassType ? ((PsiClassType)type).rawType().getCanonicalText() : type.getCanonicalText();
    // For a many-valued relation, java.util.Set is accepted as well as java.util.Collection. For
    // example, getOrders() returning Set<Order> passes.
    if (!actual.equals(expected) && !(expected.equals("java.util.Collection") && actual.equals("java.util.Set"))) {
      holder.registerProblem(nameElement(method), EjbHighlightingMessages.message("cmr.accessor.should.return", method.getName(), expected));
    }
  }

  /** The range of the class's declaration head (from its start to its name) within it. */
  @NotNull
  public static TextRange getClassDeclarationRange(@NotNull PsiClass psiClass) {
    final PsiElement name = psiClass.getNameIdentifier();
    final int start = psiClass.getTextRange().getStartOffset();
    // Without a name identifier, the range ends at most one character after the class start.
    final int end = name != null ? name.getTextRange().getEndOffset() : Math.min(psiClass.getTextRange().getEndOffset(), start + 1);
    // Offsets are relative to the class. For example, a class starting at 100 whose name ends at
    // 120 gives (0, 20); max keeps the length from going negative.
    return new TextRange(0, Math.max(0, end - start));
  }

  /** "a, b or c" of the names (classes by qualified name, types by their text). */
  @NotNull
  public static String getReturnTypesCommaSeparatedList(@NotNull Object[] types) {
    final List<String> names = new ArrayList<String>();
    for (Object o : types) {
      if (o instanceof PsiClass) names.add(((PsiClass)o).getQualifiedName());
      else if (o instanceof PsiType) names.add(((PsiType)o).getCanonicalText());
      else names.add(String.valueOf(o));
    }
    // Zero names give "", one name gives itself; more give "a, b or c", with "or" before the last
    // name only.
    if (names.size() <= 1) return names.isEmpty() ? "" : names.get(0);
    return String.join(", ", names.subList(0, names.size() - 1)) + " or " + names.get(names.size() - 1);
  }

  @NotNull
  static PsiClass[] resolve(@NotNull PsiElement context, @NotNull String... names) {
    final List<PsiClass> result = new ArrayList<PsiClass>();
    for (String name : names) {
      final PsiClass c = JavaPsiFacade.getInstance(context.getProject()).findClass(name, GlobalSearchScope.allScope(context.getProject()));
      // Names that cannot be found are dropped, so the array can be shorter than names; the order
      // of the rest is kept.
      if (c != null) result.add(c);
    }
    return result.toArray(PsiClass.EMPTY_ARRAY);
  }

  static boolean isCMP2(EjbMethodRole role) {
    // True when the method's bean uses CMP version 2.x, as EjbUtil.isCMP decides.
    return EjbUtil.isCMP(role.getEnterpriseBean(), com.intellij.javaee.model.enums.CmpVersion.CmpVersion_2_X);
  }
}
