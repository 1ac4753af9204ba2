// Stand-in for the host platform: "+" in the artifacts settings: each registered artifact type, the templates it offers
// for the project, what each template makes (added to the project's artifacts, as applying the settings does) and the
// problems the type's checks find in it.
package com.intellij.idea;

import com.intellij.ide.util.ChooseElementsDialog;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactTemplate;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

final class NewArtifacts {
  private NewArtifacts() {
  }

  /** artifacts [DIR] [MODULE...]: the modules named are the ones chosen where a template asks for modules. */
  static int run(List<String> args, PrintStream out) {
    File dir = new File(args.isEmpty() ? "." : args.get(0)).getAbsoluteFile();
    Project project = Main.openProject(Main.projectDirOf(dir));
    List<String> chosen = args.size() > 1 ? args.subList(1, args.size()) : java.util.Collections.emptyList();
    // Where a template asks for modules, no dialog is shown: each module whose name is among the
    // arguments counts as chosen.
    ChooseElementsDialog.setTestChoice(chosen::contains);
    PackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(project);
    for (ArtifactType type : ArtifactType.getAllTypes()) {
      out.println("artifact type " + type.getId() + " (" + type.getPresentableName() + ")");
      for (ArtifactTemplate template : type.getNewArtifactTemplates(context)) {
        ArtifactTemplate.NewArtifactConfiguration configuration = template.createArtifact();
        if (configuration == null) {
          out.println("  " + template.getPresentableName() + ": no artifact");
          continue;
        }
        out.println("  " + template.getPresentableName() + ": " + configuration.getArtifactName() + " = " + configuration.getRootElement());
        type.checkRootElement(configuration.getRootElement(), null, new ArtifactProblemsHolder() {
          @NotNull
          public PackagingElementResolvingContext getContext() {
            return context;
          }

          public void registerWarning(@NotNull String message, @NotNull String problemTypeId, List<PackagingElement<?>> pathToPlace,
                                      @NotNull ArtifactProblemQuickFix... quickFixes) {
            StringBuilder fixes = new StringBuilder();
            for (ArtifactProblemQuickFix fix : quickFixes) fixes.append(fixes.length() == 0 ? "" : "; ").append(fix.getActionName());
            out.println("    warning: " + message + " (fixes: " + fixes + ")");
          }

          public void registerError(@NotNull String message, @NotNull String problemTypeId, List<PackagingElement<?>> pathToPlace,
                                    @NotNull ArtifactProblemQuickFix... quickFixes) {
            StringBuilder fixes = new StringBuilder();
            for (ArtifactProblemQuickFix fix : quickFixes) fixes.append(fixes.length() == 0 ? "" : "; ").append(fix.getActionName());
            out.println("    error: " + message + " (fixes: " + fixes + ")");
          }
        });
        ArtifactManager.getInstance(project).addArtifact(new Artifact() {
          @NotNull
          public String getName() {
            return configuration.getArtifactName();
          }

          @NotNull
          public ArtifactType getArtifactType() {
            return configuration.getArtifactType();
          }

          public String getOutputPath() {
            // The added artifact has no output path, unlike one made with "+" in the platform's
            // settings, which gets a default output directory under the project.
            return null;
          }

          @NotNull
          public com.intellij.packaging.elements.CompositePackagingElement<?> getRootElement() {
            return configuration.getRootElement();
          }
        });
      }
    }
    return 0;
  }
}
