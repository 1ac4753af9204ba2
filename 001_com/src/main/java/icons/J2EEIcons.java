/*
 * Loads six shared Swing icons once, at class initialization, through one private helper that all
 * the constants call.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class J2EEIcons {

  /**
   * The leading slash makes each path absolute from the classpath root, not relative to the icons
   * package.
   */
  private static Icon load(final String path) {
    return IconLoader.getIcon(path, J2EEIcons.class);
  }
  public static final Icon AppServer = load("/resources/icons/appServer.png");
  public static final Icon EjbToolWindow = load("/resources/icons/ejbToolWindow.png");
  public static final Icon JavaeeToolWindow = load("/resources/icons/javaeeToolWindow.png");
  public static final Icon JpaConsoleToolWindow = load("/resources/icons/jpaConsoleToolWindow.png");
  public static final Icon JpaToolWindow = load("/resources/icons/jpaToolWindow.png");
  public static final Icon ManagedBean = load("/resources/icons/managedBean.png");

}
