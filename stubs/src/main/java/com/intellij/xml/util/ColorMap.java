// Stand-in for the host platform: the named colours of HTML/CSS and the CSS2 system colours.
package com.intellij.xml.util;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColorMap {
  private static final String[] COLORS = {
    "aliceblue", "#f0f8ff", "antiquewhite", "#faebd7", "aqua", "#00ffff", "aquamarine", "#7fffd4", "azure", "#f0ffff", "beige", "#f5f5dc",
    "bisque", "#ffe4c4", "black", "#000000", "blanchedalmond", "#ffebcd", "blue", "#0000ff", "blueviolet", "#8a2be2", "brown", "#a52a2a",
    "burlywood", "#deb887", "cadetblue", "#5f9ea0", "chartreuse", "#7fff00", "chocolate", "#d2691e", "coral", "#ff7f50", "cornflowerblue", "#6495ed",
    "cornsilk", "#fff8dc", "crimson", "#dc143c", "cyan", "#00ffff", "darkblue", "#00008b", "darkcyan", "#008b8b", "darkgoldenrod", "#b8860b",
    "darkgray", "#a9a9a9", "darkgreen", "#006400", "darkgrey", "#a9a9a9", "darkkhaki", "#bdb76b", "darkmagenta", "#8b008b", "darkolivegreen", "#556b2f",
    "darkorange", "#ff8c00", "darkorchid", "#9932cc", "darkred", "#8b0000", "darksalmon", "#e9967a", "darkseagreen", "#8fbc8f", "darkslateblue", "#483d8b",
    "darkslategray", "#2f4f4f", "darkslategrey", "#2f4f4f", "darkturquoise", "#00ced1", "darkviolet", "#9400d3", "deeppink", "#ff1493", "deepskyblue", "#00bfff",
    "dimgray", "#696969", "dimgrey", "#696969", "dodgerblue", "#1e90ff", "firebrick", "#b22222", "floralwhite", "#fffaf0", "forestgreen", "#228b22",
    "fuchsia", "#ff00ff", "gainsboro", "#dcdcdc", "ghostwhite", "#f8f8ff", "gold", "#ffd700", "goldenrod", "#daa520", "gray", "#808080",
    "green", "#008000", "greenyellow", "#adff2f", "grey", "#808080", "honeydew", "#f0fff0", "hotpink", "#ff69b4", "indianred", "#cd5c5c",
    "indigo", "#4b0082", "ivory", "#fffff0", "khaki", "#f0e68c", "lavender", "#e6e6fa", "lavenderblush", "#fff0f5", "lawngreen", "#7cfc00",
    "lemonchiffon", "#fffacd", "lightblue", "#add8e6", "lightcoral", "#f08080", "lightcyan", "#e0ffff", "lightgoldenrodyellow", "#fafad2", "lightgray", "#d3d3d3",
    "lightgreen", "#90ee90", "lightgrey", "#d3d3d3", "lightpink", "#ffb6c1", "lightsalmon", "#ffa07a", "lightseagreen", "#20b2aa", "lightskyblue", "#87cefa",
    "lightslategray", "#778899", "lightslategrey", "#778899", "lightsteelblue", "#b0c4de", "lightyellow", "#ffffe0", "lime", "#00ff00", "limegreen", "#32cd32",
    "linen", "#faf0e6", "magenta", "#ff00ff", "maroon", "#800000", "mediumaquamarine", "#66cdaa", "mediumblue", "#0000cd", "mediumorchid", "#ba55d3",
    "mediumpurple", "#9370db", "mediumseagreen", "#3cb371", "mediumslateblue", "#7b68ee", "mediumspringgreen", "#00fa9a", "mediumturquoise", "#48d1cc", "mediumvioletred", "#c71585",
    "midnightblue", "#191970", "mintcream", "#f5fffa", "mistyrose", "#ffe4e1", "moccasin", "#ffe4b5", "navajowhite", "#ffdead", "navy", "#000080",
    "oldlace", "#fdf5e6", "olive", "#808000", "olivedrab", "#6b8e23", "orange", "#ffa500", "orangered", "#ff4500", "orchid", "#da70d6",
    "palegoldenrod", "#eee8aa", "palegreen", "#98fb98", "paleturquoise", "#afeeee", "palevioletred", "#db7093", "papayawhip", "#ffefd5", "peachpuff", "#ffdab9",
    "peru", "#cd853f", "pink", "#ffc0cb", "plum", "#dda0dd", "powderblue", "#b0e0e6", "purple", "#800080", "rebeccapurple", "#663399",
    "red", "#ff0000", "rosybrown", "#bc8f8f", "royalblue", "#4169e1", "saddlebrown", "#8b4513", "salmon", "#fa8072", "sandybrown", "#f4a460",
    "seagreen", "#2e8b57", "seashell", "#fff5ee", "sienna", "#a0522d", "silver", "#c0c0c0", "skyblue", "#87ceeb", "slateblue", "#6a5acd",
    "slategray", "#708090", "slategrey", "#708090", "snow", "#fffafa", "springgreen", "#00ff7f", "steelblue", "#4682b4", "tan", "#d2b48c",
    "teal", "#008080", "thistle", "#d8bfd8", "tomato", "#ff6347", "turquoise", "#40e0d0", "violet", "#ee82ee", "wheat", "#f5deb3",
    "white", "#ffffff", "whitesmoke", "#f5f5f5", "yellow", "#ffff00", "yellowgreen", "#9acd32",
  };
  private static final String[] SYSTEM_COLORS = {"activeborder", "activecaption", "appworkspace", "background",
    "buttonface", "buttonhighlight", "buttonshadow", "buttontext", "captiontext", "graytext", "highlight", "highlighttext",
    "inactiveborder", "inactivecaption", "inactivecaptiontext", "infobackground", "infotext", "menu", "menutext", "scrollbar",
    "threeddarkshadow", "threedface", "threedhighlight", "threedlightshadow", "threedshadow", "window", "windowframe",
    "windowtext"};
  private static final Map<String, String> NAME_TO_HEX = new HashMap<>();
  private static final Map<String, String> HEX_TO_NAME = new HashMap<>();
  private static final Set<String> SYSTEM = new HashSet<>();

  static {
    for (int i = 0; i < COLORS.length; i += 2) {
      NAME_TO_HEX.put(COLORS[i], COLORS[i + 1]);
      HEX_TO_NAME.putIfAbsent(COLORS[i + 1], COLORS[i]);
    }
    Collections.addAll(SYSTEM, SYSTEM_COLORS);
  }

  private ColorMap() {
  }

  /**
   * "#rrggbb" of a named colour (any case), or null.
   */
  @Nullable
  public static String getHexCodeForColorName(@Nullable String name) {
    return name == null ? null : NAME_TO_HEX.get(name.toLowerCase(Locale.US));
  }

  /**
   * The name of a colour given as "#rrggbb", or null.
   */
  @Nullable
  public static String getColorNameForHexCode(@Nullable String hex) {
    return hex == null ? null : HEX_TO_NAME.get(hex.toLowerCase(Locale.US));
  }

  public static boolean isSystemColorName(@Nullable String name) {
    return name != null && SYSTEM.contains(name.toLowerCase(Locale.US));
  }

  @Nullable
  public static Color getColor(@NotNull String text) {
    String hex = text.startsWith("#") ? text : getHexCodeForColorName(text);
    if (hex == null) return null;
    try {
      return Color.decode(hex.length() == 4 ? "#" + hex.charAt(1) + hex.charAt(1) + hex.charAt(2) + hex.charAt(2) + hex.charAt(3) + hex.charAt(3) : hex);
    }
    catch (NumberFormatException e) {
      return null;
    }
  }

  @NotNull
  public static Set<String> getStandardColorNames() {
    return Collections.unmodifiableSet(NAME_TO_HEX.keySet());
  }
}
