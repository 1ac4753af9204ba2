/*
 * Loads four query-language icons as static constants when the class initializes.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class JpaQLIcons {

  /**
   * Each path starts at the classpath root and is looked up through this class's loader.
   */
  private static Icon load(final String path) {
    return IconLoader.getIcon(path, JpaQLIcons.class);
  }

  public static final Icon EclispeLink_QL = load("/icons/EclispeLink_QL.png");
  public static final Icon EJB_QL = load("/icons/EJB_QL.png");
  public static final Icon Hibernate_QL = load("/icons/Hibernate_QL.png");
  public static final Icon JPA_QL = load("/icons/JPA_QL.png");
}
