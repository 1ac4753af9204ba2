// Stand-in for the host platform: a message bus delivering every message synchronously on the caller's thread.
package com.intellij.util.messages.impl;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBusImpl implements MessageBus {
  private final List<Subscription> mySubscriptions = new CopyOnWriteArrayList<>();
  private final MessageBusImpl myParent;
  private final List<MessageBusImpl> myChildren = new CopyOnWriteArrayList<>();

  public MessageBusImpl() {
    this(null);
  }

  /** A child bus: what is published on the parent also reaches the child's subscribers. */
  public MessageBusImpl(MessageBusImpl parent) {
    myParent = parent;
    if (parent != null) parent.myChildren.add(this);
  }

  /** Drops the subscriptions and detaches the bus from its parent. */
  public void dispose() {
    mySubscriptions.clear();
    if (myParent != null) myParent.myChildren.remove(this);
  }

  private void collectHandlers(Topic<?> topic, List<Object> handlers) {
    for (Subscription s : mySubscriptions) {
      if (s.topic == topic) handlers.add(s.handler);
    }
    for (MessageBusImpl child : myChildren) child.collectHandlers(topic, handlers);
  }

  private static final class Subscription {
    final Connection connection;
    final Topic<?> topic;
    final Object handler;

    Subscription(Connection connection, Topic<?> topic, Object handler) {
      this.connection = connection;
      this.topic = topic;
      this.handler = handler;
    }
  }

  private final class Connection implements MessageBusConnection {
    @Override
    public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
      mySubscriptions.add(new Subscription(this, topic, handler));
    }

    @Override
    public void disconnect() {
      mySubscriptions.removeIf(s -> s.connection == this);
    }
  }

  @NotNull
  @Override
  public <L> L syncPublisher(@NotNull Topic<L> topic) {
    Class<L> listenerClass = topic.getListenerClass();
    return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
      List<Object> handlers = new ArrayList<>();
      collectHandlers(topic, handlers);
      for (Object handler : handlers) {
        // A handler that throws ends delivery here, so the handlers after it are not called; the
        // platform bus calls every handler and rethrows the collected failures afterwards.
        invoke(method, handler, args);
      }
      return null;
    }));
  }

  private static void invoke(Method method, Object handler, Object[] args) throws Throwable {
    try {
      method.setAccessible(true);
      method.invoke(handler, args);
    }
    catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  @NotNull
  @Override
  public MessageBusConnection connect() {
    return new Connection();
  }

  @NotNull
  @Override
  public MessageBusConnection connect(@NotNull Disposable parentDisposable) {
    Connection connection = new Connection();
    Disposer.register(parentDisposable, connection);
    return connection;
  }
}
