package com.solvozo.container.servlet.client;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks the user in a modal dialog for a user name and a password for the realm at host:port.
 */
public class AuthenticationDialog {

    /**
     * Created once, so a second ask shows what the user typed the time before.
     */
    private final JTextField userNameField = new JTextField(20);
    private final JPasswordField passwordField = new JPasswordField(20);
    private final String realm;
    private final String host;
    private final int port;
    private String title;

    public AuthenticationDialog(String title, String realm, String host, int port) {
        this.title = title;
        this.realm = realm;
        this.host = host;
        this.port = port;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Shows the dialog and waits for the user.
     *
     * @return {@link JOptionPane#OK_OPTION} (0) when the user confirms
     */
    public int ask() {
        // The text fields go into the message array, so the dialog shows them as editable
        // components.
        Object[] message = {"Realm: " + realm, "Host: " + host + ":" + port, "User name:", userNameField, "Password:", passwordField};
        // Blocks until the dialog closes; Cancel gives 2 and closing the window gives -1.
        return JOptionPane.showConfirmDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
    }

    public String getUserName() {
        return userNameField.getText();
    }

    public String getPassword() {
        return new String(passwordField.getPassword());
    }

}
