// Stand-in for the host platform: the Go to Symbol popup as a command: every registered gotoSymbolContributor is
// asked for its names; those containing the pattern (ignoring case) are turned into items, which are printed with
// their location and the place they navigate to.
package com.intellij.idea;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;

final class GotoSymbol {
  static final ExtensionPointName<ChooseByNameContributor> EP_NAME = ExtensionPointName.create("com.intellij.gotoSymbolContributor");

  private GotoSymbol() {
  }

  /** args: PATTERN [PROJECT_DIR] */
  static int run(List<String> args, PrintStream out) {
    String pattern = args.get(0);
    if (pattern.trim().isEmpty()) {
      out.println("empty pattern");
      return 1;
    }
    File dir = new File(args.size() > 1 ? args.get(1) : ".").getAbsoluteFile();
    Project project = Main.openProject(dir.getPath());
    int count = 0;
    for (ChooseByNameContributor contributor : EP_NAME.getExtensionList()) {
      for (String name : contributor.getNames(project, false)) {
        if (!name.toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT))) continue;
        for (NavigationItem item : contributor.getItemsByName(name, pattern, project, false)) {
          ItemPresentation presentation = item.getPresentation();
          String text = presentation != null ? presentation.getPresentableText() : item.getName();
          String location = presentation != null ? presentation.getLocationString() : null;
          item.navigate(false);
          OpenFileDescriptor target = OpenFileDescriptor.getCurrent();
          out.println(text + (location != null ? "  (" + location + ")" : "") + (target != null ? "  -> " + position(target) : ""));
          count++;
        }
      }
    }
    out.println("symbols: " + count);
    return count > 0 ? 0 : 1;
  }

  private static String position(OpenFileDescriptor descriptor) {
    try {
      String text = new String(descriptor.getFile().contentsToByteArray(), descriptor.getFile().getCharset());
      int offset = Math.max(0, Math.min(descriptor.getOffset(), text.length()));
      int line = 1, column = 1;
      for (int i = 0; i < offset; i++) {
        if (text.charAt(i) == '\n') {
          line++;
          column = 1;
        }
        else {
          column++;
        }
      }
      return descriptor.getFile().getName() + ":" + line + ":" + column;
    }
    catch (java.io.IOException e) {
      return descriptor.toString();
    }
  }
}
