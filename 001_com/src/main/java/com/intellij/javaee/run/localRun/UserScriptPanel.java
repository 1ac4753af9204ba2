/*
 * Builds the user-defined script field: a path text field with a browse button, file-name
 * completion and a trailing button that owners bind to a parameters dialog. The text field holds a
 * whole command line, a path followed by program parameters, and ScriptParser separates them
 * whenever the browse dialog or an owner needs the parts. setInitialProgramParameters should
 * receive the loaded parameters so browsing can keep them when the current text can't be parsed.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.openapi.ui.TextComponentAccessor;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.util.PlatformIcons;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class UserScriptPanel {
    private final TextFieldWithBrowseButton myPathField = new TextFieldWithBrowseButton();
    private final JPanel myPanel;
    private final FixedSizeButton mySetParametersButton;
    /**
     * Program parameters from the loaded settings, used by the browse dialog as a fallback; null
     * until setInitialProgramParameters is called.
     */
    private String myInitialProgramParameters;

    public UserScriptPanel(final String title, final FileChooserDescriptor fileChooserDescriptor) {
        myPathField.addBrowseFolderListener(title,
                                            null, null,
                                            fileChooserDescriptor,
                                            new TextComponentAccessor<JTextField>() {
                                                // The file chooser starts from the path part only,
                                                // not from the whole command line.
                                                public String getText(JTextField component) {
                                                    return new ScriptParser(component.getText()).getPath();
                                                }

                                                // After a file is chosen, the parameters already in
                                                // the field are kept if its text parsed to an
                                                // existing file. Otherwise they can't be separated
                                                // from the path, so the loaded parameters are used
                                                // instead.
                                                public void setText(JTextField component, @NotNull final String text) {
                                                    ScriptParser scriptParser = new ScriptParser(component.getText());
                                                    final String parameters = scriptParser.isValid() ? scriptParser.getParameters() : myInitialProgramParameters;
                                                    component.setText(new ScriptParser(text, parameters).combine());
                                                }
                                            }
        );
        FileChooserFactory.getInstance().installFileCompletion(myPathField.getTextField(), fileChooserDescriptor, true, null);
        myPanel = new JPanel(new BorderLayout());
        myPanel.add(myPathField, BorderLayout.CENTER);

        // Sized to match the height of the path text field and placed to the right of the field
        // and its browse button.
        mySetParametersButton = new FixedSizeButton(myPathField.getTextField());
        mySetParametersButton.setIcon(PlatformIcons.OPEN_EDIT_DIALOG_ICON);
        mySetParametersButton.setToolTipText(J2EEBundle.message("tooltip.text.script.parameters"));
        myPanel.add(mySetParametersButton, BorderLayout.EAST);
    }

    public JPanel getComponent() {
        return myPanel;
    }

    public JTextField getTextField() {
        return myPathField.getTextField();
    }

    public void setText(final String text) {
        myPathField.getTextField().setText(text);
    }

    public String getText() {
        return getTextField().getText();
    }

    public void addCustomizeParametersActionListener(ActionListener actionListener) {
        mySetParametersButton.addActionListener(actionListener);
    }

    public void setInitialProgramParameters(final String initialProgramParameters) {
        myInitialProgramParameters = initialProgramParameters;
    }

    /**
     * Parses the current text on each call, which checks the file system, so results change as
     * files appear or disappear.
     */
    public ScriptParser createScriptParser() {
        return new ScriptParser(getText());
    }
}
