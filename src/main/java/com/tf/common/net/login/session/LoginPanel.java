/*
 * Builds the Swing sign-in form and connects it to the session's credential and to a per-server
 * preferences node. The constructor first runs loadRecentAccounts, which fills the recent-account
 * list and may prefill the password and check boxes, and only then builds the combo model from
 * that list. startSignIn copies the typed account and password into the session credential and
 * runs SignInTask on its own thread. saveCredentials writes the recent accounts, password, options
 * and hash algorithm back to the same node. Static accessors at the end let the listener, action
 * and task classes reach private state.
 */
package com.tf.common.net.login.session;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLog;
import com.tf.common.i18n.LocaleSupport;
import com.tf.common.net.login.Credential;
import com.tf.common.net.login.LoginSession;
import com.tf.common.oem.OemHooks;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.ResourceBundleLoader;
import com.tf.io.custom.provider.nos.NosFileObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;

/**
 * Sign-in panel with the account and password fields, the sign-in options,
 * the buttons and a progress area showing a message.
 */
class LoginPanel extends JPanel {
	// constants
	private static final String AUTO_SIGNIN_KEY = "autosignin";
	/**
	 * Keys in the per-server preferences node; account keys get an index appended, from account0
	 * to account4.
	 */
	private static final String PASSWORD_KEY = "password";
	private static final String ACCOUNT_KEY = "account";
	/**
	 * Client property key on the password field; SecurePasswordField sets the same "HASHED" key.
	 */
	private static final String HASHED_PROPERTY = "HASHED"; //$NON-NLS-1$
	private static final String HASH_ALGO_KEY = "hashalgo";

	/**
	 * Shared by all instances and loaded lazily by localize, which the field initializers below
	 * call before the constructor body runs.
	 */
	private static ResourceBundleLoader resourceBundle = null;

	/**
	 * Cap on the recent-account list and on the number of accountN keys read or written.
	 */
	private static final int MAX_RECENT_ACCOUNTS = 5;

	// data
	private LoginSession session;

	// UI
	private JLabel imageLabel;
	private JPanel centerPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	private JLabel accountLabel = new JLabel(localize("IDS_LABEL_ACCOUNT")); //$NON-NLS-1$
	private JComboBox accountCombo;
	private JLabel passwordLabel = new JLabel(localize("IDS_LABEL_PASSWORD")); //$NON-NLS-1$
	private SecurePasswordField passwordField = new SecurePasswordField(this);
	private JCheckBox rememberCheck = new JCheckBox(localize("IDS_LABEL_REMEMBER_PASSWORD")); //$NON-NLS-1$
	private JCheckBox autoSignInCheck = new JCheckBox(localize("IDS_LABEL_SIGN_AUTO")); //$NON-NLS-1$

	private JButton signInButton;
	private ProgressPanel progressPanel;

	/**
	 * Most recent account first; filled by loadRecentAccounts and updated by saveCredentials.
	 */
	private List recentAccounts;

	private Image backgroundImage;

	/**
	 * Loads the ResourceBundle.
	 */
	private static final void loadResourceBundle() {
		try {
			// Looks the bundle up through the class loader of NosFileObject, in the UI locale; a
			// missing bundle is only logged.
			resourceBundle = ResourceBundleLoader.getBundle("com.tf.common.net.login.resources.ThinkFreeLoginResource", //$NON-NLS-1$
					LocaleSupport.getUILocale(), NosFileObject.class.getClassLoader());
		} catch (MissingResourceException e) {
			DebugLog.error(DebugCategory.COMMON, e.getMessage(), e);
		}
	}

	/**
	 * Gets localized string for the specified key.
	 */
	private static final String localize(String aKey) {
		// Loads the bundle on first use, so the earliest field initializer triggers the load.
		if (resourceBundle == null) {
			loadResourceBundle();
		}

		return resourceBundle.getString(aKey);
	}

	LoginPanel(LoginSession aSession) {
		session = aSession;
		ClassLoader cl = LoginPanel.class.getClassLoader();

		// get background image
		URL url = cl.getResource("com/tf/common/images/rings.png"); //$NON-NLS-1$
		backgroundImage = Toolkit.getDefaultToolkit().getImage(url);

		// set style
		setBackground(Color.WHITE);

		// Must run before the combo model is built, because it creates and fills recentAccounts.
		loadRecentAccounts();
		ItemListModel accountComboModel = new ItemListModel(this, recentAccounts);
		accountCombo = new JComboBox(accountComboModel);
		// Selects the first entry, which is the most recently used account.
		if (accountComboModel.getSize() > 0) {
			accountComboModel.setSelectedItem(accountComboModel.getElementAt(0));
		}

		accountCombo.setEditable(true);
		URL	imageUrl;
		ImageIcon imageIcon;
			
		setLayout(new BorderLayout());

		// images
		imageUrl = cl.getResource("com/tf/common/images/signin.png"); //$NON-NLS-1$
		imageIcon = new ImageIcon(imageUrl);
		imageLabel = new JLabel(imageIcon);
		imageLabel.setHorizontalAlignment(JLabel.LEFT);
		imageLabel.setBorder(BorderFactory.createEmptyBorder(30, 70, 0, 150));
		// "First" is the BorderLayout page-start constraint, so the image sits above the form.
		add("First", imageLabel); //$NON-NLS-1$

		// form UI
		centerPanel.setOpaque(false);
		centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
		centerPanel.setBorder(BorderFactory.createEmptyBorder(5, 70, 50, 70));
		add("Center", centerPanel); //$NON-NLS-1$

		// progress panel
		progressPanel = new ProgressPanel(this);
		centerPanel.add(progressPanel);

		// check box
		rememberCheck.setOpaque(false);
		autoSignInCheck.setOpaque(false);

		// Six rows, one for each of the six components added below.
		JPanel detailPanel = new JPanel(new GridLayout(6, 1));
		detailPanel.setOpaque(false);
		detailPanel.add(accountLabel);
		detailPanel.add(accountCombo);
		detailPanel.add(passwordLabel);
		detailPanel.add(passwordField);
		detailPanel.add(rememberCheck);
		detailPanel.add(autoSignInCheck);
		centerPanel.add(detailPanel);

		rememberCheck.addActionListener(new RememberCheckListener(this));

		autoSignInCheck.addActionListener(new AutoSignInCheckListener(this));

		centerPanel.add(buttonPanel);

		SubmitAction submitAction = new SubmitAction(this, localize("IDS_SIGNIN")); //$NON-NLS-1$
		signInButton = new JButton(submitAction);

		// put sign in button to the password filed, so it respond to ENTER key in it
		passwordField.setAction(submitAction);
		passwordField.addFocusListener(new PasswordFocusListener(this));
		// Three equal cells with 10-pixel gaps: close, sign-up and sign-in. The close and sign-up
		// panels are always added, even if they stay empty, so sign-in always lands in the third
		// cell.
		buttonPanel.setLayout(new GridLayout(1, 3, 10, 0));
		buttonPanel.setOpaque(false);

		final JComponent closePanel = new JPanel(new BorderLayout());
		closePanel.setOpaque(false);
		buttonPanel.add(closePanel);

		if (PlatformUtil.isCloseSupported()) {
			CancelAction action = new CancelAction(this, "close"); //$NON-NLS-1$
			JButton closeButton = new JButton(action);
			closePanel.add(BorderLayout.CENTER, closeButton);
		}

		final JComponent signUpPanel = new JPanel(new BorderLayout());
		signUpPanel.setOpaque(false);
		buttonPanel.add(signUpPanel);
		// Passes the empty sign-up panel and the bundle to the OEM hook named here, which decides
		// what goes in it.
		OemHooks.call("manager.addSignUpButton", new Object[] {signUpPanel, resourceBundle});

		buttonPanel.add(signInButton);
	}

	/**
	 * start sign in
	 */
	private void startSignIn() {
		// Reads the editor's text rather than the selected item, because typed text in an editable
		// combo box may not be committed as the selection yet.
		ComboBoxEditor accountEditor = accountCombo.getEditor();
		JTextField accountText = (JTextField) accountEditor.getEditorComponent();

		Credential userCredential = session.getCredential();
		// Lowercases the account and writes it back so the field shows what is sent, e.g. "Alice"
		// becomes "alice".
		String account = accountText.getText().toLowerCase();
		accountText.setText(account);
		userCredential.setAccount(account);

		String password = new String(passwordField.getPassword());
		userCredential.setPassword(password);

		SignInTask signInTask = new SignInTask(this, userCredential);
		// Runs sign-in off the Swing event thread so the form stays responsive.
		new Thread(signInTask).start();
	}

    /**
     * --------------Preference-------------|----------------Description----------------
     *                           account0   | The most recently signed in user account
     *                           account1   |
     *                           account2   |
     *                           ......     |
     *                           account4   | The least recently signed in user account
     *                           ==============================================
     *                           password   | Password of the most recently signed in user
     * ----------------------------------------------------------------------------------------------------------------*/
	/**
	 * load recent accounts
	 */
	private void loadRecentAccounts() {
		recentAccounts = new ArrayList();
		Credential credential = session.getCredential();
		// Each server has its own preferences node, so recent accounts and stored passwords are
		// kept per server.
		Preferences prefs = SignInService.prefsNode(credential.getServer());
		for (int i = 0; i < MAX_RECENT_ACCOUNTS; i++) {
			String recentAccount = prefs.get(ACCOUNT_KEY + i, "");
			// Skips empty slots, so missing keys leave gaps out of the list instead of adding
			// blank entries.
			if (recentAccount != null && recentAccount.length() > 0) {
				recentAccounts.add(recentAccount);
			}
		}

		// only prefill the stored password if it was hashed with the
		// current hash algorithm
		if (hashMatches(prefs)) {
			// The loaded text is flagged as hashed, and the flag is set after setText so it
			// describes the text just loaded.
			String prevPasswd = prefs.get(PASSWORD_KEY, "");
			passwordField.setText(prevPasswd);
			passwordField.putClientProperty(HASHED_PROPERTY, Boolean.TRUE);

			// Remember is checked only when a non-empty password was stored, which matches
			// saveCredentials writing an empty value when it is unchecked.
			boolean remember = prevPasswd.length() > 0;
			rememberCheck.setSelected(remember);

			// Missing key defaults to "false"; the comparison ignores case.
			boolean autoSignIn = prefs.get(AUTO_SIGNIN_KEY, "false").equalsIgnoreCase("true");
			autoSignInCheck.setSelected(autoSignIn);
		}
	}

	/**
	 * @param aPrefs
	 *            the current prefs node
	 * @return true if the prefs node hash algo matches the current algo in the
	 *         session
	 */
	private boolean hashMatches(Preferences aPrefs) {
		// Compares the algorithm name saved by saveCredentials with the current session hasher's
		// name, so a node written under another algorithm does not prefill. Requires the session
		// to be a NosSession.
		return aPrefs.get(HASH_ALGO_KEY, "").equals(((NosSession) session).getPasswordHasher().getAlgorithmName());
	}

	/**
	 * Moves the account to the front of the list. With [a,b,c,d,e], signing in as c gives
	 * [c,a,b,d,e]; signing in as new f drops e and gives [f,a,b,c,d].
	 */
	private void saveCredentials() {
		Credential credential = session.getCredential();
		String account = credential.getAccount();
		if (recentAccounts.contains(account)) {
			recentAccounts.remove(account);
		} else if (recentAccounts.size() == MAX_RECENT_ACCOUNTS) {
			recentAccounts.remove(MAX_RECENT_ACCOUNTS - 1);
		} else if (recentAccounts.size() > MAX_RECENT_ACCOUNTS) {
			// Rejects a list already over the cap, which only a list supplied through
			// setRecentAccounts could be, since load and save keep it at five or fewer.
			throw new IllegalStateException("Too many recent accounts");
		}
		recentAccounts.add(0, account);
		Preferences prefs = SignInService.prefsNode(credential.getServer());
		// Rewrites account0 upward in list order, so index 0 is always the most recent account.
		for (int i = 0; i < recentAccounts.size(); i++) {
			String recentAccount = (String) recentAccounts.get(i);
			prefs.put(ACCOUNT_KEY + i, recentAccount);
		}

		if (isRememberPassword() == true) {
			// Stores whatever password the credential holds at this point.
			prefs.put(PASSWORD_KEY, credential.getPassword());
		} else {
			prefs.put(PASSWORD_KEY, "");
		}

		if (isAutoSignIn() == true) {
			prefs.put(AUTO_SIGNIN_KEY, "true");
		} else {
			prefs.put(AUTO_SIGNIN_KEY, "false");
		}

		// Records the algorithm so that the next hashMatches check accepts this stored password.
		prefs.put(HASH_ALGO_KEY, ((NosSession) session).getPasswordHasher().getAlgorithmName());
	}

	public void setRememberPassword(boolean remember) {
		rememberCheck.setSelected(remember);
	}

	public boolean isRememberPassword() {
		return rememberCheck.isSelected();
	}

	public void setAutoSignIn(boolean autoSignIn) {
		autoSignInCheck.setSelected(autoSignIn);
	}

	public boolean isAutoSignIn() {
		return autoSignInCheck.isSelected();
	}

	/**
	 * Focus on an empty input field between username and password fields
	 */
	public void focusEmptyField() {
		// Focus goes to the account box when no account is selected or it is whitespace only;
		// otherwise it goes to the password field.
		boolean needsFocus = false;
		Object username = accountCombo.getSelectedItem();
		if (username == null) {
			needsFocus = true;
		} else {
			if (username.toString().trim().equals("")) //$NON-NLS-1$
				needsFocus = true;
		}

		// Unless remember is checked, the password is cleared first, so the user re-enters it.
		if (isRememberPassword() == false) {
			clearPassword();
		}

		if (needsFocus == true) {
			accountCombo.requestFocus();
		} else {
			passwordField.requestFocus();
		}
	}

	/**
	 * Clear password fields
	 */
	public void clearPassword() {
		passwordField.setText(""); //$NON-NLS-1$
	}

	/** @see java.awt.Container#addNotify() */
	public void addNotify() {
		// Runs first so the top-level ancestor and root pane exist for the steps below.
		super.addNotify();

		// set up default button
		Container topLevel = this.getTopLevelAncestor();
		if (topLevel instanceof RootPaneContainer) {
			JRootPane rootPane = ((RootPaneContainer) topLevel).getRootPane();
			// Makes Enter anywhere in the window's root pane press sign-in.
			rootPane.setDefaultButton(signInButton);
		}

		// if this component is contained in a GlassPane, turn off the
		// ComboBox's light-weight popup behaviors
		boolean inGlassPane = this.getParent() == this.getRootPane().getGlassPane();
		accountCombo.setLightWeightPopupEnabled(!inGlassPane);
	}

	void showProgress(String aMessage, boolean progress) {
		progressPanel.setProgress(aMessage, progress);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Anchors the image at the bottom-left, e.g. panel height 400 and image height 120 give y
		// = 280. While the image is still loading, getHeight returns -1 and the panel as observer
		// is repainted once it arrives.
		int height = backgroundImage.getHeight(this);
		int y = getHeight() - height;
		g.drawImage(backgroundImage, 0, y, this);
	}

	/**
	 * @return the input account including case sensitive characters
	 */
	public String getAccount() {
		// Returns the selected item as is, without the lowercasing that startSignIn applies; null
		// when nothing is selected.
		Object account = accountCombo.getSelectedItem();

		return (account == null) ? null : account.toString();
	}

	/**
	 * @return the input password
	 */
	public String getPassword() {
		return new String(passwordField.getPassword());
	}

	void setSignInEnabled(boolean enabled) {
		signInButton.setEnabled(enabled);
	}

	// inner class accessors
	static LoginSession sessionOf(LoginPanel p) {
		return p.session;
	}

	static List setRecentAccounts(LoginPanel p, List accounts) {
		// Replaces the list and returns the list just assigned.
		return p.recentAccounts = accounts;
	}

	static List recentAccountsOf(LoginPanel p) {
		return p.recentAccounts;
	}

	static JCheckBox autoSignInCheckOf(LoginPanel p) {
		return p.autoSignInCheck;
	}

	static JCheckBox rememberCheckOf(LoginPanel p) {
		return p.rememberCheck;
	}

	static SecurePasswordField passwordFieldOf(LoginPanel p) {
		return p.passwordField;
	}

	static void signInOf(LoginPanel p) {
		p.startSignIn();
	}

	static void saveCredentialsOf(LoginPanel p) {
		p.saveCredentials();
	}
}
