/*
 * Supplies the table columns, parent element, child tag name, edit tab and help topic for
 * "resource-ref" entries under a JNDI environment reference group. The group from the constructor
 * is the shared state: it is the parent element and provides the DOM manager, project and resolve
 * scope for the columns. Each column edits one fixed child tag of a row, found by tag name in the
 * generic DOM info of ResourceRef. This class is concrete, and its isVisible answers true in every
 * case.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.ResAuth;
import com.intellij.javaee.model.enums.ResSharingScope;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.model.xml.ResourceRef;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class ResourceRefSection extends OneTabDialogSection<ResourceRef> {
  /**
   * The group whose resource-ref children are listed, and the source of the project and resolve
   * scope for the type column.
   */
  private final JndiEnvironmentRefsGroup myGroup;

  public ResourceRefSection(JndiEnvironmentRefsGroup group) {
    myGroup = group;
  }

  public ColumnInfo<ResourceRef, ?>[] createColumnInfos() {
    // Generic DOM info for ResourceRef; every named column below looks up its child tag here by
    // name.
    final DomGenericInfo ejbRefInfo = myGroup.getManager().getGenericInfo(ResourceRef.class);
    // Used only by the name column; the other editable columns get their own editors.
    final DefaultCellEditor stringCellEditor = new DefaultCellEditor(new JTextField());
    // Five columns in order: name as text, res-type through a class editor scoped to the group's
    // resolve scope, description, then res-auth and res-sharing-scope, each edited with a combo
    // built from the constants of the matching enum.
    return new ColumnInfo[]{
                             new ChildGenericValueColumnInfo<ResourceRef>
                             (
                               J2EEBundle.message("title.module.ejb.resource.references"),
                               ejbRefInfo.getFixedChildDescription("res-ref-name"),
                               stringCellEditor
                             ),
                             new ChildGenericValueColumnInfo<ResourceRef>
                             (
                               J2EEBundle.message("column.name.ejb.resource.reference.type"),
                               ejbRefInfo.getFixedChildDescription("res-type"),
                               new PsiClassTableCellEditor(myGroup.getManager().getProject(), myGroup.getResolveScope())
                             ),
                             new DescriptionChildColumnInfo<ResourceRef>(),
                             new ChildGenericValueColumnInfo<ResourceRef>
                             (
                               J2EEBundle.message("column.name.ejb.resource.reference.authentication"),
                               ejbRefInfo.getFixedChildDescription("res-auth"),
                               new ComboTableCellEditor<ResAuth>(ResAuth.class, false)
                             ),
                             new ChildGenericValueColumnInfo<ResourceRef>
                             (
                               J2EEBundle.message("column.name.ejb.resource.reference.scope"),
                               ejbRefInfo.getFixedChildDescription("res-sharing-scope"),
                               new ComboTableCellEditor<ResSharingScope>(ResSharingScope.class, false)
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
    return "resource-ref";
  }

  protected DialogCommittableTab<ResourceRef> createDialogCommittableTab(final DialogElementWrapper<ResourceRef> wrapper) {
    // Each call wraps the given element wrapper in a new tab instance.
    return new EjbResourceReferenceComponent(wrapper);
  }

  protected String getHelpId() {
    return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBResourceReference";
  }

  public boolean isVisible() {
    // No condition is checked, so this section reports itself visible for every group.
    return true;
  }
}
