/*
 * Wraps one JpaMappingGenerator as a menu action titled by the generator. update shows it only
 * when a persistence facet is present and the generator reports itself available. actionPerformed
 * runs a clone of the held generator through runGenerateAction, which is public for callers that
 * hold their own generator. runGenerateAction checks the facet and availability again, lets
 * beforeGenerate cancel the run, and waits until indexing finishes before calling generate.
 */
package com.intellij.jpa.actions;

import com.intellij.jpa.generation.JpaMappingGenerator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;

public class GenerateJpaMappingAction extends AnAction {
  private final JpaMappingGenerator myGenerator;

  public GenerateJpaMappingAction(JpaMappingGenerator generator) {
    super(generator.getTitle(), generator.getTitle(), null);
    myGenerator = generator;
  }

  public void update(AnActionEvent e) {
    final Presentation presentation = e.getPresentation();
    final DataContext dataContext = e.getDataContext();
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    final boolean available = facet != null && myGenerator.isAvailableOnDataContext(dataContext);
    presentation.setEnabled(available);
    presentation.setVisible(available);
  }

  public void actionPerformed(AnActionEvent e) {
    // The clone, not myGenerator, is configured and run, so the instance kept by this action is
    // not the one passed to beforeGenerate and generate.
    runGenerateAction(myGenerator.clone(), e.getDataContext());
  }
  public static void runGenerateAction(final JpaMappingGenerator generator, final DataContext dataContext) {
    final PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    // Each condition is checked in order; when beforeGenerate returns false nothing is generated.
    if (facet != null && generator.isAvailableOnDataContext(dataContext) && generator.beforeGenerate(dataContext)) {
      final Project project = facet.getModule().getProject();
      // generate is deferred while the project is in dumb mode and runs once indexes are ready.
      DumbService.getInstance(project).runWhenSmart(() -> generator.generate());
    }
  }


}
