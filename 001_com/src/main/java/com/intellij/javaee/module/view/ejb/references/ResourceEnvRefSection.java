/*
 * Supplies the table columns, parent element, child tag name, edit tab and help topic for
 * "resource-env-ref" entries under a JNDI environment reference group. The group given to the
 * constructor is the only state the class holds. It is returned as the parent element and also
 * provides the DOM manager, project and resolve scope that the columns are built from. Each column
 * edits one fixed child tag of a row, found by tag name in the generic DOM info of ResourceEnvRef.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ResourceEnvRef;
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

public abstract class ResourceEnvRefSection extends OneTabDialogSection<ResourceEnvRef> {
  /**
   * The group whose resource-env-ref children this section lists; also the source of the manager,
   * project and resolve scope.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ResourceEnvRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ResourceEnvRef, ?>[] createColumnInfos() {
    // Although named manager, this is the generic DOM info of ResourceEnvRef, from which the name
    // and type columns take their fixed child descriptions.
    final DomGenericInfo manager = myGroup.getManager().getGenericInfo(ResourceEnvRef.class);
    // A single text-field editor, used here only by the name column.
    final DefaultCellEditor stringCellEditor = new DefaultCellEditor(new JTextField());
    // Three columns in this order: the reference name as plain text, its type picked with a class
    // editor limited to the group's resolve scope, then the description.
    return new ColumnInfo[]{
                             new ChildGenericValueColumnInfo<ResourceEnvRef>
                             (
                               J2EEBundle.message("title.module.ejb.resource.environment.references"),
                               manager.getFixedChildDescription("resource-env-ref-name"),
                               stringCellEditor
                             ),
                             new ChildGenericValueColumnInfo<ResourceEnvRef>
                             (
                               J2EEBundle.message("column.name.resource.environment.reference.type"),
                               manager.getFixedChildDescription("resource-env-ref-type"),
                               new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
                             ),
                             new DescriptionChildColumnInfo<ResourceEnvRef>(),
    };
  }

  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  public String getSubTagName() {
    // Tag name of the child elements this section shows and adds under the group returned by
    // getParentElement.
    return "resource-env-ref";
  }

  protected DialogCommittableTab<ResourceEnvRef> createDialogCommittableTab(final DialogElementWrapper<ResourceEnvRef> wrapper) {
    // Each call wraps the given element wrapper in a new tab instance.
    return new EjbResourceEnvironmentReferenceComponent(wrapper);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceEnvironmentReference";
  }

}
