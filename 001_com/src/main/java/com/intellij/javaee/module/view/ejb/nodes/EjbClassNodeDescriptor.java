/*
 * Tree node for a Java class that plays an EJB class role, holding that role next to the PsiClass.
 * When members are shown, its children are the class's methods that have at least one EJB role,
 * each wrapped by createMethodChildDescriptor with the first role's type deciding its icon. Node
 * identity combines class and role, so one class under two roles gives two distinct nodes. The
 * static icon helpers layer a role icon with the element's presentation and visibility, and fall
 * back to the plain platform icon for a null or invalid element.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbClassRoleImpl;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.ejb.role.EjbMethodRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRoleImpl;
import com.intellij.javaee.module.view.ejb.EjbClassDeleteProvider;
import com.intellij.javaee.module.view.nodes.ClassNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.ElementPresentationUtil;
import com.intellij.ui.RowIcon;
import com.intellij.util.PlatformIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EjbClassNodeDescriptor extends ClassNodeDescriptor {
  /**
   * May be null; getNewIcon then uses the default class node icon.
   */
  protected final EjbClassRoleEnum myClassRoleEnum;

  public EjbClassNodeDescriptor(final EjbClassRoleEnum classRoleEnum,
                                final PsiClass aClass,
                                final JavaeeNodeDescriptor parentDescriptor,
                                final Object parameters) {
    super(aClass, parentDescriptor, parameters);
    myClassRoleEnum = classRoleEnum;
  }

  @Override
  public JavaeeNodeDescriptor[] getChildren() {
    PsiClass aClass = getElement();

    List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    if (getParameters().showMembers()) {
      PsiMethod[] methods = aClass.getMethods();
      for (PsiMethod method : methods) {
        EjbMethodRole[] roles = OldEjbRolesUtil.getEjbRoles(method);
        // Methods without a role are skipped, and when a method has several roles only roles[0] is
        // used: a method with roles [X, Y] is shown as X.
        if (roles.length > 0) {
          result.add(createMethodChildDescriptor(method, roles[0].getType(), false));
        }
      }
    }
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  public String getNewNodeText() {
    return getElement().getName();
  }

  public String getNewTooltip() {
    return EjbClassRoleImpl.getClassRoleTitle(myClassRoleEnum);
  }

  public DeleteProvider getDeleteProvider() {
    // Deletion of this node is handed to EjbClassDeleteProvider for this project and class.
    return new EjbClassDeleteProvider(myProject, getElement(), null);
  }

  @NotNull
  public Object[] getEqualityObjects() {
    return new Object[]{getElement(), myClassRoleEnum};
  }

  public Icon getNewIcon() {
    if (myClassRoleEnum != null) {
      return getEjbClassIcon(getElement(), Iconable.ICON_FLAG_READ_STATUS, myClassRoleEnum);
    }
    else {
      return super.getNewIcon();
    }
  }

  public MethodNodeDescriptor createMethodChildDescriptor(final PsiMethod method,
                                                          final EjbMethodRoleEnum roleType,
                                                          final boolean noDelete) {
    // The anonymous subclass overrides only the icon and whether deletion is offered, capturing
    // roleType and noDelete from the arguments.
    return new MethodNodeDescriptor(method, this, getParameters()) {
      public Icon getNewIcon() {
        if (roleType != null) {
          return getEjbMethodIcon(getElement(), Iconable.ICON_FLAG_READ_STATUS, roleType);
        }
        else {
          return super.getNewIcon();
        }
      }

      public DeleteProvider getDeleteProvider() {
        // A noDelete of true hides deletion by returning no provider; getChildren always passes
        // false, so those method nodes keep the default provider.
        return noDelete ? null : super.getDeleteProvider();
      }
    };
  }

  public static Icon getEjbMethodIcon(PsiMethod method, int flags, @NotNull EjbMethodRoleEnum roleType) {
    // A null or invalid method gets the generic method icon with no role layering.
    if (method == null || !method.isValid()) {
      return PlatformIcons.METHOD_ICON;
    }
    final RowIcon rowIcon =
        ElementPresentationUtil.createLayeredIcon(EjbMethodRoleImpl.getIcon(roleType), method, false);
    // A visibility decoration, chosen according to the caller's flags, is added to the layered
    // role icon.
    return ElementPresentationUtil.addVisibilityIcon(method, flags, rowIcon);
  }

  public static Icon getEjbClassIcon(PsiClass psiClass, int flags, @NotNull EjbClassRoleEnum roleType) {
    if (psiClass == null || !psiClass.isValid()) {
      return PlatformIcons.CLASS_ICON;
    }
    // The lock marker appears only when the caller asks for read status and the class is not
    // writable; flags without ICON_FLAG_READ_STATUS never show it, even for a read-only class.
    boolean isLocked = (flags & Iconable.ICON_FLAG_READ_STATUS) != 0 && !psiClass.isWritable();
    final RowIcon icon = ElementPresentationUtil.createLayeredIcon(EjbClassRoleImpl.getClassRoleIcon(roleType),
                                                                   psiClass,
                                                                   isLocked);
    return ElementPresentationUtil.addVisibilityIcon(psiClass, flags, icon);
  }
}
