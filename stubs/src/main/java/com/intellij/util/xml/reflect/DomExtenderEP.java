// Stand-in for the host platform: the registration of a DomExtender for the DOM elements of a class
// (<dom.extender domClass=".." extenderClass=".."/>).
package com.intellij.util.xml.reflect;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;

public class DomExtenderEP extends AbstractExtensionPointBean {
  public static final ExtensionPointName<DomExtenderEP> EP_NAME = ExtensionPointName.create("com.intellij.dom.extender");

  public String domClass;
  public String extenderClass;
}
