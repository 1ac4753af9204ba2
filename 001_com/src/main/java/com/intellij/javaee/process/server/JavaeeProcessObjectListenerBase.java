/*
 * The proxy is built once in the constructor, and each call on it of a method not declared by
 * Object becomes one document written through the shared OutputWriter, with no reply awaited.
 * Arguments become text: exceptions as WrappedException text, parameter maps by save(), enums by
 * name, anything else by String.valueOf, and null as a null param. A failure to build or write the
 * document is not thrown to the proxy's caller; it goes to handleInvocationException, which
 * subclasses supply.
 */
package com.intellij.javaee.process.server;

import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.common.WrappedException;
import org.w3c.dom.Document;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The child-process side of an IDE listener: each call on {@link #getProxy()} is written as a "listener" response
 * naming the listener's interface, its id and the method, with the arguments as text. Nothing comes back, so
 * methods with a result give null.
 */
public abstract class JavaeeProcessObjectListenerBase<T> {
  private final Class<T> myListenerClass;
  private final OutputWriter myWriter;
  private final String myListenerId;
  private final T myProxy;

  protected JavaeeProcessObjectListenerBase(Class<T> listenerClass, OutputWriter writer, String listenerId) {
    myListenerClass = listenerClass;
    myWriter = writer;
    myListenerId = listenerId;
    // Methods declared by Object are answered locally and never sent: equality and hash code by
    // identity, and toString as a label with the listener id.
    myProxy = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
          if ("equals".equals(method.getName())) return proxy == args[0];
          if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
          return "listener " + myListenerClass.getName() + "#" + myListenerId;
        }
        try {
          send(method.getName(), args);
        }
        catch (JavaeeProcessUtilException e) {
          handleInvocationException(e);
        }
        // A proxy returning null for a primitive return type throws NullPointerException, so only
        // listener methods returning void or a reference type can be called.
        return null;
      }
    }));
  }

  protected T getProxy() {
    return myProxy;
  }

  public String getListenerId() {
    return myListenerId;
  }

  private void send(String methodName, Object[] args) throws JavaeeProcessUtilException {
    final Document document = OutputWriter.createDocument();
    final ResponseDocumentWrapper response = new ResponseDocumentWrapper(document);
    // The cause "listener" marks the document as a callback rather than an answer; no request id
    // is written.
    response.setCause("listener");
    response.createTopElement("listenerClassName", myListenerClass.getName());
    response.createTopElement("listenerObjectId", myListenerId);
    response.createTopElement("listenerMethodName", methodName);
    final List<String> params = new ArrayList<String>();
    if (args != null) {
      for (Object arg : args) {
        params.add(toText(arg));
      }
    }
    response.addParams(params);
    myWriter.putDocument(document);
  }

  private static String toText(Object arg) {
    if (arg == null) return null;
    // A WrappedException is checked before other exceptions so its carried text is sent as it is;
    // wrapping it again would replace the original trace with this wrapper's own.
    if (arg instanceof WrappedException) return ((WrappedException)arg).getText();
    if (arg instanceof Exception) return new WrappedException((Exception)arg).getText();
    if (arg instanceof ParametersMapImpl) return ((ParametersMapImpl)arg).save();
    if (arg instanceof Enum) return ((Enum<?>)arg).name();
    return String.valueOf(arg);
  }

  /**
   * Called on the thread that invoked the proxy when a document can't be created or written; the
   * proxy call then returns normally.
   */
  protected abstract void handleInvocationException(JavaeeProcessUtilException e);
}
