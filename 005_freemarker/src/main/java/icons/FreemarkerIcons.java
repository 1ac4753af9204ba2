/*
 * Loads the plugin's icons from resources beside this class through IconLoader, once each, into
 * static fields that other code reads.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the FreeMarker support.
 */
public class FreemarkerIcons {

  private static Icon load(final String path) {
    return IconLoader.getIcon(path, FreemarkerIcons.class);
  }

  public static final Icon Freemarker_icon = load("/icons/freemarker_icon.png");
  public static final Icon Macro = load("/icons/macro.png");
}
