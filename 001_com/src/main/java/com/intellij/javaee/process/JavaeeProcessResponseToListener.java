/*
 * Holds a listener callback parsed from a response document. The class name, object id and method
 * name are read eagerly, and the reader itself is kept to serve as the parameter provider for the
 * call.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodParamProvider;

public class JavaeeProcessResponseToListener extends JavaeeProcessResponse {
  private final String myListenerClassName;
  private final int myListenerObjectId;
  private final String myListenerMethodName;
  /**
   * Kept after construction because getParamProvider returns it for reading the method's
   * arguments.
   */
  private DocumentReader myDocumentReader;

  public JavaeeProcessResponseToListener(DocumentReader r) throws JavaeeProcessUtilException {
    myDocumentReader = r;
    myListenerClassName = r.getTopElement("listenerClassName");
    // A non-numeric id throws NumberFormatException, which is not a JavaeeProcessUtilException.
    myListenerObjectId = Integer.valueOf(r.getTopElement("listenerObjectId"));
    myListenerMethodName = r.getTopElement("listenerMethodName");
  }

  public String getListenerClassName() {
    return myListenerClassName;
  }

  public int getListenerObjectId() {
    return myListenerObjectId;
  }

  public String getListenerMethodName() {
    return myListenerMethodName;
  }

  public MethodParamProvider getParamProvider() {
    return myDocumentReader;
  }
}
