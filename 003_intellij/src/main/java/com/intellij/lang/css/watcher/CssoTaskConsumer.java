/*
 * Defines a file-watcher task template that runs the CSSO optimizer on CSS files in the project
 * scope and writes a minified copy beside each source file. getOptionsTemplate builds the
 * arguments and output path from IDE file macros. additionalConfiguration runs the base setup and
 * then picks the program name for the current operating system.
 */
package com.intellij.lang.css.watcher;

import com.intellij.ide.macro.FileDirMacro;
import com.intellij.ide.macro.FileNameMacro;
import com.intellij.ide.macro.FileNameWithoutExtension;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssoTaskConsumer extends BackgroundTaskConsumer {

  public boolean isAvailable(PsiFile psiFile) {
    // Returns false for every file, so this consumer never reports itself available.
    return false;
  }

  @NotNull
  public TaskOptions getOptionsTemplate() {
    TaskOptions taskOptions = new TaskOptions();
    taskOptions.setName("CSSO CSS Optimizer");
    taskOptions.setDescription("Compresses .css files");
    taskOptions.setFileExtension("css");
    String scopeName = PsiBundle.message("psi.search.scope.project");
    taskOptions.setScopeName(scopeName);
    String fileNameWithoutExtension = new FileNameWithoutExtension().getName();
    // CSSO takes its input through -i. For style.css, the arguments expand to "-i style.css -o
    // style.min.css".
    taskOptions.setArguments("-i $" + new FileNameMacro().getName() + "$ -o $" + fileNameWithoutExtension + "$.min.css");
    // The arguments use bare file names, so the task runs in the source file's directory.
    taskOptions.setWorkingDir("$" + new FileDirMacro().getName() + "$");
    // This output path matches the -o target above.
    taskOptions.setOutput("$" + fileNameWithoutExtension + "$.min.css");
    return taskOptions;
  }

  @Override
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions taskOptions) {
    super.additionalConfiguration(project, file, taskOptions);
    // On Windows the lookup uses the csso.cmd wrapper name, and on other systems the plain csso
    // name.
    taskOptions.setProgram(findExecutableInPath(SystemInfo.isWindows ? "csso.cmd" : "csso"));
  }
}
