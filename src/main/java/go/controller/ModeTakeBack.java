/*
 * Implements the take-back play mode. Besides placing moves and passing, the user can step back to
 * undo the last human move together with the computer's reply. back() and the click and pass
 * handlers share one rule. Automatic play is stopped through the Model before the game history is
 * cut, and then restarted. A click or pass on an earlier board first cuts the game back to that
 * board, so the human move always continues from the position on screen.
 */
package go.controller;

import go.game.impl.MoveFactory;

final class ModeTakeBack extends ModePlay {

    public ModeTakeBack(Model model) {
        super(model);
    }

    @Override
    void back() {
        if (model.getGame().getBoardCount() <= 1) {
            return;
        }
        model.stopPlay();

        // Switch the view to the newest board first, so the rollback below and the later view both
        // refer to the end of the history.
        model.setCurrentBoard(Model.SHOWBOARD_LAST);
        int rollbackPos = model.getGame().getBoardCount() - 1;
        // Choose the board index to roll back to. Example with 5 boards (indices 0 to 4): if board
        // 4 came from a human, use 3; else if board 3 came from a human (4 being the computer's
        // reply), use 2 so both moves go; otherwise use 3.
        if (wasHumanMove(rollbackPos)) {
            rollbackPos--;
        } else if (wasHumanMove(rollbackPos - 1)) {
            rollbackPos -= 2;
        } else {
            rollbackPos--;
        }
        if (rollbackPos >= model.getGame().getBoardCount()) {
            return;
        }
        if (rollbackPos >= 0) {
            model.getGame().rollback(rollbackPos);
        } else { // if back while not having any moves yet, the game will start over.
            model.getGame().rollback(0);
        }
        // Play was stopped before the history changed; restart it so the side to move on the new
        // last board can act.
        model.startPlay();
    }

    /**
     * Board 0 has no move behind it (its last colour is EMPTY), so indices below 1 never count as
     * human moves.
     */
    private boolean wasHumanMove(int boardIndex) {
        if (boardIndex < 1) {
            return false;
        }
        if (isBlackHuman() && model.getGame().getBoardInfo(boardIndex).blackWasLast()) {
            return true;
        }
        if (isWhiteHuman() && model.getGame().getBoardInfo(boardIndex).whiteWasLast()) {
            return true;
        }
        return false;
    }

    @Override
    boolean canBack() {
        if (model.getGame().getBoardCount() > 1) {
            return true;
        }
        return false;
    }

    @Override
    void pass() {
        if (blackIsNext() && isBlackHuman()) {
            // Cut any history after the displayed board before handing the pass to the human
            // player, so the pass applies to what the user sees.
            rollbackGameToShowBoard();
            getBlackHuman().setMove(MoveFactory.getPass());
        } else if (whiteIsNext() && isWhiteHuman()) {
            rollbackGameToShowBoard();
            getWhiteHuman().setMove(MoveFactory.getPass());
        }
    }

    @Override
    boolean canPass() {
        if (blackIsNext() && isBlackHuman()) {
            return true;
        }
        if (whiteIsNext() && isWhiteHuman()) {
            return true;
        }
        return false;
    }

    @Override
    void onClickLeft(int x, int y) {
        // Clicks outside the board are ignored.
        if (x < 0 || y < 0 || x >= model.getGame().getSize() || y >= model.getGame().getSize()) {
            return;
        }
        if (blackIsNext() && isBlackHuman()) {
            rollbackGameToShowBoard();
            getBlackHuman().setMove(MoveFactory.getMove(x, y));
        }
        if (whiteIsNext() && isWhiteHuman()) {
            rollbackGameToShowBoard();
            getWhiteHuman().setMove(MoveFactory.getMove(x, y));
        }
    }

    protected boolean blackIsNext() {
        return model.getGame().getBoardInfo(model.getCurrentBoard()).blackIsNext();
    }

    protected boolean whiteIsNext() {
        return model.getGame().getBoardInfo(model.getCurrentBoard()).whiteIsNext();
    }

    /**
     * Nothing to do when the newest board is already shown. Otherwise the game is cut back to the
     * displayed board and the view returns to following the newest board, with play stopped around
     * the change.
     */
    private void rollbackGameToShowBoard() {
        if (model.getCurrentBoard() == model.getGame().getBoardCount() - 1) {
            return;
        }
        model.stopPlay();
        model.getGame().rollback(model.getCurrentBoard());
        model.setCurrentBoard(Model.SHOWBOARD_LAST);
        model.startPlay();
    }
}
