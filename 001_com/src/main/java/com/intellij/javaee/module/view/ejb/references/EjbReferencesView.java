/*
 * A table control that edits either the local or the remote EJB references of a JNDI environment
 * refs group. A flag fixed at construction picks the sub-tag, the DOM class and the home and
 * component tag names. Columns are built from the parent element given to createColumnInfos. The
 * single add action opens a one-tab creation dialog and returns the new reference only when the
 * dialog is confirmed.
 */
package com.intellij.javaee.module.view.ejb.references;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.enums.EjbRefType;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.JndiEnvironmentRefsGroup;
import com.intellij.javaee.module.view.DescriptionChildColumnInfo;
import com.intellij.javaee.module.view.DomCollectionControlWithDeploymentDescriptor;
import com.intellij.javaee.module.view.ejb.moduleLevel.OneTabDialog;
import com.intellij.javaee.ui.NewElementWrapper;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.ChildGenericValueColumnInfo;
import com.intellij.util.xml.ui.ComboTableCellEditor;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.PsiClassTableCellEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class EjbReferencesView extends DomCollectionControlWithDeploymentDescriptor {
  /**
   * True selects ejb-local-ref with local/local-home. False selects ejb-ref with remote/home.
   */
  private final boolean myLocal;
  private final JndiEnvironmentRefsGroup myEjbReferencesOwner;
  /**
   * A static editor, so one text-field editor is shared by the name and link columns of every
   * instance of this view.
   */
  private static final DefaultCellEditor STRING_EDITOR = new DefaultCellEditor(new JTextField());

  public EjbReferencesView(final JndiEnvironmentRefsGroup ejbReferencesOwner, final boolean local) {
    // The sub-tag must match the DOM class chosen in createColumnInfos.
    super(ejbReferencesOwner, local ? "ejb-local-ref" : "ejb-ref");
    myEjbReferencesOwner = ejbReferencesOwner;
    myLocal = local;
  }

  protected String getHelpId() {
    return "j2ee.ejb.ejbEditor.references";
  }

  protected String getEmptyPaneText() {
    return J2EEBundle.message("message.text.no.ejb.references.configured");
  }


  /**
   * Takes the manager, project and resolve scope from the parent argument, not from the stored
   * owner. The description column comes last here, whereas EjbReferenceSection places it third.
   */
  protected ColumnInfo[] createColumnInfos(DomElement parent) {
    // The generic info must come from the class that matches myLocal. Otherwise the tag names
    // below would not name fixed children of that class.
    final DomGenericInfo genericInfo = parent.getManager().getGenericInfo(myLocal? EjbLocalRef.class : EjbRef.class);
    final Project project = parent.getManager().getProject();
    final GlobalSearchScope scope = parent.getResolveScope();
    // One class editor instance is shared by the home column and the component column.
    final TableCellEditor psiClassEditor = new PsiClassTableCellEditor(
      project, scope
    );

    return new ColumnInfo[]{
      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.name"),
        genericInfo.getFixedChildDescription("ejb-ref-name"),
        STRING_EDITOR
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.type"),
        genericInfo.getFixedChildDescription("ejb-ref-type"),
        new ComboTableCellEditor(EjbRefType.class, false)
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.home"),
        genericInfo.getFixedChildDescription(myLocal ? "local-home" : "home"),
        psiClassEditor
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.component"),
        genericInfo.getFixedChildDescription(myLocal ? "local" : "remote"),
        psiClassEditor
      ),

      new ChildGenericValueColumnInfo(
        J2EEBundle.message("column.name.ejb.reference.link"),
        genericInfo.getFixedChildDescription("ejb-link"),
        STRING_EDITOR
      ),

      new DescriptionChildColumnInfo()
    };
  }

  protected AnAction[] createAdditionActions() {
    // An add action whose performElementAddition returns the element to add, or null when nothing
    // should be added.
    return new AnAction[]{new DomCollectionControl.ControlAddAction(this) {
      // Holds the dialog opened by the most recent addition, so that its created element can be
      // read after it closes.
      private OneTabDialog<? extends EjbReference> myDialog;

      protected DomElement performElementAddition() {
        // The facet is looked up from the owner and passed to both wrappers.
        final EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(myEjbReferencesOwner);
        final NewElementWrapper<EjbLocalRef> localRefNewElementWrapper = new NewElementWrapper<EjbLocalRef>(myEjbReferencesOwner.getManager().getProject(),
                                                                                                            EjbLocalRef.class,
                                                                                                            ejbFacet) {
          // Called by the wrapper to make the real element. It creates it through the owner's
          // addEjbLocalRef.
          protected EjbLocalRef createRealElement() {
            return myEjbReferencesOwner.addEjbLocalRef();
          }
        };
        final NewElementWrapper<EjbRef> ejbRefNewElementWrapper = new NewElementWrapper<EjbRef>(myEjbReferencesOwner.getManager()
                                                                                                  .getProject(), EjbRef.class, ejbFacet) {
          // Same as above for remote references, through addEjbRef.
          protected EjbRef createRealElement() {
            return myEjbReferencesOwner.addEjbRef();
          }
        };

        // Only the wrapper that matches myLocal is passed to the creation tab. The tab is built as
        // a raw type here.
        myDialog = myLocal ? new OneTabDialog<>(new CreateEjbReferenceTab(localRefNewElementWrapper, myEjbReferencesOwner)) :
                   new OneTabDialog<>(new CreateEjbReferenceTab(ejbRefNewElementWrapper, myEjbReferencesOwner));
        // On OK it returns the dialog's created element. On cancel it returns null.
        return myDialog.showAndGet() ? myDialog.getCreatedElement() : null;
      }
    }};
  }

}
