/*
 * Represents a connection to a server process that runs elsewhere, so stopping it only
 * disconnects. Destroy is routed to detach, which destroys and disconnects through the shared
 * helper, reports termination with code 0, and then notifies detachment. Terminate and
 * invokeTerminate only notify detachment, and started prints a "connected" line to standard
 * output.
 */
package com.intellij.javaee.run.execution;

import com.intellij.compiler.server.BuildManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

import java.io.OutputStream;

public class J2EERemoteProcessHandler extends ProcessHandler implements J2EEProcess {
    private final J2EEProcessHandlerHelper myHelper;

    public J2EERemoteProcessHandler(J2EEServerInstance serverInstance, CommonStrategy configurationRunConfiguration) {
        myHelper = new J2EEProcessHandlerHelper(serverInstance, configurationRunConfiguration, this);
        BuildManager.ALLOW_AUTOMAKE.set(this, Boolean.TRUE);
    }

    /**
     * Used by J2EERemoteState with the helper created by J2EEProcessHandlerWrapper.createHelper,
     * so both share one helper.
     */
    public J2EERemoteProcessHandler(final J2EEProcessHandlerHelper helper) {
        myHelper = helper;
        BuildManager.ALLOW_AUTOMAKE.set(this, Boolean.TRUE);
    }

    public void startNotify() {
        // The base handler is marked as started before the helper is notified.
        super.startNotify();
        myHelper.startNotify();
    }

    public void invokeTerminate() {
        notifyProcessDetached();
    }

    protected void destroyProcessImpl() {
        detachProcessImpl();
    }

    protected void detachProcessImpl() {
        // Cleanup runs through the helper before listeners are told the process is detached.
        myHelper.destroy();
        myHelper.disconnect();
        myHelper.onTerminated(0);
        notifyProcessDetached();
    }

    public boolean detachIsDefault() {
        return true;
    }

    /**
     * A remote server takes no input from this handler.
     */
    public OutputStream getProcessInput() {
        return null;
    }

    public J2EEServerInstance getServerInstance() {
        return myHelper.getServerInstance();
    }

    public void terminate() {
        notifyProcessDetached();
    }

    public void started() {
        this.notifyTextAvailable(J2EEBundle.message("message.text.connected.to.server") + "\n", ProcessOutputTypes.STDOUT);
    }

    public CommonStrategy getCommonStrategy() {
        return myHelper.getStrategy();
    }
}
