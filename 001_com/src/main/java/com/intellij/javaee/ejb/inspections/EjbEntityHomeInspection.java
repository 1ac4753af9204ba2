/*
 * Flags rule breaks in the home and local home interfaces of entity beans. acceptClass admits a
 * class only when its roles include an entity bean and at least one home role. The visitor then
 * checks each class for a findByPrimaryKey method that takes the primary key type. It also checks
 * each method's throws clause and return type against its create and finder roles. Roles are
 * looked up again through OldEjbRolesUtil for the class and for every method. Return checks reuse
 * helpers of EjbSessionHomeInterfaceInspection, and problems default to error level.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import static com.intellij.javaee.ejb.EjbUtil.isCMP;
import static com.intellij.javaee.ejb.EjbUtil.isCollectionFinderMethod;
import static com.intellij.javaee.ejb.inspections.EjbHighlightUtil.checkMethodParameters;
import static com.intellij.javaee.ejb.inspections.EjbHighlightUtil.checkMethodReturns;
import static com.intellij.javaee.ejb.inspections.EjbHighlightUtil.checkMethodThrows;
import static com.intellij.javaee.ejb.inspections.EjbHighlightUtil.getClassDeclarationRange;
import static com.intellij.javaee.ejb.inspections.EjbHighlightUtil.getReturnTypesCommaSeparatedList;
import static com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_HOME_INTERFACE;
import static com.intellij.javaee.ejb.role.EjbClassRoleEnum.EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE;
import static com.intellij.javaee.ejb.role.EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL;

public class EjbEntityHomeInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.entity.home.interface");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbEntityHomeInspection";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  @Override
  protected boolean acceptClass(PsiClass psiClass) {
    // Both conditions must hold: the roles match EntityBean through isOfType, and at least one
    // role is the remote or local home interface.
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);

    if (!isOfType(EntityBean.class, roles)) return false;

    final EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(roles);
    return roleTypes.contains(EJB_CLASS_ROLE_HOME_INTERFACE) || roleTypes.contains(EJB_CLASS_ROLE_LOCAL_HOME_INTERFACE);
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitClass(PsiClass aClass) {
        // Runs the findByPrimaryKey check once for each visited class, separately from the
        // per-method checks.
        checkExistsFindByPKMethod(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }

      @Override
      public void visitMethod(PsiMethod method) {
        // The containing class's roles decide which return interfaces are required, while the
        // method's own roles decide which checks apply at all.
        final EjbClassRole[] classRoles = OldEjbRolesUtil.getEjbRoles(method.getContainingClass());
        EnumSet<EjbClassRoleEnum> roleTypes = getRoleTypes(classRoles);
        EjbMethodRole[] methodRoles = OldEjbRolesUtil.getEjbRoles(method);
        // Each check returns without reporting when the method has none of the roles it looks for,
        // so all four can run unconditionally.
        checkCreateMethod(holder, method, methodRoles);
        checkFinderMethod(holder, method, methodRoles);

        checkCreateMethodReturn(holder, method, methodRoles, roleTypes);
        checkFinderMethodReturn(holder, method, methodRoles, roleTypes);
      }
    };
  }

  private static void checkFinderMethodReturn(ProblemsHolder holder,
                                              PsiMethod method,
                                              EjbMethodRole[] methodRoles,
                                              EnumSet<EjbClassRoleEnum> roleTypes) {
    // The return check applies only if some role marks the method as a finder declaration; the
    // loop stops at the first one found.
    boolean checkReturn = false;
    for (EjbMethodRole role : methodRoles) {
      if (role.getType() == EJB_METHOD_ROLE_FINDER_DECL) {
        checkReturn = true;
        break;
      }
    }

    if (!checkReturn) return;

    final boolean findByPK = method.getName().equals("findByPrimaryKey");
    final boolean collection = isCollectionFinderMethod(method);

    HashSet<String> interfaces = getRequiredInterfaces(methodRoles, EJB_METHOD_ROLE_FINDER_DECL, roleTypes);

    // When several interfaces are required, no single return type fits all of them. A
    // non-collection finder is then flagged with the full list, and collection finders pass. For
    // example, with interfaces A and B, a finder other than findByPrimaryKey gets a message
    // listing A, B, Collection and Enumeration, in HashSet order.
    if (interfaces.size() > 1) {
      if (!collection) {
        if (!findByPK) {
          interfaces.add("java.util.Collection");
          interfaces.add("java.util.Enumeration");
        }

        holder.registerProblem(method.getReturnTypeElement(),
                                              EjbHighlightingMessages.message("method.should.return", method.getName(), getReturnTypesCommaSeparatedList(interfaces.toArray())));
      }
    } else if (interfaces.size() == 1) {
      // With exactly one required interface, findByPrimaryKey must return it, and other finders
      // may also return Collection or Enumeration. With none, nothing is checked.
      if (findByPK) {
        checkMethodReturns(holder, method, interfaces.iterator().next());
      }
      else {
        checkMethodReturns(holder, method, "java.util.Collection", "java.util.Enumeration", interfaces.iterator().next());
      }
    }
  }

  private static void checkCreateMethodReturn(ProblemsHolder holder,
                                              PsiMethod method,
                                              EjbMethodRole[] methodRoles,
                                              EnumSet<EjbClassRoleEnum> roleTypes) {
    // Create methods of entity and session homes go through the same return check.
    EjbSessionHomeInterfaceInspection.checkCreateMethodReturn(holder, method, methodRoles, roleTypes);
  }

  private static HashSet<String> getRequiredInterfaces(final EjbMethodRole[] methodRoles,
                                                       final EjbMethodRoleEnum roleType,
                                                       final EnumSet<EjbClassRoleEnum> roleTypes) {
    return EjbSessionHomeInterfaceInspection.getRequiredInterfaces(methodRoles, roleType, roleTypes);
  }

  private static void checkFinderMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    boolean checkFinderException = false;
    for (EjbMethodRole role : methodRoles) {
      if (role.getType() == EJB_METHOD_ROLE_FINDER_DECL) {
        checkFinderException = true;
      }
    }

    if (checkFinderException) {
      // Any finder role, found anywhere in the array, triggers the throws check for
      // javax.ejb.FinderException.
      checkMethodThrows(holder, method, "javax.ejb.FinderException", true);
    }

  }

  private static void checkExistsFindByPKMethod(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRoles) {
    // Uses the first role whose entity bean names this class as its home or local home. Without
    // such a role, no findByPrimaryKey problem is reported.
    EjbClassRole chosenClassRole = null;
    for (EjbClassRole role : classRoles) {
      if (role.getEnterpriseBean() instanceof EntityBean) {
        final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
        if (aClass == ejb.getHome().getValue() || aClass == ejb.getLocalHome().getValue()) {
          chosenClassRole = role;
          break;
        }
      }
    }

    if (chosenClassRole == null) return;

    // Passing true includes methods inherited from supertypes, so an inherited findByPrimaryKey
    // counts.
    PsiMethod[] psiFindByPK = aClass.findMethodsByName("findByPrimaryKey", true);

    // There are three cases. One method gets its parameters checked. None gets a missing-method
    // problem with an add-method fix. Several get each declaration flagged.
    if (psiFindByPK.length == 1) {
      // Key types go into a set so beans that share one key type count once.
      Set<PsiType> pkClasses = new HashSet<PsiType>();
      final PsiMethod method = psiFindByPK[0];
      for (EjbMethodRole role : OldEjbRolesUtil.getEjbRoles(method)) {
        if (role.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_FINDER_DECL) {
          final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
          PsiClass pkClass = ejb.getPrimKeyClass().getValue();
          if (pkClass != null) {
            pkClasses.add(JavaPsiFacade.getInstance(pkClass.getProject()).getElementFactory().createType(pkClass));
          }
        }
      }

      // Several distinct key types cannot all match one parameter, so the whole parameter list is
      // flagged with the list. One type is checked directly. If no key class resolved, nothing is
      // reported.
      if (pkClasses.size() > 1) {
        holder.registerProblem(method.getParameterList(),
                               EjbHighlightingMessages.message("method.parameter.of.type.expected", method.getName(),
                                              getReturnTypesCommaSeparatedList(pkClasses.toArray())));
      } else if (pkClasses.size() == 1) {
        checkMethodParameters(holder, method, pkClasses.iterator().next());
      }
    } else if (psiFindByPK.length == 0) {
      EntityBean ejb = (EntityBean)chosenClassRole.getEnterpriseBean();
      // The class counts as remote when it is the bean's home and otherwise as the local home.
      // This choice picks the component interface that the generated method returns.
      boolean isRemote = aClass == ejb.getHome().getValue();
      PsiClass ejbInterface = isRemote ? ejb.getRemote().getValue() : ejb.getLocal().getValue();
      PsiClass pkClass = ejb.getPrimKeyClass().getValue();
      // The fix template needs both names, so if either is unresolved no problem is reported at
      // all.
      if (ejbInterface == null || pkClass == null) return;

      String[] exceptions;
      // A remote home's finder also declares RemoteException; a local home declares only
      // FinderException.
      if (isRemote) {
        exceptions = new String[]{"javax.ejb.FinderException", "java.rmi.RemoteException"};
      }
      else {
        exceptions = new String[]{"javax.ejb.FinderException"};
      }

      // The highlight covers the class declaration range. For a component interface p.Order and
      // key java.lang.Long, the fix adds "public p.Order findByPrimaryKey(java.lang.Long key);".
      holder.registerProblem(aClass,
                             getClassDeclarationRange(aClass),
                             EjbHighlightingMessages.message("home.interface.should.define.findbyprimarykey.method", aClass.getName()),
                             QuickFixFactory.getInstance().createAddMethodFix(finderMethodTemplate(ejbInterface, pkClass), aClass, exceptions));
    } else {
      // Overloaded or inherited duplicates each get the same message on their name identifier.
      for (PsiMethod psiMethod : psiFindByPK) {
        holder.registerProblem(psiMethod.getNameIdentifier(), EjbHighlightingMessages
          .message("home.interface.should.define.findbyprimarykey.method", aClass.getName()));
      }
    }
  }

  private static String finderMethodTemplate(PsiClass ejbInterface, PsiClass pkClass) {
    return "public " + ejbInterface.getQualifiedName() + " findByPrimaryKey(" + pkClass.getQualifiedName() + " key);";
  }

  private static void checkCreateMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRoles) {
    boolean checkCreateException = false;
    // Set only when a create role belongs to an entity bean using CMP 1.x, so other beans skip the
    // name check below.
    boolean checkCMP1Create = false;
    for (EjbMethodRole methodRole : methodRoles) {
      if (methodRole.getType() == EjbMethodRoleEnum.EJB_METHOD_ROLE_CREATE_DECL) {
        checkCreateException = true;

        final EnterpriseBean ejb = methodRole.getEnterpriseBean();

        if (ejb instanceof EntityBean && isCMP(ejb, CmpVersion.CmpVersion_1_X)) {
          checkCMP1Create = true;
        }
      }
    }

    if (checkCreateException) {
      checkMethodThrows(holder, method, "javax.ejb.CreateException", true);
    }

    // CMP 1.x entity beans may only declare the plain "create" method
    if (checkCMP1Create && method.getName().length() > "create".length()) {
      // The test uses length only, so any name longer than six characters is flagged; for example,
      // createLarge has 11.
      holder.registerProblem(method.getNameIdentifier(), EjbHighlightingMessages
        .message("cmp1.entity.beans.not.authorized.to.define.method", method.getName()));
    }
  }
}
