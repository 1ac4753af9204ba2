// Stand-in for the host platform: a colour settings entry for a plain colour.
package com.intellij.openapi.options.colors;

public final class ColorDescriptor {
  public static final ColorDescriptor[] EMPTY_ARRAY = new ColorDescriptor[0];
}
