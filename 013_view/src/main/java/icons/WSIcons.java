package icons;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons of the web services support (blank placeholders).
 */
public class WSIcons {
  /**
   * ARGB pixels start at zero, so this 16x16 icon is fully transparent.
   */
  public static final Icon WebServicesClass = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
}
