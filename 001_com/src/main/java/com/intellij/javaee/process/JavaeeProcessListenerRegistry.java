/*
 * Maps integer ids to listener objects and delivers listener callbacks to them by reflection.
 * registerListener hands out sequential ids starting at 0. Each incoming listener response names a
 * class, an object id and a method. processResponse loads that class through the given class
 * loader, looks up the object by its id, and invokes the method with parameters read from the
 * response. Failures are logged, not rethrown.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodInvocator;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.socketConnection.AbstractResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class JavaeeProcessListenerRegistry extends AbstractResponseHandler<JavaeeProcessResponseToListener> {
  private static final Logger LOG = Logger.getInstance(JavaeeProcessListenerRegistry.class);

  /**
   * Entries are only added, so an id stays bound for the registry's lifetime.
   */
  private Map<Integer, JavaeeProcessObjectListener> myId2Listener = new HashMap<Integer, JavaeeProcessObjectListener>();
  private final ClassLoader myListenersClassLoader;

  private int myNextId = 0;

  public JavaeeProcessListenerRegistry(JavaeeProcessConnection connection, ClassLoader listenersClassLoader) {
    myListenersClassLoader = listenersClassLoader;
    // Subscribes this registry on the connection's socket to listener responses only.
    connection.getSocketConnection().registerHandler(JavaeeProcessResponseToListener.class, this);
  }

  public void processResponse(JavaeeProcessResponseToListener response) {
    try {
      // An id that was never registered yields null from the map, and that null is passed on as
      // the target object.
      MethodInvocator.invoke(myListenersClassLoader.loadClass(response.getListenerClassName()), myId2Listener.get(response.getListenerObjectId()),
                             response.getListenerMethodName(), response.getParamProvider(), new MethodParamDeserializer());
    }
    catch (ClassNotFoundException e) {
      LOG.error(e);
    }
    catch (JavaeeProcessUtilException e) {
      LOG.error(e);
    }
  }

  public int registerListener(JavaeeProcessObjectListener listener) {
    // Ids come from a post-increment, so the first listener gets 0, the next gets 1, and so on.
    int result = myNextId++;
    myId2Listener.put(result, listener);
    return result;
  }
}
