// Stand-in for the host platform: PathMacroManager, replaces local paths in saved settings by macros ($USER_HOME$) and back.
package com.intellij.openapi.components;

import java.util.List;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Text;

public class PathMacroManager {
  private static final String USER_HOME_MACRO = "$USER_HOME$";
  private static final PathMacroManager INSTANCE = new PathMacroManager();

  /**
   * Ignores the argument and returns one shared instance, while the platform gives each
   * application, project and module its own manager, which also handles macros such as
   * $PROJECT_DIR$ besides $USER_HOME$.
   */
  public static PathMacroManager getInstance(ComponentManager componentManager) {
    return INSTANCE;
  }

  private static String userHome() {
    return System.getProperty("user.home").replace('\\', '/');
  }

  public String expandPath(String text) {
    return text == null ? null : text.replace(USER_HOME_MACRO, userHome());
  }

  public String collapsePath(String text) {
    if (text == null) return null;
    String home = userHome();
    return home.length() > 1 ? text.replace(home, USER_HOME_MACRO) : text;
  }

  /** Collapses paths anywhere in the text, also inside URLs. */
  public String collapsePathsRecursively(String text) {
    return collapsePath(text);
  }

  public void expandPaths(Element element) {
    replace(element, true);
  }

  public void collapsePaths(Element element) {
    replace(element, false);
  }

  private void replace(Element element, boolean expand) {
    for (Object a : element.getAttributes()) {
      Attribute attribute = (Attribute)a;
      attribute.setValue(expand ? expandPath(attribute.getValue()) : collapsePath(attribute.getValue()));
    }
    for (Object c : (List<?>)element.getContent()) {
      if (c instanceof Element) replace((Element)c, expand);
      else if (c instanceof Text) {
        Text text = (Text)c;
        text.setText(expand ? expandPath(text.getText()) : collapsePath(text.getText()));
      }
    }
  }
}
