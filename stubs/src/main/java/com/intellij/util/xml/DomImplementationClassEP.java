// Stand-in for the host platform: registers the implementation class of a DOM element interface
// (<dom.implementation interfaceClass=".." implementationClass=".."/>).
package com.intellij.util.xml;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;

public class DomImplementationClassEP extends AbstractExtensionPointBean {
  public static final ExtensionPointName<DomImplementationClassEP> EP_NAME = ExtensionPointName.create("com.intellij.dom.implementation");

  public String interfaceClass;
  public String implementationClass;
}
