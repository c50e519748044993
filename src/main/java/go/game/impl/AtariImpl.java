/*
 * Computes, once and when built, which stones on a board belong to a group with exactly one
 * adjacent empty field. Each field is stored in a Color array indexed y * size + x, which the
 * query methods read. Example: on size 9, field (2,1) is at index 11. The array is built by
 * flood-filling every field into a Group. Each group is tested for the number of empty fields it
 * touches. Each field is then labelled BLACK, WHITE or EMPTY by that test.
 */
package go.game.impl;

import go.game.Atari;
import go.game.Board;
import go.game.Color;

final class AtariImpl implements Atari {
    private Color[] labeledBoard;

    private int size;

    public AtariImpl(Board actual) {
        synchronized (this) {
            this.size = actual.getSize();
            this.labeledBoard = getLabeledBoard(actual);
        }
    }

    public int getSize() {
        return this.size;
    }

    public boolean isBlackInAtari(int x, int y) {
        if (this.labeledBoard[y * this.size + x] == Color.BLACK) {
            return true;
        }
        return false;
    }

    public boolean isWhiteInAtari(int x, int y) {
        if (this.labeledBoard[y * this.size + x] == Color.WHITE) {
            return true;
        }
        return false;
    }

    private Color[] getLabeledBoard(Board actual) {
        int size = actual.getSize();
        // The colour array is reused as the output; it is overwritten only after all groups are
        // built.
        Color[] labeledBoard = BoardUtil.board2color(actual);
        Group[] groupBoard = new Group[size * size];

        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Each field not yet in a group starts a new one, empty fields included. After
                // this loop every index therefore has a group, which the assert below relies on.
                if (groupBoard[y * size + x] != null) {
                    continue;
                }
                Group newGroup = new Group(labeledBoard[y * size + x]);
                addFields(newGroup, labeledBoard, groupBoard, size, x, y);
            }
        }

        for (int i = 0; i < groupBoard.length; i++) {
            Group group = groupBoard[i];
            assert group != null : "group is missing";
            // A stone is marked only when its group's recorded EMPTY count is exactly 1, that is,
            // a single liberty. Empty-field groups and all other groups are labelled EMPTY.
            if (group.color == Color.BLACK && group.getSize(Color.EMPTY) == 1) {
                labeledBoard[i] = Color.BLACK;
            } else if (group.color == Color.WHITE && group.getSize(Color.EMPTY) == 1) {
                labeledBoard[i] = Color.WHITE;
            } else {
                labeledBoard[i] = Color.EMPTY;
            }
        }
        return labeledBoard;
    }

    private void addFields(Group group, Color[] board, Group[] groupBoard, int size, int x, int y) {

        // Off-board neighbours are skipped.
        if (x < 0 || x >= size || y < 0 || y >= size) {
            return;
        }

        int pos = y * size + x;
        // Every field reached is added to the group before the membership checks, including
        // neighbours of other colours and fields already claimed. The group therefore also records
        // what borders it, such as its empty neighbours.
        group.add(board[pos], pos);
        if (groupBoard[pos] != null) {
            return;
        }
        // Only fields of the group's colour join it and spread the fill further. Recursion depth
        // can reach the size of the largest connected region.
        if (board[pos] != group.color) {
            return;
        }
        groupBoard[pos] = group;

        addFields(group, board, groupBoard, size, x - 1, y);
        addFields(group, board, groupBoard, size, x + 1, y);
        addFields(group, board, groupBoard, size, x, y - 1);
        addFields(group, board, groupBoard, size, x, y + 1);
    }

    @Override
    public String toString() {
        String str = "\n";
        // The size is taken back from the array length, which is size * size.
        int size = (int) Math.sqrt(this.labeledBoard.length);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                str += this.labeledBoard[y * size + x] + " ";
            }
            str += "\n";
        }
        return str;
    }
}
