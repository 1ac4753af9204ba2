package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the Java EE artifact types.
 */
public class J2eeOpenapiIcons {
  private static Icon load(final String path) {
    return IconLoader.getIcon(path, J2eeOpenapiIcons.class);
  }

  /**
   * The leading slash makes the path absolute within this class's class loader.
   */
  public static final Icon Ejb_artifact = load("/resources/icons/ejbArtifact.png");
}
