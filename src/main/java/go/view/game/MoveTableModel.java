/*
 * Read-only two-column model of the move history, with cells placed by GameHistoryView's
 * board-number mapping.
 */
package go.view.game;

import go.controller.PlayController;
import go.game.Move;
import go.lib.swing.Resource;

import javax.swing.table.AbstractTableModel;

class MoveTableModel extends AbstractTableModel {

    final PlayController controller;

    MoveTableModel(PlayController controller) {
        this.controller = controller;
    }
    
    public int getColumnCount() {
        return 2;
    }
    
    public int getRowCount() {
        return GameHistoryView.getRowCount(controller);
    }
    
    public Object getValueAt(int row, int col) {
        int boardNum = GameHistoryView.getBoardNum(controller, row, col);
        if (boardNum >= 1 && boardNum < controller.getGame().getBoardCount()) {
            Move move = controller.getGame().getMove(boardNum);
            if (move.pass()) return Resource.get("PassMove");
            // Columns are letters counted from 'A', and rows count up from the bottom edge. For
            // example, on size 19 the move x 2, y 3 reads "C16". Cells outside boards 1 to count-1
            // stay blank.
            char sx = (char)('A' + move.getX());
            String sy = "" + (controller.getGame().getSize() - move.getY());
            return sx + sy;
        }
        return "";
    }

    public boolean isCellEditable(int x, int y) {
        return false;
    }
}
