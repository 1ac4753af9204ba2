package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.web.CommonServlet;

/** A servlet of a web facet, shown by its name. */
public class ServletNodeDescriptor extends WebView.ModelElementNodeDescriptor {
  public ServletNodeDescriptor(CommonServlet servlet, NodeDescriptor parentDescriptor, Object parameters) {
    // The servlet-name value is read once here; the node keeps the name it had when built.
    super(servlet, servlet.getServletName().getValue(), parentDescriptor, parameters);
  }
}
