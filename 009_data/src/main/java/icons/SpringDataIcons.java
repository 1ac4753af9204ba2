/*
 * Loads the Spring Data icon once, at class initialization, and resolves its path against this
 * class's resources.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the Spring Data support.
 */
public class SpringDataIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, SpringDataIcons.class);
  }

  public static final Icon SpringData = load("/icons/springData.png");
}
