package com.intellij.j2ee.web;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.WebLogicalRoot;
import com.intellij.javaee.web.validation.JasperValidationTask;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileTask;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.compiler.CompilerMessageCategory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.util.LogicalRootsManager;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The registered web project component adds the JSP validation step to builds: each changed JSP of a web root is
 * taken up once (Jasper, the server's JSP compiler, is not here: it is reported as not validated), again once it changes;
 * and the web roots of the web facets are the modules' logical roots.
 */
public class WebProjectComponentTest {
  @Test
  public void jspValidationAfterBuildsAndWebRoots() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().webXml("").write("web/pages/a.jsp", "<p/>").write("web/pages/head.jspf", "<h/>");
    Project project = p.getProject();
    Module module = p.getModule();
    VirtualFile jsp = LocalFileSystem.getInstance().findFileByPath(project.getBasePath() + "/web/pages/a.jsp");
    // the JSP file as JSP support would give it: the host stand-in has no JSP language, its PSI is taken as XML here
    SingleRootFileViewProvider provider = (SingleRootFileViewProvider)PsiManager.getInstance(project).findViewProvider(jsp);
    provider.forceCachedPsi(new SingleRootFileViewProvider(PsiManager.getInstance(project), jsp, true, XMLLanguage.INSTANCE)
                              .getPsi(XMLLanguage.INSTANCE));

    // The loop does not stop at a match, so if several JasperValidationTask instances are
    // registered, the last one is kept.
    CompileTask task = null;
    for (CompileTask t : CompilerManager.getInstance(project).getAfterTasks()) {
      if (t instanceof JasperValidationTask) task = t;
    }
    assertNotNull("added by the registered component", task);
    // The first build reports only a.jsp. The head.jspf fragment under the same web root is never
    // reported on its own.
    assertEquals(Collections.singletonList("WARNING /pages/a.jsp"), build(task, project, module));
    // A second build with nothing changed reports nothing, because each JSP is taken up once per
    // change.
    assertEquals(Collections.emptyList(), build(task, project, module));
    // This moves the file's modification time 2000 ms past its recorded time stamp, so the next
    // build sees a.jsp as changed again.
    new File(jsp.getPath()).setLastModified(jsp.getTimeStamp() + 2000);
    assertEquals(Collections.singletonList("WARNING /pages/a.jsp"), build(task, project, module));

    // The web root must be the module's "web" directory, the one holding pages/a.jsp.
    List<WebLogicalRoot> roots = LogicalRootsManager.getLogicalRootsManager(project).getLogicalRootsOfType(module, WebLogicalRoot.WEB_ROOT_TYPE);
    assertEquals(1, roots.size());
    assertEquals("web", roots.get(0).getVirtualFile().getName());
  }

  /**
   * Runs the task once and returns each message as its category plus the second space-separated
   * word of the text, e.g. "WARNING /pages/a.jsp". A message with no space throws
   * ArrayIndexOutOfBoundsException.
   */
  private static List<String> build(CompileTask task, Project project, Module module) {
    List<String> messages = new ArrayList<>();
    task.execute(new CompileContext() {
      public Project getProject() {
        return project;
      }

      public CompileScope getProjectCompileScope() {
        return new CompileScope() {
          // No files are given by type, so the task can find the JSP only through the affected
          // module's web roots.
          public VirtualFile[] getFiles(FileType fileType, boolean inSourceOnly) {
            return VirtualFile.EMPTY_ARRAY;
          }

          public Module[] getAffectedModules() {
            return new Module[]{module};
          }
        };
      }

      public void addMessage(CompilerMessageCategory category, String message, String url, int lineNum, int columnNum) {
        messages.add(category + " " + message.split(" ")[1]);
      }
    });
    return messages;
  }
}
