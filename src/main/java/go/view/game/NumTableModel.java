/*
 * Read-only, single-column Swing table model that numbers the rows of the move history. Its row
 * count comes from GameHistoryView for the given controller, and each row's label is computed from
 * the row index alone.
 */
package go.view.game;

import go.controller.PlayController;

import javax.swing.table.AbstractTableModel;

//---------------------------------------------------------------------------

class NumTableModel extends AbstractTableModel {

    /**
     * The controller.
     */
    final PlayController controller;

    //-----------------------------------------------------------------------

    NumTableModel( PlayController controller ) {
        this.controller = controller;
    }

    //-----------------------------------------------------------------------

    public int getColumnCount() {
        return 1;
    }

    //-----------------------------------------------------------------------

    public int getRowCount() {
        return GameHistoryView.getRowCount( controller );
    }

    //-----------------------------------------------------------------------

    public Object getValueAt( int row, int col ) {
        // Rows are labelled with odd numbers, so row 0 shows "1.", row 1 shows "3." and row 2
        // shows "5.". The column index is ignored because there is only one column.
        return ( ( row * 2 ) + 1 ) + ".";
    }

    //-----------------------------------------------------------------------

    public boolean isCellEditable( int x, int y ) {
        return false;
    }
}

//---------------------------------------------------------------------------
