/*
 * Shows a dialog for editing an EJB relationship, either a new one built from an EjbJar, role
 * names and a name, or an existing EjbRelation. Both public constructors get the project from the
 * element's manager and hand a RelationshipEditor to the private constructor. The editor is the
 * first tab, followed by any pages from EjbCustomPageProvider, and it supplies the focused
 * component and the created relation.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.EjbCustomPageProvider;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.ui.DialogCommittableTab;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public class EditEjbRelationshipDialog extends JavaeeEditDialog{
  private final RelationshipEditor myEditor;


  public EditEjbRelationshipDialog(EjbJar ejbJar, String rolesNames, String name) {
    this(ejbJar.getManager().getProject(), new RelationshipEditor(ejbJar, rolesNames, name));
  }

  public EditEjbRelationshipDialog(EjbRelation ejbRelation) {
    this(ejbRelation.getManager().getProject(), new RelationshipEditor(ejbRelation));
  }

  /**
   * The editor is assigned before init(), because createTabs and getPreferredFocusedComponent both
   * read myEditor.
   */
  private EditEjbRelationshipDialog(final Project project, final RelationshipEditor relationshipEditor) {
    super(project);
    myEditor = relationshipEditor;
    setTitle(J2EEBundle.message("dialog.title.ejb.relationship.properties"));
    init();
  }

  /**
   * The editor tab always comes first, and provider pages follow in the order the providers are
   * returned.
   */
  protected DialogCommittableTab[] createTabs() {
    List<DialogCommittableTab> resultList = new ArrayList<DialogCommittableTab>();
    resultList.add(myEditor);
    EjbCustomPageProvider[] providers = EjbCustomPageProvider.getEjbCustomPageProviders();
    for (EjbCustomPageProvider provider : providers) {
      // Providers get the editor's element, the EjbRelation. A provider that returns null adds
      // no tab.
      DialogCommittableTab relationPage = provider.getRelationPage(myEditor.getDomElement());
      if (relationPage != null) {
        resultList.add(relationPage);
      }
    }
    return resultList.toArray(new DialogCommittableTab[resultList.size()]);
  }


  public JComponent getPreferredFocusedComponent() {
    return myEditor.getPreferredFocusedComponent();
  }

  @Override
  @Nullable
  protected String getHelpId() {
    return "EjbRelationshipPropertiesDialog";
  }

  /**
   * Key under which the dialog framework remembers this dialog's size and location between
   * openings.
   */
  protected String getDimensionServiceKey() {
    return "#com.intellij.j2ee.ejb.actions.EditEjbRelationshipDialog";
  }


  /**
   * Casts the editor's created element to EjbRelation; the result depends on what the editor
   * created.
   */
  public final EjbRelation getCreatedRelation() {
    return (EjbRelation)myEditor.getCreatedElement();
    
  }
}
