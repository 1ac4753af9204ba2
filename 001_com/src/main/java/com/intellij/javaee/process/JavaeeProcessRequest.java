package com.intellij.javaee.process;

import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.process.common.DocumentWriter;
import com.intellij.javaee.process.common.WrappedException;
import com.intellij.util.io.socketConnection.AbstractRequest;
import org.w3c.dom.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A method call on an object of the child process: the vendor agent (named by its interface alone) or an object
 * an earlier call returned (named by its id too).
 */
public class JavaeeProcessRequest implements AbstractRequest {
  /**
   * Zero until setId is called; save writes it as requestId.
   */
  private int myId;
  private final String myTargetClassName;
  private final Integer myTargetObjectId;
  private final String myMethodName;
  private final List<String> myParams;

  public JavaeeProcessRequest(String targetClassName, Integer targetObjectId, String methodName, List<String> params) {
    myTargetClassName = targetClassName;
    myTargetObjectId = targetObjectId;
    myMethodName = methodName;
    myParams = params;
  }

  /**
   * Builds the request for a call with these arguments: listeners are registered with the connection and sent as
   * their ids, parameter maps in their saved form, exceptions as text, enum constants by name.
   */
  public static JavaeeProcessRequest create(JavaeeProcessConnection connection, Class<?> targetClass, Integer targetObjectId,
                                            String methodName, Object[] args) {
    final List<String> params = new ArrayList<String>();
    // A call with no arguments gives a null args array, as proxy invocation passes it, and is sent
    // with no params.
    if (args != null) {
      for (Object arg : args) {
        params.add(serializeParam(connection, arg));
      }
    }
    return new JavaeeProcessRequest(targetClass.getName(), targetObjectId, methodName, params);
  }

  /**
   * Checked in this order, so an argument that is a listener is sent as its id even if it is also
   * an exception or enum. Null stays null and becomes a param marked null.
   */
  private static String serializeParam(JavaeeProcessConnection connection, Object arg) {
    if (arg == null) return null;
    if (arg instanceof JavaeeProcessObjectListener) {
      return String.valueOf(connection.getListenerRegistry().registerListener((JavaeeProcessObjectListener)arg));
    }
    if (arg instanceof ParametersMapImpl) return ((ParametersMapImpl)arg).save();
    if (arg instanceof Exception) {
      // An exception already wrapped keeps its text; any other is wrapped so its class name and
      // stack trace cross as text.
      return (arg instanceof WrappedException ? (WrappedException)arg : new WrappedException((Exception)arg)).getText();
    }
    if (arg instanceof Enum) return ((Enum<?>)arg).name();
    return String.valueOf(arg);
  }

  public int getId() {
    return myId;
  }

  public void setId(int id) {
    myId = id;
  }

  public String getTargetClassName() {
    return myTargetClassName;
  }

  public String getMethodName() {
    return myMethodName;
  }

  public List<String> getParams() {
    return Collections.unmodifiableList(myParams);
  }

  public void save(Document document) {
    final DocumentWriter writer = new DocumentWriter(document, "request");
    writer.createTopElement("requestId", String.valueOf(myId));
    writer.createTopElement("targetClassName", myTargetClassName);
    // Left out for the vendor agent, which has no object id.
    if (myTargetObjectId != null) {
      writer.createTopElement("targetObjectId", String.valueOf(myTargetObjectId));
    }
    writer.createTopElement("targetMethodName", myMethodName);
    // Params go last, after the named elements, in call order.
    writer.addParams(myParams);
  }

  public String toString() {
    return "request " + myId + ": " + myTargetClassName + (myTargetObjectId == null ? "" : "#" + myTargetObjectId) + "." +
           myMethodName + myParams;
  }
}
