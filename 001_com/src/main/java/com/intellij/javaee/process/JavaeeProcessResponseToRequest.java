/*
 * Holds the answer to one request, parsed from a response document. It carries the request id used
 * to match the waiting caller, the result text with a separate null flag, and exception text that
 * is decoded from Base64.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.io.socketConnection.ResponseToRequest;

public class JavaeeProcessResponseToRequest extends JavaeeProcessResponse implements ResponseToRequest {
  private final String myResult;
  /**
   * The separate flag lets the result text stay distinct from a null result.
   */
  private final boolean myResultIsNull;
  private final String myException;
  private final int myRequestId;

  public JavaeeProcessResponseToRequest(DocumentReader documentReader) throws JavaeeProcessUtilException {
    // Non-numeric text here throws NumberFormatException.
    myRequestId = Integer.valueOf(documentReader.getTopElement("requestId"));
    myResult = documentReader.getTopElement("result");
    // Boolean.valueOf gives true only for "true", ignoring case; any other text, or null, gives
    // false.
    myResultIsNull = Boolean.valueOf(documentReader.getTopElement("resultIsNull"));
    myException = EncodingUtil.decodeBase64(documentReader.getTopElement("exception"));
  }

  public String getResult() {
    return myResult;
  }

  public boolean isResultNull() {
    return myResultIsNull;
  }

  /**
   * Throws only when decoded exception text is present; null or empty text means the request
   * succeeded. Only the message text survives, not the original exception type.
   */
  public void rethrowException() {
    if (!StringUtil.isEmpty(myException)) {
      throw new RuntimeException(myException);
    }
  }

  public int getRequestId() {
    return myRequestId;
  }
}
