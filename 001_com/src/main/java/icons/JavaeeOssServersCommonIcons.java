/*
 * Loads four icon constants from classpath resources when the class initializes.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class JavaeeOssServersCommonIcons {

  /**
   * Passing this class lets IconLoader find the files through its class loader.
   */
  private static Icon load(final String path) {
    return IconLoader.getIcon(path, JavaeeOssServersCommonIcons.class);
  }
  public static final Icon App = load("/resources/app.png");
  public static final Icon Cmp = load("/resources/cmp.png");
  public static final Icon Ejb = load("/resources/ejb.png");
  public static final Icon Web = load("/resources/web.png");

}
