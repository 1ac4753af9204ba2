/*
 * Shared base for MySQL client configurations that wires the common MySQL host, port, user,
 * password, file and SSL arguments into the generic CLI configuration. Subclasses supply their own
 * argument groups, file arguments, property key and name. It adjusts autocompletion so the plain
 * password option is replaced by its parameterizable form, rewrites a localhost host to a loopback
 * address before the command is built, and supplies descriptions for the common options.
 */
package com.intellij.database.cli;

import com.intellij.database.cli.argument.CliArgument;
import com.intellij.database.cli.argument.CommonMysqlArguments;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.net.NetUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class MysqlConfigurationBase extends CliConfigurationBase {
  protected MysqlConfigurationBase(
    @NotNull CliArgumentGroup<? extends CliArgument> @NotNull [] group,
    @NotNull String @NotNull [] fileArgs,
    @NotNull String propertyKey,
    @NotNull String name) {
    // Passes the MySQL-specific argument constants and the "MYSQL_PWD" string up to the generic
    // base, in the order its constructor expects.
    super(
      group,
      CommonMysqlArguments.HOST,
      CommonMysqlArguments.PORT,
      CommonMysqlArguments.USER,
      CommonMysqlArguments.PASSWORD_PARAMETERIZABLE,
      fileArgs,
      CommonMysqlArguments.SSL_CA,
      CommonMysqlArguments.SSL_CERT,
      CommonMysqlArguments.SSL_KEY,
      "MYSQL_PWD",
      propertyKey,
      name);
  }

  @Override
  public @NotNull List<String> tweakAutocompletion(@NotNull List<String> variants) {
    List<String> result = ContainerUtil.newArrayList(variants);
    // Swaps the plain password entry for the parameterizable one, so completion offers only the
    // latter.
    ContainerUtil.removeAll(result, CommonMysqlArguments.PASSWORD);
    ContainerUtil.addAll(result, CommonMysqlArguments.PASSWORD_PARAMETERIZABLE);
    return result;
  }

  @Override
  public @NotNull String getCommand(@NotNull String command, @NotNull Parameters parameters) {
    // The host is adjusted before the base class builds the command string.
    return super.getCommand(command, modifyHost(parameters));
  }

  private static @NotNull Parameters modifyHost(@NotNull Parameters parameters) {
    return parameters.host != null && NetUtils.isLocalhost(parameters.host) ? parameters.withHost("127.0.0.1") : parameters;
  }

  @Override
  public @NotNull List<String> getParameterizableArguments() {
    // Short flags for password, port, user and host, in that order.
    return ContainerUtil.list("-p", "-P", "-u", "-h");
  }

  @Override
  public @NotNull Map<String,String> getInfoMap() {
    Map<String, String> map = ContainerUtil.newHashMap();
    put(map, "Buffer size network communication", CommonMysqlArguments.NET_BUFFER_LENGTH);
    put(map, "Max packet length", CommonMysqlArguments.MAX_ALLOWED_PACKET);
    put(map, "Verbose mode", CommonMysqlArguments.VERBOSE);
    put(map, "Print version", CommonMysqlArguments.VERSION);
    put(map, "TLS version to use", CommonMysqlArguments.TLS_VERSION);
    put(map, "The password to use when connecting to the server", CommonMysqlArguments.PASSWORD_PARAMETERIZABLE);
    put(map, "Display a help message and exit", CommonMysqlArguments.HELP);
    put(map, "Interface for connecting to MySQL server", CommonMysqlArguments.BIND_ADDRESS);
    put(map, "Write host information, program and server version", CommonMysqlArguments.COMMENTS);
    put(map, "Compress client-server communication", CommonMysqlArguments.COMPRESS);
    put(map, "User name", CommonMysqlArguments.USER);
    put(map, "TCP port", CommonMysqlArguments.PORT);
    put(map, "Host name", CommonMysqlArguments.HOST);
    put(map, "Write a debugging log", CommonMysqlArguments.DEBUG);
    // Some options have no constant and are given as literal flag strings.
    put(map, "Debug information on exit", "--debug-check");
    put(map, "Debug information and resources usage statistics", "--debug-info");
    put(map, "Hint about client-side authentication plugin", CommonMysqlArguments.DEFAULT_AUTH);
    put(map, "Use only the given option file", CommonMysqlArguments.DEFAULTS_FILE);
    put(map, "Read not only the usual option groups", CommonMysqlArguments.DEFAULTS_GROUP_SUFFIX);
    put(map, "Continue even if an SQL error occurs", CommonMysqlArguments.FORCE);
    put(map, "Enable cleartext authentication plugin", "--enable-cleartext-plugin");
    put(map, "Do not read any option files", "--no-defaults");
    put(map, "Plugins directory", CommonMysqlArguments.PLUGIN_DIR);
    put(map, "Print program name and options from option files", "--print-defaults");
    put(map, "Connection protocol to use", CommonMysqlArguments.PROTOCOL);
    put(map, "For dumping large tables", CommonMysqlArguments.QUICK);
    put(map, "Refuse connecting if server uses old protocol", "--secure-auth");
    put(map, "Unix - socket file, Windows - name of the pipe", CommonMysqlArguments.SOCKET);
    put(map, "Disable --quick", CommonMysqlArguments.SKIP_QUICK);
    put(map, "Disable --secure-auth", CommonMysqlArguments.SKIP_SECURE_AUTH);
    put(map, "Write dump output as XML", CommonMysqlArguments.XML);
    put(map, "Enable secure connection", CommonMysqlArguments.SSL);
    put(map, "Path X509 key", CommonMysqlArguments.SSL_KEY);
    put(map, "Security state of connection", CommonMysqlArguments.SSL_MODE);
    put(map, "Do not use secure connection", CommonMysqlArguments.SKIP_SSL);
    put(map, "Path list of SSL CAs", CommonMysqlArguments.SSL_CA);
    put(map, "Directory with SSL CA certificates", CommonMysqlArguments.SSL_CA_PATH);
    put(map, "Path of X509 certificate", CommonMysqlArguments.SSL_CERT);
    put(map, "Permitted ciphers for encryption", CommonMysqlArguments.SSL_CIPHER);
    put(map, "Verify server certificate", CommonMysqlArguments.SSL_VERIFY_SERVER_CERT);
    put(map, "Certificate revocation list", CommonMysqlArguments.SSL_CRL);
    put(map, "Certificate revocation list path", CommonMysqlArguments.SSL_CRL_PATH);
    return map;
  }
}
