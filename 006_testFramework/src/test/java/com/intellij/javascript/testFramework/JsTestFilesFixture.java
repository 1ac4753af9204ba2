package com.intellij.javascript.testFramework;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A project in a temporary folder whose JavaScript files are read through the host's registered
 * file types and parser definitions, as the program's start reads them.
 */
public final class JsTestFilesFixture {
  public final File dir;
  public final Project project;

  public JsTestFilesFixture(File dir) {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    this.dir = dir;
    this.project = ProjectManager.getInstance().openProject(dir.getPath());
  }

  public JSFile file(String name, String text) throws IOException {
    File file = new File(dir, name);
    // The text is written as UTF-8 and replaces any file of the same name in the folder.
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    // The cast needs a name whose file type parses to a JSFile, such as ".js" or ".ts".
    return (JSFile)PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().findFileByIoFile(file));
  }
}
