/*
 * Holds the SSH tunnel settings of a database data source, reads and writes them as child elements
 * of an ssh-properties node, and opens the tunnel with JSch. deserialize builds an instance from
 * XML and may rewrite the data source URL, and serialize writes the settings back. createTunnel
 * turns an enabled instance into a connected session that forwards a free local port to the host
 * and port parsed from the data source URL. createTunnel takes its secrets from
 * DatabaseCredentials, not from the stored password or passphrase fields.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable holder: every field is final and set once in the constructor.
 */
public class DataSourceSshTunnelConfiguration {
  private static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.DataSourceSshTunnelConfiguration");

  public static final String ELEMENT_NAME = "ssh-properties";

  private final String myProxyHost;
  private final String myProxyPort;
  private final boolean myUseMasterKeyStorage;
  private final String myUser;
  private final String myPassword;
  private final String myPrivateKeyPath;
  private final String myPassphrase;
  private final boolean myEnabled;
  private final boolean myUsePassword;

  public DataSourceSshTunnelConfiguration(@NotNull String proxyHost,
                                          @NotNull String proxyPort,
                                          boolean useMasterKeyStorage,
                                          @NotNull String user,
                                          @NotNull String password,
                                          @NotNull String privateKeyPath,
                                          @NotNull String passphrase,
                                          boolean enabled,
                                          boolean usePassword) {
    myProxyHost = proxyHost;
    myProxyPort = proxyPort;
    myUseMasterKeyStorage = useMasterKeyStorage;
    myUser = user;
    myPassword = password;
    myPrivateKeyPath = privateKeyPath;
    myPassphrase = passphrase;
    myEnabled = enabled;
    myUsePassword = usePassword;
  }

  /**
   * Null-safe equality: two nulls are equal, one null is not, otherwise equalConfiguration
   * decides.
   */
  public static boolean equal(@Nullable DataSourceSshTunnelConfiguration c1, @Nullable DataSourceSshTunnelConfiguration c2) {
    if (c1 == c2) return true;
    if (c1 == null || c2 == null) return false;
    return c1.equalConfiguration(c2);
  }

  @Nullable
  public static DataSourceSshTunnelConfiguration deserialize(@NotNull HierarchicalStreamReader xmlReader, @NotNull LocalDataSource dataSource) {
    String proxyHost = "";
    String proxyPort = "";
    String user = "";
    String password = "";
    String privateKeyPath = "";
    String passphrase = "";
    String remoteHost = "";
    String remotePort = "";
    String localPort = "";
    boolean enabled = false;
    boolean usePassword = true;
    boolean useMasterKey = false;

    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String name = xmlReader.getNodeName();
      String value = xmlReader.getValue();
      if ("proxy-host".equals(name)) {
        proxyHost = value;
      }
      else if ("proxy-port".equals(name)) {
        proxyPort = value;
      }
      else if ("secret-storage".equals(name)) {
        // The case-insensitive match accepts the lower-case value that serialize writes.
        useMasterKey = "MASTER_KEY".equalsIgnoreCase(xmlReader.getValue());
      }
      else if ("user".equals(name)) {
        user = value;
      }
      else if ("use-password".equals(name)) {
        usePassword = StringUtil.parseBoolean(value, true);
      }
      else if ("private-key-path".equals(name)) {
        privateKeyPath = value;
      }
      else if ("remote-host".equals(name)) {
        remoteHost = value;
      }
      else if ("remote-port".equals(name)) {
        remotePort = value;
      }
      else if ("local-port".equals(name)) {
        localPort = value;
      }
      else if ("enabled".equals(name)) {
        enabled = StringUtil.parseBoolean(value, false);
      }
      xmlReader.moveUp();
    }

    if (!StringUtil.isEmpty(remoteHost) && !StringUtil.isEmpty(remotePort) && !StringUtil.isEmpty(localPort)) {
      String url = dataSource.getUrl();
      url = url.replace(localPort, remotePort);
      url = url.replace("localhost", remoteHost);
      url = url.replace("127.0.0.1", remoteHost);
      dataSource.setUrl(url);
    }

    DataSourceSshTunnelConfiguration configuration =
      new DataSourceSshTunnelConfiguration(proxyHost, proxyPort, useMasterKey, user, password, privateKeyPath, passphrase, enabled,
                                           usePassword);
    // Returns null when isEmpty holds, for example when only proxy-port was present.
    return configuration.isEmpty() ? null : configuration;
  }

  @Nullable
  public Pair<Session, Integer> createTunnel(@NotNull LocalDataSource dataSource) throws JSchException {
    if (isEnabled() && dataSource.getDatabaseDriver() != null) {
      String connectionUrl = dataSource.getUrl();
      if (connectionUrl == null) return null;
      Pair<String, String> hostPort = JdbcUrlParserUtil.extractHostPort(dataSource.getDatabaseDriver().getJDBCUrlParsers(), connectionUrl, null);
      if (hostPort == null) throw new UnsupportedOperationException("Unable to find host/port in URL");
      int localPort;
      try {
        // Binding to port 0 lets the OS pick a free port. The socket is closed at once so JSch can
        // bind that port for forwarding.
        ServerSocket socket = new ServerSocket(0);
        try {
          localPort = socket.getLocalPort();
        }
        finally {
          socket.close();
        }
      }
      catch (IOException e) {
        throw new JSchException("Can't find a free port", e);
      }
      JSch jsch = new JSch();
      // Known hosts come from the user's file, and StrictHostKeyChecking below makes the
      // connection fail for hosts not listed there.
      jsch.setKnownHosts("~/.ssh/known_hosts");
      //noinspection SpellCheckingInspection
      JSch.setConfig("kex", "diffie-hellman-group1-sha1,diffie-hellman-group14-sha1,diffie-hellman-group-exchange-sha1,diffie-hellman-group-exchange-sha256");
      // The first element of the pair is used as the login password and the second as the private
      // key passphrase, depending on isUsePassword.
      Pair<String, String> pair = DatabaseCredentials.getInstance().getSshCredentials(dataSource);
      if (!isUsePassword()) jsch.addIdentity(getPrivateKeyPath(), pair.second);
      // A proxy port that is not a number is passed as -1.
      Session session = jsch.getSession(getUser(), getProxyHost(), StringUtil.parseInt(getProxyPort(), -1));
      if (isUsePassword()) {
        session.setPassword(pair.first);
      }
      Properties config = new Properties();
      config.put("StrictHostKeyChecking", "yes");
      config.put("TCPKeepAlive", "yes");
      session.setConfig(config);
      // Sends a keep-alive every 120000 ms (2 minutes) and tolerates 1000 unanswered ones before
      // dropping the session.
      session.setServerAliveInterval((int)TimeUnit.MINUTES.toMillis(2));
      session.setServerAliveCountMax(1000);
      session.connect();
      try {
        // The remote port string is parsed the same way as the proxy port, with -1 if it is not a
        // number.
        session.setPortForwardingL(localPort, hostPort.first, StringUtil.parseInt(hostPort.second, -1));
      }
      catch (JSchException e) {
        // Only a JSchException caused by a BindException is swallowed, and the session and port
        // are still returned.
        if (!(e.getCause() instanceof BindException)) throw e;
      }
      LOG.info("SSH tunnel created: " + Arrays.asList(session.getPortForwardingL()) + " via " + session.getHost() + ":" + session.getPort() + " on localhost:" + localPort);
      return Pair.create(session, localPort);
    }
    return null;
  }

  /**
   * Writes a single ssh-properties node. Password and passphrase are not written. secret-storage
   * appears only when master key storage is on, so deserialize's default of false covers its
   * absence.
   */
  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    LocalDataSource.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    LocalDataSource.writeTag(serializer, "proxy-host", myProxyHost);
    LocalDataSource.writeTag(serializer, "proxy-port", myProxyPort);
    if (myUseMasterKeyStorage) LocalDataSource.writeTag(serializer, "secret-storage", StringUtil.toLowerCase("MASTER_KEY"));
    LocalDataSource.writeTag(serializer, "user", myUser);
    LocalDataSource.writeTag(serializer, "use-password", Boolean.toString(myUsePassword));
    LocalDataSource.writeTag(serializer, "private-key-path", myPrivateKeyPath);
    serializer.endNode();
  }

  @NotNull
  public String getProxyHost() {
    return myProxyHost;
  }

  @NotNull
  public String getUser() {
    return myUser;
  }

  @NotNull
  public String getProxyPort() {
    return myProxyPort;
  }

  @NotNull
  public String getPassword() {
    return myPassword;
  }

  @NotNull
  public String getPrivateKeyPath() {
    return myPrivateKeyPath;
  }

  @NotNull
  public String getPassphrase() {
    return myPassphrase;
  }

  public boolean isUseMasterKeyStorage() {
    return myUseMasterKeyStorage;
  }

  public boolean isEnabled() {
    return myEnabled;
  }

  public boolean isUsePassword() {
    return myUsePassword;
  }

  /**
   * Password and passphrase are not compared. nullize makes an empty string equal to null, so
   * empty and absent text fields match.
   */
  public boolean equalConfiguration(@NotNull DataSourceSshTunnelConfiguration configuration) {
    if (myEnabled != configuration.myEnabled) return false;
    if (myUsePassword != configuration.myUsePassword) return false;
    if (!StringUtil.equals(StringUtil.nullize(myProxyHost), StringUtil.nullize(configuration.myProxyHost))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myProxyPort), StringUtil.nullize(configuration.myProxyPort))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myUser), StringUtil.nullize(configuration.myUser))) return false;
    if (myUseMasterKeyStorage != configuration.isUseMasterKeyStorage()) return false;
    if (!StringUtil.equals(StringUtil.nullize(myPrivateKeyPath), StringUtil.nullize(configuration.myPrivateKeyPath))) return false;
    return true;
  }

  /**
   * Only the enabled flag, proxy host, user and key path count. A configuration that differs from
   * the defaults just in port or use-password is still treated as empty.
   */
  public boolean isEmpty() {
    if (myEnabled) return false;
    if (StringUtil.isNotEmpty(myProxyHost)) return false;
    if (StringUtil.isNotEmpty(myUser)) return false;
    if (StringUtil.isNotEmpty(myPrivateKeyPath)) return false;
    return true;
  }
}
