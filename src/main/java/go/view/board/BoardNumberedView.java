/*
 * Draws a Go board as a Swing component: a grid with letter and number labels, stones, and on each
 * stone the number of the move that placed it. Data comes from the PlayController, which this view
 * registers with so that update() triggers a repaint. Mouse clicks go through BoardMouseListener,
 * which maps pixels to board points with the same geometry as paintComponent and forwards left and
 * right clicks to the controller. The geometry formulas in mouseCoordinatesToMove and
 * paintComponent must stay in step, or clicks will land on the wrong point.
 */
package go.view.board;

import go.controller.PlayController;
import go.game.Board;
import go.game.Move;
import go.lib.listener.ListenerInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * <b>Numbered viewer for a Board display class</b>
 */

final class BoardNumberedView extends JComponent implements ListenerInterface {

	// ****************************************************
	// variables
	
	// constants
	private final int BOARDFRAMESIZE = 2;

	/**
	 * Default colors; the four-color constructor replaces all of them except lineWidth.
	 */
	Color blackColor = Color.BLACK;
	Color whiteColor = Color.WHITE;
	Color boardColor = Color.WHITE;
	Color lineColor = Color.BLACK;
	int lineWidth = 2;
	
	final PlayController controller;
	
	// ****************************************************
	// public functions

	public BoardNumberedView (PlayController controller,
			Color boardColor, Color blackColor, Color whiteColor, Color lineColor) {

		// Runs first so listener registration, mouse handling and sizes are set up before the
		// colors are replaced.
		this(controller);
		
		this.boardColor = boardColor;
		this.blackColor = blackColor;
		this.whiteColor = whiteColor;
		this.lineColor = lineColor;
		setBackground(boardColor);
	}

	public BoardNumberedView (PlayController controller) {
		this.controller = controller;
		controller.addListener(this);
		addMouseListener();
		setPreferredSize(new Dimension(200, 200));
		setMinimumSize(new Dimension(50, 50));
	}
	
	void addMouseListener() {
		addMouseListener(new BoardMouseListener() {

			@Override
			void leftClick(int x, int y, MouseEvent e) {
				controller.onClickLeft(x, y);
			}

			@Override
			void rightClick(int x, int y, MouseEvent e) {
				controller.onClickRight(x, y);
			}

			@Override
			Point mouseCoordinatesToMove(int x, int y) {
				// The board is square, sized by the shorter side. Example: 400x300 with size 19
				// gives fieldWidth 300/21 = 14, boardWidth 14*20 = 280, insetX 60, insetY 10.
				int boardWidth = Math.min(getWidth(), getHeight());
				int fieldWidth = boardWidth / (getGameSize() + BOARDFRAMESIZE);
				boardWidth = fieldWidth * (getGameSize() + BOARDFRAMESIZE - 1);
				int insetX = (getWidth() - boardWidth) / 2;
				int insetY = (getHeight() - boardWidth) / 2;
				// BOARDFRAMESIZE/2 is integer 1, removing the one-field frame; rounding picks the
				// nearest intersection. With the numbers above, x = 74 gives (74-60)/14 - 1 = 0.
				int gameX = Math.round((float)(x - insetX) / fieldWidth - BOARDFRAMESIZE/2); 
				int gameY = Math.round((float)(y - insetY) / fieldWidth - BOARDFRAMESIZE/2);
				if (gameX >= 0 && gameX < getGameSize() &&
						gameY >= 0 && gameY < getGameSize()) {
					return new Point(gameX, gameY);
				}
				// Off-board presses return (-1,-1), never null, so a press and release both off
				// the board still match and reach the controller with -1 coordinates.
				return new Point(-1, -1);
			}
		});
	}
	
	@Override
	public void update(Object command) {
		// Skips repainting while the view is not placed in a container.
		if ( getParent() == null)
			return;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {

		int boardWidth = Math.min(getWidth(), getHeight());
		int fieldWidth = boardWidth / (getGameSize() + BOARDFRAMESIZE);
		boardWidth = fieldWidth * (getGameSize() + BOARDFRAMESIZE - 1);
		int gridWidth = fieldWidth * (getGameSize() - 1);
		int insetX = (getWidth() - boardWidth) / 2;
		int insetY = (getHeight() - boardWidth) / 2;
		
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		((Graphics2D)g).setStroke(new BasicStroke(lineWidth));

		Font font = g.getFont();
		// Scales the font with the field size, e.g. a 12-point font with fieldWidth 14 becomes 5.6
		// points.
		g.setFont(font.deriveFont(Font.BOLD, (float)font.getSize()*fieldWidth/30));
		g.setColor(boardColor);
		g.fillRect(0, 0, getWidth(), getHeight());
		// The grid starts one field inside the inset, leaving room for the coordinate labels.
		drawGrid(g, insetX + fieldWidth, insetY + fieldWidth, 
				getGameSize(), gridWidth, lineColor);
		drawGridCoordinates(g, insetX + fieldWidth, insetY + fieldWidth, 
				getGameSize(), gridWidth, lineColor);

		Board board = controller.getBoard();
		for (int x = 0; x < getGameSize(); x++) {
			for (int y = 0; y < getGameSize(); y++) {
				int xPos = insetX + fieldWidth * (x + BOARDFRAMESIZE / 2);
				int yPos = insetY + fieldWidth * (y + BOARDFRAMESIZE / 2);

				if (board.isBlack(x, y)) {
					drawStone(g, xPos, yPos, fieldWidth, blackColor, Color.BLACK);
					drawNumber(g, xPos, yPos, getStoneNumber(x, y), fieldWidth, whiteColor);
				} else if (board.isWhite(x, y)) {
					drawStone(g, xPos, yPos, fieldWidth, whiteColor, Color.BLACK);
					drawNumber(g, xPos, yPos, getStoneNumber(x, y), fieldWidth, blackColor);
				}
			}
		}
		
		// Called at the end of every paint, after all stones are drawn.
		controller.getGame().consumeLastMove();
	}

	// ****************************************************
	// static functions

	static void drawGrid(Graphics g, int insetX, int insetY, int rows, int gridWidth, Color c) {
		// Integer step between lines; with gridWidth 252 and 19 rows it is 14.
		int inc = gridWidth / (rows - 1);
		int startPosX = insetX;
		int endPosX = insetX + inc * (rows - 1);
		int startPosY = insetY;
		int endPosY = insetY + inc * (rows - 1);

		g.setColor(c);
		for (int pos = startPosX; pos <= endPosX; pos += inc)
			g.drawLine(pos, startPosY, pos, endPosY);
		for (int pos = startPosY; pos <= endPosY; pos += inc)
			g.drawLine(startPosX, pos, endPosX, pos);
	}

	static void drawGridCoordinates(Graphics g, int insetX, int insetY, int rows, int gridWidth, Color c) {
		int inc = gridWidth / (rows - 1);
		g.setColor(c);
		
		int xPos = insetX - inc;
		// Numbers sit one step left of the grid and count upward, so 1 labels the bottom row.
		int yPos = insetY + gridWidth + g.getFontMetrics().getAscent()/2;
		for (int i = 0; i < rows; i++) {
			g.drawString(""+(i+1), xPos, yPos - i * inc);
		}
		
		yPos = insetY + gridWidth + inc;
		for (int i = 0; i < rows; i++) {
			// Letters run consecutively from A, one per column, placed one step below the grid.
			String letter = ""+(char)('A'+i);
			xPos = insetX + i*inc - g.getFontMetrics().stringWidth(letter)/2;
			g.drawString(""+(char)('A'+i), xPos, yPos);
		}
	}
	
	static void drawStone(Graphics g, int x, int y, int fieldWidth, Color c, Color borderC) {
		// Example: fieldWidth 14 gives radius 5 and diameter 11, centred on the intersection.
		final int rad = (int) (fieldWidth * 0.4);
		final int diameter = rad * 2 + 1;
		g.setColor(c);
		g.fillOval(x - rad, y - rad, diameter, diameter);
		if (borderC == null)
			return;
		g.setColor(borderC);
		g.drawOval(x - rad, y - rad, diameter, diameter);
	}

	static void drawNumber(Graphics g, int x, int y, int number, int fieldWidth, Color c) {
		// A stone with no matching move gets number 0 and therefore no label.
		if (number <= 0)
			return;
		String strNumber = ""+number;
		int xPos = x - (g.getFontMetrics().stringWidth(strNumber)-1)/2;
		int yPos = y + (g.getFontMetrics().getAscent()+4)/3;
		g.setColor(c);
		g.drawString(strNumber, xPos, yPos);
	}

	// ****************************************************
	// helper functions
	
	int getStoneNumber(int x, int y) {
		// Scans backward from the current move, so a point that was played more than once shows
		// its most recent move number.
		for (int i = controller.getCurrentBoard(); i >= 1; i--) {
			Move move = controller.getGame().getMove(i);
			if (move.getX() == x && move.getY() == y)
				return i;
		}
		return 0;
	}

	private int getGameSize() {
		return controller.getBoard().getSize();
	}
}
