package com.intellij.database.remote.jdba;

import java.rmi.Remote;

/**
 * An introspection facade living in the JDBC process; the caller sees it through the local facade interface.
 */
public interface RemoteFacade extends Remote {
}
