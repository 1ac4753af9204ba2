// Stand-in for the host's Images plug-in: its icons (blank placeholders).
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class ImagesIcons {
  private ImagesIcons() {
  }

  public static final Icon ImagesFileType = IconLoader.getIcon("/icons/imagesFileType.png", ImagesIcons.class);
}
