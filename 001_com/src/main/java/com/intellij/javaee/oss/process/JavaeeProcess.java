/*
 * Runs as a separate process that connects back to a local port, reads XML requests one at a time
 * and answers each one by invoking a method on the vendor agent or on an object held in its
 * registry. Callback parameters become proxies that write back on the same output. Results that
 * are process objects are sent as registry ids. Errors tied to a request go into its response as a
 * Base64 exception element; all other errors are printed to stderr on one prefixed line.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.AgentCallback;
import com.intellij.javaee.oss.agent.AgentDeploymentCallback;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ParametersMapImpl;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;
import com.intellij.javaee.process.JavaeeProcessObject;
import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.DocumentWriter;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodInvocator;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.javaee.process.common.MethodParamTypeDeserializer;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;
import com.intellij.javaee.process.common.OutputWriter;
import com.intellij.javaee.process.server.ResponseDocumentWrapper;
import com.intellij.javaee.process.server.TargetObjectRegistry;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.net.Socket;
import java.util.Arrays;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class JavaeeProcess {
  /**
   * Marks stderr lines that report failures outside any response; handleNonResponseException puts
   * it at the start of each such line.
   */
  public static final String NON_RESPONSE_EXCEPTION_PREFIX = "<Non-response-exception>";
  private final TargetObjectRegistry myTargetObjectRegistry = new TargetObjectRegistry();
  private final VendorSpecificAgent myAgent;

  private JavaeeProcess(final VendorSpecificAgent vendor) {
    myAgent = vendor;
  }

  /**
   * Expects the port in args[0] and the agent class name in args[1]; that class needs a public
   * no-arg constructor and must implement VendorSpecificAgent. Any failure, including a bad port
   * or a missing argument, is printed to stderr instead of being thrown.
   */
  public static void main(String[] args) {
    try {
      Class agentImplClass = Class.forName(args[1]);
      Constructor agentImplClassConstructor = agentImplClass.getConstructor();
      VendorSpecificAgent vendorSpecificAgent = (VendorSpecificAgent)agentImplClassConstructor.newInstance();

      JavaeeProcess process = new JavaeeProcess(vendorSpecificAgent);
      process.run(Integer.parseInt(args[0]));
    }
    catch (Throwable e) {
      JavaeeProcess.handleNonResponseException(e);
    }
  }

  private void run(int port) throws Throwable {
    final Socket socket = new Socket("localhost", port);

    try {
      final InputReader inputReader = new InputReader(socket.getInputStream());

      try {
        final OutputWriter outputWriter = new OutputWriter(socket.getOutputStream());

        try {
          // Serves requests strictly in order until getNextSource returns null, which ends the
          // loop normally.
          while (true) {
            final InputSource inputSource = inputReader.getNextSource();

            if (inputSource == null) {
              break;
            }
            processRequest(inputSource, outputWriter);
          }
        }
        finally {
          outputWriter.close();
        }
      }
      finally {
        inputReader.close();
      }
    }
    catch (Throwable e) {
      // The agent is destroyed only when something throws; the exception is then rethrown to main,
      // and the finally block still closes the socket.
      myAgent.destroy();
      throw e;
    }
    finally {
      socket.close();
    }
  }

  private static Class<?> getTargetClass(String className, ResponseDocumentWrapper responseDocumentWrapper) {
    try {
      final Class<?> result = Class.forName(className);
      final Class<?>[] interfaces = result.getInterfaces();
      
      // getInterfaces lists only direct superinterfaces, so the name must be an interface that
      // itself extends JavaeeProcessObject. For example, an interface that reaches it only through
      // another interface is rejected.
      if (result.isInterface() && Arrays.asList(interfaces).contains(JavaeeProcessObject.class)) {
        return result;
      }
      else {
        // A rejected or unknown class name writes the exception element into the response and
        // returns null instead of throwing.
        handleResponseException("Unexpected target class: " + className, responseDocumentWrapper);
        return null;
      }
    }
    catch (ClassNotFoundException e) {
      handleResponseException(getExceptionText(e), responseDocumentWrapper);
      return null;
    }
  }

  private void processRequest(final InputSource inputSource, final OutputWriter outputWriter) {
    try {
      final DocumentReader requestReader = new DocumentReader(inputSource, "request");

      final String targetClassName = requestReader.getTopElement("targetClassName");
      final Document responseDocument = OutputWriter.createDocument();
      final ResponseDocumentWrapper responseDocumentWrapper = new ResponseDocumentWrapper(responseDocument);

      // Every response carries the cause and the echoed requestId, even when the target class is
      // rejected.
      responseDocumentWrapper.setCause("request");
      responseDocumentWrapper.createTopElement("requestId", requestReader.getTopElement("requestId"));

      JavaeeProcessObject targetObject;
      // The agent is addressed by the VendorSpecificAgent name alone and needs no targetObjectId.
      // For any other class, targetObjectId is read and parsed as an int before the class itself
      // is checked.
      if (VendorSpecificAgent.class.getName().equals(targetClassName)) {
        targetObject = myAgent;
      }
      else {
        final String targetObjectId = requestReader.getTopElement("targetObjectId");
        targetObject = myTargetObjectRegistry.getObject(Integer.parseInt(targetObjectId));
      }
      Class<?> targetClass = getTargetClass(targetClassName, responseDocumentWrapper);

      // when the target class is rejected, the response carries only the exception element
      if (targetClass != null) {
        final String targetMethodName = requestReader.getTopElement("targetMethodName");
        final Object resultObject = MethodInvocator
          .invoke((Class)targetClass, targetObject, targetMethodName, requestReader, createMethodParamDeserializer(outputWriter));

        final String result = createMethodResultSerializer().serialize(resultObject);
        // A null result is sent as an empty result with resultIsNull "true". This keeps it apart
        // from an empty string, which is sent with "false".
        final Boolean isResultNull = result == null;

        responseDocumentWrapper.createTopElement("result", isResultNull ? "" : result);
        responseDocumentWrapper.createTopElement("resultIsNull", isResultNull.toString());
      }
      outputWriter.putDocument(responseDocument);
    }
    catch (JavaeeProcessUtilException e) {
      // Such a failure leaves the request without any response and is only reported on stderr;
      // other exceptions escape to run.
      handleNonResponseException(e);
    }
  }

  private static void handleResponseException(final String text, DocumentWriter responseDocumentWrapper) {
    responseDocumentWrapper.createTopElement("exception", EncodingUtil.encodeBase64(text));
  }

  public static String getExceptionText(final Throwable e) {
    final StringWriter stringWriter = new StringWriter();
    // Builds "Message:\n", then the message or "null", then "\nStack trace:\n", then the printed
    // stack trace.
    stringWriter.write("Message:\n");
    stringWriter.write(String.valueOf(e.getMessage()));
    stringWriter.write("\nStack trace:\n");
    final PrintWriter printWriter = new PrintWriter(stringWriter);

    try {
      e.printStackTrace(printWriter);
    }
    finally {
      printWriter.close();
    }
    return stringWriter.toString();
  }

  public static void handleNonResponseException(final Throwable e) {
    // Newlines become spaces, so the whole report, stack trace included, stays on one stderr line
    // after the prefix.
    System.err.println(NON_RESPONSE_EXCEPTION_PREFIX + getExceptionText(e).replace('\n', ' '));
  }

  /**
   * Static and bound to one OutputWriter. Each callback parameter arrives as its listener id and
   * becomes a proxy that writes back on that writer, while a ParametersMap is rebuilt from its
   * string form.
   */
  public static MethodParamDeserializer createMethodParamDeserializer(final OutputWriter outputWriter) {
    final MethodParamDeserializer result = new MethodParamDeserializer();

    result.addType(
      new MethodParamTypeDeserializer<AgentCallback>(AgentCallback.class) {
        public AgentCallback deserializeParamValue(final String paramValue) {
          return new AgentCallbackProxy(outputWriter, paramValue);
        }
      }
    );
    result.addType(
      new MethodParamTypeDeserializer<AgentDeploymentCallback>(
        AgentDeploymentCallback.class
      ) {
        public AgentDeploymentCallback deserializeParamValue(final String paramValue) {
          return new AgentDeploymentCallbackProxy(outputWriter, paramValue);
        }
      }
    );
    result.addType(
      new MethodParamTypeDeserializer<ParametersMap>(ParametersMap.class) {
        public ParametersMap deserializeParamValue(final String paramValue) throws JavaeeProcessUtilException {
          return ParametersMapImpl.load(paramValue);
        }
      }
    );
    return result;
  }

  public MethodResultSerializer createMethodResultSerializer() {
    final MethodResultSerializer result = new MethodResultSerializer();

    result.addType(
      new MethodResultTypeSerializer<JavaeeProcessObject>(JavaeeProcessObject.class) {
        protected String doSerializeResult(final JavaeeProcessObject methodResult) {
          // A returned process object is sent as the decimal form of its id in this process's
          // registry, the same kind of number processRequest parses from targetObjectId.
          return String.valueOf(myTargetObjectRegistry.getId(methodResult));
        }
      }
    );
    return result;
  }
}
