package com.intellij.database.remote;

import com.intellij.database.remote.jdbc.impl.RemoteDriverImpl;
import com.intellij.execution.rmi.RemoteServer;

import java.sql.Driver;

/**
 * The JDBC process: loads the driver class named by the first argument and offers it as the process's entry point.
 */
public class RemoteJdbcServer {
  public static void main(String[] args) throws Exception {
    if (args.length < 1) throw new IllegalArgumentException("Usage: RemoteJdbcServer <driver class>");
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    // Falls back to this class's loader when the thread has no context loader; true runs the
    // class's static initializer.
    Class<?> driverClass = Class.forName(args[0], true, loader != null ? loader : RemoteJdbcServer.class.getClassLoader());
    // Needs an accessible no-argument constructor; a class that is not a Driver fails here with
    // ClassCastException.
    Driver driver = (Driver)driverClass.getDeclaredConstructor().newInstance();
    RemoteServer.start(new RemoteDriverImpl(driver));
  }
}
