// Stand-in for the host platform: ExpandMacroToPathMap, replaces macros in stored settings by their paths.
package com.intellij.openapi.components;

import com.intellij.application.options.ReplacePathToMacroMap;
import org.jdom.Element;

public class ExpandMacroToPathMap {
  private final ReplacePathToMacroMap myReplacer = new ReplacePathToMacroMap();

  public void put(String macro, String path) {
    myReplacer.put(macro, path);
  }

  public void substitute(Element element, boolean caseSensitive, boolean recursively) {
    myReplacer.substitute(element, caseSensitive, recursively);
  }
}
