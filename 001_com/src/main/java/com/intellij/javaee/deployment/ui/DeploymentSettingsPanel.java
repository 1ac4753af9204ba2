/*
 * Edits the ordered list of deployment sources of a Java EE run configuration, plus the settings
 * of the entry selected in it. resetEditorFrom copies the configuration's models into a list
 * model. The toolbar actions add entries through addDeploymentModel or markForDeployment.
 * Selecting an entry builds a DeploymentModelSettingsPanel for it. applyEditorTo first flushes
 * that panel into its model and then writes the whole list back, so the list model is the state
 * that every method reads or changes.
 */
package com.intellij.javaee.deployment.ui;

import com.intellij.javaee.deployment.ArtifactDeploymentSource;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentProvider;
import com.intellij.javaee.deployment.JavaeeDeploymentUtil;
import com.intellij.javaee.deployment.ModuleDeploymentSource;
import com.intellij.javaee.deployment.ui.actions.AddArtifactToDeployAction;
import com.intellij.javaee.deployment.ui.actions.AddExternalFileToDeployAction;
import com.intellij.javaee.deployment.ui.actions.AddModuleToDeployAction;
import com.intellij.javaee.deployment.ui.actions.OpenArtifactEditorAction;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploymentSettingsImpl;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The Deployment tab of a Java EE run configuration: the sources it deploys, in order.
 */
public class DeploymentSettingsPanel extends SettingsEditor<CommonStrategy> {
  private final CommonStrategy myConfiguration;
  private final DeploymentProvider myDeploymentProvider;
  private final JavaeeRunConfigurationEditorContext myEditorContext;
  /**
   * Backing model of myList; its order is the order that applyEditorTo writes back to the
   * settings.
   */
  private final DefaultListModel<DeploymentModel> myModels = new DefaultListModel<>();
  private final JList<DeploymentModel> myList = new JList<>(myModels);
  /**
   * The model that the detail panel currently edits; the selection listener sets it together with
   * mySelectedPanel, and both are null while nothing is selected.
   */
  private DeploymentModel mySelectedModel;
  private DeploymentModelSettingsPanel mySelectedPanel;

  public DeploymentSettingsPanel(CommonStrategy configuration, DeploymentProvider deploymentProvider,
                                 JavaeeRunConfigurationEditorContext editorContext) {
    myConfiguration = configuration;
    myDeploymentProvider = deploymentProvider;
    myEditorContext = editorContext;
  }

  public Project getProject() {
    return myConfiguration.getProject();
  }

  public DeploymentProvider getDeploymentProvider() {
    return myDeploymentProvider;
  }

  public void addDeploymentModel(DeploymentSource source) {
    // Sources are compared with equals, so adding a source that is already listed does nothing and
    // fires no events.
    for (int i = 0; i < myModels.size(); i++) {
      if (myModels.get(i).getDeploymentSource().equals(source)) return;
    }
    myModels.addElement(myDeploymentProvider.createNewDeploymentModel(myConfiguration, source));
    // Reports the change both to the settings editor and to the run-configuration editor context.
    fireEditorStateChanged();
    myEditorContext.fireDeploymentSettingsChanged();
  }

  public void markForDeployment(Artifact artifact) {
    // Wraps the artifact in a project-level pointer before building its source, then goes through
    // the same duplicate check as any other source.
    addDeploymentModel(JavaeeDeploymentUtil.getInstance().createArtifactDeploymentSource(
      ArtifactPointerManager.getInstance(getProject()).createPointer(artifact)));
  }

  /** Drops the deployments whose artifact or module no longer exists. */
  public void updateDeploymentModels() {
    // Walks from the end, so removing index i does not shift entries that are still to be checked;
    // only artifact and module sources are tested, and every other kind is kept.
    for (int i = myModels.size() - 1; i >= 0; i--) {
      DeploymentSource source = myModels.get(i).getDeploymentSource();
      if (source instanceof ArtifactDeploymentSource && ((ArtifactDeploymentSource)source).getArtifact() == null ||
          source instanceof ModuleDeploymentSource && ((ModuleDeploymentSource)source).getModulePointer().getModule() == null) {
        myModels.remove(i);
      }
    }
  }

  public List<DeploymentSource> getSelectedSources() {
    // Maps the selected entries, in list order, to their sources; the result is empty when nothing
    // is selected.
    return ContainerUtil.map(myList.getSelectedValuesList(), DeploymentModel::getDeploymentSource);
  }

  public List<Artifact> getAddedArtifacts() {
    List<Artifact> result = new ArrayList<>();
    for (int i = 0; i < myModels.size(); i++) {
      DeploymentSource source = myModels.get(i).getDeploymentSource();
      // Artifact sources whose pointer no longer resolves are skipped, so the result can be
      // shorter than the number of artifact entries.
      if (source instanceof ArtifactDeploymentSource) ContainerUtil.addIfNotNull(result, ((ArtifactDeploymentSource)source).getArtifact());
    }
    return result;
  }

  public List<Module> getAddedModules() {
    List<Module> result = new ArrayList<>();
    for (int i = 0; i < myModels.size(); i++) {
      DeploymentSource source = myModels.get(i).getDeploymentSource();
      if (source instanceof ModuleDeploymentSource) ContainerUtil.addIfNotNull(result, ((ModuleDeploymentSource)source).getModulePointer().getModule());
    }
    return result;
  }

  protected void resetEditorFrom(@NotNull CommonStrategy configuration) {
    // Replaces the whole list with the configuration's models; with no deployment settings the
    // list stays empty.
    myModels.clear();
    DeploymentSettings settings = configuration.getDeploymentSettings();
    if (settings != null) {
      for (DeploymentModel model : settings.getDeploymentModels()) myModels.addElement(model);
    }
  }

  protected void applyEditorTo(@NotNull CommonStrategy configuration) throws ConfigurationException {
    // Flushes the open detail panel first, so edits made since the last selection change reach
    // their model before the list is saved; a ConfigurationException from it stops the apply.
    if (mySelectedPanel != null) mySelectedPanel.applyTo(mySelectedModel);
    DeploymentSettings settings = configuration.getDeploymentSettings();
    // Only DeploymentSettingsImpl accepts a new model list; for any other settings object the
    // edited list is not written back.
    if (settings instanceof DeploymentSettingsImpl) {
      List<DeploymentModel> models = new ArrayList<>();
      for (int i = 0; i < myModels.size(); i++) models.add(myModels.get(i));
      ((DeploymentSettingsImpl)settings).setModels(models);
    }
  }

  /** The list with the actions adding sources, and below it the settings of the deployment selected. */
  @NotNull
  protected JComponent createEditor() {
    DefaultActionGroup group = new DefaultActionGroup();
    group.add(new AddArtifactToDeployAction(this));
    group.add(new AddModuleToDeployAction(this));
    // The external-file action is offered only when the provider can deploy external files.
    if (myDeploymentProvider instanceof ExternalFileDeploymentProvider) {
      group.add(new AddExternalFileToDeployAction(this, (ExternalFileDeploymentProvider)myDeploymentProvider));
    }
    group.add(new OpenArtifactEditorAction(this));
    final JPanel panel = new JPanel(new BorderLayout());
    // Toolbar across the top and the list in the middle; the selection listener adds the detail
    // panel of the chosen entry at SOUTH.
    panel.add(ActionManager.getInstance().createActionToolbar("JavaeeDeployment", group, true).getComponent(), BorderLayout.NORTH);
    panel.add(new JScrollPane(myList), BorderLayout.CENTER);
    myList.addListSelectionListener(e -> {
      // Before switching, the previous panel's edits are applied to its model, with any
      // ConfigurationException dropped, and that panel is removed and disposed.
      if (mySelectedPanel != null) {
        try {
          mySelectedPanel.applyTo(mySelectedModel);
        }
        catch (ConfigurationException ignored) {
        }
        panel.remove(mySelectedPanel.getMainPanel());
        Disposer.dispose(mySelectedPanel);
        mySelectedPanel = null;
      }
      // With several entries selected, getSelectedValue gives the one at the lowest selected
      // index; when the selection is cleared it is null and no detail panel is shown.
      mySelectedModel = myList.getSelectedValue();
      if (mySelectedModel != null) {
        mySelectedPanel = new DeploymentModelSettingsPanel(mySelectedModel, myConfiguration, myDeploymentProvider);
        mySelectedPanel.loadFrom(mySelectedModel);
        panel.add(mySelectedPanel.getMainPanel(), BorderLayout.SOUTH);
      }
      // Revalidates so the layout picks up the detail panel that was removed or added.
      panel.revalidate();
    });
    return panel;
  }
}
