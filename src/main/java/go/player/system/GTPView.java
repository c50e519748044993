/*
 * Builds a settings panel for a GTPPlayer: the user enters a program path and parameters, picks
 * the program with a file dialog, and starts or stops the player with two buttons. The constructor
 * registers the panel as a listener on the player. Each update call reloads name, version,
 * protocol version, status and message from the player into read-only fields. Start and stop run
 * on their own threads, so the panel learns their outcome only through later update calls.
 * PlayerDescrFactory's freeView removes this listener when the view is dropped.
 */
package go.player.system;

import go.lib.listener.ListenerInterface;
import go.lib.swing.Resource;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

final class GTPView
extends JPanel
implements ListenerInterface {
	
	/**
	 * Shared by every GTPView and created on the first search click, so later dialogs open in the
	 * directory the previous one ended in.
	 */
	private static JFileChooser chooser = null;
	
	/**
	 * Player whose settings this panel edits and whose state it shows; fixed for the life of the
	 * view.
	 */
	private final GTPPlayer gtpPlayer;
	
	/**
	 * Filled in the constructor with the player's localized name and an explanation as HTML, so
	 * Swing renders the title in bold above the text.
	 */
	JLabel explanationLabel = new JLabel();
	JLabel programLabel = new JLabel(Resource.get("GTPProgram")); 
	JTextField programTextField = new JTextField();
	JLabel parameterLabel = new JLabel(Resource.get("GTPParameter"));
	JTextField parameterTextField = new JTextField();
	JLabel nameLabel = new JLabel(Resource.get("GTPName"));
	JTextField nameTextField = new JTextField();
	JLabel versionLabel = new JLabel(Resource.get("GTPVersion"));
	JTextField versionTextField = new JTextField();
	JLabel protocolVersionLabel = new JLabel(Resource.get("GTPProtocol"));
	JTextField protocolVersionTextField = new JTextField();
	JLabel statusLabel = new JLabel(Resource.get("GTPStatus"));
	JTextArea statusTextArea = new JTextArea();
	JButton searchButton = new JButton(Resource.get("GTPSearch"));
	JButton okButton = new JButton(Resource.get("GTPStart"));
	JButton cancelButton = new JButton(Resource.get("GTPStop"));

	public GTPView(final GTPPlayer gtpPlayer) {
		super();
		this.gtpPlayer = gtpPlayer;
		// Registering comes before the layout is built; update is also called directly at the end
		// of the constructor to fill the fields the first time.
		gtpPlayer.addListener(this);
		this.setMinimumSize(new Dimension(200, 200));
		this.setPreferredSize(new Dimension(300, 300));
		this.setLayout(new GridBagLayout());
		// One constraints object is reused for every component: GridBagLayout stores a copy on
		// each add, so changing gbc afterwards only affects the next component. The grid has three
		// columns: labels in 0, fields in 1 (spanning into 2 where no button sits), buttons in 2.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(7, 7, 7, 7);
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridy = 0;
		gbc.gridx = 0;
		// The explanation row spans all three columns and takes the horizontal stretch; these
		// values replace the ones set just above.
		gbc.weightx = 1.0;
		gbc.gridwidth = 3;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.BOTH;
		String text = "<HTML><B>";
		// The player's name is used as a resource key for the localized title.
		text += Resource.get(gtpPlayer.getGtpPlayerName());
		text += "</B><BR><BR>";
		text += Resource.get("GTPExplanation");
		text += "<BR></HTML>";
		explanationLabel.setText(text);
		this.add(explanationLabel, gbc);
		
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.weightx = 0;
		gbc.gridwidth = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		this.add(programLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		programTextField.setEditable(true);
		programTextField.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(programTextField, gbc);
		// The search button keeps its natural size and sits at the right edge of column 2.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 2;
		gbc.weightx = 0;
		searchButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (chooser == null) {
					chooser = new JFileChooser();
				}
				// The dialog is modal; any result but approval leaves the program field unchanged.
				int returnVal = chooser.showOpenDialog(GTPView.this);
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					return;
				}
				programTextField.setText(chooser.getSelectedFile().getAbsolutePath());
			}
		});
		this.add(searchButton, gbc);
		// Restores horizontal fill and west anchor, since the button changed them and the
		// following rows would otherwise inherit those values.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		this.add(parameterLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		parameterTextField.setEditable(true);
		parameterTextField.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(parameterTextField, gbc);
		
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		this.add(nameLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		// Name, version and protocol fields are read-only; only update writes them.
		nameTextField.setEditable(false);
		nameTextField.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(nameTextField, gbc);
		
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		this.add(versionLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		versionTextField.setEditable(false);
		versionTextField.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(versionTextField, gbc);
		
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		this.add(protocolVersionLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		gbc.gridwidth = 2;
		protocolVersionTextField.setEditable(false);
		protocolVersionTextField.setHorizontalAlignment(SwingConstants.LEFT);
		this.add(protocolVersionTextField, gbc);
		
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.add(statusLabel, gbc);
		gbc.gridx = 1;
		gbc.weightx = 1;
		// The status area is the only component with vertical weight, so it takes all extra height
		// of the panel.
		gbc.weighty = 1;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.BOTH;
		statusTextArea.setEditable(false);
		this.add(statusTextArea, gbc);
		
		// Both buttons get the larger of their two minimum widths and heights, so start and stop
		// show at the same size whatever the localized labels.
		final Dimension buttonSize = new Dimension(
			(int) Math.max(okButton.getMinimumSize().getWidth(), cancelButton.getMinimumSize().getWidth()),
			(int) Math.max(okButton.getMinimumSize().getHeight(), cancelButton.getMinimumSize().getHeight())
		);
		okButton.setPreferredSize(buttonSize);
		cancelButton.setPreferredSize(buttonSize);
		
		gbc.gridy++;
		gbc.gridx = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Setting parameters and starting run off the event thread at minimum priority, so
				// the handler returns at once while the external program launches.
				final Thread t = new Thread() {
					public void run() {
						gtpPlayer.setParams(programTextField.getText(), parameterTextField.getText());
						gtpPlayer.start();
					}
				};
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		});
		this.add(okButton, gbc);
		gbc.gridx = 2;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Before stopping, the fields are reset to the settings the player actually holds,
				// discarding edits that were never started.
				programTextField.setText(gtpPlayer.getProgram());
				parameterTextField.setText(gtpPlayer.getParameter());
				final Thread t = new Thread() {
					public void run() {
						gtpPlayer.stop();
					}
				};
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		});
		this.add(cancelButton, gbc);
		
		// Editable fields start from the player's current settings; update then fills the
		// read-only fields and the status area.
		programTextField.setText(this.gtpPlayer.getProgram());
		parameterTextField.setText(this.gtpPlayer.getParameter());
		this.update(gtpPlayer);
	}
	
	/**
	 * Maps the player's fixed status strings to localized text. Matching uses ==, so only the same
	 * string objects held in GTPPlayer's constants are translated; any other string is returned
	 * unchanged.
	 */
	private String translate(final String gtpString) {
		if (gtpString == GTPPlayer.RUNNING) {
			return Resource.get("GTPRunning");
		}
		if (gtpString == GTPPlayer.NOTRUNNING) {
			return Resource.get("GTPNotRunning");
		}
		if (gtpString == GTPPlayer.STARTFAILED) {
			return Resource.get("GTPStartFailed");
		}
		if (gtpString == GTPPlayer.COMMANDFAILED) {
			return Resource.get("GTPCommandFailed");
		}
		if (gtpString == GTPPlayer.NORESPONSE) {
			return Resource.get("GTPNoResponse");
		}
		if (gtpString == GTPPlayer.UNKNOWN) {
			return Resource.get("GTPUnknown");
		}
		return gtpString;
	}
	
	/**
	 * Copies the border and background of a read-only text field onto the status area before each
	 * paint, so it looks like the fields above it.
	 */
	public void paint(final Graphics g) {
		statusTextArea.setBorder(nameTextField.getBorder());
		statusTextArea.setBackground(nameTextField.getBackground());
		super.paint(g);
	}

	/**
	 * Listener callback; the command argument is ignored and every display field is reloaded from
	 * the player. The text area shows the status, a blank line, then the message.
	 */
	public void update(final Object command) {
		nameTextField.setText(translate(gtpPlayer.getName()));
		versionTextField.setText(translate(gtpPlayer.getVersion()));
		protocolVersionTextField.setText(translate(gtpPlayer.getProtocolVersion()));
		statusTextArea.setText(translate(gtpPlayer.getStatus()) + "\n\n" + translate(gtpPlayer.getMessage()));
		statusTextArea.setBorder(nameTextField.getBorder());
		statusTextArea.setBackground(nameTextField.getBackground());
	}
}
