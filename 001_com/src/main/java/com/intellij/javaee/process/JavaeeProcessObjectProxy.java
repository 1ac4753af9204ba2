package com.intellij.javaee.process;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodParamDeserializer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The IDE side of an object in the child process: each call on the proxy is sent as a request and waits for its
 * response. A result that is itself a process object comes back as its id and becomes another proxy; other
 * results are read back into the method's return type.
 */
public class JavaeeProcessObjectProxy implements InvocationHandler {
  private final JavaeeProcessConnection myConnection;
  private final Class<?> myTargetClass;
  private final Integer myTargetObjectId;

  private JavaeeProcessObjectProxy(JavaeeProcessConnection connection, Class<?> targetClass, Integer targetObjectId) {
    myConnection = connection;
    myTargetClass = targetClass;
    myTargetObjectId = targetObjectId;
  }

  /**
   * @param targetObjectId null for the vendor agent, which is named by its interface alone
   */
  public static <T extends JavaeeProcessObject> T create(JavaeeProcessConnection connection, Class<T> targetClass, Integer targetObjectId) {
    // The proxy is defined in the target interface's class loader and implements that interface
    // alone.
    return targetClass.cast(Proxy.newProxyInstance(targetClass.getClassLoader(), new Class<?>[]{targetClass},
                                                   new JavaeeProcessObjectProxy(connection, targetClass, targetObjectId)));
  }

  @SuppressWarnings({"unchecked"})
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Object's own methods are answered here and never sent. Equality is by proxy identity, so two
    // proxies made for one remote object are not equal.
    if (method.getDeclaringClass() == Object.class) {
      if ("equals".equals(method.getName())) return proxy == args[0];
      if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
      return "proxy of " + myTargetClass.getName() + (myTargetObjectId == null ? "" : "#" + myTargetObjectId);
    }
    final JavaeeProcessResponseToRequest response =
      myConnection.requestAndWaitForResponse(JavaeeProcessRequest.create(myConnection, myTargetClass, myTargetObjectId, method.getName(), args));
    // A failure in the child process is rethrown before the result is looked at.
    response.rethrowException();
    final Class<?> returnType = method.getReturnType();
    // Void methods and null results give null without reading the result text.
    if (returnType == void.class || response.isResultNull()) {
      return null;
    }
    final String result = response.getResult();
    // The result text is the new object's id, e.g. "7" gives a proxy for object #7 of the return
    // type.
    if (JavaeeProcessObject.class.isAssignableFrom(returnType)) {
      return create(myConnection, (Class<? extends JavaeeProcessObject>)returnType, Integer.valueOf(result));
    }
    // Any other result is read as the declared return type, with no added type deserializers.
    try {
      return new MethodParamDeserializer().deserialize(returnType, result);
    }
    catch (JavaeeProcessUtilException e) {
      throw new JavaeeProcessConnectionException("Can't read the result of " + method.getName() + ": " + e.getMessage());
    }
  }
}
