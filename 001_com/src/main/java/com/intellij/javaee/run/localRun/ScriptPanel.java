/*
 * Swing editor for one startup or shutdown script, bound to a ScriptInfo through updateFrom and
 * applyTo. A card layout switches between a user-defined path field and a disabled field showing
 * the helper's default script, driven by the use-default checkbox. Typing in the path field and
 * toggling the checkbox notify Observable listeners through setModified. VM parameters have no
 * field of their own: they live in myVMParameters and change only through the parameters dialog.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PlatformIcons;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class ScriptPanel extends Observable {
    private final CardLayout myCardLayout;
    private final JPanel myPanel;
    private final JPanel myScriptsPanel;
    /**
     * Card names for the user-defined path and the default-script view; myCurrentMode holds
     * whichever was last shown.
     */
    @NonNls
    private static final String USER = "USER";
    @NonNls
    private static final String DEFAULT = "DEFAULT";
    private final TextFieldWithBrowseButton myDefaultScriptField;
    private final JCheckBox myUseDefault;
    private final UserScriptPanel myUserScript;
    private final boolean myIsStartup;
    /**
     * Display string of the helper's default script, shown both in the disabled field and in the
     * view dialog.
     */
    private String myDefaultScript;
    private String myCurrentMode;
    /**
     * Edited only through the parameters dialog and copied to and from ScriptInfo.VM_PARAMETERS.
     */
    private String myVMParameters = "";
    /**
     * Command line built from the helper's default script, used to prefill the user field when
     * use-default is turned off; null when no such line could be built.
     */
    private String myUserScriptDefaultValue;

    public ScriptPanel(boolean startup) {
        myCardLayout = new CardLayout();
        myPanel = new JPanel(new BorderLayout());
        myScriptsPanel = new JPanel(myCardLayout);
        myPanel.add(myScriptsPanel, BorderLayout.CENTER);

        myIsStartup = startup;
        myUseDefault = new JCheckBox(J2EEBundle.message("checkbox.edit.script.properties.use.default"));
        myPanel.add(myUseDefault, BorderLayout.EAST);

        String title;
        if (startup){
            title = J2EEBundle.message("dialog.title.select.startup.script");
        }
        else {
          title = J2EEBundle.message("dialog.title.select.shutduwn.script");
        }
        myUserScript = new UserScriptPanel(title, FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor());
        myDefaultScriptField = new TextFieldWithBrowseButton();
        // Only the text field is disabled, so the default path can't be edited but its button
        // still opens the view dialog.
        myDefaultScriptField.getTextField().setEnabled(false);
        myScriptsPanel.add(myUserScript.getComponent(), USER);
        myScriptsPanel.add(myDefaultScriptField, DEFAULT);

        // Splits the current text into path and program parameters and lets the user edit both
        // parameter sets. On OK the field is rebuilt from the same path and the new program
        // parameters; cancelling changes nothing. For a field holding "run.sh -debug" where run.sh
        // exists, entering "-x" gives "run.sh -x".
        myUserScript.addCustomizeParametersActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final ScriptParser scriptParser = myUserScript.createScriptParser();
                final ParametersDialog dialog = new ParametersDialog(myVMParameters, scriptParser.getParameters());
                if (dialog.showAndGet()) {
                    myVMParameters = dialog.getVMParameters();
                    myUserScript.setText(new ScriptParser(scriptParser.getPath(), dialog.getProgramParameters()).combine());
                }
            }
        });

        myUseDefault.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onUseDefault();
            }
        });
        // Every change to the path text, including setText calls made by this class, marks the
        // panel modified.
        myUserScript.getTextField().getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(final DocumentEvent e) {
                setModified();
            }

            public void insertUpdate(final DocumentEvent e) {
                setModified();
            }

            public void removeUpdate(final DocumentEvent e) {
                setModified();
            }
        });
        myDefaultScriptField.setButtonIcon(PlatformIcons.OPEN_EDIT_DIALOG_ICON);
        myDefaultScriptField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewDefaultScript();
            }
        });
        // Gives both fields the same minimum width of 100 pixels, leaving the height unspecified.
        final Dimension minDin = new Dimension(100, -1);
        myDefaultScriptField.getTextField().setMinimumSize(minDin);
        myUserScript.getTextField().setMinimumSize(minDin);
    }

    /**
     * The card is switched first. Turning use-default off then replaces the user field with the
     * prepared default command line, if any, so editing starts from the default script.
     */
    private void onUseDefault() {
        updateScriptView();
        if (!myUseDefault.isSelected()) {
            transferDefaultValueToUserDefinedField();
        }
        setModified();
    }

    /**
     * setChanged must come before notifyObservers, otherwise Observable sends nothing.
     */
    private void setModified() {
        setChanged();
        notifyObservers();
    }

    private void viewDefaultScript() {
        String title;
        if (myIsStartup){
            title = J2EEBundle.message("dialog.title.default.startup.script");
        }
        else {
            title = J2EEBundle.message("dialog.title.default.shutdown.script");
        }
        new ViewTextDialog(myDefaultScript, title).show();
    }

    private void updateScriptView() {
        if (myUseDefault.isSelected()) {
            show(DEFAULT);
        } else {
            show(USER);
        }
    }

    /**
     * Skips the card switch when the requested card is already showing.
     */
    private void show(final String mode) {
        if (Comparing.equal(mode, myCurrentMode)) return;
        myCurrentMode = mode;
        myCardLayout.show(myScriptsPanel, mode);
    }

    /**
     * Loads the panel from info. In default mode the user field is cleared; otherwise it shows the
     * platform-form path followed by the program parameters, which are also kept as the browse
     * fallback.
     */
    public void updateFrom(final ScriptInfo info, CommonModel commonModel) {
        final boolean useDefault = info.USE_DEFAULT;
        // setSelected fires no action event, so onUseDefault does not run here; the card is
        // switched explicitly by updateScriptView below.
        myUseDefault.setSelected(useDefault);
        myDefaultScript = info.getDefaultScript();
        myDefaultScriptField.setText(myDefaultScript);
        myDefaultScriptField.setToolTipText(myDefaultScript);
        if (useDefault) {
            myUserScript.setText("");
            myUserScript.setInitialProgramParameters("");
        } else {
            myUserScript.setText(new ScriptParser(FileUtil.toSystemDependentName(info.SCRIPT), info.PROGRAM_PARAMETERS).combine());
            myUserScript.setInitialProgramParameters(info.PROGRAM_PARAMETERS);
        }
        final boolean infoIsAvailable = info.infoIsAvailable();
        // Without a helper there is no default, so the checkbox is cleared and hidden and the user
        // card is forced.
        if (!infoIsAvailable){
            myUseDefault.setSelected(false);
        }
        myUseDefault.setVisible(infoIsAvailable);

        myVMParameters = info.VM_PARAMETERS;
        updateScriptView();

        // Recomputed on every load and reset to null first, so a default from an earlier
        // configuration is never transferred.
        prepareDefaultValueOfUserDefinedField(info.getScriptHelper(), commonModel);
    }

    private void transferDefaultValueToUserDefinedField() {
        if (myUserScriptDefaultValue != null) {
            myUserScript.setText(myUserScriptDefaultValue);
        }
    }

    /**
     * Builds myUserScriptDefaultValue only when the helper's default is a
     * CommandLineExecutableObject with at least one parameter: the first is the path and the rest
     * become the parameter string. For {"run.sh", "-a", "b"} the value is "run.sh -a b"; any other
     * default leaves it null.
     */
    private void prepareDefaultValueOfUserDefinedField(@Nullable ScriptHelper scriptHelper, CommonModel commonModel) {
        myUserScriptDefaultValue = null;
        if (scriptHelper == null) return;
        final ExecutableObject defaultExecutableObject = scriptHelper.getDefaultScript(commonModel);
        if (defaultExecutableObject instanceof CommandLineExecutableObject) {
            final CommandLineExecutableObject commandLineExecutableObject = (CommandLineExecutableObject)defaultExecutableObject;
            final String[] defaultScript = commandLineExecutableObject.getParameters();
                if (defaultScript != null && defaultScript.length > 0) {
                final String path = defaultScript[0];
                String parameters = "";
                if (defaultScript.length > 1) {
                    final String[] parametersExceptFirst = new String[defaultScript.length - 1];
                    System.arraycopy(defaultScript, 1, parametersExceptFirst, 0, parametersExceptFirst.length);
                    parameters = joinParameters(parametersExceptFirst);
                }
                myUserScriptDefaultValue = new ScriptParser(path, parameters).combine();
            }
        }
    }

    /**
     * ParametersList turns the separate parameters into a single command-line string.
     */
    private static String joinParameters(final String[] parametersExceptFirst) {
        final ParametersList parametersList = new ParametersList();
        for (final String aParametersExceptFirst : parametersExceptFirst) {
            parametersList.add(aParametersExceptFirst);
        }
        return parametersList.getParametersString();
    }

    /**
     * Writes the panel back into info. A hidden checkbox counts as unselected, so without a helper
     * the script is user-defined. In default mode SCRIPT and PROGRAM_PARAMETERS are blanked.
     * Otherwise the field text is parsed again and the path is stored with forward slashes; if no
     * prefix names an existing file, the whole trimmed text becomes SCRIPT with empty parameters.
     * VM parameters are copied in both cases.
     */
    public void applyTo(final ScriptInfo info) {
        final boolean useDefault = myUseDefault.isSelected() && myUseDefault.isVisible();
        info.USE_DEFAULT = useDefault;
        if (useDefault) {
            info.SCRIPT = "";
            info.PROGRAM_PARAMETERS = "";
        } else {
            ScriptParser scriptParser = myUserScript.createScriptParser();
            info.SCRIPT = FileUtil.toSystemIndependentName(scriptParser.getPath());
            info.PROGRAM_PARAMETERS = scriptParser.getParameters();
        }
        info.VM_PARAMETERS = myVMParameters;
    }

    public JComponent getComponent() {
        return myPanel;
    }
}
