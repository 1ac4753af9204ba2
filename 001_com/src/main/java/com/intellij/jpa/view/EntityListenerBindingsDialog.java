/*
 * Gathers every place in a facet's persistence units where an entity binds a given listener class,
 * shows one pre-checked box per binding, and on OK deletes the bindings whose boxes were cleared.
 * The binding list and box list are built together in the constructor before init(), which builds
 * the panel from the boxes.
 */
package com.intellij.jpa.view;

import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerBinding;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.xml.ElementPresentationManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The entities of a facet that bind an entity listener class (through {@code @EntityListeners} or orm.xml), one check box
 * each; unchecking one removes that binding.
 */
public class EntityListenerBindingsDialog extends DialogWrapper {
  /**
   * Parallel to myBoxes: the box at index i stands for the binding at index i, and doOKAction
   * relies on this pairing.
   */
  private final List<EntityListenerBinding> myBindings;
  private final List<JCheckBox> myBoxes = new ArrayList<>();

  public EntityListenerBindingsDialog(Project project, String listenerClassName, PersistenceFacet facet) {
    super(project);
    // Bindings and boxes must exist before init(), because the center panel is built from myBoxes.
    myBindings = getBindings(listenerClassName, facet);
    for (EntityListenerBinding binding : myBindings) {
      // Every box starts checked, labelled with the name of the binding's target entity.
      myBoxes.add(new JCheckBox(ElementPresentationManager.getElementName(binding.getTargetObject()), true));
    }
    setTitle(JpaMessages.message("intention.persistence.edit.entity.listener.bindings.text", StringUtil.getShortName(listenerClassName)));
    init();
  }

  /** The places in the facet's units where an entity binds the listener class. */
  public static List<EntityListenerBinding> getBindings(String listenerClassName, PersistenceFacet facet) {
    List<EntityListenerBinding> result = new ArrayList<>();
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      PersistenceMappings mappings = facet.getEntityMappings(unit);
      // Units without mappings contribute nothing.
      if (mappings == null) continue;
      for (PersistenceListener listener : mappings.getModelHelper().getPersistentListeners()) {
        // Only EntityListener entries whose class value equals the given name exactly are
        // followed.
        if (listener instanceof EntityListener && listenerClassName.equals(listener.getClazz().getStringValue())) {
          ((EntityListener)listener).processEntityListenerBindings(binding -> {
            // A binding reached through more than one unit or listener is kept once. Returning
            // true keeps the traversal going.
            if (!result.contains(binding)) result.add(binding);
            return true;
          });
        }
      }
    }
    return result;
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (JCheckBox box : myBoxes) panel.add(box);
    return panel;
  }

  @Override
  protected void doOKAction() {
    // Deleting bindings changes the model, so it runs inside a write action.
    ApplicationManager.getApplication().runWriteAction(() -> {
      for (int i = 0; i < myBindings.size(); i++) {
        // A cleared box deletes the binding at the same index, and checked ones are left alone.
        if (!myBoxes.get(i).isSelected()) myBindings.get(i).delete();
      }
    });
    // The dialog closes only after the deletions have run.
    super.doOKAction();
  }
}
