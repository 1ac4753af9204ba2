/*
 * Supplies the table columns, parent element, child tag name, edit tab and help topic for
 * "service-ref" entries under a JNDI environment reference group. The group passed to the
 * constructor is the only state held. It serves as the parent element and provides the DOM
 * manager, project and resolve scope used by the columns. Each column edits one fixed child tag of
 * a row, found by tag name in the generic DOM info of ServiceRef.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ServiceRef;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public abstract class ServiceRefSection extends OneTabDialogSection<ServiceRef> {
  /**
   * The group whose service-ref children are listed; both class-editor columns take their project
   * and resolve scope from it.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ServiceRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ServiceRef, ?>[] createColumnInfos() {
    // Although named manager, this holds the generic DOM info of ServiceRef, from which every
    // named column gets its child description by tag name.
    final DomGenericInfo manager = myGroup.getManager().getGenericInfo(ServiceRef.class);
    // Used only by the name column; the wsdl-file column builds its own text editor.
    final DefaultCellEditor stringCellEditor = new DefaultCellEditor(new JTextField());
    // Five columns in order: the name as text, service-ref-type and then, after the description,
    // service-interface, both through separate class editors with the same project and resolve
    // scope, and finally wsdl-file as plain text.
    return new ColumnInfo[]{
                             new ChildGenericValueColumnInfo<ServiceRef>
                             (
                               J2EEBundle.message("title.module.service.references"),
                               manager.getFixedChildDescription("service-ref-name"),
                               stringCellEditor
                             ),
                             new ChildGenericValueColumnInfo<ServiceRef>
                             (
                               J2EEBundle.message("column.name.service.reference.type"),
                               manager.getFixedChildDescription("service-ref-type"),
                               new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
                             ),
                             new DescriptionChildColumnInfo<ServiceRef>(),
                             new ChildGenericValueColumnInfo<ServiceRef>
                             (
                               J2EEBundle.message("column.name.service.reference.interface"),
                               manager.getFixedChildDescription("service-interface"),
                               new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
                             ),
                             new ChildGenericValueColumnInfo<ServiceRef>
                             (
                               J2EEBundle.message("column.name.service.reference.wsdl.file"),
                               manager.getFixedChildDescription("wsdl-file"),
                               new DefaultCellEditor(new JTextField())
                             ),
    };

  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // Tag name of the child elements kept under the group returned by getParentElement.
    return "service-ref";
  }

  protected DialogCommittableTab<ServiceRef> createDialogCommittableTab(final DialogElementWrapper<ServiceRef> wrapper) {
    // Each call wraps the given element wrapper in a new web service reference tab.
    return new WebServiceReferenceComponent(wrapper);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createWebServiceReference";
  }

}
