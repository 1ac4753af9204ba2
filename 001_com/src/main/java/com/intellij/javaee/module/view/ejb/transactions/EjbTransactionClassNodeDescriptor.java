/*
 * Builds the transaction-view children of one EJB class node: the methods of a bean class or
 * interface that can take part in container transactions. getChildren asks addMethods for
 * candidate methods, which checks the parent node's element and dispatches on whether it is an
 * entity, session or message-driven bean. Each branch then filters by the class role held in
 * myClassRoleEnum. The bean class itself contributes only its resolved timeout method, plus
 * onMessage for message-driven beans, while interfaces contribute their interface-declared methods
 * minus the javax.ejb ones.
 */
package com.intellij.javaee.module.view.ejb.transactions;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.view.ejb.nodes.EjbClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class EjbTransactionClassNodeDescriptor extends EjbClassNodeDescriptor {
  @NonNls
  protected static final String JAVAX_EJB_PREFIX = "javax.ejb";
  @NonNls
  protected static final String ON_MESSAGE = "onMessage";

  @NonNls
  private static final List<String> nonTransactableEntityMethods = Arrays.asList("getEJBHome", "getEJBLocalHome",
                                                                                 "getHandle", "getPrimaryKey", "isIdentical",
                                                                                 "getEJBMetaData", "getHomeHandle");

  public EjbTransactionClassNodeDescriptor(EjbClassRoleEnum ejbClassRoleEnum, PsiClass element, JavaeeNodeDescriptor parentDescriptor,
                                           Object parameters) {
    super(ejbClassRoleEnum, element, parentDescriptor, parameters);
  }

  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();

    final List<PsiMethod> methods = new ArrayList<PsiMethod>();
    addMethods(getElement(), methods);

    for (final PsiMethod method : methods) {
      // Only the first role's type is passed on; a method with no roles gets a null type.
      final EjbMethodRole roles[] = OldEjbRolesUtil.getEjbRoles(method);
      result.add(createMethodChildDescriptor(method, roles.length > 0 ? roles[0].getType() : null, true));
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  @Override
  public DeleteProvider getDeleteProvider() {
    return null;
  }

  protected void addMethods(final PsiClass aClass, List<PsiMethod> list) {
    // The parent node must carry an EnterpriseBean, otherwise the class node stays empty; a bean
    // that is none of the three kinds also adds nothing.
    if (!(getParent().getElement() instanceof EnterpriseBean)) return;
    EnterpriseBean ejb = (EnterpriseBean)getParent().getElement();
    if (ejb instanceof EntityBean) { //for entity all methods can be parrticipated in transactions

      addEntityMethods(ejb, aClass, list);

    }
    else if (ejb instanceof SessionBean) {
      addSessionMethods(ejb, aClass, list);

    }
    else if (ejb instanceof MessageDrivenBean) {
      addMessageDrivenMethods(ejb, aClass, list);
    }
  }

  /**
   * Message-driven beans follow the same rules as session beans, and the bean class also offers its message handler.
   */
  protected void addMessageDrivenMethods(EnterpriseBean ejb, final PsiClass aClass, List<PsiMethod> list) {
    addSessionMethods(ejb, aClass, list);
    // onMessage is looked up only for the bean class role, and with false only methods declared
    // directly in that class are found, not inherited ones.
    if (aClass != null && myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      list.addAll(Arrays.asList(aClass.findMethodsByName(ON_MESSAGE, false)));
    }
  }

  protected void addEntityMethods(final EnterpriseBean ejb, final PsiClass clazz, List<PsiMethod> list) {
    if (clazz == null) return;
    if (myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      // For the bean class only the timeout method counts; getValue is null when it is unresolved,
      // and addIfNotNull then adds nothing.
      ContainerUtil.addIfNotNull(list, ejb.getTimeoutMethodValue().getValue());

    }
    else {
      // getAllMethods includes inherited members, so methods come from the interface and all its
      // superinterfaces. Example: a remote interface extending javax.ejb.EJBObject keeps remove()
      // but drops getPrimaryKey().
      for (PsiMethod method : clazz.getAllMethods()) {
        PsiClass aClass = method.getContainingClass();
        String className = aClass.getQualifiedName();

        // Methods declared in a class rather than an interface, or in a type with no qualified
        // name, are skipped.
        if (className == null || !aClass.isInterface()) continue;
        //the listed javax.ejb.* methods are not transactable
        final String methodName = method.getName();
        if (className.startsWith(JAVAX_EJB_PREFIX) && nonTransactableEntityMethods.contains(methodName)) continue;
        list.add(method);
      }
    }
  }

  protected void addSessionMethods(final EnterpriseBean ejb, final PsiClass clazz, List<PsiMethod> list) {
    if (clazz == null) return;
    if (myClassRoleEnum == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
      ContainerUtil.addIfNotNull(list, ejb.getTimeoutMethodValue().getValue());
    }
    else {
      // Unlike the entity branch, every method declared in a javax.ejb type is dropped here, so
      // the same remote interface would lose remove() as well.
      for (PsiMethod method : clazz.getAllMethods()) {
        PsiClass aClass = method.getContainingClass();
        String className = aClass.getQualifiedName();
        if (className == null || !aClass.isInterface()) continue;
        //javax.ejb.* methods are not transactable
        if (className.startsWith(JAVAX_EJB_PREFIX)) continue;
        list.add(method);
      }
    }
  }
}
