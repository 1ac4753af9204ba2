/*
 * Holds the persisted settings for one startup or shutdown script of a run configuration and turns
 * them into something runnable. The public upper-case fields are read and written by
 * DefaultJDOMExternalizer, so their names are the stored option names; ScriptPanel edits them
 * through updateFrom and applyTo. When USE_DEFAULT is set, the script comes from the optional
 * ScriptHelper, otherwise from SCRIPT and PROGRAM_PARAMETERS. Without a helper there is no default
 * at all.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ScriptInfo implements JDOMExternalizable {
    private final ScriptHelper myScriptsHelper;
    private final CommonStrategy myParent;
    public boolean USE_DEFAULT = true;
    public String SCRIPT = "";
    public String VM_PARAMETERS = "";
    public String PROGRAM_PARAMETERS = "";
    /**
     * Only selects which not-found warning checkConfiguration reports.
     */
    private final boolean myStartupNotShutdown;

    public ScriptInfo(@Nullable ScriptHelper scriptsHelper, @NotNull CommonStrategy parent, boolean startupNotShutdown) {
        myScriptsHelper = scriptsHelper;
        myParent = parent;
        myStartupNotShutdown = startupNotShutdown;
    }

    public void readExternal(Element element) throws InvalidDataException {
        DefaultJDOMExternalizer.readExternal(this, element);
        // SCRIPT is kept with forward slashes in memory and in storage; it is converted to the
        // platform form only when launched or shown in the panel.
        if (SCRIPT != null) {
            SCRIPT = FileUtil.toSystemIndependentName(SCRIPT);
        }
    }

    public void initRunnerSettings(RunConfigurationBase runConfiguration, RunnerSettings runnerSettings) {
        if (myScriptsHelper != null) {
            myScriptsHelper.initRunnerSettings(runConfiguration, runnerSettings);
        }
    }

    public void writeExternal(Element element) throws WriteExternalException {
        DefaultJDOMExternalizer.writeExternal(this, element);
    }

    @Nullable
    public ExecutableObject getScript() {
        if (!USE_DEFAULT) {
            // An empty user-defined path yields no executable rather than a command line with an
            // empty program.
            if ("".equals(SCRIPT)) return null;
            return new ColoredCommandLineExecutableObject(new String[]{FileUtil.toSystemDependentName(SCRIPT)}, PROGRAM_PARAMETERS);
        }
        // The default is asked of the helper, using the parent strategy, on every call; without a
        // helper there is no script.
        if (myScriptsHelper != null) return myScriptsHelper.getDefaultScript(myParent);
        return null;
    }

    public String getDefaultScript() {
        if (myScriptsHelper != null) {
            ExecutableObject defaultScript = myScriptsHelper.getDefaultScript(myParent);
            // Returns the helper's display string, or an empty string when there is no helper or
            // it offers no default; ScriptPanel shows this text in its read-only field.
            if (defaultScript == null) return "";
            return defaultScript.getDisplayString();
        }
        return "";
    }

    public boolean infoIsAvailable() {
        return myScriptsHelper != null;
    }

    @Nullable
    public ScriptHelper getScriptHelper() {
        return myScriptsHelper;
    }

    public void checkConfiguration(RunConfigurationBase runConfiguration, RunnerSettings runnerSettings) throws RuntimeConfigurationException {
        // A missing user-defined script only produces a warning. With SCRIPT empty, new File("")
        // does not exist, so an unset path also warns.
        if (!USE_DEFAULT && !new File(SCRIPT).exists()){
            throw new RuntimeConfigurationWarning(myStartupNotShutdown ? 
              J2EEBundle.message("ScriptInfo.error.startup.script.not.found"):
              J2EEBundle.message("ScriptInfo.error.shutdown.script.not.found")
            );
        }
        // The helper checks the runner settings only when both the helper and the settings are
        // present.
        if (myScriptsHelper != null && runnerSettings != null) {
            myScriptsHelper.checkRunnerSettings(runConfiguration, runnerSettings);
        }
    }
}
