/*
 * Shows the enterprise beans of one module's EJB facets, or of the whole project when no module is
 * given, as a single name-sorted finder column whose selected bean's documentation appears on the
 * right. Cells get an icon by bean kind plus the bean name, class and class annotations. The
 * selected bean's identifying PSI element is exposed as the navigatable target, and the same
 * element feeds the documentation view.
 */
package com.intellij.javaee.ejb.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifierList;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFinderRecursivePanel extends FinderRecursivePanel<EnterpriseBean> {
  /**
   * Null means project-wide listing; getListItems branches on it and getModule returns it as is.
   */
  private final Module myModule;

  public EjbFinderRecursivePanel(@NotNull FinderRecursivePanel parent, @Nullable Module module, DefaultActionGroup actions, @NotNull String groupId) {
    super(parent.getProject(), parent, groupId);
    myModule = module;
  }

  @Override
  @Nullable
  protected JComponent createRightComponent(EnterpriseBean value) {
    // A bean without an identifying PSI element yields null here, so no documentation component is
    // built for it.
    final PsiElement element = getPsiElement(value);
    if (element != null) {
      DocumentationManager manager = DocumentationManager.getInstance(getProject());
      DocumentationComponent component = new DocumentationComponent(manager);
      manager.fetchDocInfo(element, component);
      // Ties the documentation component's disposal to this panel so it does not outlive it.
      Disposer.register(this, component);
      return component;
    }
    return null;
  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    // The selection is read on every call; a null selection maps to a null element, so the request
    // falls through to the superclass.
    EnterpriseBean jamElement = getSelectedValue();
    PsiElement element = getPsiElement(jamElement);
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && element != null) {
      return element;
    }
    return super.getData(dataId);
  }

  @Nullable
  private static PsiElement getPsiElement(@Nullable EnterpriseBean ejb) {
    // Null-tolerant so callers can pass getSelectedValue straight in.
    return ejb == null ? null : ejb.getIdentifyingPsiElement();
  }

  @NotNull
  protected String getItemText(EnterpriseBean item) {
    // Example: name "Foo", class com.x.FooBean annotated with javax.ejb.Stateless gives "Foo
    // com.x.FooBean @Stateless"; each missing part is skipped, so a bean with no name and no
    // resolved class gives "".
    final StringBuilder sb = new StringBuilder();
    final String value = item.getEjbName().getStringValue();
    if (value != null) {
      sb.append(value).append(" ");
    }
    final PsiClass psiClass = item.getEjbClass().getValue();
    if (psiClass != null) {
      final String qname = psiClass.getQualifiedName();
      if (qname != null) {
        sb.append(qname);
      }
      final PsiModifierList list = psiClass.getModifierList();
      if (list != null) {
        for (final PsiAnnotation a : list.getAnnotations()) {
          final String s = a.getQualifiedName();
          if (s != null) sb.append(" @").append(StringUtil.getShortName(s));
        }
      }

    }
    return sb.toString();
  }

  @Nullable
  protected JComponent createDefaultRightComponent() {
    return super.createDefaultRightComponent();
  }

  @Override
  protected void doCustomizeCellRenderer(final SimpleColoredComponent comp, final JList list, final EnterpriseBean value, final int index,
                          final boolean selected, final boolean hasFocus) {
      // Drops fragments left from an earlier call before new ones are appended.
      comp.clear();
      comp.setIcon(getItemIcon(value));
      final String name = value.getEjbName().getStringValue();
      final PsiClass cls = value.getEjbClass().getValue();
      // Without a resolved class only a gray "<unknown>" is shown, even when the bean has a name.
      if (cls == null) {
        comp.append("<unknown>", SimpleTextAttributes.GRAY_ATTRIBUTES);
        return;
      }
      final String fullName = cls.getQualifiedName();
      final String className = StringUtil.getShortName(fullName);
      // Named bean: "\"Foo\"" then gray " (FooBean)"; unnamed bean: "FooBean" then gray " (com.x)"
      // plus annotations in gray italics.
      if (!StringUtil.isEmptyOrSpaces(name)) {
        comp.append("\"" + name + "\"");
        comp.append(" (" + className + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
      }
      else {
        // Annotations come from the identifying element, not from cls, and only when that element
        // is a PsiClass.
        final PsiElement psiClass = value.getIdentifyingPsiElement();
        comp.append(className);
        comp.append(" (" + StringUtil.getPackageName(fullName) + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
        if (psiClass instanceof PsiClass) {
          final PsiModifierList modifierList = ((PsiClass)psiClass).getModifierList();
          if (modifierList != null) {
            for (final PsiAnnotation a : modifierList.getAnnotations()) {
              final String s = a.getQualifiedName();
              if (s != null) comp.append(" @" + StringUtil.getShortName(s), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
            }
          }
        }
      }
  }

  @Nullable
  protected Icon getItemIcon(final EnterpriseBean ejb) {
    // The first matching bean kind picks the icon; any other bean gets the generic EJB icon.
    if (ejb instanceof EntityBean) {
      return JavaeeIcons.ENTITY_BEAN;
    }
    else if (ejb instanceof SessionBean) {
      return JavaeeIcons.SESSION_BEAN;
    }
    else if (ejb instanceof MessageDrivenBean) {
      return JavaeeIcons.MESSAGE_BEAN;
    }
    else return JavaeeIcons.EJB_ICON;
  }

  @NotNull
  protected List<EnterpriseBean> getListItems() {
    List<EnterpriseBean> list = new ArrayList<EnterpriseBean>();
    if (myModule != null) {
      for (EjbFacet facet : EjbFacet.getInstances(myModule)) {
        list.addAll(EjbCommonModelUtil.getAllEjbs(getProject(), myModule, facet));
      }

    }
    else {
      list.addAll(EjbCommonModelUtil.getAllEjbs(getProject()));
    }

    // Beans with a null name sort first; others use String.compareTo, which is case-sensitive, so
    // "Zeta" comes before "alpha". The order uses getValue while the cells show getStringValue.
    Collections.sort(list, new Comparator<EnterpriseBean>() {
      public int compare(EnterpriseBean o1, EnterpriseBean o2) {
        String ejbName1 = o1.getEjbName().getValue();
        String ejbName2 = o2.getEjbName().getValue();

        if (ejbName1 == null && ejbName2 == null) {
          return 0;
        }
        else if (ejbName1 == null) {
          return -1;
        }
        else if (ejbName2 == null) {
          return 1;
        }
        else {
          return ejbName1.compareTo(ejbName2);
        }
      }
    });

    return list;
  }

  protected boolean hasChildren(EnterpriseBean item) {
    // No bean opens a further column, so this list is the last level of the finder.
    return false;
  }

  public Module getModule() {
    return myModule;
  }
}
