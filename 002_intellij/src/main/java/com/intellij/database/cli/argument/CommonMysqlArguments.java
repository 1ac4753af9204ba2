/*
 * Constant option strings for the MySQL client tools, plus helpers that derive "--skip-" and
 * "--ssl" variants from them. Many constants pass through DbCliUtil.withEquality; the rest are
 * plain single strings or long/short option pairs. Static fields are initialised top to bottom, so
 * derived constants depend on the helpers and on fields declared above them.
 */
package com.intellij.database.cli.argument;

import com.intellij.database.cli.DbCliUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommonMysqlArguments {

  public static final String[] DEFAULTS_GROUP_SUFFIX = DbCliUtil.withEquality("--defaults-group-suffix");
  public static final String[] PASSWORD_PARAMETERIZABLE = DbCliUtil.withEquality("--password", "-p");

  public static final String ENABLE_CLEARTEXT_PLUGIN = "--enable-cleartext-plugin";
  public static final String[] MAX_ALLOWED_PACKET = DbCliUtil.withEquality("--max-allowed-packet");
  public static final String[] NET_BUFFER_LENGTH = DbCliUtil.withEquality("--net-buffer-length");
  /**
   * Plain form of the password options; PASSWORD_PARAMETERIZABLE above holds the same names passed
   * through DbCliUtil.withEquality.
   */
  public static final String[] PASSWORD = new String[]{"--password", "-p"};
  public static final String[] COMMENTS = new String[]{"--comments", "-i"};
  public static final String[] COMPRESS = new String[]{"--compress", "-C"};
  public static final String[] DEFAULTS_FILE = DbCliUtil.withEquality("--defaults-file");
  public static final String[] VERBOSE = new String[]{"--verbose", "-v"};
  public static final String[] VERSION = new String[]{"--version", "-V"};
  public static final String[] DEFAULT_AUTH = DbCliUtil.withEquality("--default-auth");
  public static final String[] BIND_ADDRESS = DbCliUtil.withEquality("--bind-address");
  public static final String[] TLS_VERSION = DbCliUtil.withEquality("--tls-version");
  public static final String PRINT_DEFAULTS = "--print-defaults";
  public static final String NO_DEFAULTS = "--no-defaults";
  public static final String[] FORCE = new String[]{"--force", "-f"};
  public static final String[] PLUGIN_DIR = DbCliUtil.withEquality("--plugin-dir");
  public static final String[] HELP = new String[]{"--help", "-?"};
  public static final String[] SOCKET = DbCliUtil.withEquality("--socket", "-S");
  public static final String[] XML = new String[]{"--xml", "-X"};
  public static final String DEBUG_CHECK = "--debug-check";
  public static final String SECURE_AUTH = "--secure-auth";
  public static final String DEBUG_INFO = "--debug-info";
  public static final String[] QUICK = DbCliUtil.withEquality("--quick", "-q");
  public static final String[] DEBUG = DbCliUtil.withEquality("--debug", "-#");
  public static final String[] PROTOCOL = DbCliUtil.withEquality("--protocol");
  public static final String[] PORT = DbCliUtil.withEquality("--port", "-P");
  public static final String[] USER = DbCliUtil.withEquality("--user", "-u");
  public static final String[] HOST = DbCliUtil.withEquality("--host", "-h");

  /**
   * ssl("") yields "--ssl", and SKIP_SECURE_AUTH becomes "--skip-secure-auth".
   */
  public static final String SSL = ssl("");
  public static final String SKIP_SECURE_AUTH = skip("--secure-auth");
  /**
   * Only entries of QUICK that start with "--" get a skip form; short options are dropped.
   */
  public static final String[] SKIP_QUICK = CommonMysqlArguments.skip(QUICK);
  /**
   * Reads SSL, so it has to stay below SSL: a qualified reference placed earlier would see null
   * during class initialisation and skip would fail.
   */
  public static final String SKIP_SSL = CommonMysqlArguments.skip(SSL);

  /**
   * Each SSL option name is "--ssl" plus the suffix, e.g. "--ssl-crlpath", before going through
   * withEquality.
   */
  public static final String[] SSL_CRL_PATH = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-crlpath"));
  public static final String[] SSL_CA_PATH = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-capath"));
  public static final String[] SSL_CIPHER = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-cipher"));
  public static final String[] SSL_MODE = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-mode"));
  public static final String[] SSL_CERT = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-cert"));
  public static final String[] SSL_KEY = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-key"));
  public static final String[] SSL_CRL = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-crl"));
  public static final String[] SSL_CA = DbCliUtil.withEquality(CommonMysqlArguments.ssl("-ca"));
  /**
   * Yields "--ssl-verify-server-cert" as a single string.
   */
  public static final String SSL_VERIFY_SERVER_CERT = CommonMysqlArguments.ssl("-verify-server-cert");

  /**
   * Holds only constants and static helpers, so it is never instantiated.
   */
  private CommonMysqlArguments() {
  }

  /**
   * Inserts "skip-" after the first two characters, so "--ssl" becomes "--skip-ssl"; the option
   * must be at least two characters long or StringBuilder.insert throws.
   */
  public static @NotNull String skip(@NotNull String option) {
    return new StringBuilder(option).insert(2, "skip-").toString();
  }

  public static @NotNull String @NotNull [] skip(@NotNull String @NotNull [] options) {
    List<String> result = ContainerUtil.newArrayList();
    for (String option : options) {
      // Single-dash options have no skip form and are left out, so {"--quick", "-q"} yields
      // {"--skip-quick"} and an all-short input yields an empty array.
      if (option.startsWith("--")) {
        result.add(new StringBuilder(option).insert(2, "skip-").toString());
      }
    }
    return ArrayUtil.toStringArray(result);
  }

  public static @NotNull String ssl(@NotNull String suffix) {
    return "--ssl" + suffix;
  }
}
