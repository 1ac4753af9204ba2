/*
 * Loads icons through IconLoader, with this class as the anchor for resource paths; the single
 * icon is loaded when the class initializes.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the Spring Security support.
 */
public class SpringSecurityIcons {
  private static Icon load(String path) {
    return IconLoader.getIcon(path, SpringSecurityIcons.class);
  }

  public static final Icon SpringSecurity = load("/icons/springSecurity.png");
}
