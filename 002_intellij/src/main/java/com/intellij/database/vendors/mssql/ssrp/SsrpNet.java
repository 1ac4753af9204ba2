/*
 * Sends request datagrams built by SsrpEncoder over UDP and turns each decoded reply into a
 * Response. The three public entry points each open their own socket. They send one broadcast, one
 * unicast per host, or one unicast. Then they drain replies through appendResponseOrTimeout, which
 * blocks on one receive and reports true, null or false. Hosts that cannot be resolved, or that
 * never answer, get a synthesized Response with an error marker in place of a decoded reply;
 * sockets are closed in finally and I/O errors are rethrown as SsrpException.
 */
package com.intellij.database.vendors.mssql.ssrp;

import com.intellij.database.vendors.mssql.ssrp.SsrpConstants.SsrpException;
import com.intellij.openapi.util.Ref;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SsrpNet {
  /**
   * One reply, or a synthesized error entry. host is null when the reply came from an address
   * missing from the lookup map, and addr is null for a host that could not be resolved.
   */
  public static class Response {
    public String response;
    public String host;
    public InetAddress addr;

    public Response(String response, String host, InetAddress addr) {
      this.response = response;
      this.host = host;
      this.addr = addr;
    }
  }

  public static Set<Response> queryNetworkInstances(int port, int timeoutInMs) throws SsrpException {
    DatagramSocket sock = null;
    final Set<Response> result = ContainerUtil.newHashSet();

    final Consumer<Response> consumer = new Consumer<Response>() {
      @Override
      public void consume(Response response) {
        result.add(response);
      }
    };

    try {
      sock = new DatagramSocket();
      sock.setBroadcast(true);
      byte[] req = SsrpEncoder.createClientBroadcastReq();
      sock.setSoTimeout(timeoutInMs);
      sock.send(new DatagramPacket(req, req.length, InetAddress.getByName("255.255.255.255"), port));

      DatagramPacket packet = allocateLargePacket();
      Boolean res;
      // Both null (undecodable) and true keep looping, and only a timeout ends it, so timeoutInMs
      // bounds the gap between replies rather than the total wait.
      do {
        // The empty map means every Response collected here has a null host.
        res = appendResponseOrTimeout(Collections.<InetAddress, String>emptyMap(), sock, packet, consumer);
      } while (res != Boolean.FALSE);
      return result;
    }
    catch (UnknownHostException e) {
      throw new SsrpException(e);
    }
    catch (SocketException e) {
      throw new SsrpException(e);
    }
    catch (IOException e) {
      throw new SsrpException(e);
    }
    finally {
      if (sock != null) {
        sock.close();
      }
    }
  }

  /**
   * Sends a unicast request to each host and collects one entry per resolved reply, plus an
   * UnknownHost or NoResponse entry for each host that produced none.
   */
  @NotNull
  public static Set<Response> queryNetworkInstances(@NotNull Set<String> hosts, int port, int timeoutInMs) throws SsrpException {
    DatagramSocket sock = null;
    final Set<Response> result = ContainerUtil.newHashSet();
    // Records hosts already reported. Unresolved hosts land here too via createUnknownHost, so
    // they are not also marked NoResponse.
    final Set<String> added = ContainerUtil.newHashSet();

    final Consumer<Response> consumer = new Consumer<Response>() {
      public void consume(Response response) {
        result.add(response);
        added.add(response.host);
      }
    };

    try {
      sock = new DatagramSocket();
      byte[] req = SsrpEncoder.createClientUnicastReq();
      sock.setSoTimeout(timeoutInMs);

      // Counts only requests actually sent, so unresolved hosts are not waited for.
      int count = 0;
      Map<InetAddress, String> addr2host = ContainerUtil.newHashMap();
      Map<String, InetAddress> host2addr = ContainerUtil.newHashMap();

      for (String host : hosts) {
        try {
          InetAddress address = InetAddress.getByName(host);
          addr2host.put(address, host);
          host2addr.put(host, address);

          sock.send(new DatagramPacket(req, req.length, address, port));
          count++;
        }
        catch (UnknownHostException e) {
          consumer.consume(createUnknownHost(host));
        }
      }

      DatagramPacket packet = allocateLargePacket();
      // Waits for count decoded replies or the first timeout, and undecodable datagrams (null) do
      // not advance i. A second reply from the same host also counts, which can end the wait
      // before another host has answered.
      for (int i = 0; i < count;) {
        Boolean res = appendResponseOrTimeout(addr2host, sock, packet, consumer);
        if (res == Boolean.FALSE) break;
        if (res == null) continue;

        i++;
      }

      for (String host : hosts) {
        if (!added.contains(host)) {
          consumer.consume(createNoResponse(host, host2addr.get(host)));
        }
      }

      return result;
    }
    catch (SocketException e) {
      throw new SsrpException(e);
    }
    catch (IOException e) {
      throw new SsrpException(e);
    }
    finally {
      if (sock != null) {
        sock.close();
      }
    }
  }

  /**
   * Single-host query. A host that cannot be resolved yields an UnknownHost entry instead of an
   * exception.
   */
  public static Response queryInstances(@NotNull String host, int port, int timeoutInMs) throws SsrpException {
    DatagramSocket sock = null;
    final Ref<Response> result = Ref.create();

    final Consumer<Response> consumer = new Consumer<Response>() {
      public void consume(Response response) {
        result.set(response);
      }
    };

    try {
      sock = new DatagramSocket();
      byte[] req = SsrpEncoder.createClientUnicastReq();
      sock.setSoTimeout(timeoutInMs);

      InetAddress address = InetAddress.getByName(host);
      sock.send(new DatagramPacket(req, req.length, address, port));

      DatagramPacket packet = allocateLargePacket();
      Boolean res;
      // Stops at the first decoded reply or at a timeout. The reply is accepted whatever its
      // source, with a null host if it came from an address other than the resolved one.
      do {
        res = appendResponseOrTimeout(Collections.singletonMap(address, host), sock, packet, consumer);
      } while (res == null);

      // A timeout without any decoded reply falls back to a NoResponse entry.
      return result.get() != null ? result.get() : createNoResponse(host, address);
    }
    catch (UnknownHostException e) {
      return createUnknownHost(host);
    }
    catch (SocketException e) {
      throw new SsrpException(e);
    }
    catch (IOException e) {
      throw new SsrpException(e);
    }
    finally {
      if (sock != null) {
        sock.close();
      }
    }
  }

  /**
   * Packs the host name and an error marker into the response text through SsrpInfo.concat, in
   * place of a decoded reply.
   */
  @NotNull
  private static Response createNoResponse(@NotNull String host, InetAddress address) {
    return new Response(SsrpInfo.concat("ServerName", host, "SsrpError", "NoResponse"), host, address);
  }

  /**
   * Same form as createNoResponse, but with a null address because resolution failed.
   */
  @NotNull
  private static Response createUnknownHost(@NotNull String host) {
    return new Response(SsrpInfo.concat("ServerName", host, "SsrpError", "UnknownHost"), host, null);
  }

  @NotNull
  private static DatagramPacket allocateLargePacket() {
    // 65600 is larger than the largest regular UDP payload (65,507 bytes over IPv4), so a single
    // reply fits the buffer.
    byte[] responseBuffer = new byte[65600];
    return new DatagramPacket(responseBuffer, responseBuffer.length);
  }

  // null if empty response
  private static Boolean appendResponseOrTimeout(@NotNull Map<InetAddress, String> addr2host,
                                                 @NotNull DatagramSocket sock,
                                                 @NotNull DatagramPacket buffer,
                                                 @NotNull Consumer<Response> consumer) throws SsrpException {
    // Returns true when a decoded reply reached the consumer, null when the decoder returned null,
    // and false when receive timed out; callers loop on these three states. The same packet buffer
    // is reused across calls.
    try {
      sock.receive(buffer);
      String resp = SsrpDecoder.decodeResponseString(ByteBuffer.wrap(buffer.getData()));
      if (resp == null) return null;

      // The host is looked up by the sender's address and is null if that address is not in
      // addr2host.
      consumer.consume(new Response(resp, addr2host.get(buffer.getAddress()), buffer.getAddress()));
    }
    catch (SocketTimeoutException e) {
      return false;
    }
    catch (IOException e) {
      throw new SsrpException(e);
    }

    return true;
  }
}
