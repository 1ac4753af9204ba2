// Stand-in for the host platform: the test runner's jump from a test in its results to the source. The location URL a
// test reported (protocol://path) is handed to every registered testLocator; the places they give are printed.
package com.intellij.idea;

import com.intellij.execution.Location;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

final class Locate {
  static final ExtensionPointName<SMTestLocator> EP_NAME = ExtensionPointName.create("com.intellij.testLocator");

  private Locate() {
  }

  /** args: URL [PROJECT_DIR] */
  static int run(List<String> args, PrintStream out) {
    String url = args.get(0);
    int separator = url.indexOf("://");
    if (separator <= 0) {
      out.println("not a location URL: " + url);
      return 1;
    }
    Project project = Main.openProject(new File(args.size() > 1 ? args.get(1) : ".").getAbsolutePath());
    int count = 0;
    for (SMTestLocator locator : EP_NAME.getExtensionList()) {
      List<Location> locations = locator.getLocation(url.substring(0, separator), url.substring(separator + 3), project,
                                                     GlobalSearchScope.projectScope(project));
      for (Location location : locations) {
        com.intellij.psi.PsiElement element = location.getPsiElement();
        String text = element.getText() == null ? "" : element.getText().split("\n", 2)[0];
        OpenFileDescriptor target = location.getVirtualFile() == null ? null
          : new OpenFileDescriptor(project, location.getVirtualFile(), element.getTextOffset());
        out.println((target != null ? GotoSymbol.position(target) + "  " : "") + text);
        count++;
      }
    }
    out.println("locations: " + count);
    return count > 0 ? 0 : 1;
  }
}
