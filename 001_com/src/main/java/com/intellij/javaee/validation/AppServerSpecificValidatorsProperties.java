/*
 * Keeps, for one artifact, the list of application servers whose validators run after the artifact
 * is built, and persists that list as server names. The editor created here reads and replaces the
 * list through an anonymous manager, so edits land directly in myValidatorOwners. getState writes
 * the server names, and loadState resolves them again through the global servers manager. After a
 * build, each listed server's integration may supply a validator that checks the artifact's output
 * file.
 */
package com.intellij.javaee.validation;

import com.intellij.execution.ExecutionException;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.AppServerSpecificValidator;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.make.AppServerSpecificValidatorsManager;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactPropertiesEditor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Property;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AppServerSpecificValidatorsProperties extends ArtifactProperties<AppServerSpecificValidatorsProperties.AppServerValidatorsState> {
  /**
   * Shared by the editor's manager, the build hook and state saving and loading. Its order follows
   * the array from the editor or the saved names.
   */
  private final List<ApplicationServer> myValidatorOwners = new ArrayList<ApplicationServer>();
  private final ArtifactType myArtifactType;

  public AppServerSpecificValidatorsProperties(ArtifactType artifactType) {
    myArtifactType = artifactType;
  }

  public ArtifactPropertiesEditor createEditor(@NotNull ArtifactEditorContext context) {
    return new AppServerValidatorsEditor(myArtifactType, context.getProject(), new AppServerSpecificValidatorsManager() {
      @Override
      public ApplicationServer[] getValidatorOwners() {
        // Returns a new array, so callers cannot change the list through it.
        return myValidatorOwners.toArray(new ApplicationServer[myValidatorOwners.size()]);
      }

      @Override
      public void setValidatorsOwners(ApplicationServer[] validators) {
        // Clearing before adding replaces the list rather than merging into it, so a server
        // removed in the editor is no longer validated.
        myValidatorOwners.clear();
        ContainerUtil.addAll(myValidatorOwners, validators);
      }
    });
  }

  public void onBuildFinished(@NotNull Artifact artifact, @NotNull CompileContext compileContext) {
    for (ApplicationServer server : myValidatorOwners) {
      final AppServerIntegration sourceIntegration = server.getSourceIntegration();
      // A server with no source integration is skipped without any message.
      if (sourceIntegration != null) {
        final AppServerSpecificValidator validator = sourceIntegration.getAppServerSpecificValidator(server, artifact.getArtifactType(), 
                                                                                                     compileContext.getProject());
        final String outputPath = artifact.getOutputFilePath();
        // Validation runs only when the integration offers a validator for this artifact type and
        // the artifact has an output path.
        if (validator != null && outputPath != null) {
          try {
            validator.validate(artifact, new File(FileUtil.toSystemDependentName(outputPath)), compileContext);
          }
          catch (ExecutionException e) {
            // A failed validation becomes a compiler error with no file and no position (-1, -1),
            // and the loop continues with the next server.
            compileContext.addMessage(CompilerMessageCategory.ERROR, e.getMessage(), null, -1, -1);
          }
        }
      }
    }
  }

  public AppServerValidatorsState getState() {
    final AppServerValidatorsState state = new AppServerValidatorsState();
    for (ApplicationServer server : myValidatorOwners) {
      // Only names are stored, so the server objects are looked up again on load.
      state.getServerNames().add(server.getName());
    }
    return state;
  }

  public void loadState(AppServerValidatorsState state) {
    // Clearing first makes loading replace the current list. A name for which findByName returns
    // null is skipped, so that name is also absent from the next getState.
    myValidatorOwners.clear();
    for (String serverName : state.getServerNames()) {
      ApplicationServer applicationServer = ApplicationServersManager.getInstance().findByName(serverName);
      ContainerUtil.addIfNotNull(myValidatorOwners, applicationServer);
    }
  }

  public static class AppServerValidatorsState {
    private List<String> myServerNames = new ArrayList<String>();

    /**
     * Serialized flat: each name becomes a validator element with a server-name attribute, and no
     * tag wraps the list.
     */
    @Property(surroundWithTag = false)
    @AbstractCollection(elementTag = "validator", elementValueAttribute = "server-name", surroundWithTag = false)
    public List<String> getServerNames() {
      return myServerNames;
    }

    public void setServerNames(List<String> serverNames) {
      myServerNames = serverNames;
    }
  }
}
