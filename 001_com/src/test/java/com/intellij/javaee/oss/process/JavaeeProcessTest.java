/*
 * Starts a child JVM that runs JavaeeProcess with EchoAgent and passes it the port of a connection
 * opened on this side. The tests then drive the agent through a proxy over that connection.
 * Callbacks from the child land in Callback and Deployments, which append strings to the shared
 * thread-safe event list. Tests poll that list with waitForEvents before asserting on it. start
 * runs before each test; stop closes the connection, then waits for and destroys the child.
 */
package com.intellij.javaee.oss.process;

import com.intellij.javaee.oss.agent.*;
import com.intellij.javaee.process.*;
import com.intellij.javaee.process.common.EncodingUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Runs the agent protocol between a real child JVM (JavaeeProcess with EchoAgent) and the IDE side on localhost. */
public class JavaeeProcessTest {
  private final List<String> myEvents = new CopyOnWriteArrayList<>();
  private JavaeeProcessConnection myConnection;
  private Process myProcess;

  @Before
  public void start() throws Exception {
    System.setProperty("idea.javaee.client.process.timeout", "10000");
    myConnection = new JavaeeProcessConnection(getClass().getClassLoader());
    // Uses the java binary of the running JVM and passes its own class path, so the child can load
    // JavaeeProcess and EchoAgent.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Arguments are the local socket port, then the agent class name. stderr is merged into
    // stdout, and that output is inherited, so the child's output appears in the test log.
    myProcess = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), JavaeeProcess.class.getName(),
                                   String.valueOf(myConnection.getSocketConnection().getPort()), EchoAgent.class.getName())
      .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
  }

  @After
  public void stop() throws Exception {
    // The connection is closed before the wait. The child gets up to ten seconds and is then
    // destroyed whether or not it has exited.
    myConnection.close();
    myProcess.waitFor(10, TimeUnit.SECONDS);
    myProcess.destroy();
  }

  private void waitForEvents(int count) throws InterruptedException {
    // Polls at most 100 times, 50 ms apart, which is about five seconds. It returns quietly on
    // timeout, so a short list shows up afterwards as a failing get or equals.
    for (int i = 0; i < 100 && myEvents.size() < count; i++) Thread.sleep(50);
  }

  public class Callback implements AgentCallback {
    /**
     * String messages are decoded with EncodingUtil.decodeBase64 before they are recorded; the
     * exception variants record only the exception message.
     */
    public void debug(String message) { myEvents.add("debug " + EncodingUtil.decodeBase64(message)); }
    public void debugEx(Exception e) { myEvents.add("debugEx " + e.getMessage()); }
    public void info(String message) { myEvents.add("info " + EncodingUtil.decodeBase64(message)); }
    public void error(String message) { myEvents.add("error " + EncodingUtil.decodeBase64(message)); }
    public void errorEx(Exception e) { myEvents.add("errorEx " + e.getMessage()); }
    public void fireUpdateDeploymentStatus() { myEvents.add("update"); }
  }

  public class Deployments implements AgentDeploymentCallback {
    /**
     * Each status becomes one event: the app name and status, followed by the message or the
     * exception message when there is one.
     */
    public void setDeploymentStatus(String appName, String status) { myEvents.add(appName + " " + status); }
    public void setDeploymentStatusWithMessage(String appName, String status, String message) { myEvents.add(appName + " " + status + " " + message); }
    public void setDeploymentStatusWithError(String appName, String status, Exception e) { myEvents.add(appName + " " + status + " " + e.getMessage()); }
    public AgentDeploymentCallbackExtension getExtension() { return null; }
  }

  @Test
  public void callsTheAgentAndReceivesCallbacks() throws Exception {
    VendorSpecificAgent agent = JavaeeProcessObjectProxy.create(myConnection, VendorSpecificAgent.class, null);
    // connect returns true through the proxy, and its info callback is expected as the first
    // event.
    assertTrue(agent.connect(new ParametersMapImpl().put("host", "localhost").put("port", "8080"), new Callback()));
    agent.deploy("shop", "/tmp/shop.war", new Deployments());
    agent.deploy("bad", "", new Deployments());
    AgentExtension extension = agent.getExtension();
    assertNotNull(extension);
    // Three events are awaited: the connect info, then the two deploy results in call order.
    waitForEvents(3);
    assertEquals("info connected to localhost:8080", myEvents.get(0));
    assertEquals("shop DEPLOYED /tmp/shop.war on localhost", myEvents.get(1));
    // The recorded message starts with the original exception's class name, followed by its text.
    assertEquals("bad FAILED java.lang.IllegalArgumentException: empty path", myEvents.get(2));
  }

  @Test
  public void emptyHostIsRefusedByTheAgent() throws Exception {
    VendorSpecificAgent agent = JavaeeProcessObjectProxy.create(myConnection, VendorSpecificAgent.class, null);
    // connect returns false, and the agent's error callback still reaches this side.
    assertFalse(agent.connect(new ParametersMapImpl().put("host", ""), new Callback()));
    waitForEvents(1);
    assertEquals("error no host", myEvents.get(0));
  }

  @Test
  public void targetThatIsNoProcessObjectIsAnsweredWithAnException() throws Exception {
    // This call comes first, so that the raw request below addresses an id that exists.
    JavaeeProcessObjectProxy.create(myConnection, VendorSpecificAgent.class, null).getExtension(); // object 0
    // A raw request names Runnable as the target class for that object's run method. The answer
    // carries an exception instead of a result, and rethrowException raises it here as a
    // RuntimeException.
    JavaeeProcessResponseToRequest response = myConnection.requestAndWaitForResponse(
      new JavaeeProcessRequest("java.lang.Runnable", 0, "run", Collections.emptyList()));
    try {
      response.rethrowException();
      fail();
    }
    catch (RuntimeException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("Unexpected target class: java.lang.Runnable"));
    }
  }
}
