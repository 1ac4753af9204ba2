// Stand-in for the host platform: a JSP file (JSP support).
package com.intellij.psi.jsp;



public interface JspFile extends BaseJspFile {
}
