/*
 * A menu group whose children are rebuilt on every update from three importer classes: Hibernate,
 * EJB and database schema. When a persistence facet is present, each class is instantiated by
 * reflection and its generator is added as a GenerateJpaMappingAction if it is available for the
 * context. The group is hidden when no child was added. It is DumbAware, so it can update during
 * indexing; generation itself still waits for indexes in runGenerateAction.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.generation.DatabaseSchemaImporter;
import com.intellij.jpa.generation.EjbImporter;
import com.intellij.jpa.generation.HibernateImporter;
import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbAware;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;

public class GenerateJpaMappingActionGroup extends DefaultActionGroup implements DumbAware {
  private static final Class[] ourImporterClasses = {HibernateImporter.class, EjbImporter.class, DatabaseSchemaImporter.class};

  public void update(AnActionEvent event) {
    super.update(event);
    // Clears the children built by the previous update; without this, actions would pile up each
    // time the menu is shown.
    removeAll();

    final Presentation presentation = event.getPresentation();
    DataContext dataContext = event.getDataContext();
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    if (facet != null) {
      for (Class generatorClass : ourImporterClasses) {
        final JpaMappingGenerator generator;
        try {
          // newInstance needs a public no-argument constructor on each importer class.
          final Object instance = generatorClass.newInstance();
          assert instance instanceof JpaMappingGenerator;
          generator = (JpaMappingGenerator)instance;
        } catch (Exception e) {
          // With assertions off, a class that fails to instantiate is skipped and the rest of the
          // group is still built.
          assert false: e;
          continue;
        }
        if (!generator.isAvailableOnDataContext(dataContext)) {
          continue;
        }
        add(new GenerateJpaMappingAction(generator));
      }
    }
    // With no facet, or with every generator unavailable, the count is zero and the whole group is
    // hidden.
    final boolean enabled = getChildrenCount() > 0;
    presentation.setEnabled(enabled);
    presentation.setVisible(enabled);
  }
}
