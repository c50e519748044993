/*
 * Shows the moves as a scrollable two-column history, one row per pair of moves, beside a narrow
 * table fed by NumTableModel. The selected cell is kept in step with the controller's current
 * board. The static helpers map board numbers to cells and back, with board 0 as the starting
 * position, and MoveTableModel uses the same mapping. Controller notices go through update, which
 * defers to updateLater on the Swing event thread.
 */
package go.view.game;

import go.controller.PlayController;
import go.game.BoardInfo;
import go.lib.listener.ListenerInterface;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

final class GameHistoryView extends JScrollPane implements ListenerInterface {
    final PlayController   controller;

    JPanel panel;
    JTable moveTable,                // table of move names (on board(x))
           numTable;                 // table of move numbers (x)
    TableModel tableMoveModel,
               tableNumModel;

    TableSelectionListener listener;


    public GameHistoryView(final PlayController controller) {
        this.setPreferredSize(new Dimension(100, 400));
        this.setMinimumSize(new Dimension(100, 100));
        this.controller = controller;
        this.controller.addListener(this);

        numTable = new JTable();
        tableNumModel = new NumTableModel(controller);
        numTable.setModel(tableNumModel);
        numTable.setTableHeader(null); // no headers
        numTable.setShowGrid(false);
        numTable.setRowSelectionAllowed(false);
        numTable.setColumnSelectionAllowed(false);
        numTable.setCellSelectionEnabled(false);
        // numTable is display only: every kind of selection is off and the table is disabled.
        numTable.setEnabled(false); // no action on this table

        moveTable = new JTable();
        tableMoveModel = new MoveTableModel(controller);
        listener = new TableSelectionListener(controller, moveTable);
        moveTable.setModel(tableMoveModel);
        moveTable.setTableHeader(null); // no headers
        moveTable.setShowGrid(false);
        moveTable.setRowSelectionAllowed(false);
        moveTable.setColumnSelectionAllowed(false);
        moveTable.setCellSelectionEnabled(true);
        moveTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // In single cell selection a move to the other column may change only the column
        // selection, so the listener also watches the column model's selection model.
        moveTable.getSelectionModel().addListSelectionListener(listener);
        moveTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);

        // <HACK>
         panel = new JPanel() {
                public Dimension getPreferredSize() {
                    // Width is fixed at 30, and height follows moveTable's preferred height, so
                    // the scroll pane grows vertically as moves are added.
                    int width   = 30, // don't know exactly ...
                        height  = GameHistoryView.this.moveTable.getPreferredSize().height;

                    return new Dimension(width, height);
                }
            };
        
        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
       
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.33;
        panel.add(numTable, gbc);
        
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.66;
        panel.add(moveTable, gbc);

        // The filler spans both columns and takes all extra height (weighty 1), which keeps the
        // tables at the top. It shares the table background, so the gap looks like empty table.
        JPanel fillPanel = new JPanel();
        fillPanel.setBackground(moveTable.getBackground());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weighty = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        panel.add(fillPanel, gbc);
        
        this.setBackground(moveTable.getBackground());
        this.getViewport().setBackground(moveTable.getBackground());
        panel.setBackground(moveTable.getBackground());
        this.getViewport().setView(panel);
        // </HACK>

        final String NEXTMOVE_COMMAND     = "next move";
        final String PREVIOUSMOVE_COMMAND = "previous move";
        Action nextMoveAction = new AbstractAction() {
                public void actionPerformed(ActionEvent event) {
                    // Stops at the last board, getBoardCount()-1. For example, with 6 boards it
                    // goes no further than board 5.
                    if (controller.getCurrentBoard() < controller.getGame().getBoardCount()-1)
                        controller.setCurrentBoard(controller.getCurrentBoard()+1);
                }
            };
        moveTable.getActionMap().put(NEXTMOVE_COMMAND, nextMoveAction);
        Action previousMoveAction = new AbstractAction() {
                public void actionPerformed(ActionEvent event) {
                    // Stops at board 1, the first move, so these keys never return to the starting
                    // position.
                    if (controller.getCurrentBoard() > 1)
                        controller.setCurrentBoard(controller.getCurrentBoard()-1);
                }
            };
        moveTable.getActionMap().put(PREVIOUSMOVE_COMMAND, previousMoveAction);

        // Bound in moveTable's default input map, so the keys act only while moveTable has focus.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0);
        moveTable.getInputMap().put(keyStroke, NEXTMOVE_COMMAND);
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0);
        moveTable.getInputMap().put(keyStroke, PREVIOUSMOVE_COMMAND);
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        moveTable.getInputMap().put(keyStroke, NEXTMOVE_COMMAND);
        keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
        moveTable.getInputMap().put(keyStroke, PREVIOUSMOVE_COMMAND);
    }

    public synchronized void update(Object ignore) {
        // Notices that arrive before the view has a parent and grandparent are dropped; addNotify
        // catches up once the view is attached.
        if (this.getParent() == null) return;      // don't repaint, if there's no parent
        if (this.getParent().getParent() == null) return;

        SwingUtilities.invokeLater(new Runnable() {
                public void run() { updateLater(); }
            });
    }

    public void addNotify() {
        updateLater();
        super.addNotify();
    }

    public void updateLater() {
        // An event built from only its source tells the table that every row may have changed, so
        // the row count and all cells are read again.
        numTable.tableChanged(new TableModelEvent(tableNumModel));
        moveTable.tableChanged(new TableModelEvent(tableMoveModel));
        
        // Board 0 has no cell, so nothing is selected for it. When the lock is already held, the
        // selection is left alone. The finally block releases the lock this call took, even if
        // changeSelection throws.
        if (controller.getCurrentBoard() >= 1 && listener.isLocked() == false) {
            try {
                listener.lock();
                int
                    row = getRow(controller, controller.getCurrentBoard()), 
                    col = getCol(controller, controller.getCurrentBoard());
                moveTable.changeSelection(row, col, false, false);
            } finally {
                listener.unlock();
            }
        }
    }

    static int getBoardNum(PlayController controller, int row, int col) {
        // If black moves first, row 0 col 0 is board 1 and row 1 col 1 is board 4. If white moves
        // first, each number drops by one: row 0 col 0 becomes board 0 and stays blank, so white's
        // first move lands in column 1.
        int boardNum = row*2+col+1;
        if (whiteBegun(controller)) boardNum--;
        return boardNum;
    }

    static int getRowCount(PlayController controller) {
        if (whiteBegun(controller)) {
            // With white first and 4 boards, (4+1)/2 gives 2 rows covering boards 0 to 3. With
            // black first and 6 boards, 6/2 gives 3 rows, and cell 6 stays blank.
            return (controller.getGame().getBoardCount()+1)/2;
        }
        else return controller.getGame().getBoardCount()/2;
    }

    static int getRow(PlayController controller, int boardNum) {
        // This is the inverse of getBoardNum. Board 5 maps to row 2 col 1 with white first, and to
        // row 2 col 0 with black first.
        if (whiteBegun(controller)) return boardNum/2;
        else return (boardNum-1)/2;
    }

    static int getCol(PlayController controller, int boardNum) {
        if (whiteBegun(controller)) return boardNum % 2;
        else return (boardNum-1) % 2;
    }

    static boolean whiteBegun(PlayController controller) {
        // Who moves first is read from board 0, so the layout of the whole table follows the side
        // to move at the start.
        BoardInfo boardInfo = controller.getGame().getBoardInfo(0);
        return boardInfo.whiteIsNext();
    }
}
