/*
 * Checks methods declared in classes that play at least one EJB interface role, and reports
 * problems through the ProblemsHolder handed to the visitor. acceptClass admits a class only when
 * one of its roles is an interface role. The visitor then runs three independent checks on each
 * visited method: its throws clause, its return type against the bean implementation class, and
 * its name against reserved names. The checks share only the holder, and each registers its own
 * problems.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.InheritanceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbInterfaceMethodInspection extends AbstractEjbInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.interface.method.signature");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbInterfaceMethodInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected boolean acceptClass(final PsiClass psiClass) {
    // Returns true on the first interface role found, so a class with no EJB roles is rejected.
    for (EjbClassRole role : OldEjbRolesUtil.getEjbRoles(psiClass)) {
      if (role.getType().isInterface()) return true;
    }
    return false;
  }


  @SuppressWarnings("deprecation")
  @Override
  protected JavaElementVisitor createJavaVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      // The empty body means nothing is reported for the class declaration itself; all the work
      // happens per method.
      @Override
      public void visitClass(PsiClass psiClass) {
      }

      // The roles are looked up once per method, and only the return-type check uses them.
      public void visitMethod(final PsiMethod method) {
        final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);

        checkApplicationException(holder, method);

        checkBeanClassNotExposed(holder, method, methodRoles);

        checkBusinessMethodName(holder, method);
      }
    };
  }

  /**
   * The match is case-sensitive. "ejbCreate" is flagged, and so is any other name starting with
   * "ejb", while "EjbCreate" passes. No quick fix is offered.
   */
  private static void checkBusinessMethodName(final ProblemsHolder holder, final PsiMethod method) {
    final String name = method.getName();
    if (name.equals("class$")
        || name.startsWith("ejb")
        || name.equals("setEntityContext")
        || name.equals("unsetEntityContext")
        || name.equals("setSessionContext")) {
      holder.registerProblem(method.getNameIdentifier(),
                             EjbHighlightingMessages.message("method.name.conflict", name),
                             new LocalQuickFix[0]);
    }
  }

  /**
   * A problem is reported when the return type's canonical text equals the bean class name from
   * the descriptor, for any role other than a finder or create declaration. Each matching role
   * contributes the component interfaces on its remote or local side, and later roles intersect
   * the set. For example, {A, B} from one role and {B} from another leaves only B to offer as a
   * replacement return type.
   */
  private static void checkBeanClassNotExposed(final ProblemsHolder holder,
                                               final PsiMethod method,
                                               final EjbMethodRole[] methodRoles) {
    final PsiType returnType = method.getReturnType();
    // A method with no return type, such as a constructor, has nothing to check.
    if (returnType == null) return;

    // Null means no role matched, so nothing is reported. An empty set still reports the problem,
    // just without fixes.
    Set<PsiClass> interfaces = null;
    final String typeQName = returnType.getCanonicalText();
    for (EjbMethodRole role : methodRoles) {
      final EnterpriseBean ejb = role.getEnterpriseBean();
      if (ejb == null) continue;
      if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL || role.getType() ==
                                                                             EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        continue;
      }
      final String ejbClassName = ejb.getEjbClass().getStringValue();
      if (Comparing.equal(ejbClassName, typeQName)) {
        final List<PsiClass> list = EjbUtil.getComponentInterfaces(ejb, role.getClassRole().isRemote());
        if (interfaces == null) {
          interfaces = new HashSet<PsiClass>(list);
        } else {
          interfaces.retainAll(list);
        }
      }
    }

    if (interfaces == null) return;


    List<LocalQuickFix> fixes = new ArrayList<LocalQuickFix>();
    for (PsiClass psiClass : interfaces) {
      // Null entries from the interface lists produce no fix.
      if (psiClass == null) continue;
      // Each remaining interface becomes a fix that changes the method's return type to that
      // interface.
      final PsiType type = JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createType(psiClass);
      fixes.add(QuickFixFactory.getInstance().createMethodReturnFix(method, type, false));
    }

    final String message =
      EjbHighlightingMessages.message("ejb.class.should.not.be.exposed", typeQName, method.getContainingClass().getName());
    holder.registerProblem(method.getReturnTypeElement(),
                           message,
                           fixes.toArray(new LocalQuickFix[fixes.size()]));
  }

  /**
   * A throws entry is checked only when RemoteException was found, the entry resolves, and it is
   * not RemoteException itself. It is then reported if it does not extend Exception, if it is a
   * strict subclass of RemoteException, or if it is RuntimeException or a subclass. For example,
   * java.io.IOException passes, while IllegalStateException is reported as a RuntimeException
   * subclass.
   */
  private static void checkApplicationException(final ProblemsHolder holder, final PsiMethod method) {
    final PsiIdentifier nameIdentifier = method.getNameIdentifier();
    final PsiClass remoteException = EjbHighlightUtil.checkClassAvailable(holder, nameIdentifier, "java.rmi.RemoteException");
    final PsiClass runtimeException = EjbHighlightUtil.checkClassAvailable(holder, nameIdentifier, RuntimeException.class.getName());
    final PsiClass exceptionException = EjbHighlightUtil.checkClassAvailable(holder, nameIdentifier, Exception.class.getName());

    final PsiElementFactory psiElementFactory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
    for (PsiJavaCodeReferenceElement throwsReference : method.getThrowsList().getReferenceElements()) {
      PsiClassType throwsType = psiElementFactory.createType(throwsReference);
      final PsiClass throwException = throwsType.resolve();

      if (remoteException != null && throwException != null && !method.getManager().areElementsEquivalent(remoteException, throwException)) {
        if (!InheritanceUtil.isInheritorOrSelf(throwException, exceptionException, true) ||
            throwException.isInheritor(remoteException, true)
            || InheritanceUtil.isInheritorOrSelf(throwException, runtimeException, true)) {
          // The single quick fix is built from the method and this throws type.
          holder.registerProblem(throwsReference,
                                 EjbHighlightingMessages.message("method.should.not.throw", method.getName(), throwException.getQualifiedName()),
                                 new LocalQuickFix[]{QuickFixFactory.getInstance().createMethodThrowsFix(method, throwsType, false, false)});
        }
      }
    }
  }
}
