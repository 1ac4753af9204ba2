// Stand-in for the host platform: the server side of a socket connection. It listens on localhost, accepts one client,
// writes the requests (queued until the client has connected) and hands each response read to its handler on a reader thread.
package com.intellij.util.io.socketConnection.impl;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.socketConnection.*;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;

public class ServerSocketConnectionImpl<Request extends AbstractRequest, Response extends AbstractResponse>
  implements SocketConnection<Request, Response> {
  private static final Logger LOG = Logger.getInstance(ServerSocketConnectionImpl.class);
  private final int myDefaultPort;
  private final RequestResponseExternalizerFactory<Request, Response> myFactory;
  private final Map<Integer, AbstractResponseToRequestHandler<?>> myRequestHandlers = new HashMap<>();
  private final Map<Class<?>, AbstractResponseHandler<?>> myClassHandlers = new LinkedHashMap<>();
  private final List<Request> myPending = new ArrayList<>();
  private ServerSocket myServerSocket;
  private Socket mySocket;
  private RequestWriter<Request> myWriter;
  private int myNextRequestId;
  private volatile boolean myStopping;

  public ServerSocketConnectionImpl(int defaultPort, @NotNull RequestResponseExternalizerFactory<Request, Response> factory) {
    myDefaultPort = defaultPort;
    myFactory = factory;
  }

  @Override
  public void open() throws IOException {
    myServerSocket = new ServerSocket(myDefaultPort, 1, InetAddress.getLoopbackAddress());
    Thread thread = new Thread(this::serve, "socket connection on port " + getPort());
    thread.setDaemon(true);
    thread.start();
  }

  @Override
  public int getPort() {
    return myServerSocket == null ? myDefaultPort : myServerSocket.getLocalPort();
  }

  private void serve() {
    try {
      Socket socket = myServerSocket.accept();
      ResponseReader<Response> reader;
      synchronized (this) {
        mySocket = socket;
        myWriter = myFactory.createRequestWriter(socket.getOutputStream());
        for (Request request : myPending) myWriter.writeRequest(request);
        myPending.clear();
      }
      reader = myFactory.createResponseReader(socket.getInputStream());
      while (!myStopping) {
        Response response = reader.readResponse();
        if (response == null) break;
        dispatch(response);
      }
    }
    catch (IOException e) {
      if (!myStopping) LOG.debug(e);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    finally {
      close();
    }
  }

  @SuppressWarnings("unchecked")
  private void dispatch(Response response) {
    if (response instanceof ResponseToRequest) {
      int id = ((ResponseToRequest)response).getRequestId();
      AbstractResponseToRequestHandler<Response> handler;
      synchronized (this) {
        handler = (AbstractResponseToRequestHandler<Response>)myRequestHandlers.get(id);
      }
      if (handler != null && handler.processResponse(response)) {
        synchronized (this) {
          myRequestHandlers.remove(id);
        }
      }
      return;
    }
    AbstractResponseHandler<Response> handler = null;
    synchronized (this) {
      for (Map.Entry<Class<?>, AbstractResponseHandler<?>> e : myClassHandlers.entrySet()) {
        if (e.getKey().isInstance(response)) handler = (AbstractResponseHandler<Response>)e.getValue();
      }
    }
    if (handler != null) handler.processResponse(response);
    else LOG.debug("no handler for " + response);
  }

  @Override
  public boolean isStopping() {
    return myStopping;
  }

  @Override
  public void close() {
    if (myStopping) return;
    myStopping = true;
    try {
      if (mySocket != null) mySocket.close();
      if (myServerSocket != null) myServerSocket.close();
    }
    catch (IOException e) {
      LOG.debug(e);
    }
  }

  @Override
  public void sendRequest(@NotNull Request request) {
    send(request, null);
  }

  @Override
  public void sendRequest(@NotNull Request request, @NotNull AbstractResponseToRequestHandler<? extends Response> handler) {
    send(request, handler);
  }

  private synchronized void send(Request request, AbstractResponseToRequestHandler<?> handler) {
    request.setId(myNextRequestId++);
    if (handler != null) myRequestHandlers.put(request.getId(), handler);
    if (myWriter == null) {
      myPending.add(request);
      return;
    }
    try {
      myWriter.writeRequest(request);
    }
    catch (IOException e) {
      LOG.info(e);
      close();
    }
  }

  @Override
  public synchronized <R extends Response> void registerHandler(@NotNull Class<R> responseClass, @NotNull AbstractResponseHandler<R> handler) {
    myClassHandlers.put(responseClass, handler);
  }
}
