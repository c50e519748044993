/*
 * Stores one immutable position of a game's history with its derived statistics. The constructor
 * takes the previous BoardData, the new field array, an optional end-of-game board, the move and
 * the next colour. From these it computes stone counts, territory, cumulative captures and the
 * score in one pass. Board, territory and BoardInfo views are created lazily on first request and
 * cached. They read the same arrays and fields.
 */
package go.game.impl;

import go.game.Board;
import go.game.BoardInfo;
import go.game.Color;
import go.game.Move;

final class BoardData {
    // basic data
    final float score;
    final int blackStones;
    final int whiteStones;
    final int blackTerritory;
    final int whiteTerritory;
    final int blackCaptured;
    final int whiteCaptured;

    /**
     * next is the colour to move after this position. last is copied from the previous position's
     * next, so it is the colour that just moved, or EMPTY on the first board.
     */
    final Color next;
    final Color last;
    final Move move;
    final Board endOffer;

    final int size;
    final Color[] board;
    private Color[] territory;

    // cached interfaces
    private Board boardInterface;
    private Board territoryInterface;
    private BoardInfo boardInfo;

    BoardData(BoardData lastBoard, Color[] actualBoard, Color[] endBoard, Move newMove, Board newEndOffer, Color newNext,
            float komi) {

        this.next = newNext;
        this.move = newMove;
        this.endOffer = newEndOffer;

        // create board
        this.board = actualBoard;
        // A non-null lastBoard also requires a non-null newMove, since the capture counting below
        // calls newMove.pass().
        this.last = lastBoard != null ? lastBoard.next : Color.EMPTY;

        // calculate score
        Color[] territoryBoard;
        // Without an end board all stones on the board count. With one, territory is merged with
        // the end board, and only stones left on the survivor board are counted, so stones removed
        // there no longer count.
        if (endBoard == null) {
            territoryBoard = BoardUtil.getTerritory(actualBoard);
            this.blackStones = BoardUtil.count(actualBoard, Color.BLACK);
            this.whiteStones = BoardUtil.count(actualBoard, Color.WHITE);
        } else {
            territoryBoard = BoardUtil.joinTerritory(actualBoard, endBoard);
            Color[] survivorBoard = BoardUtil.survivor(actualBoard, territoryBoard);
            this.blackStones = BoardUtil.count(survivorBoard, Color.BLACK);
            this.whiteStones = BoardUtil.count(survivorBoard, Color.WHITE);
        }

        this.blackTerritory = BoardUtil.count(territoryBoard, Color.BLACK);
        this.whiteTerritory = BoardUtil.count(territoryBoard, Color.WHITE);

        if (lastBoard == null) {
            this.blackCaptured = 0;
        } else {
            // Captures add up the drop in a colour's stone count since the previous board. A
            // placed stone raises the mover's own count by one, so 1 is added back. Example: black
            // moves, going from 10 to 11 stones, which gives 10 - 11 + 1 = 0. If white's move
            // takes black from 10 to 7, blackCaptured rises by 3. Stones dropped from the survivor
            // count at the end are counted the same way.
            if (this.last == Color.BLACK && !newMove.pass()) {
                this.blackCaptured = lastBoard.blackCaptured
                        + (lastBoard.blackStones - this.blackStones + 1);
            } else {
                this.blackCaptured = lastBoard.blackCaptured
                        + (lastBoard.blackStones - this.blackStones);
            }
        }

        if (lastBoard == null) {
            this.whiteCaptured = 0;
        } else {
            if (this.last == Color.WHITE && !newMove.pass()) {
                this.whiteCaptured = lastBoard.whiteCaptured
                        + (lastBoard.whiteStones - this.whiteStones + 1);
            } else {
                this.whiteCaptured = lastBoard.whiteCaptured
                        + (lastBoard.whiteStones - this.whiteStones);
            }
        }
        // Territory difference minus komi, so a positive score favours black. Stones and captures
        // are not included. Example: 20 - 15 - 6.5 = -1.5.
        this.score = this.blackTerritory - this.whiteTerritory - komi;
        // The array must hold size * size fields; 81 gives 9.
        this.size = (int) Math.sqrt(actualBoard.length);
    }

    Board getBoard() {
        if (boardInterface == null) {
            // The view wraps this position's array directly, so changes through it would also
            // change this BoardData.
            boardInterface = new BoardImpl(board, this.next);
        }
        return boardInterface;
    }

    Board getTerritory() {
        if (territoryInterface == null) {
            // Territory is recomputed from the stones alone, without any end board. It can
            // therefore differ from the territory used for the counts and score above.
            territory = BoardUtil.getTerritory(board);
            territoryInterface = new BoardImpl(territory, this.next);
        }
        return territoryInterface;
    }

    BoardInfo getBoardInfo() {
        if (boardInfo == null) {
            // The anonymous view reads the final fields of this BoardData and converts next and
            // last into booleans.
            boardInfo = new BoardInfo() {

                @Override
                public float getScore() {
                    return BoardData.this.score;
                }

                @Override
                public int getBlackStones() {
                    return BoardData.this.blackStones;
                }

                @Override
                public int getWhiteStones() {
                    return BoardData.this.whiteStones;
                }

                @Override
                public int getBlackTerritory() {
                    return BoardData.this.blackTerritory;
                }

                @Override
                public int getWhiteTerritory() {
                    return BoardData.this.whiteTerritory;
                }

                @Override
                public int getBlackCaptured() {
                    return BoardData.this.blackCaptured;
                }

                @Override
                public int getWhiteCaptured() {
                    return BoardData.this.whiteCaptured;
                }

                @Override
                public boolean blackIsNext() {
                    if (BoardData.this.next == Color.BLACK) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean whiteIsNext() {
                    if (BoardData.this.next == Color.WHITE) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean blackWasLast() {
                    if (BoardData.this.last == Color.BLACK) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public boolean whiteWasLast() {
                    if (BoardData.this.last == Color.WHITE) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };
        }
        return boardInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BoardData)) {
            return false;
        }
        BoardData data = (BoardData) obj;
        // Positions are compared by their summary values and by move identity, not by the contents
        // of the field arrays.
        if (score != data.score) {
            return false;
        }
        if (this.blackStones != data.blackStones) {
            return false;
        }
        if (this.whiteStones != data.whiteStones) {
            return false;
        }
        if (this.blackTerritory != data.blackTerritory) {
            return false;
        }
        if (this.whiteTerritory != data.whiteTerritory) {
            return false;
        }
        if (this.blackCaptured != data.blackCaptured) {
            return false;
        }
        if (this.whiteCaptured != data.whiteCaptured) {
            return false;
        }
        if (this.next != data.next) {
            return false;
        }
        if (this.last != data.last) {
            return false;
        }
        if (this.move != data.move) {
            return false;
        }
        if (this.size != data.size) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only the four counts, all of which equals compares, so equal objects always hash
        // alike.
        return ((blackStones * 31 + whiteStones) * 31 + blackTerritory) * 31 + whiteTerritory;
    }
}
