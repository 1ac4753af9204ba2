/*
 * Wraps a server run's console and pairs it with a deployment view for the same server instance,
 * then lays both out in the run window. The constructor gets the deployment view from the
 * project's deployment manager and ties its disposal to this wrapper. buildUi puts the output
 * console and the deployment list into one tab, then calls registerConsoleView.
 * registerConsoleView publishes the view and a deployment action context through the content
 * manager's data provider, so actions can look them up. The getters expose the process, its server
 * instance, the integration and the deployment view.
 */
package com.intellij.javaee.run.configuration.view;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsoleEx;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.ide.impl.TypeSafeDataProviderAdapter;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentView;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.ConsoleViewWrapper;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataSink;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.TypeSafeDataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.content.Content;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaeeConsoleViewImpl extends ConsoleViewWrapper implements ExecutionConsoleEx, JavaeeConsoleView {

  /**
   * Content id for the deployment panel in the runner layout; the console panel uses its own fixed
   * id.
   */
  @NonNls private static final String DEPLOYMENT_VIEW_ID = "Deployment";
  private final DeploymentViewEx myDeploymentView;
  private final AppServerIntegration myIntegration;
  private final J2EEProcess myJ2EEProcess;
  private final Executor myExecutor;

  public JavaeeConsoleViewImpl(final Project project,
                               final CommonStrategy strategy,
                               final J2EEProcess j2EEProcess,
                               final Executor executor,
                               final ConsoleView consoleView) {
    super(consoleView);
    myJ2EEProcess = j2EEProcess;
    myIntegration = strategy.getIntegration();
    myExecutor = executor;
    // The deployment view is built for the server instance that the process reports at
    // construction time.
    myDeploymentView = DeploymentManagerEx.getInstanceEx(project).createDeploymentView(myIntegration, strategy, j2EEProcess.getServerInstance());
    // Disposing this wrapper also disposes the deployment view, so callers never dispose it on
    // their own.
    Disposer.register(this, myDeploymentView);
  }

  public void buildUi(final RunnerLayoutUi layoutUi) {
    // Under the debug executor both panels go into tab 1; with any other executor, such as a plain
    // run, they go into tab 0.
    boolean debugMode = myExecutor.getId().equals(DefaultDebugExecutor.EXECUTOR_ID);
    int defaultTabIndex = debugMode ? 1 : 0;
    layoutUi.getDefaults().initTabDefaults(defaultTabIndex, J2EEBundle.message("run.tab.title.server"), myIntegration.getIcon());

    Content outputContent =
      layoutUi.createContent("ConsoleContent", getComponent(), J2EEBundle.message("run.tab.title.output"), null,
                             getPreferredFocusableComponent());
    // The console's own actions become the toolbar of the output panel, and the console component
    // is their context.
    outputContent.setActions(new DefaultActionGroup(createConsoleActions()), "unknown", getComponent());
    layoutUi.addContent(outputContent, defaultTabIndex, PlaceInGrid.center, false);
    // Neither panel can be closed, so both the output and the deployment list stay in the tab for
    // the whole run.
    outputContent.setCloseable(false);

    final Content deploymentContent =
      layoutUi.createContent(DEPLOYMENT_VIEW_ID, myDeploymentView.getComponent(), J2EEBundle.message("run.tab.title.deployment"), null, null);
    deploymentContent.setActions(myDeploymentView.createActionGroup(), "unknown", myDeploymentView.getComponent());
    deploymentContent.setCloseable(false);
    // The deployment list sits to the left of the output in the same tab.
    layoutUi.addContent(deploymentContent, defaultTabIndex, PlaceInGrid.left, false);

    layoutUi.getOptions().setMoveToGridActionEnabled(true);

    // Registration comes last, after both panels have been added to the layout.
    registerConsoleView(layoutUi, this);
  }

  /**
   * Static so that any JavaeeConsoleView can be hooked into a layout. The provider answers only
   * two keys and leaves all other keys unset. Each request for the deployment key builds a new
   * context over the same view.
   */
  public static void registerConsoleView(final RunnerLayoutUi ui, final JavaeeConsoleView consoleView) {
    ui.getContentManager().addDataProvider(new TypeSafeDataProviderAdapter(new TypeSafeDataProvider() {
      @Override
      public void calcData(DataKey key, DataSink sink) {
        if (key.equals(JavaeeConsoleView.KEY)) {
          sink.put(JavaeeConsoleView.KEY, consoleView);
        }
        else if (key.equals(JavaeeDeploymentActionContext.KEY)) {
          sink.put(JavaeeDeploymentActionContext.KEY, new JavaeeDeploymentActionConsoleContext(consoleView));
        }
      }
    }));
    final J2EEServerInstance instance = consoleView.getServerInstance();
    // Only a DefaultServerInstance gets to add its extra panels to the layout; other instances are
    // left as they are.
    if (instance instanceof DefaultServerInstance) {
      ((DefaultServerInstance)instance).registerAdditionalContent(ui);
    }
  }

  @NotNull
  @Override
  public String getExecutionConsoleId() {
    // Fixed id that the execution framework uses to tell this kind of console apart from others.
    return "JAVAEE_CONSOLE";
  }

  public JComponent getPreferredFocusableComponent() {
    return getComponent();
  }

  public ProcessHandler getProcessHandler() {
    // The process must also be a ProcessHandler, or this cast throws ClassCastException.
    return (ProcessHandler)myJ2EEProcess;
  }

  public DeploymentView getDeploymentView() {
    return myDeploymentView;
  }

  public J2EEServerInstance getServerInstance() {
    // Read from the process on each call rather than cached.
    return myJ2EEProcess.getServerInstance();
  }

  public AppServerIntegration getIntegration() {
    return myIntegration;
  }

}
