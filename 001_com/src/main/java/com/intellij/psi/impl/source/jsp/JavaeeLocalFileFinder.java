/*
 * Maps a URL back to a local source file by querying running application server processes. It
 * walks every running process of the project, keeps only server processes whose server integration
 * offers URL-to-source mapping, and asks each one to resolve the URL. The first non-null file
 * found is returned; if no process resolves the URL, the result is null.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.appServerIntegrations.AppServerDeployedFileUrlProvider;
import com.intellij.javaee.appServerIntegrations.ApplicationServerUrlMapping;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.fileEditor.impl.http.LocalFileFinder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Url;

import org.jetbrains.annotations.NotNull;

class JavaeeLocalFileFinder extends LocalFileFinder {
  @Override
  public VirtualFile findLocalFile(@NotNull Url url, @NotNull Project project) {
    ExecutionManager executionManager = ExecutionManager.getInstance(project);
    for (ProcessHandler runningProcessHandler : executionManager.getRunningProcesses()) {
      // Other kinds of running processes are skipped, since only server processes carry a server
      // instance to query.
      if (runningProcessHandler instanceof J2EEProcess) {
        J2EEProcess process = (J2EEProcess)runningProcessHandler;
        J2EEServerInstance serverInstance = process.getServerInstance();
        AppServerDeployedFileUrlProvider deployedFileUrlProvider = serverInstance.getIntegration().getDeployedFileUrlProvider();
        // Integrations whose URL provider does not implement the mapping interface cannot turn a
        // URL back into a file, so they are passed over.
        if (deployedFileUrlProvider instanceof ApplicationServerUrlMapping) {
          VirtualFile source = ((ApplicationServerUrlMapping)deployedFileUrlProvider).findSourceFile(serverInstance, process.getCommonStrategy(), url);
          if (source != null) {
            return source;
          }
        }
      }
    }
    return null;
  }
}
