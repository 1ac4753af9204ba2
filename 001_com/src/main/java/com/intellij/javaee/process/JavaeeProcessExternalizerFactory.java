/*
 * Turns requests into XML documents on the socket's output stream, and turns incoming XML
 * documents into one of two response types chosen by their "cause" element. Each request saves
 * itself into a fresh Document, and any JavaeeProcessUtilException becomes an IOException, so the
 * socket layer sees an ordinary I/O failure. The reader loops over incoming input sources. It logs
 * and skips documents that have an unknown cause or fail to parse, and returns null once the input
 * has no more sources.
 */
package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.util.ILogger;
import com.intellij.javaee.util.LoggerWrapper;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.io.socketConnection.RequestResponseExternalizerFactory;
import com.intellij.util.io.socketConnection.RequestWriter;
import com.intellij.util.io.socketConnection.ResponseReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class JavaeeProcessExternalizerFactory extends RequestResponseExternalizerFactory<JavaeeProcessRequest, JavaeeProcessResponse> {
  private static final Logger LOG = Logger.getInstance(JavaeeProcessExternalizerFactory.class);
  /**
   * Wraps the same Logger so that parse failures can be reported through errorEx.
   */
  private static final ILogger LOGGER = new LoggerWrapper(LOG);

  @NotNull
  public RequestWriter<JavaeeProcessRequest> createRequestWriter(@NotNull OutputStream output) throws IOException {
    final OutputWriter outputWriter = new OutputWriter(output);
    return new RequestWriter<JavaeeProcessRequest>() {
      public void writeRequest(JavaeeProcessRequest request) throws IOException {
        try {
          Document document = OutputWriter.createDocument();
          request.save(document);
          outputWriter.putDocument(document);
        }
        catch (JavaeeProcessUtilException e) {
          // The original exception is kept as the cause.
          throw new IOException(e);
        }
      }
    };
  }

  @NotNull
  public ResponseReader<JavaeeProcessResponse> createResponseReader(@NotNull InputStream input) throws IOException {
    final InputReader inputReader = new InputReader(input);
    final ResponseReader<JavaeeProcessResponse> responseReader = new ResponseReader<JavaeeProcessResponse>() {
      public JavaeeProcessResponse readResponse() throws IOException, InterruptedException {
        // The loop means a bad or unrecognized document is skipped, and the next one is read,
        // instead of the stream ending.
        for (;;) {
          InputSource inputSource = inputReader.getNextSource();
          // A null source means the input is exhausted, and returning null passes that on to the
          // socket layer.
          if (inputSource == null) {
            return null;
          }
          DocumentReader r;
          try {
            r = new DocumentReader(inputSource, "response");
            String cause = r.getTopElement("cause");
            // A "request" cause answers a blocking call, and a "listener" cause is a callback
            // handled by the listener registry.
            if ("request".equals(cause)) {
              return new JavaeeProcessResponseToRequest(r);
            }
            else if ("listener".equals(cause)) {
              return new JavaeeProcessResponseToListener(r);
            }
            else {
              LOG.error("Unknown response cause: " + cause);
            }
          }
          catch (JavaeeProcessUtilException e) {
            LOGGER.errorEx(e);
          }
        }
      }
    };
    return responseReader;
  }
}
