/*
 * Dialog that edits which enterprise beans bind one interceptor class. The constructor lists each
 * named bean of the facet's merged model and ticks its box when findBinding finds an
 * interceptor-binding in ejb-jar.xml that names that bean and class. doOKAction compares each box
 * with a fresh findBinding. Where they differ, it adds a binding or strips the class from the
 * existing one in a write command. Beans come from the merged root, but bindings are read and
 * written only in the XML root's assembly descriptor.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The beans an interceptor class is bound to by the facet's ejb-jar.xml (interceptor-binding elements), one check box
 * per bean; OK binds the newly checked beans and unbinds the cleared ones.
 */
public class InterceptorBindingsDialog extends DialogWrapper {
  private final Project myProject;
  private final String myInterceptorClass;
  private final EjbFacet myFacet;
  /**
   * Keyed by EJB name in bean order; a name that repeats keeps its first position but holds the
   * last box made for it.
   */
  private final Map<String, JCheckBox> myBoxes = new LinkedHashMap<String, JCheckBox>();

  public InterceptorBindingsDialog(Project project, String interceptorClass, EjbFacet facet) {
    super(project);
    myProject = project;
    myInterceptorClass = interceptorClass;
    myFacet = facet;
    setTitle(J2EEBundle.message("dialog.title.interceptor.bindings", interceptorClass));
    // Beans without an ejb-name are skipped, because both the box key and the binding match use
    // the name.
    for (EnterpriseBean bean : EjbUtil.getAllEjbs(facet.getMergedRoot().getEnterpriseBeans())) {
      String name = bean.getEjbName().getValue();
      if (name != null) myBoxes.put(name, new JCheckBox(name, findBinding(name) != null));
    }
    init();
  }

  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (JCheckBox box : myBoxes.values()) panel.add(box);
    return panel;
  }

  /** The binding of the bean that lists the interceptor class, or null. */
  private InterceptorBinding findBinding(String ejbName) {
    // With no ejb-jar.xml root or no assembly descriptor there are no bindings, so every box
    // starts cleared.
    AssemblyDescriptor descriptor = getAssemblyDescriptor();
    if (descriptor == null) return null;
    for (InterceptorBinding binding : descriptor.getInterceptorBindings()) {
      // A binding with no ejb-name value never matches, because the names here are never null.
      if (!Comparing.equal(ejbName, binding.getEnterpriseBean().getStringValue())) continue;
      for (GenericDomValue<PsiClass> value : binding.getInterceptorClasses()) {
        if (myInterceptorClass.equals(value.getStringValue())) return binding;
      }
    }
    return null;
  }

  private AssemblyDescriptor getAssemblyDescriptor() {
    EjbJar ejbJar = myFacet.getXmlRoot();
    return ejbJar == null ? null : ejbJar.getAssemblyDescriptor();
  }

  protected void doOKAction() {
    final AssemblyDescriptor descriptor = getAssemblyDescriptor();
    if (descriptor != null) {
      for (final Map.Entry<String, JCheckBox> entry : myBoxes.entrySet()) {
        final InterceptorBinding binding = findBinding(entry.getKey());
        // Nothing changes when the box agrees with whether a binding exists, for example a ticked
        // box with a binding or a cleared box without one.
        if (entry.getValue().isSelected() == (binding != null)) continue;
        // Each changed bean gets its own write command.
        WriteCommandAction.runWriteCommandAction(myProject, () -> {
          if (binding == null) {
            // A new binding element holding only this class is added, even when the bean already
            // has bindings for other classes.
            InterceptorBinding added = descriptor.addInterceptorBinding();
            added.getEnterpriseBean().setStringValue(entry.getKey());
            added.addInterceptorClass().setStringValue(myInterceptorClass);
          }
          else {
            for (GenericDomValue<PsiClass> value : binding.getInterceptorClasses()) {
              // Every value naming the class is undefined, and the other classes of the binding
              // are kept.
              if (myInterceptorClass.equals(value.getStringValue())) value.undefine();
            }
            // A binding left with no interceptor classes is removed as a whole.
            if (binding.getInterceptorClasses().isEmpty()) binding.undefine();
          }
        });
      }
    }
    // The dialog closes even when there is no assembly descriptor and nothing was written.
    super.doOKAction();
  }
}
