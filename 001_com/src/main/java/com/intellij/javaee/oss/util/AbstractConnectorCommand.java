/*
 * Runs one JMX operation against a remote server on a shared background pool and waits for the
 * result with a timeout. execute wraps doExecute in a task that opens an RMI JMX connection to
 * getHost and getJmxPort and swaps the thread context class loader for the call. The task always
 * restores that loader and closes the connector afterwards. JMX and I/O failures are logged and
 * become a null result, while a timeout, or a failure that escapes the task, reaches the caller as
 * an exception. The static helpers build object names, read attributes and invoke operations,
 * deriving each operation signature from its arguments.
 */
package com.intellij.javaee.oss.util;

import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.ConcurrencyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.management.JMException;
import javax.management.JMRuntimeException;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractConnectorCommand<T> {
  private static final Logger LOG = Logger.getInstance(AbstractConnectorCommand.class);

  @NonNls
  private static final String JMX_CONNECTOR_URL = "service:jmx:rmi:///jndi/rmi://%s:%d/jmxrmi";

  /**
   * A cached pool shared by every command creates threads on demand and reuses idle ones.
   * awaitQuiescence casts it to ThreadPoolExecutor, so it must stay that kind of pool.
   */
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(ConcurrencyUtil.newNamedThreadFactory("javaee connector"));

  @Nullable
  public final T execute() throws TimeoutException, ExecutionException {
    final Callable<T> deployOperation = new Callable<T>() {
      public T call() {
        final ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
        JMXConnector connector = null;
        try {
          // During the call, classes looked up through the context loader resolve via the loader
          // of this task's own class. The finally block puts the previous loader back because pool
          // threads are reused by other work.
          Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
          connector = getJmxConnector();
          return doExecute(connector.getMBeanServerConnection());
        }
        catch (final JMRuntimeException e) {
          logException(e);
        } catch (final JMException e) {
          logException(e);
        }
        catch (final IOException e) {
          logException(e);
        }
        finally {
          Thread.currentThread().setContextClassLoader(oldLoader);
          if (connector != null) {
            try {
              // A failure to close is only logged, so it does not replace a result that was
              // already returned.
              connector.close();
            } catch (final IOException e) {
              logException(e);
            }
          }
        }
        // Reached only after a JMX or I/O failure that was logged above.
        return null;
      }
    };

    final Future<T> task = EXECUTOR.submit(deployOperation);
    try {
      final Integer timeoutSeconds = getTimeoutSeconds();
      // A null timeout waits without limit. Otherwise get throws TimeoutException once the limit
      // passes, and the submitted task keeps running on the pool.
      return timeoutSeconds == null? task.get() : task.get(timeoutSeconds, TimeUnit.SECONDS);
    }
    catch (InterruptedException e) {
      // An interrupted wait is logged and reported as a null result, the same as an operation
      // failure.
      logException(e);
      return null;
    }
  }

  @Nullable
  protected Integer getTimeoutSeconds() {
    // The default limit is 10 seconds, and subclasses may return null to wait without limit.
    return 10;
  }

  private void logException(final Exception e) {
    // The exception goes to the IDE log at debug level and also to the subclass logger when
    // getLogger supplies one.
    LOG.debug(e);
    final ILogger logger = getLogger();
    if (logger != null) {
      logger.debugEx(e);
    }
  }

  @Nullable
  protected abstract T doExecute(MBeanServerConnection connection) throws JMException, IOException;

  @NonNls
  protected abstract String getHost();

  protected ILogger getLogger() {
    return null;
  }

  protected abstract int getJmxPort();

  private JMXConnector getJmxConnector() throws IOException {
    final Map<String, Object> environment = new HashMap<String, Object>();
    // The environment map is empty, so no credentials or other connector options are set here.
    return JMXConnectorFactory.connect(new JMXServiceURL(getJmxUrl()), environment);
  }

  protected String getJmxUrl() {
    return String.format(JMX_CONNECTOR_URL, getHost(), getJmxPort());
  }

  public static <R> R invokeOperation(MBeanServerConnection connection, ObjectName objectName, @NonNls String operationName,
                                      final Object... operationArguments)
    throws JMException, IOException {
    final String[] signature;
    Object[] params = operationArguments;
    // With no arguments, both params and signature are passed to invoke as null.
    if (params.length == 0) {
      params = null;
      signature = null;
    }
    else {
      signature = new String[params.length];
      for (int i = 0; i < params.length; i++) {
        // Boolean arguments are declared as primitive boolean, and every other argument uses its
        // runtime class name. For example, an Integer 5 is declared as java.lang.Integer, not int.
        // Arguments must be non-null because getClass is called on each one.
        if (params[i]instanceof Boolean) {
          signature[i] = boolean.class.getName();
        }
        else {
          signature[i] = params[i].getClass().getName();
        }
      }
    }
    // The cast to R is unchecked, so a type mismatch shows up as ClassCastException where the
    // caller uses the result.
    return (R)connection.invoke(objectName, operationName, params, signature);
  }

  public static Object getAttribute(final MBeanServerConnection connection, final ObjectName objectName, @NonNls final String attributeName)
    throws JMException, IOException {
    return connection.getAttribute(objectName, attributeName);
  }

  public static ObjectName createObjectName(@NonNls final String name) throws MalformedObjectNameException {
    return new ObjectName(name);
  }

  public static void awaitQuiescence(final long timeout, @NotNull final TimeUnit unit) {
    // Blocks until the shared pool has no running tasks or the timeout passes.
    ConcurrencyUtil.awaitQuiescence((ThreadPoolExecutor)EXECUTOR, timeout, unit);
  }
}
