// Stand-in for the host platform: ReplacePathToMacroMap, replaces paths in stored settings by macros ($MACRO$ tokens).
package com.intellij.application.options;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Text;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReplacePathToMacroMap {
  private final Map<String, String> myMap = new LinkedHashMap<>();

  public void put(String path, String macro) {
    myMap.put(path, macro);
  }

  /** Replaces the paths in the attribute values and texts of the element (and its children when recursively). */
  public void substitute(Element element, boolean caseSensitive, boolean recursively) {
    for (Object attribute : element.getAttributes()) ((Attribute)attribute).setValue(substitute(((Attribute)attribute).getValue(), caseSensitive));
    for (Object content : element.getContent()) {
      if (content instanceof Text) ((Text)content).setText(substitute(((Text)content).getText(), caseSensitive));
      else if (content instanceof Element && recursively) substitute((Element)content, caseSensitive, true);
    }
  }

  private String substitute(String text, boolean caseSensitive) {
    for (Map.Entry<String, String> entry : myMap.entrySet()) {
      String path = entry.getKey();
      int at = caseSensitive ? text.indexOf(path) : text.toLowerCase().indexOf(path.toLowerCase());
      while (at >= 0) {
        text = text.substring(0, at) + entry.getValue() + text.substring(at + path.length());
        int from = at + entry.getValue().length();
        at = caseSensitive ? text.indexOf(path, from) : text.toLowerCase().indexOf(path.toLowerCase(), from);
      }
    }
    return text;
  }
}
