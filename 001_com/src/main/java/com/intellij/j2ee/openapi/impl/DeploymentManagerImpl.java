/*
 * Tracks the deployments of one project's server instances. deployArtifactsWithoutCompilation
 * takes the provider and deployment settings of the instance's run configuration. It deploys each
 * artifact that has a deployment model, records that model in a shared set and calls the
 * instance's listeners. isAllModulesDeployed checks the configuration's models against that set.
 * Listeners are kept per instance in copy-on-write lists inside a concurrent map, so they can be
 * added or removed while a deployment is notifying them.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The deployments of a project's running servers (a project service): deploys artifacts through the configuration's
 * provider, keeps what each server instance has deployed and tells the listeners of that instance.
 */
public class DeploymentManagerImpl extends DeploymentManagerEx {
  private final Project myProject;
  /**
   * Each list is copy-on-write, so the notification loop iterates a snapshot even if a listener is
   * removed meanwhile.
   */
  private final Map<J2EEServerInstance, List<JavaeeDeploymentListener>> myListeners = new ConcurrentHashMap<>();
  /**
   * A concurrent set, so deployments to different instances can record models at the same time;
   * this class only ever adds to it.
   */
  private final Set<DeploymentModel> myDeployed = ConcurrentHashMap.newKeySet();

  public DeploymentManagerImpl(Project project) {
    myProject = project;
  }

  public List<Artifact> getSupportedArtifacts(DeploymentProvider provider) {
    List<Artifact> result = new ArrayList<>();
    for (Artifact artifact : ArtifactManager.getInstance(myProject).getArtifacts()) {
      // An artifact qualifies when the provider lists its type; the result keeps the order
      // ArtifactManager gives.
      if (provider.getSupportedArtifactTypes().contains(artifact.getArtifactType())) result.add(artifact);
    }
    return result;
  }

  public DeploymentViewEx createDeploymentView(AppServerIntegration integration, CommonModel configuration, J2EEServerInstance serverInstance) {
    // The list model is filled once from the configuration when the view is made.
    final DefaultListModel<DeploymentModel> models = new DefaultListModel<>();
    for (DeploymentModel model : configuration.getDeploymentModels()) models.addElement(model);
    final JList<DeploymentModel> list = new JList<>(models);
    return new DeploymentViewEx() {
      public JComponent getComponent() {
        // Each call wraps the same list in a new scroll pane.
        return new JScrollPane(list);
      }

      public ActionGroup createActionGroup() {
        return new DefaultActionGroup();
      }

      public List<DeploymentModel> getSelectedModels() {
        // Gives the selected models in list order, or an empty list when nothing is selected.
        return list.getSelectedValuesList();
      }

      public void dispose() {
      }
    };
  }

  public void addDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener) {
    // computeIfAbsent creates the instance's list atomically, so two concurrent first
    // registrations share one list; adding the same listener twice registers it twice.
    myListeners.computeIfAbsent(serverInstance, i -> new CopyOnWriteArrayList<>()).add(listener);
  }

  public void addDeploymentListener(final J2EEServerInstance serverInstance, final JavaeeDeploymentListener listener, Disposable parent) {
    addDeploymentListener(serverInstance, listener);
    // Ties the listener's lifetime to the parent: disposing the parent removes it.
    Disposer.register(parent, () -> removeDeploymentListener(serverInstance, listener));
  }

  public void removeDeploymentListener(J2EEServerInstance serverInstance, JavaeeDeploymentListener listener) {
    List<JavaeeDeploymentListener> listeners = myListeners.get(serverInstance);
    // An unknown instance or listener is ignored; the instance's list stays in the map even when
    // it becomes empty.
    if (listeners != null) listeners.remove(listener);
  }

  /** Whether every deployment of the configuration has been deployed. */
  public boolean isAllModulesDeployed(CommonModel commonModel) {
    // Also true when the configuration has no deployment models, since containsAll of an empty
    // collection is true.
    return myDeployed.containsAll(commonModel.getDeploymentModels());
  }

  /** Deploys the artifacts (as they are built now) to the server instance through the configuration's provider. */
  public void deployArtifactsWithoutCompilation(J2EEServerInstance serverInstance, Collection<? extends Artifact> artifacts) {
    CommonModel commonModel = serverInstance.getCommonModel();
    DeploymentProvider provider = getProvider(commonModel);
    DeploymentSettings settings = commonModel.getDeploymentSettings();
    // Without a provider or settings, nothing is deployed and no listener is told.
    if (provider == null || settings == null) return;
    for (Artifact artifact : artifacts) {
      DeploymentModel model = settings.getModel(artifact);
      // Artifacts that the settings have no model for are skipped.
      if (model == null) continue;
      provider.doDeploy(myProject, serverInstance, model);
      // Recorded only after doDeploy returns; if doDeploy throws, the loop stops, and that model
      // is neither recorded nor reported.
      myDeployed.add(model);
      // Looked up for each artifact, so a listener added during the loop hears about later
      // artifacts.
      List<JavaeeDeploymentListener> listeners = myListeners.get(serverInstance);
      if (listeners != null) {
        for (JavaeeDeploymentListener listener : listeners) listener.deploymentStatusChanged(model);
      }
    }
  }
}
