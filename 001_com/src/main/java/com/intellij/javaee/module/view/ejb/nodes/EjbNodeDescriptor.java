/*
 * Tree node for one enterprise bean, whose children are built in a fixed order. First comes the
 * primary-key class for entity beans, then the bean class and its interfaces via processClasses.
 * Entity beans then add CMR and CMP fields, and last comes one container node for interceptor
 * methods when the bean is EJB 3.0 or later and declares any. Data requests expose the bean itself
 * and a file for it, either the bean's XML-backed editor file or the bean class's source file, and
 * navigation reuses the same file lookup.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Function;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class EjbNodeDescriptor extends JavaeeObjectDescriptor<EnterpriseBean> {

  /**
   * Data id under which getData returns this bean; the DataKey wraps the same id so callers can
   * also ask by key.
   */
  @NonNls public static final String EJB_SELECTED_OR_PARENT = "EjbImpl";
  @NonNls public static final DataKey<EnterpriseBean> EJB_SELECTED_OR_PARENT_KEY = DataKey.create(EJB_SELECTED_OR_PARENT);

  public EjbNodeDescriptor(EnterpriseBean enterpriseBean, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(enterpriseBean, parentDescriptor, parameters);
  }

  public EjbNodeDescriptor(EnterpriseBean enterpriseBean, final Object parameters) {
    // Used without a parent descriptor, so the project is taken from the bean's module.
    super(enterpriseBean, enterpriseBean.getModule().getProject(), parameters);
  }

  /**
   * Every child candidate is checked with isNodeEnabled, so the parameters can hide any kind of
   * child. When members are hidden the bean has no children at all.
   */
  public JavaeeNodeDescriptor[] getChildren() {
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) {
      return EMPTY_ARRAY;
    }

    final List<JavaeeNodeDescriptor> children = new ArrayList<>();
    final EnterpriseBean ejb = getElement();
    if (ejb instanceof EntityBean) {
      // The primary-key class node is added only when the class reference resolves.
      final PsiClass psiClass = ((EntityBean)ejb).getPrimKeyClass().getValue();
      if (psiClass != null) {
        final EjbPKClassNodeDescriptor nodeDescriptor = new EjbPKClassNodeDescriptor(psiClass, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // The factory receives a pair of the class reference and its role, and returns null for an
    // unresolved reference or a disabled node. Both flags are true, so the bean class and its
    // interfaces are requested.
    processClasses(ejb, pair -> {
      final PsiClass psiClass = pair.getFirst().getValue();
      if (psiClass == null) {
        return null;
      }
      final EjbClassNodeDescriptor nodeDescriptor =
        new EjbClassNodeDescriptor(pair.getSecond(), psiClass, EjbNodeDescriptor.this, parameters);
      return parameters.isNodeEnabled(nodeDescriptor) ? nodeDescriptor : null;
    }, true, true, children);

    if (ejb instanceof EntityBean) {
      final EntityBean entityBean = (EntityBean)ejb;
      final List<? extends CmrField> cmrFields = entityBean.getCmrFields();
      for (CmrField field : cmrFields) {
        // CMR fields without a name are left out, while the CMP fields below are added without
        // such a check.
        if (field.getCmrFieldName().getValue() != null) {
          final CmrFieldNodeDescriptor nodeDescriptor = new CmrFieldNodeDescriptor(field, this, parameters);
          if (parameters.isNodeEnabled(nodeDescriptor)) {
            children.add(nodeDescriptor);
          }
        }
      }

      final List<? extends CmpField> cmpFields = entityBean.getCmpFields();
      for (CmpField cmpField : cmpFields) {
        final CmpFieldNodeDescriptor nodeDescriptor = new CmpFieldNodeDescriptor(cmpField, this, parameters);
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
    }

    // The anonymous subclass overrides navigation to open the source file of the bean class, and
    // yields null while that class does not resolve.
    if (hasInterceptorMethods()) {
      final InterceptorMethodsNodeDescriptor<EnterpriseBean> nodeDescriptor = new InterceptorMethodsNodeDescriptor<EnterpriseBean>(
        getElement(), this, parameters) {
        protected Navigatable getNavigatable() {
          final EnterpriseBean ejb = getElement();
          final GenericValue<PsiClass> ejbClass = ejb.getEjbClass();
          if (ejbClass.getValue() == null) {
            return null;
          }
          return new OpenFileDescriptor(getProject(), ejbClass.getValue().getContainingFile().getVirtualFile());
        }
      };
      if (parameters.isNodeEnabled(nodeDescriptor)) {
        children.add(nodeDescriptor);
      }
    }

    return children.toArray(new JavaeeNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    return 5;
  }

  public boolean expandOnDoubleClick() {
    return false;
  }

  /**
   * The EjbImpl id returns this bean and the virtual-file id returns findFile's result, which may
   * be null. Every other id goes to the superclass.
   */
  public Object getData(String dataId) {
    if (EJB_SELECTED_OR_PARENT.equals(dataId)) {
      return getElement();
    }
    else if (DataConstants.VIRTUAL_FILE.equals(dataId)) {
      return findFile();
    }
    return super.getData(dataId);
  }

  /**
   * Prefers the XML-backed view: when the merged bean has an EjbBase implementation, the editor
   * file for the bean is returned. Otherwise it returns the source file of the bean class, or null
   * if that class does not resolve.
   */
  @Nullable
  private VirtualFile findFile() {
    final EjbBase ejbBase = ModelMergerUtil.getImplementation(getElement(), EjbBase.class);
    if (ejbBase != null) {
      return EjbAsVirtualFileImpl.findFile(getElement());
    } else {
      final PsiClass aClass = getElement().getEjbClass().getValue();
      if (aClass != null) {
        return aClass.getContainingFile().getVirtualFile();
      }
    }
    return null;
  }

  /**
   * Opens whatever findFile returns, in the project of the bean's module; null when no file is
   * found.
   */
  protected Navigatable getNavigatable() {
    final VirtualFile file = findFile();
    return file == null? null : new OpenFileDescriptor(getElement().getModule().getProject(), file);
  }

  /**
   * The label is the ejb-name value. An invalid bean yields null here, as it does for the extended
   * text below.
   */
  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    return getElement().getEjbName().getValue();
  }

  protected String getNewNodeTextExt() {
    if (!getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getEjbClass(), true, false);
  }

  /**
   * Picks the icon by bean kind, checked in the order entity, session, message-driven; any other
   * bean gets the generic EJB icon.
   */
  public static Icon getEjbIcon(final EnterpriseBean ejb) {
    if (ejb instanceof EntityBean) {
      return JavaeeIcons.ENTITY_BEAN;
    } else if (ejb instanceof SessionBean) {
      return JavaeeIcons.SESSION_BEAN;
    } else if (ejb instanceof MessageDrivenBean) {
      return JavaeeIcons.MESSAGE_BEAN;
    }
    return JavaeeIcons.EJB_ICON;
  }

  public Icon getNewIcon() {
    return getEjbIcon(getElement());
  }

  /**
   * Convenience form that collects into a fresh list and returns it as an array.
   */
  protected static JavaeeNodeDescriptor[] processClasses(final EnterpriseBean ejb, final Function<com.intellij.openapi.util.Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor> factory,
                                                 boolean includeClass, boolean includeInterfaces) {
    final List<JavaeeNodeDescriptor> result = new ArrayList<>();
    processClasses(ejb, factory, includeClass, includeInterfaces, result);
    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  /**
   * Delegates to the common model, passing includeInterfaces for both interface arguments, and
   * appends whatever it returns to result in that order.
   */
  protected static void processClasses(final EnterpriseBean ejb, final Function<com.intellij.openapi.util.Pair<GenericValue<PsiClass>, EjbClassRoleEnum>, JavaeeNodeDescriptor> factory,
                                       boolean includeClass, boolean includeInterfaces,
                                       final List<JavaeeNodeDescriptor> result) {
    result.addAll(EjbCommonModelUtil.collectEjbClasses(ejb, includeClass, includeInterfaces, includeInterfaces, factory));
  }

  /**
   * Returns false for beans older than EJB 3.0 without looking further. Otherwise a find-first
   * processor stops the scan at the first interceptor method, so only existence is tested.
   */
  private boolean hasInterceptorMethods() {
    if (EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(getElement().getEjbVersion()) > 0) return false;
    final CommonProcessors.FindFirstProcessor<InterceptorMethod> findFirstProcessor = new CommonProcessors.FindFirstProcessor<>();
    getElement().processInterceptorMethods(null, findFirstProcessor);
    return findFirstProcessor.isFound();
  }
}
