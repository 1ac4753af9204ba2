// Stand-in for the host platform: FileColorManager, named colours for files and scopes.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileColorManager {
  private static final Map<String, Color> COLORS = new LinkedHashMap<>();
  static {
    COLORS.put("Blue", new Color(0xEAF6FF));
    COLORS.put("Green", new Color(0xEFFAE7));
    COLORS.put("Orange", new Color(0xF6E9DC));
    COLORS.put("Rose", new Color(0xF2DCDA));
    COLORS.put("Violet", new Color(0xE6E0F1));
    COLORS.put("Yellow", new Color(0xFFFFE4));
  }
  private static final FileColorManager INSTANCE = new FileColorManager();

  /**
   * One shared instance serves every project here, while the host keeps one per project.
   */
  public static FileColorManager getInstance(Project project) { return INSTANCE; }

  /** The colour of the name, or a colour given as hex ("FF00AA"), or null. */
  public Color getColor(String name) {
    Color c = COLORS.get(name);
    if (c != null || name == null) return c;
    try {
      return new Color(Integer.parseInt(name, 16));
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  public java.util.Collection<String> getColorNames() { return COLORS.keySet(); }
}
