/*
 * `Main.run` is called with "plugins" first, its output discarded. A UDP socket bound on loopback
 * at the default SSRP port then plays the browser while `SsrpInfoCache` queries 127.0.0.1. The
 * reply names server DBHOST with instance SQLEXPRESS on tcp port 14330. A driver is then created
 * with a URL template that has optional instance and port parts. Every inspector registered for it
 * runs on a URL that names port 1433, and the only warning expected is the one about the port
 * mismatch.
 */
package com.intellij.database.vendors.mssql.dataSource.inspections;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.template.UrlTemplate;
import com.intellij.database.dataSource.url.ui.UrlEditorInspector;
import com.intellij.database.vendors.mssql.ssrp.SsrpConstants;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfoCache;
import com.intellij.idea.Main;
import org.junit.Assume;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The registered URL inspector of the SQL Server driver compares the port typed in the URL with the port that the
 * SQL Server Browser (a fake one on 127.0.0.1, as the instance field asks it) reports for the instance.
 */
public class PortInstanceInspectorTest {
  @Test
  public void warnsWhenTheInstanceRunsOnAnotherPort() throws Exception {
    Main.run(new String[]{"plugins"}, new PrintStream(new ByteArrayOutputStream()));
    DatagramSocket browser = null;
    try {
      // Binding fails when another process holds the SSRP port; the test is then skipped rather
      // than failed.
      browser = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), SsrpConstants.SSRP_DEFAULT_PORT));
    }
    catch (SocketException e) {
      Assume.assumeNoException("the SSRP port is taken", e);
    }
    // Try-with-resources closes the fake browser once the responder has been joined.
    try (DatagramSocket socket = browser) {
      // `receive` blocks for at most 5 s; a timeout is swallowed in the responder, which then ends
      // without replying.
      socket.setSoTimeout(5000);
      Thread responder = new Thread(() -> {
        try {
          DatagramPacket request = new DatagramPacket(new byte[64], 64);
          socket.receive(request);
          // The record's fields are separated by ';' and the record ends with ";;".
          byte[] text = "ServerName;DBHOST;InstanceName;SQLEXPRESS;IsClustered;No;tcp;14330;;".getBytes(Charset.defaultCharset());
          // Reply layout: one type byte, a two-byte little-endian length, then the text. For a
          // 60-byte text the buffer is 63 bytes.
          ByteBuffer answer = ByteBuffer.allocate(3 + text.length).order(ByteOrder.LITTLE_ENDIAN);
          answer.put(SsrpConstants.SRV_RESP).putShort((short)text.length).put(text);
          socket.send(new DatagramPacket(answer.array(), answer.capacity(), request.getSocketAddress()));
        }
        catch (Exception ignored) {
        }
      });
      responder.start();
      // Sends the cache's query to the fake browser, whose reply the responder thread sends;
      // `join` then waits up to 5 s for that thread.
      SsrpInfoCache.updateHost(false, "127.0.0.1");
      responder.join(5000);
    }
    DatabaseDriver driver = DatabaseDriverManager.getInstance().createDriver(
      "SQL Server", "com.microsoft.sqlserver.jdbc.SQLServerDriver",
      new UrlTemplate("default", "jdbc:sqlserver://{host:mssql_host}[\\\\{instance:mssql_instance}][:{port:mssql_port}]"));
    UrlEditorModel model = new UrlEditorModel(driver.getJDBCUrlParsers());
    model.setUrl("jdbc:sqlserver://DBHOST\\SQLEXPRESS:1433");
    // Committed before the inspectors read the host, instance and port from the model.
    model.commit(null);
    List<String> warnings = new ArrayList<>();
    // Each registered inspector is cast to `DriverPortInstanceInspector`. The callback records
    // only the warning text and ignores the tooltip and fixes.
    for (UrlEditorInspector inspector : UrlEditorInspector.inspectorsFor(driver)) {
      ((DriverPortInstanceInspector)inspector).runInspection(driver, model, (text, tooltip, fixes) -> warnings.add(text));
    }
    // The URL says 1433 while the browser reported 14330 for SQLEXPRESS.
    assertEquals(Collections.singletonList("Specified instance is running on the other port"), warnings);
  }
}
