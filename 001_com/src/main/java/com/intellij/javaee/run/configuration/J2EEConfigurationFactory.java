/*
 * Declares the service that builds Java EE run configurations, their configuration factories and
 * run settings. Callers get the single registered instance through getInstance.
 * J2EEConfigurationType calls createFactory once per side to fill its cached local and remote
 * factories.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the Java EE run configurations of server integrations and their factories (an application service).
 */
public abstract class J2EEConfigurationFactory {
  /**
   * Looks the instance up in the platform ServiceManager on every call; nothing is cached in this
   * class.
   */
  public static J2EEConfigurationFactory getInstance() {
    return ServiceManager.getService(J2EEConfigurationFactory.class);
  }

  /**
   * This overload and the next differ only in the startup policy. This one takes a
   * JavaCommandLineStartupPolicy for servers started as a Java process from JavaParameters; the
   * next takes an ExecutableObjectStartupPolicy. The local flag chooses a local or a remote
   * configuration.
   */
  public abstract RunConfiguration createJ2EERunConfiguration(ConfigurationFactory factory, Project project, ServerModel serverSpecific,
                                                              AppServerIntegration integration, boolean local,
                                                              JavaCommandLineStartupPolicy startupPolicy);

  public abstract RunConfiguration createJ2EERunConfiguration(ConfigurationFactory factory, Project project, ServerModel serverSpecific,
                                                              AppServerIntegration integration, boolean local,
                                                              ExecutableObjectStartupPolicy startupPolicy);

  public abstract RunnerAndConfigurationSettings addAppServerConfiguration(@NotNull Project project, @NotNull ConfigurationFactory type,
                                                                           @NotNull ApplicationServer appServer);

  @Nullable
  public abstract RunnerAndConfigurationSettings createSettingsByFile(@NotNull PsiFile psiFile, @NotNull J2EEConfigurationType configurationType);

  /**
   * J2EEConfigurationType calls this with local true and name "Local", or with false and "Remote",
   * and keeps the result for later calls.
   */
  public abstract ConfigurationFactory createFactory(J2EEConfigurationType type, boolean local, String name);

  public abstract boolean isConfigurationApplicable(@NotNull J2EEConfigurationType type, @NotNull Project project);
}
