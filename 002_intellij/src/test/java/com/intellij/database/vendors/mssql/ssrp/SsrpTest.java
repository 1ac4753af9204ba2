/*
 * Runs a fake browser on a free loopback UDP port. It answers a one-byte unicast request with a
 * two-instance record. The test checks that `SsrpNet.queryInstances` returns the record text and
 * that `SsrpInfo.merge` files the instances under their server with per-instance attributes. A
 * second case queries a port where nothing listens and reads the error recorded for the host. A
 * third checks the request byte layouts, the DAC and string decoders, and the refusal of a
 * malformed record.
 */
package com.intellij.database.vendors.mssql.ssrp;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

import static org.junit.Assert.*;

/**
 * Asks a fake SQL Server Browser on 127.0.0.1 for its instances over SSRP and reads the answer.
 */
public class SsrpTest {
  /**
   * Two instance records under the same ServerName, each ending with ";;". The second also lists
   * an np entry after its tcp port, and they differ by InstanceName and port.
   */
  private static final String ANSWER =
    "ServerName;DBHOST;InstanceName;SQLEXPRESS;IsClustered;No;Version;15.0.2000.5;tcp;1433;;" +
    "ServerName;DBHOST;InstanceName;REPORTS;IsClustered;No;Version;15.0.2000.5;tcp;14330;np;\\\\DBHOST\\pipe\\sql\\query;;";

  private static byte[] response(String text) {
    byte[] payload = text.getBytes(Charset.defaultCharset());
    // Type byte, 16-bit little-endian length, then the payload. A 10-byte payload gives the 13
    // bytes [SRV_RESP][10][0][payload].
    ByteBuffer buf = ByteBuffer.allocate(3 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
    buf.put(SsrpConstants.SRV_RESP).putShort((short)payload.length).put(payload);
    return buf.array();
  }

  @Test
  public void queryInstancesFromFakeBrowser() throws Exception {
    // Port 0 lets the system pick a free port, so no fixed port can clash.
    try (DatagramSocket browser = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      browser.setSoTimeout(5000);
      Thread responder = new Thread(() -> {
        try {
          DatagramPacket req = new DatagramPacket(new byte[64], 64);
          browser.receive(req);
          // a unicast request is the single byte CLNT_UCAST_EX
          if (req.getLength() == 1 && req.getData()[0] == SsrpConstants.CLNT_UCAST_EX) {
            byte[] resp = response(ANSWER);
            browser.send(new DatagramPacket(resp, resp.length, req.getSocketAddress()));
          }
        }
        catch (Exception ignored) {
        }
      });
      responder.start();
      // Queries the fake browser's actual port; `r.response` carries the record text that followed
      // the three-byte header.
      SsrpNet.Response r = SsrpNet.queryInstances("127.0.0.1", browser.getLocalPort(), 3000);
      // Joined before the assertions so the responder has finished before its reply is checked.
      responder.join(5000);
      assertEquals(ANSWER, r.response);

      SsrpInfo info = new SsrpInfo();
      info.merge(r);
      SsrpInfo.SsrpServer server = info.getServer("DBHOST");
      assertNotNull(server);
      assertEquals(2, server.getInstances().size());
      // Ports are kept as string attributes and looked up per instance name; REPORTS and
      // SQLEXPRESS keep their own values.
      assertEquals("14330", server.getInstance("REPORTS").getAttribute(SsrpInfo.PORT));
      assertEquals("1433", server.getInstance("SQLEXPRESS").getAttribute(SsrpInfo.PORT));
    }
  }

  @Test
  public void noBrowserGivesNoResponseRecord() throws Exception {
    int freePort;
    // Binding and closing a socket yields a port number with nothing listening on it.
    try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      freePort = s.getLocalPort();
    }
    // A short timeout keeps this case quick, since no reply will come.
    SsrpNet.Response r = SsrpNet.queryInstances("127.0.0.1", freePort, 300);
    SsrpInfo info = new SsrpInfo();
    info.merge(r);
    // With no reply, the server entry is keyed by the queried host string and holds the
    // no-response error.
    assertEquals(SsrpInfo.SSRP_ERROR_NO_RESPONSE, info.getServer("127.0.0.1").getError());
  }

  @Test
  public void encoderAndDecoder() throws Exception {
    assertArrayEquals(new byte[]{SsrpConstants.CLNT_UCAST_EX}, SsrpEncoder.createClientUnicastReq());
    // An instance request is the type byte, the name bytes, then a zero byte. For "SQL1" that is 6
    // bytes, with the name read back from offset 1 with length 4.
    byte[] inst = SsrpEncoder.createClientUnicastInstanceReq("SQL1");
    assertEquals(SsrpConstants.CLNT_UCAST_INST, inst[0]);
    assertEquals(0, inst[inst.length - 1]);
    assertEquals("SQL1", new String(inst, 1, inst.length - 2, Charset.defaultCharset()));
    // DAC reply: type, size, version 1, port
    ByteBuffer dac = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
    // `(short)50000` stores the bytes 0x50 0xC3, which read back as 50000 only when taken as
    // unsigned, as the assertion expects. `flip` sets position 0 and limit 6 so the decoder reads
    // the whole reply.
    dac.put(SsrpConstants.SRV_RESP).putShort((short)6).put((byte)1).putShort((short)50000).flip();
    assertEquals(50000, SsrpDecoder.decodeResponseDAC(dac));
    // a reply of another type is not a response
    assertNull(SsrpDecoder.decodeResponseString(ByteBuffer.wrap(new byte[]{0x01, 0, 0})));
    // a record that does not start with ServerName is rejected
    try {
      new SsrpInfo().merge("InstanceName;X;tcp;1;;");
      fail();
    }
    catch (SsrpConstants.SsrpException expected) {
    }
  }
}
