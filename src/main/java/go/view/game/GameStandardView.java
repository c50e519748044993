/*
 * Shows the game at the controller's current board: whose turn it is, optional stone, territory
 * and capture counts with komi, the lead or final result, pass and end buttons, and a
 * GameHistoryView that fills the bottom. The constructor lays all of this out in a two-column
 * GridBagLayout and registers with the controller. Each notice goes through update, which queues
 * updateLater on the Swing event thread to reread the BoardInfo and refresh the fields and button
 * states. The end button runs acceptEndDialog, which shows EndDialog and may finish the game.
 */
package go.view.game;

import go.controller.Controller;
import go.controller.Model;
import go.game.Board;
import go.game.BoardInfo;
import go.game.Game;
import go.lib.listener.ListenerInterface;
import go.lib.swing.Resource;
import go.player.Play;
import go.view.go.PlayerDescr;
import go.view.go.PlayerTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

final class GameStandardView extends JPanel implements ListenerInterface {

    final Controller         controller;

    /**
     * Used with PlayerTool to name the player shown in the turn field.
     */
    final PlayerDescr[] playerDescrs;
    int                     lastBoardCount      = 1;
                              
    JLabel             nextLabel               = new JLabel();
    JTextField         nextTextField           = new JTextField();
    JLabel             blackStonesLabel        = new JLabel();
    JTextField         blackStonesTextField    = new JTextField();
    JLabel             whiteStonesLabel        = new JLabel();
    JTextField         whiteStonesTextField    = new JTextField();
    JLabel             blackCapturedLabel      = new JLabel();
    JTextField         blackCapturedTextField  = new JTextField();
    JLabel             whiteCapturedLabel      = new JLabel();
    JTextField         whiteCapturedTextField  = new JTextField();
    JLabel             blackTerritoryLabel     = new JLabel();
    JTextField         blackTerritoryTextField = new JTextField();
    JLabel             whiteTerritoryLabel     = new JLabel();
    JTextField         whiteTerritoryTextField = new JTextField();
    JLabel             komiLabel               = new JLabel();
    JTextField         komiTextField           = new JTextField();
    JLabel             leadLabel               = new JLabel();
    JTextField         leadTextField           = new JTextField();
    JButton            passButton              = new JButton(Resource.get("Pass"));
    JButton            acceptEndButton         = new JButton(Resource.get("RequestEnd"));
    
    public GameStandardView(final Controller controller, PlayerDescr[] playerDescrs, boolean showStatistic) {
        this.setMinimumSize(new Dimension(100, 100));
        this.setPreferredSize(new Dimension(250, 300));
        this.controller = controller;
        this.controller.addListener(this);
        this.playerDescrs = playerDescrs;

        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Big insets start a new group with 15 pixels of space above it; small insets keep the
        // rows of a group close together. The groups are: black stones with black territory and
        // white captured; white stones with white territory and black captured; komi; lead;
        // buttons.
        Insets insetsSmall = new Insets(3, 7, 3, 7);
        Insets insetsBig = new Insets(15, 7, 3, 7);

        gbc.insets = insetsBig;
        
        // next
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        nextLabel.setText(Resource.get("Next"));
        this.add(nextLabel, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        nextTextField.setEditable(false);
        nextTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        nextTextField.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // A left click on the turn field asks the controller to flip which colour
                    // moves next.
                    if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
                        GameStandardView.this.controller.flipNextColor();
                    }
                }
            });
        this.add(nextTextField, gbc);

        // Without showStatistic these rows are never added and the lead row moves up to row 1.
        // updateLater still fills their detached fields.
        if (showStatistic) {
            
            // black stones
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsBig;
            blackStonesLabel.setText(Resource.get("BlackStones"));
            this.add(blackStonesLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            blackStonesTextField.setEditable(false);
            blackStonesTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(blackStonesTextField, gbc);

            // black territory
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsSmall;
            blackTerritoryLabel.setText(Resource.get("BlackTerritory"));
            this.add(blackTerritoryLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            blackTerritoryTextField.setEditable(false);
            blackTerritoryTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(blackTerritoryTextField, gbc);

            // white captured
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsSmall;
            whiteCapturedLabel.setText(Resource.get("WhiteCaptured"));
            this.add(whiteCapturedLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            whiteCapturedTextField.setEditable(false);
            whiteCapturedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(whiteCapturedTextField, gbc);
            
            // white stones
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsBig;
            whiteStonesLabel.setText(Resource.get("WhiteStones"));
            this.add(whiteStonesLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            whiteStonesTextField.setEditable(false);
            whiteStonesTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(whiteStonesTextField, gbc);
            
            // white territory
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsSmall;
            whiteTerritoryLabel.setText(Resource.get("WhiteTerritory"));
            this.add(whiteTerritoryLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            whiteTerritoryTextField.setEditable(false);
            whiteTerritoryTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(whiteTerritoryTextField, gbc);
            
            // black captured
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsSmall;
            blackCapturedLabel.setText(Resource.get("BlackCaptured"));
            this.add(blackCapturedLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            blackCapturedTextField.setEditable(false);
            blackCapturedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(blackCapturedTextField, gbc);
            
            // komi
            gbc.gridy++;
            gbc.gridx = 0;
            gbc.weightx = 0.0;
            gbc.insets = insetsBig;
            komiLabel.setText(Resource.get("Komi"));
            this.add(komiLabel, gbc);
            gbc.gridx = 1;
            gbc.weightx = 1.0;
            komiTextField.setEditable(false);
            komiTextField.setHorizontalAlignment(SwingConstants.RIGHT);
            this.add(komiTextField, gbc);
            
        }
        
        // lead
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.insets = insetsBig;
        this.add(leadLabel, gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        leadTextField.setEditable(false);
        leadTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        this.add(leadTextField, gbc);

        // pass button
        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.insets = insetsBig;
        passButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GameStandardView.this.controller.pass();
                }
            });
        this.add(passButton, gbc);
        
        // request end button
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        acceptEndButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    GameStandardView.this.acceptEndDialog();
                }
            });
        this.add(acceptEndButton, gbc);

        // history table
        gbc.gridy++;
        // The history spans both columns, fills in both directions and takes all extra height
        // (weighty 1).
        gbc.gridx = 0;
        gbc.weightx = 1.0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weighty = 1.0;
        gbc.insets = insetsBig;
        this.add(new GameHistoryView(controller), gbc);
        
        // The panel has no parent yet, so update returns at once; the first real refresh comes
        // from addNotify.
        update(null);
    }

    public void update(Object ignore) {
        // Nothing is refreshed while the panel is detached; addNotify catches up once it is
        // attached.
        if (this.getParent() == null) return;      // don't repaint, if there's no parent

        SwingUtilities.invokeLater(new Runnable() {
                public void run() { updateLater(); }
            });
    }

    public void addNotify() {
        // Fills the fields before the peer is created, so the first paint shows the current board.
        updateLater();
        super.addNotify();
    }

    public void updateLater() {

        Game game = controller.getGame();
        // Every value comes from the BoardInfo of the board being viewed, which need not be the
        // latest one.
        BoardInfo boardInfo = game.getBoardInfo(controller.getCurrentBoard());

        // The field takes the stone colour of the side to move. When neither side is next, the
        // game is over and the field turns grey and shows GameOver.
        if (boardInfo.blackIsNext()) {
            nextTextField.setBackground(Color.black);
            nextTextField.setForeground(Color.white);
            setTextFieldText(nextTextField, " " + getBlackPlayerName() +" ");
        }
        else if (boardInfo.whiteIsNext()) {
            nextTextField.setBackground(Color.white);
            nextTextField.setForeground(Color.black);
            setTextFieldText(nextTextField, " " + getWhitePlayerName() +" ");
        }
        else {
            nextTextField.setBackground(Color.gray);
            nextTextField.setForeground(Color.black);    
            setTextFieldText(nextTextField, " " + Resource.get("GameOver") +" ");
        }
        
        // While editing, the counts are blanked to a single space.
        if (!controller.isEditing()) {
            setTextFieldText(blackStonesTextField,
                             String.valueOf(boardInfo.getBlackStones()) +" ");
            setTextFieldText(whiteStonesTextField,
                             String.valueOf(boardInfo.getWhiteStones()) +" ");
            setTextFieldText(blackCapturedTextField,
                             String.valueOf(boardInfo.getBlackCaptured()) +" ");
            setTextFieldText(whiteCapturedTextField,
                             String.valueOf(boardInfo.getWhiteCaptured()) +" ");
            // Territory is shown without the side's own stones. For example, a territory of 40
            // with 25 stones displays "15 ".
            setTextFieldText(blackTerritoryTextField,
                             String.valueOf(boardInfo.getBlackTerritory() - boardInfo.getBlackStones()) + " ");
            setTextFieldText(whiteTerritoryTextField,
                             String.valueOf(boardInfo.getWhiteTerritory() - boardInfo.getWhiteStones()) +" ");
        }
        else {
            setTextFieldText(blackStonesTextField, " ");
            setTextFieldText(whiteStonesTextField, " ");
            setTextFieldText(blackCapturedTextField, " ");
            setTextFieldText(whiteCapturedTextField, " ");
            setTextFieldText(blackTerritoryTextField, " ");
            setTextFieldText(whiteTerritoryTextField, " ");
        }
        setTextFieldText(komiTextField,
                         String.valueOf(game.getKomi()) +" ");

        // A positive score means black is ahead and a negative one means white is. While at most
        // two stones are on the board, for example one each, the lead is forced to 0, so no lead
        // is shown.
        float lead = boardInfo.getScore();
        if (boardInfo.getBlackStones() + boardInfo.getWhiteStones() <= 2) lead = 0.0f;
        if (boardInfo.blackIsNext() || boardInfo.whiteIsNext()) {
            // Restores the plain font from komiLabel. This undoes the bold that is set when a
            // finished board is viewed and the user then steps back in the history.
            if (leadLabel.getFont().equals(komiLabel.getFont()) == false) {
                leadLabel.setFont(komiLabel.getFont());
            }
            // The amount is shown without its sign. For example, a score of -3.5 reads
            // WhiteLeadsBy with "3.5 ".
            if (lead == 0.0f || controller.isEditing()) {
                leadLabel.setText("");
                setTextFieldText(leadTextField, " ");
            }
            else if (lead > 0.0f) {
                leadLabel.setText(Resource.get("BlackLeadsBy"));
                setTextFieldText(leadTextField, String.valueOf(lead) +" ");
            }
            else if (lead < 0.0f) {
                leadLabel.setText(Resource.get("WhiteLeadsBy"));
                setTextFieldText(leadTextField, String.valueOf(-lead) +" ");
            }
        }
        else {                 // game over
            // Bold is derived from the current font on each refresh, so a finished board stays
            // bold however often it is redrawn.
            leadLabel.setFont(leadLabel.getFont().deriveFont(Font.BOLD));
            if (lead > 0.0f) {
                leadLabel.setText(Resource.get("BlackWins"));
                setTextFieldText(leadTextField, String.valueOf(lead) +" ");
            }
            else if (lead < 0.0f) {
                leadLabel.setText(Resource.get("WhiteWins"));
                setTextFieldText(leadTextField, String.valueOf(-lead) +" ");
            }
            else {
                leadLabel.setText(Resource.get("Tie"));
                setTextFieldText(leadTextField, " ");
            }
        }
        
        // Both button states are recomputed from the controller on every refresh.
        passButton.setEnabled(controller.canPass());
        acceptEndButton.setEnabled(controller.canAcceptEnd());

        repaint();
    }

    static void setTextFieldText(JTextField tf, String txt) {
        // Skipping setText when the text is unchanged avoids document events and repaints on every
        // refresh.
        if (tf.getText().equals(txt)) return;
        tf.setText(txt);
    }
    
    protected boolean isBlackHuman() {
        // True only when a black player exists and has a play interface.
        if (controller.getPlayerBlack() != null
            && controller.getPlayerBlack().getPlayInterface() != null) return true;
        return false;
    }
    protected boolean isWhiteHuman() {
        // True when the white player has a play interface.
        if (controller.getPlayerWhite().getPlayInterface() != null) return true;
        return false;
    }

    protected Play getBlackHuman() {
        // Returns the black player's play interface; isBlackHuman treats null from it as no human
        // player.
        return controller.getPlayerBlack().getPlayInterface();
    }

    protected Play getWhiteHuman() {
        return controller.getPlayerWhite().getPlayInterface();
    }

    /**
     * Works on the latest board, not the viewed one. It does nothing if the end cannot be accepted
     * now or no end offer exists. Only on acceptance is the game finished with the offered
     * territory and the model's current board set to SHOWBOARD_LAST.
     */
    synchronized void acceptEndDialog() {
        if (!controller.canAcceptEnd()) return;
        Model model = controller.getModel();
        Game game = model.getGame();
        // Both the end offer and the board it is shown against come from the last board, index
        // getBoardCount()-1.
        Board winBoard = game.getEndOffer(game.getBoardCount()-1);
        if (winBoard == null) return;
        boolean acceptEnd =
            EndDialog.askForEnd(this, winBoard,
                                game.getBoard(game.getBoardCount()-1));
        if (acceptEnd) {
            // finish receives the offered territory, and SHOWBOARD_LAST then moves the view to the
            // latest board.
            game.finish(winBoard);
            model.setCurrentBoard(Model.SHOWBOARD_LAST);
        }
    }

    protected String getBlackPlayerName() {
        // Looks up the controller's black player among playerDescrs through PlayerTool.
        return PlayerTool.getPlayerName(playerDescrs, controller.getPlayerBlack());
    }

    protected String getWhitePlayerName() {
        return PlayerTool.getPlayerName(playerDescrs, controller.getPlayerWhite());
    }
}
