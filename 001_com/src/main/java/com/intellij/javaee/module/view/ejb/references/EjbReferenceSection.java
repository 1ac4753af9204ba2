/*
 * Shows the EJB references of one kind that belong to a JNDI environment refs group as a table
 * section, and creates new ones through a one-tab dialog. The generic section is set up with the
 * DOM element class and three tag names: the element's own tag, its component interface tag and
 * its home interface tag. The constructor reads the project and resolve scope from the group once
 * and stores them. createColumnInfos later uses them for the class-picking cells. The two nested
 * subclasses fix these settings for remote ("ejb-ref", "remote", "home") and local
 * ("ejb-local-ref", "local", "local-home") references.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class EjbReferenceSection<T extends EjbReference>  extends OneTabDialogSection<T> {
  /**
   * DOM class of the rows, used to look up the fixed child descriptions that back each column.
   */
  private final Class<T> myClass;
  private final JndiEnvironmentRefsGroup myGroup;
  private final Project myProject;
  private final GlobalSearchScope myScope;
  private final String mySectionName;
  @NonNls
  private final String myHomeInterfaceTagName;
  @NonNls
  private final String myRemoteInterfaceTagName;
  @NonNls
  private final String myTagName;

  /**
   * The caller supplies both the remote tag name and the home tag name. The nested subclasses pass
   * them in the order remote, then home.
   */
  public EjbReferenceSection(final JndiEnvironmentRefsGroup group,
                             final Class<T> aClass, final String sectionName,
                             @NonNls final String tagName,
                             @NonNls final String remoteInterfaceTagName,
                             @NonNls final String homeInterfaceTagName) {
    myGroup = group;
    myClass = aClass;
    final DomManager manager = group.getManager();
    // The project and scope are read here, at construction, and reused for every table built
    // later.
    myProject = manager.getProject();
    myScope = group.getResolveScope();
    mySectionName = sectionName;
    myHomeInterfaceTagName = homeInterfaceTagName;
    myRemoteInterfaceTagName = remoteInterfaceTagName;
    myTagName = tagName;
  }

  /**
   * Builds six columns in this order: name, type, description, home interface, component interface
   * and link. Each column except description is bound by tag name to a fixed child of myClass. The
   * name column is titled with the section name, not with a bundle message.
   */
  public ColumnInfo<T,?>[] createColumnInfos() {
    final DomManager manager = myGroup.getManager();
    final DomGenericInfo genericInfo = manager.getGenericInfo(myClass);

    // One class-picking editor instance is shared by the home column and the component column.
    final TableCellEditor editor = new PsiClassTableCellEditor(myProject, myScope);
    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo(
        mySectionName,
        genericInfo.getFixedChildDescription("ejb-ref-name"),
        new DefaultCellEditor(new JTextField())
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.type"),
        genericInfo.getFixedChildDescription("ejb-ref-type"),
        new ComboTableCellEditor(EjbRefType.class,false)
      ),

      new DescriptionChildColumnInfo<T>(),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.home"),
        genericInfo.getFixedChildDescription(myHomeInterfaceTagName),
        editor
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.component"),
        genericInfo.getFixedChildDescription(myRemoteInterfaceTagName),
        editor
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.link"),
        genericInfo.getFixedChildDescription("ejb-link"),
        new DefaultCellEditor(new JTextField())
      ),
    };
  }

  /**
   * The group is the DOM parent under which the rows of this section live.
   */
  @NotNull
  public JavaeeDomModelElement getParentElement() {
    return myGroup;
  }

  @NotNull
  @Override
  public String getSubTagName() {
    // The element tag of the rows, "ejb-ref" or "ejb-local-ref" in the nested subclasses.
    return myTagName;
  }

  protected DialogCommittableTab<T> createDialogCommittableTab(final DialogElementWrapper<T> dialogElementWrapper) {
    // The creation tab gets both the element wrapper and the owning group.
    return new CreateEjbReferenceTab<T>(dialogElementWrapper, myGroup);
  }

  /**
   * Remote references: element tag "ejb-ref", component tag "remote", home tag "home".
   */
  public static class EjbRefSection extends EjbReferenceSection<EjbRef> {
    public EjbRefSection(final JndiEnvironmentRefsGroup group) {
      super(group, EjbRef.class, J2EEBundle.message("title.module.ejb.remote.references"), "ejb-ref", "remote",
            "home");
    }

    /**
     * Unlike the local variant, this variant overrides isVisible and returns true.
     */
    public boolean isVisible() { return true; }

    protected String getHelpId() {
      return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBReference";
    }
  }

  /**
   * Local references: element tag "ejb-local-ref", component tag "local", home tag "local-home".
   * The class is left abstract, so a concrete subclass is needed to use it.
   */
  public static abstract class EjbLocalRefSection extends EjbReferenceSection<EjbLocalRef> {
    public EjbLocalRefSection(final JndiEnvironmentRefsGroup group) {
      super(group, EjbLocalRef.class, J2EEBundle.message("title.module.ejb.local.references"), "ejb-local-ref", "local",
            "local-home");
    }

    protected String getHelpId() {
      return "reference.javaee.webModuleEditor.assemblyDescriptorReferences.createEJBLocalReference";
    }
  }
}
