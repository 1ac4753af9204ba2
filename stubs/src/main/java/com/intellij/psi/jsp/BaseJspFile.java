// Stand-in for the host platform: a JSP or JSP fragment file (JSP support).
package com.intellij.psi.jsp;

import com.intellij.psi.xml.XmlFile;

public interface BaseJspFile extends XmlFile {
}
