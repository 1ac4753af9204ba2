/*
 * Defines a file-watcher task template that runs YUI Compressor on CSS files in the project scope
 * and writes a minified copy next to each source file. getOptionsTemplate fills in the name,
 * arguments, working directory and output path from IDE macros. additionalConfiguration then sets
 * the program path after the base class has done its own setup.
 */
package com.intellij.lang.css.watcher;

import com.intellij.ide.macro.FileDirMacro;
import com.intellij.ide.macro.FileNameMacro;
import com.intellij.ide.macro.FileNameWithoutExtension;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.config.BackgroundTaskConsumer;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssYUICompressorTaskConsumer extends BackgroundTaskConsumer {

  public boolean isAvailable(@NotNull PsiFile file) {
    // Returns false for every file, so this consumer never reports itself available, whatever the
    // file.
    return false;
  }

  @NotNull
  public TaskOptions getOptionsTemplate() {
    TaskOptions taskOptions = new TaskOptions();
    taskOptions.setName("YUI Compressor CSS");
    taskOptions.setDescription("Compresses .css files");
    taskOptions.setFileExtension("css");
    String scopeName = PsiBundle.message("psi.search.scope.project");
    taskOptions.setScopeName(scopeName);
    String fileNameWithoutExtension = new FileNameWithoutExtension().getName();
    // For a file style.css, the file name macro expands to style.css and the bare-name macro
    // expands to style, so the command gets "style.css -o style.min.css".
    taskOptions.setArguments("$" + new FileNameMacro().getName() + "$ -o $" + fileNameWithoutExtension + "$.min.css");
    // Running in the file's own directory lets the plain file names in the arguments resolve.
    taskOptions.setWorkingDir("$" + new FileDirMacro().getName() + "$");
    // The output path must match the -o target so the watcher can track the minified file.
    taskOptions.setOutput("$" + fileNameWithoutExtension + "$.min.css");
    return taskOptions;
  }

  @Override
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions taskOptions) {
    // The base setup runs first, so the program set below is applied after it.
    super.additionalConfiguration(project, file, taskOptions);
    // The executable is looked up by name through findExecutableInPath.
    taskOptions.setProgram(findExecutableInPath("yuicompressor"));
  }
}
