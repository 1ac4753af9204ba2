/*
 * Opens a server-side socket connection that exchanges XML-encoded requests and responses, and
 * lets callers either send a request without waiting or block until its response arrives. The
 * blocking path registers a response handler that stores the response and releases a semaphore,
 * while the calling thread waits on that semaphore in half-second slices. Waiting ends when the
 * response is set, when the connection starts stopping, or when the timeout runs out. The listener
 * registry is built last and registers itself on the same socket connection to receive listener
 * callbacks.
 */
package com.intellij.javaee.process;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Ref;
import com.intellij.util.SystemProperties;
import com.intellij.util.concurrency.Semaphore;
import com.intellij.util.io.socketConnection.AbstractResponseToRequestHandler;
import com.intellij.util.io.socketConnection.SocketConnection;
import com.intellij.util.io.socketConnection.SocketConnectionFactory;

import java.io.IOException;

public class JavaeeProcessConnection {
  private static final Logger LOG = Logger.getInstance(JavaeeProcessConnection.class);
  private static final int TIME_OUT_MSECS = 90000; //90 secs
  private static final int POLL_CONNECTION_MSECS = 500; //half sec
  private static final String TIMEOUT_VM_OPTION_NAME = "idea.javaee.client.process.timeout";

  private SocketConnection<JavaeeProcessRequest, JavaeeProcessResponse> myConnection;
  private JavaeeProcessListenerRegistry myListenerRegistry;

  public JavaeeProcessConnection(ClassLoader listenersClassLoader) throws IOException {
    myConnection = SocketConnectionFactory.createServerConnection(0, new JavaeeProcessExternalizerFactory());
    myConnection.open();
    myListenerRegistry = new JavaeeProcessListenerRegistry(this, listenersClassLoader);
  }

  public SocketConnection<JavaeeProcessRequest, JavaeeProcessResponse> getSocketConnection() {
    return myConnection;
  }

  public JavaeeProcessResponseToRequest requestAndWaitForResponse(JavaeeProcessRequest request) throws JavaeeProcessConnectionException {
    final Ref<JavaeeProcessResponseToRequest> responseRef = new Ref<JavaeeProcessResponseToRequest>();
    final Semaphore responseSemaphore = new Semaphore();
    // The semaphore starts taken, so each waitFor below blocks until the handler calls up or the
    // slice expires.
    responseSemaphore.down(); //acquire lock

    myConnection.sendRequest(request, new AbstractResponseToRequestHandler<JavaeeProcessResponseToRequest>() {
      public boolean processResponse(JavaeeProcessResponseToRequest response) {
        LOG.debug("Response: " + response);
        responseRef.set(response);
        // Runs on the connection's reading side; storing the response before up lets the waiting
        // loop see it as soon as it wakes.
        responseSemaphore.up(); //release lock, so the main thread which waits for response can continue
        return true;
      }
    });

    // The default of 90000 ms can be overridden with the system property named above.
    int timeOutMsecs = SystemProperties.getIntProperty(TIMEOUT_VM_OPTION_NAME, TIME_OUT_MSECS);
    int time = 0;
    LOG.debug("Start waiting for response, socket timeout: " + timeOutMsecs);
    // With the default, this makes at most 180 passes of 500 ms. The time value counts slices
    // rather than measured time, because waitFor can return early once the response arrives.
    while (responseRef.isNull() && time < timeOutMsecs) {
      // Checked on every pass, so a closing connection fails the call at once instead of waiting
      // for the full timeout.
      if (myConnection.isStopping())
        throw new JavaeeProcessConnectionException("SocketConnection was closed before response was received");
      responseSemaphore.waitFor(POLL_CONNECTION_MSECS);
      time += POLL_CONNECTION_MSECS;
    }
    LOG.debug("Finish waiting for response, total time: " + time);

    // A null response after the loop can only mean the timeout was reached.
    if (responseRef.isNull()) {
      throw new JavaeeProcessConnectionException("SocketConnection timeout");
    }
    return responseRef.get();
  }

  public void requestAsynchronously(JavaeeProcessRequest request) {
    myConnection.sendRequest(request);
  }

  public void close() {
    myConnection.close();
  }

  public boolean isClosed() {
    // This also reports true while the connection is still shutting down.
    return myConnection.isStopping();
  }

  public JavaeeProcessListenerRegistry getListenerRegistry() {
    return myListenerRegistry;
  }
}
