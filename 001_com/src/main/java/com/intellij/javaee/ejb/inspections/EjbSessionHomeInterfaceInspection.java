/*
 * Inspection that checks the create methods of session bean home and local home interfaces.
 * acceptClass lets through only classes with a session bean role that is a home or local home. The
 * visitor keeps methods with a create-declaration role and runs the shared throws and return
 * checks on them. It also reports stateless beans' homes declaring anything other than a
 * no-argument create(). The required return type is worked out from the method roles together with
 * the class's own roles.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import java.util.EnumSet;
import java.util.HashSet;

/**
 * Checks the create methods of session bean home interfaces: each must throw CreateException and return the component
 * interface of its home (remote for a home, local for a local home); a stateless bean's home has only create().
 */
public class EjbSessionHomeInterfaceInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.session.home.interface");
  }

  @NotNull
  public String getShortName() {
    // The short name is the inspection's id, used in profiles and suppression.
    return "EjbSessionHomeInterfaceInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    // Problems from this inspection are shown as errors by default.
    return HighlightDisplayLevel.ERROR;
  }

  protected boolean acceptClass(PsiClass psiClass) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);
    // Classes whose roles belong to no session bean are skipped before role types are checked.
    if (!isOfType(SessionBean.class, roles)) return false;
    final EnumSet<EjbClassRoleEnum> types = getRoleTypes(roles);
    return types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE) || types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      public void visitMethod(@NotNull PsiMethod method) {
        // Uses the containing class's role types, so a local home method is checked against local
        // interfaces only.
        final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(OldEjbRolesUtil.getEjbRoles(method.getContainingClass()));
        final EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);
        boolean create = false;
        boolean stateless = false;
        for (EjbMethodRole role : methodRoles) {
          // Methods with no create-declaration role are never checked here.
          if (role.getType() != EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) continue;
          create = true;
          // One stateless session bean among the method's create roles is enough for the stateless
          // rule to apply.
          if (role.getEnterpriseBean() instanceof SessionBean &&
              ((SessionBean)role.getEnterpriseBean()).getSessionType().getValue() == SessionType.STATELESS) {
            stateless = true;
          }
        }
        if (!create) return;
        EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
        checkCreateMethodReturn(holder, method, methodRoles, roleTypes);
        // For a stateless bean only a method named create with no parameters passes. For example,
        // create(String id) and createFoo() are both reported.
        if (stateless && (!"create".equals(method.getName()) || method.getParameterList().getParametersCount() > 0)) {
          holder.registerProblem(method.getNameIdentifier() != null ? method.getNameIdentifier() : method,
                                 EjbHighlightingMessages.message("stateless.home.may.only.define.create", method.getName()));
        }
      }
    };
  }

  /** A create method must return the component interface its home stands for. */
  static void checkCreateMethodReturn(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles, EnumSet<EjbClassRoleEnum> roleTypes) {
    final HashSet<String> interfaces = getRequiredInterfaces(methodRoles, EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL, roleTypes);
    // More than one required interface, such as when the class is home to beans with different
    // remote interfaces, gives a problem that lists them all and offers no fix.
    if (interfaces.size() > 1) {
      holder.registerProblem(method.getReturnTypeElement() != null ? method.getReturnTypeElement() : method,
                             EjbHighlightingMessages.message("method.should.return", method.getName(),
                                                             EjbHighlightUtil.getReturnTypesCommaSeparatedList(interfaces.toArray())));
    }
    else if (interfaces.size() == 1) {
      // Exactly one interface goes to the shared return check with its fixes; with none, nothing
      // is reported.
      EjbHighlightUtil.checkMethodReturns(holder, method, interfaces.iterator().next());
    }
  }

  /**
   * The component interfaces methods of the role type must return: the remote interface of the beans whose home the class
   * is, the local interface of those whose local home it is.
   */
  static HashSet<String> getRequiredInterfaces(EjbMethodRole[] methodRoles, EjbMethodRoleEnum roleType, EnumSet<EjbClassRoleEnum> roleTypes) {
    final HashSet<String> result = new HashSet<String>();
    for (EjbMethodRole role : methodRoles) {
      // Only roles of the wanted type whose bean has home interfaces are used.
      if (role.getType() != roleType || !(role.getEnterpriseBean() instanceof EjbWithHome)) continue;
      final EjbWithHome bean = (EjbWithHome)role.getEnterpriseBean();
      final EjbClassRoleEnum classRole = role.getClassRole();
      // A role counts only when the class really has that home role, so a role for a kind of home
      // the class does not have adds nothing.
      if (classRole == EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE && roleTypes.contains(classRole)) {
        final String remote = bean.getRemote().getStringValue();
        // Interface names that are unset are skipped. The set removes duplicates, so two beans
        // with the same remote interface still need just one type.
        if (remote != null) result.add(remote);
      }
      if (classRole == EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE && roleTypes.contains(classRole)) {
        final String local = bean.getLocal().getStringValue();
        if (local != null) result.add(local);
      }
    }
    return result;
  }
}
