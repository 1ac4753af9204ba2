/*
 * Holds the default port and the message type bytes shared by SsrpEncoder and SsrpDecoder, plus
 * their checked exception type.
 */
package com.intellij.database.vendors.mssql.ssrp;

public interface SsrpConstants {
  int SSRP_DEFAULT_PORT = 1434;

  byte CLNT_BCAST_EX = 0x02;
  byte CLNT_UCAST_EX = 0x03;
  byte CLNT_UCAST_INST = 0x04;
  byte CLNT_UCAST_DAC = 0x0F;
  byte SRV_RESP = 0x05;

  class SsrpException extends Exception {
    public SsrpException(String message) {
      super(message);
    }

    public SsrpException(Exception e) {
      super(e);
    }
  }
}
