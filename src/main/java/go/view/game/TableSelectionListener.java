/*
 * Turns a cell selection in the move table into a change of the controller's current board.
 * GameHistoryView maps each selected cell to a board number, which is then clamped to the valid
 * range. A lock flag lets callers suppress these events: while it is set, selection changes are
 * ignored entirely.
 */
package go.view.game;

import go.controller.PlayController;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//---------------------------------------------------------------------------

class TableSelectionListener implements ListSelectionListener {

    /**
     * The controller.
     */
    final PlayController controller;

    final JTable moveTable;

    /**
     * Volatile so that a lock or unlock made on one thread is seen by the thread delivering
     * selection events.
     */
    volatile boolean isLocked = false;

    //-----------------------------------------------------------------------

    TableSelectionListener( PlayController controller, JTable moveTable ) {
        this.controller = controller;
        this.moveTable  = moveTable;
    }

    void lock() {
        this.isLocked = true;
    }

    void unlock() {
        this.isLocked = false;
    }

    boolean isLocked() {
        return this.isLocked;
    }

    //-----------------------------------------------------------------------

    public void valueChanged( ListSelectionEvent e ) {

        if ( isLocked    ) return; // ignore selection events while locked
        // Skips the intermediate events of a drag so the board changes only once the selection has
        // settled.
        if ( e.getValueIsAdjusting() ) return;

        // Every cell is scanned and each selected one calls setCurrentBoard, so with several cells
        // selected the last one in row-major order decides the board.
        for( int row = 0; row < moveTable.getRowCount(); row++ ) {
            for( int col = 0; col < moveTable.getColumnCount(); col++ ) {
                if ( moveTable.isCellSelected( row, col ) ) {
                    int boardNum = GameHistoryView.getBoardNum( controller, row, col );
                    boardNum = Math.max( boardNum, 1 ); // at least 1
                    // The clamp keeps the number within 1 to board count minus 1. With 10 boards,
                    // a mapped 0 becomes 1 and a mapped 12 becomes 9.
                    boardNum = Math.min( boardNum, controller.getGame().getBoardCount() - 1 ); // at most board count - 1
                    controller.setCurrentBoard( boardNum );
                }
            }
        }
    }
}

//---------------------------------------------------------------------------
