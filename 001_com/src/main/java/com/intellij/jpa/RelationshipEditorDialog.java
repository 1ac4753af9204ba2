/*
 * A dialog with two modes, chosen by the constructor. In edit mode it works on an existing
 * relationship attribute, and only the target-side name (mappedBy) can change. In create mode it
 * builds a new relationship from a source object to a target and also asks for type, fetch and
 * optional. A null myAttribute marks create mode, and both createCenterPanel and apply branch on
 * it. OK runs apply inside a write action and then closes the dialog. isOkToShow reports whether a
 * target and a source manipulator exist, because apply does nothing without them.
 */
package com.intellij.jpa;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.util.xml.ElementPresentationManager;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

/**
 * Creates a relationship between two persistent objects of an ER diagram (the attribute on the source, and with a
 * target attribute name the inverse one on the target), or edits the inverse side of an existing relationship.
 */
public class RelationshipEditorDialog extends DialogWrapper {
  private final PersistentObject mySource;
  private final PersistentObject myTarget;
  /**
   * Null in create mode. It is set only by the edit constructor and decides which mode the dialog
   * is in.
   */
  @Nullable private final RelationAttributeBase myAttribute;
  private final JTextField mySourceName = new JTextField();
  private final JTextField myTargetName = new JTextField();
  private final JComboBox<RelationshipType> myType = new JComboBox<>(RelationshipType.values());
  /**
   * Stays empty until the create constructor fills it with the manipulator's fetch variants. In
   * edit mode it is never filled or shown.
   */
  private final JComboBox<String> myFetch = new JComboBox<>();
  /**
   * Starts checked, so a new relationship is optional unless the user unchecks it.
   */
  private final JCheckBox myOptional = new JCheckBox("Optional", true);

  /** Edits the relationship of the attribute: the name of its inverse attribute on the target. */
  public RelationshipEditorDialog(Project project, RelationAttributeBase attribute) {
    super(project);
    myAttribute = attribute;
    mySource = attribute.getPersistentObject();
    PersistentObject target = null;
    if (attribute instanceof PersistentRelationshipAttribute) {
      // The first target object the model browser finds for the relationship. It stays null for
      // other attribute kinds or when none is found, and then isOkToShow is false.
      target = PersistenceHelper.getHelper().getSharedModelBrowser().queryTargetPersistentObjects((PersistentRelationshipAttribute)attribute).findFirst();
    }
    myTarget = target;
    mySourceName.setText(attribute.getName().getValue());
    // The source attribute already exists, so its name is shown but cannot be changed.
    mySourceName.setEditable(false);
    // Only non-many-to-one relationships carry mappedBy. For a many-to-one, the target name starts
    // empty.
    myTargetName.setText(attribute instanceof RelationAttributeBase.NonManyToOneBase
                         ? ((RelationAttributeBase.NonManyToOneBase)attribute).getMappedBy().getStringValue() : "");
    setTitle(JpaMessages.message("dialog.relationship.edit.title"));
    // init builds the panel through createCenterPanel, which reads the fields set above, so it
    // must come last.
    init();
  }

  /** Creates a relationship from the source object to the target entity. */
  public RelationshipEditorDialog(Project project, PersistentObject source, PersistentObject target) {
    super(project);
    myAttribute = null;
    mySource = source;
    myTarget = target;
    PersistentObjectManipulator manipulator = getManipulator(source);
    if (manipulator != null) {
      List<String> fetchVariants = new ArrayList<>();
      manipulator.addFetchVariants(fetchVariants);
      // With no manipulator the fetch box stays empty, and apply returns early in that case
      // anyway.
      for (String variant : fetchVariants) myFetch.addItem(variant);
    }
    setTitle(JpaMessages.message("dialog.title.new.typename", "Relationship"));
    init();
  }

  /** Whether the relationship can be made or edited: the source can be changed, and the target is known. */
  public boolean isOkToShow() {
    return myTarget != null && getManipulator(mySource) != null;
  }

  @Override
  protected JComponent createCenterPanel() {
    // Two columns: each label sits beside its field. In create mode the type and fetch boxes share
    // a row, and the optional box sits alone on the last row.
    JPanel panel = new JPanel(new GridLayout(0, 2));
    panel.add(new JLabel(JpaMessages.message("border.persistence.relationship.source", ElementPresentationManager.getElementName(mySource))));
    panel.add(mySourceName);
    panel.add(new JLabel(JpaMessages.message("border.persistence.relationship.target",
                                             myTarget == null ? "" : ElementPresentationManager.getElementName(myTarget))));
    panel.add(myTargetName);
    if (myAttribute == null) {
      panel.add(myType);
      panel.add(myFetch);
      panel.add(myOptional);
    }
    return panel;
  }

  @Override
  protected void doOKAction() {
    // Model changes need a write action. apply runs before super closes the dialog, so an
    // exception in apply leaves the dialog open.
    ApplicationManager.getApplication().runWriteAction(this::apply);
    super.doOKAction();
  }

  private void apply() {
    String targetName = myTargetName.getText().trim();
    if (myAttribute != null) {
      PersistentRelationshipAttributeManipulator manipulator =
        PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(myAttribute, PersistentRelationshipAttributeManipulator.class);
      // An empty target name passes null as mappedBy and false as the second argument. A name such
      // as "orders" passes that name and true.
      if (manipulator != null) manipulator.setMappedByAndInverse(targetName.isEmpty() ? null : targetName, !targetName.isEmpty());
      return;
    }
    PersistentObjectManipulator manipulator = getManipulator(mySource);
    // Relationships are only added when the target is an entity. With any other target, OK closes
    // the dialog without a change.
    if (manipulator == null || !(myTarget instanceof PersistentEntityBase)) return;
    RelationshipType type = (RelationshipType)myType.getSelectedItem();
    // A to-many type gets a Collection container and a to-one type gets none. An empty target name
    // is passed as null, and the fetch is whatever the box holds.
    manipulator.addRelationshipAttribute((PersistentEntityBase)myTarget, type, type.isMany(false) ? JavaContainerType.COLLECTION : null,
                                         mySourceName.getText().trim(), targetName.isEmpty() ? null : targetName, false,
                                         myOptional.isSelected(), (String)myFetch.getSelectedItem(), new ArrayList<>(), null);
  }

  /** Adds an attribute of the name to the object that embeds the embeddable. */
  public static PersistentAttribute createEmbeddableAttribute(PersistentObject entity, String name, PersistentEmbeddable embeddable) {
    PersistentObjectManipulator manipulator = getManipulator(entity);
    if (manipulator == null) return null;
    // The one-element array carries the result out of the write-action lambda, since the lambda
    // cannot assign a local variable. The method returns null when the object has no manipulator.
    final PersistentAttribute[] result = new PersistentAttribute[1];
    ApplicationManager.getApplication().runWriteAction(() -> result[0] = manipulator.addEmbeddedAttribute(embeddable, name, null));
    return result[0];
  }

  @Nullable
  private static PersistentObjectManipulator getManipulator(PersistentObject object) {
    return PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(object, PersistentObjectManipulator.class);
  }
}
