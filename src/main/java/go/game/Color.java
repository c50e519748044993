/*
 * Field colours, each with a display character and an opponent colour.
 */
package go.game;

public enum Color {

    EMPTY('.'), BLACK('X'), WHITE('O'), BORDER('+');

    private final char character;

    private Color opponent;

    static {
        BLACK.opponent = WHITE;
        WHITE.opponent = BLACK;
    }

    private Color(char character) {
        this.character = character;
        this.opponent = this;
    }

    public char getChar() {
        return character;
    }

    public Color getOpponent() {
        return opponent;
    }
}
