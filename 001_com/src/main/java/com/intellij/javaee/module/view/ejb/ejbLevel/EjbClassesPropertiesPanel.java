/*
 * Builds a grid of labelled text fields for an EJB's class names from an EjbDataHolder and writes
 * the fields back to it on saveEjbInfo. Each field is registered with the setter that stores its
 * text, in the order the rows are added, so validation and saving walk the same fields. Every text
 * change calls updateOKAction, which a subclass can override to refresh its dialog from
 * isOKActionEnabled. The Local and Remote check boxes exist only with editViews, and they then
 * decide the holder's generate flags.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.model.common.ejb.EjbRootElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.DocumentAdapter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NonNls;

/**
 * The class names of an EJB as text fields: the bean class, the home and component interfaces of the views it has, the
 * service endpoint of a session bean and the primary key class of an entity. With editViews the local and remote views
 * can be switched on and off. The data is valid when the bean class is a qualified name and every other name given is.
 */
public class EjbClassesPropertiesPanel {
  private final EjbDataHolder myEjbInfo;
  private final Project myProject;
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  /**
   * Insertion order is kept, so saving runs the setters in row order; the key set is also what
   * isDataValid checks.
   */
  private final Map<JTextField, BiConsumer<EjbDataHolder, String>> myFields = new LinkedHashMap<>();
  /**
   * The only field that must hold a qualified name even when empty; it is also the field focused
   * first.
   */
  private final JTextField myClassField;
  /**
   * Stays null unless editViews was set; saveEjbInfo then leaves the holder's local flag as it
   * was.
   */
  private JCheckBox myLocal;
  private JCheckBox myRemote;

  public EjbClassesPropertiesPanel(EjbRootElement root, EjbDataHolder ejbInfo, Project project, boolean editName, boolean editViews) {
    myEjbInfo = ejbInfo;
    myProject = project;
    if (editName) {
      addField("<ejb-name>:", ejbInfo.getName(), EjbDataHolder::setName);
    }
    myClassField = addField("EJB Class:", ejbInfo.getClassName(), EjbDataHolder::setClassName);
    // A message-driven bean gets only the name and class fields.
    if (ejbInfo.getEjbType() != EjbType.Message) {
      // Without editViews, the local fields appear only when the holder already generates a local
      // view. With editViews they always appear below their check box, even while it is unchecked.
      if (editViews || ejbInfo.isGenerateLocal()) {
        if (editViews) myLocal = addCheckBox("Local", ejbInfo.isGenerateLocal());
        addField("Local Home Interface:", ejbInfo.getLocalHomeInterfaceName(), EjbDataHolder::setLocalHomeInterfaceName);
        addField("Local Interface:", ejbInfo.getLocalInterfaceName(), EjbDataHolder::setLocalInterfaceName);
      }
      if (editViews || ejbInfo.isGenerateRemote()) {
        if (editViews) myRemote = addCheckBox("Remote", ejbInfo.isGenerateRemote());
        addField("Home Interface:", ejbInfo.getRemoteHomeInterfaceName(), EjbDataHolder::setRemoteHomeInterfaceName);
        addField("Remote Interface:", ejbInfo.getRemoteInterfaceName(), EjbDataHolder::setRemoteInterfaceName);
      }
      if (ejbInfo.getEjbType() == EjbType.Session) {
        addField("Service Endpoint Interface:", ejbInfo.getServiceEndpointInterface(), EjbDataHolder::setServiceEndpointInterface);
      }
      if (ejbInfo.getEjbType() == EjbType.Entity) {
        addField("Primary Key Class:", ejbInfo.getPKClassName(), EjbDataHolder::setPKClassName);
      }
    }
  }

  private JTextField addField(@NonNls String label, String text, BiConsumer<EjbDataHolder, String> setter) {
    final JTextField field = new JTextField(text, 30);
    final GridBagConstraints constraints = new GridBagConstraints();
    // Each call adds components, so the count gives the next row index. The first field goes to
    // row 0 and adds a label and a field, so the next field goes to row 2. GridBagLayout gives the
    // unused row 1 no height, so only the order matters.
    constraints.gridy = myPanel.getComponentCount();
    constraints.anchor = GridBagConstraints.WEST;
    myPanel.add(new JLabel(label), constraints);
    // The label keeps column 0 at its natural width; the field takes column 1 and all extra width.
    constraints.gridx = 1;
    constraints.weightx = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    myPanel.add(field, constraints);
    field.getDocument().addDocumentListener(new DocumentAdapter() {
      protected void textChanged(DocumentEvent e) {
        updateOKAction();
      }
    });
    myFields.put(field, setter);
    return field;
  }

  private JCheckBox addCheckBox(@NonNls String text, boolean selected) {
    final JCheckBox checkBox = new JCheckBox(text, selected);
    final GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = myPanel.getComponentCount();
    // The check box spans both the label and the field column.
    constraints.gridwidth = 2;
    constraints.anchor = GridBagConstraints.WEST;
    myPanel.add(checkBox, constraints);
    return checkBox;
  }

  /** Called when a name changes; the dialog showing the panel enables its OK button from isOKActionEnabled. */
  protected void updateOKAction() {
  }

  public boolean isOKActionEnabled() {
    return isDataValid();
  }

  public boolean isDataValid() {
    final PsiNameHelper nameHelper = PsiNameHelper.getInstance(myProject);
    for (JTextField field : myFields.keySet()) {
      final String text = field.getText().trim();
      // The class field fails when blank or not qualified. Any other field, the ejb-name field
      // included when shown, fails only when non-empty and not a qualified name. For example,
      // "com.x.Foo" passes, "com x" fails, and "" passes except in the class field. Fields of an
      // unchecked view are still checked.
      if ((field == myClassField || !text.isEmpty()) && !nameHelper.isQualifiedName(text)) return false;
    }
    return true;
  }

  /** Puts the names as edited into the bean's data. */
  public void saveEjbInfo() {
    for (Map.Entry<JTextField, BiConsumer<EjbDataHolder, String>> entry : myFields.entrySet()) {
      // Texts are trimmed as in validation, so surrounding blanks never reach the holder; an empty
      // field stores an empty string.
      entry.getValue().accept(myEjbInfo, entry.getKey().getText().trim());
    }
    // The check box states are applied after the names.
    if (myLocal != null) myEjbInfo.setGenerateLocal(myLocal.isSelected());
    if (myRemote != null) myEjbInfo.setGenerateRemote(myRemote.isSelected());
  }

  public JComponent getComponent() {
    return myPanel;
  }

  public JComponent getPreferredFocusedComponent() {
    return myClassField;
  }
}
