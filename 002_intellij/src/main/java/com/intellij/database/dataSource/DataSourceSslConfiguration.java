/*
 * Holds the SSL settings of a data source (CA certificate path, client certificate path, client
 * key path and an enabled flag) and converts them to and from an XStream node named "ssl-config".
 * serialize opens that node and passes each value to LocalDataSource.writeTag under its own tag
 * name. deserialize reads the node's children back and returns null when nothing meaningful was
 * read. Equality treats empty and null paths as the same.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.util.text.StringUtil;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataSourceSslConfiguration {
  public static final String ELEMENT_NAME = "ssl-config";
  @NotNull public String myCaCertPath;
  @NotNull public String myClientCertPath;
  @NotNull public String myClientKeyPath;

  public boolean myEnabled;

  public DataSourceSslConfiguration(@NotNull String caCertPath,
                                    @NotNull String clientCertPath,
                                    @NotNull String clientKeyPath,
                                    boolean enabled) {
    myCaCertPath = caCertPath;
    myClientKeyPath = clientKeyPath;
    myClientCertPath = clientCertPath;
    myEnabled = enabled;
  }

  /**
   * A configuration is empty only when it is disabled and all three paths are null or empty;
   * deserialize uses this to drop a node that carries nothing.
   */
  public boolean isEmpty() {
    if (myEnabled) return false;
    if (StringUtil.isNotEmpty(myCaCertPath)) return false;
    if (StringUtil.isNotEmpty(myClientCertPath)) return false;
    if (StringUtil.isNotEmpty(myClientKeyPath)) return false;
    return true;
  }

  /**
   * Null-tolerant comparison: two nulls or the same instance match, while exactly one null does
   * not.
   */
  public static boolean equal(@Nullable DataSourceSslConfiguration c1, @Nullable DataSourceSslConfiguration c2) {
    if (c1 == c2) return true;
    if (c1 == null || c2 == null) return false;
    return c1.equalConfiguration(c2);
  }

  public boolean equalConfiguration(@NotNull DataSourceSslConfiguration cfg) {
    if (myEnabled != cfg.myEnabled) return false;
    // nullize turns "" into null, so an empty path equals a null one, consistent with how isEmpty
    // treats them.
    if (!StringUtil.equals(StringUtil.nullize(myCaCertPath), StringUtil.nullize(cfg.myCaCertPath))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myClientCertPath), StringUtil.nullize(cfg.myClientCertPath))) return false;
    if (!StringUtil.equals(StringUtil.nullize(myClientKeyPath), StringUtil.nullize(cfg.myClientKeyPath))) return false;
    return true;
  }

  public void serialize(@NotNull HierarchicalStreamWriter serializer) {
    serializer.startNode(ELEMENT_NAME);
    LocalDataSource.writeTag(serializer, "ca-cert", myCaCertPath);
    LocalDataSource.writeTag(serializer, "client-cert", myClientCertPath);
    LocalDataSource.writeTag(serializer, "client-key", myClientKeyPath);
    LocalDataSource.writeTag(serializer, "enabled", Boolean.toString(myEnabled));
    serializer.endNode();
  }

  @Nullable
  public static DataSourceSslConfiguration deserialize(@NotNull HierarchicalStreamReader reader) {
    boolean enabled = false;
    String caCert = "";
    String clientCert = "";
    String clientKey = "";

    // Children are matched by name, so their order does not matter; unknown names are skipped, and
    // a repeated name keeps its last value.
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String name = reader.getNodeName();
      String value = reader.getValue();
      if ("ca-cert".equals(name)) {
        caCert = value;
      }
      else if ("client-cert".equals(name)) {
        clientCert = value;
      }
      else if ("client-key".equals(name)) {
        clientKey = value;
      }
      else if ("enabled".equals(name)) {
        // A value that is not a recognisable boolean falls back to false.
        enabled = StringUtil.parseBoolean(value, false);
      }
      // Each moveDown needs this matching moveUp, so the reader is back on the ssl-config node
      // before the next hasMoreChildren check.
      reader.moveUp();
    }

    DataSourceSslConfiguration cfg = new DataSourceSslConfiguration(caCert, clientCert, clientKey, enabled);
    // For example, a node with enabled "false" and all three paths empty yields null rather than
    // an empty configuration.
    return cfg.isEmpty() ? null : cfg;
  }
}
