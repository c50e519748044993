/*
 * Draws a square Go board as a Swing component and turns mouse clicks into field coordinates for
 * the controller. The component registers as a controller listener, and each update resets the
 * animation counter and requests a repaint. Each paint reads the current board, its atari
 * information, the previous board and the optional territory board from the controller, then draws
 * stones, crosses and grid lines. A Swing timer advances timerState, which fades captured stones
 * and makes stones in atari blink. The four colors can be changed through a popup menu and are
 * stored in user preferences.
 */
package go.view.board;

import go.controller.PlayController;
import go.game.Atari;
import go.game.Board;
import go.game.BoardInfo;
import go.game.Move;
import go.game.impl.GameFactory;
import go.lib.listener.ListenerInterface;
import go.lib.swing.Resource;
import go.lib.varia.SavePreferences;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

final class BoardSquareView extends JComponent implements ListenerInterface, ActionListener {
	private final PlayController controller;
	/**
	 * Delay in milliseconds between timer ticks; each tick advances timerState by one.
	 */
	private final int TIMER_BLINK_INTERVALL = 700;
	
	private Color colorBlack = new Color(0, 60, 59);
	private Color colorWhite = new Color(216, 241, 216);
	private Color colorBackground = new Color(17, 125, 138);
	private Color colorLine = new Color(100, 176, 168);

	private JPopupMenu popupMenu;
	/**
	 * Created with this component as its listener but only started by the first paintComponent
	 * call.
	 */
	private Timer timer = new Timer(TIMER_BLINK_INTERVALL, this);
	/**
	 * Ticks since the last controller update or timer start; drives both the fade of captured
	 * stones (0 to TIMERSTATE_MAX) and the blink parity of stones in atari.
	 */
	private int timerState = 0;
	
	/**
	 * Preferences node for this class's package, used by saveConfig and loadConfig.
	 */
	private SavePreferences prefs = SavePreferences.getUserNodeForPackage(getClass());

	public BoardSquareView(PlayController controller) {
		super();
		this.controller = controller;
		controller.addListener(this);
		addMouseListener();
		popupMenu = getPopupMenu();
		setPreferredSize(new Dimension(200, 200));
		setMinimumSize(new Dimension(50, 50));
		// The field initializer colors serve as defaults for any key not yet stored.
		loadConfig();
	}

	/* Add the mouse listener that reacts on mouse clicks */
	void addMouseListener() {
		addMouseListener(new BoardMouseListener() {
			@Override
			/* Redirect a left click to the controller */
			void leftClick(int x, int y, MouseEvent e) {
				controller.onClickLeft(x, y);
			}

			@Override
			/* Redirect a right click on the board to the controller, outside the board show the popup menu */
			void rightClick(int x, int y, MouseEvent e) {
				// mouseCoordinatesToMove yields (-1, -1) for clicks in the margin, so a right
				// click there opens the color menu at the pixel position instead.
				if ((x >= 0) && (y >= 0))
					controller.onClickRight(x, y);
				else
					popupMenu.show(BoardSquareView.this, e.getX(), e.getY());
			}

			@Override
			/* Determine the board field position for a mouse event */
			Point mouseCoordinatesToMove(int x, int y) {
				// Uses the same geometry as paintComponent: the board is a square of gameSize + 2
				// fields, with a one-field margin on every side. For example, a 300-pixel square
				// with size 19 gives inc = 300 / 21 = 14, so pixel 30 maps to field 30 / 14 - 1 =
				// 1 and pixel 10 maps to -1, outside the board.
				int size = Math.min(BoardSquareView.this.getSize().width, BoardSquareView.this.getSize().height);
				int inc = size / (controller.getGame().getSize() + 2);
				int gameX = x / inc - 1;
				int gameY = y / inc - 1;
				if ((gameX < 0) || (gameX >= controller.getGame().getSize()) || (gameY < 0) || (gameY >= controller.getGame().getSize()))
					return new Point(-1, -1);
				else
					return new Point(gameX, gameY);
			}
		});
	}

	@Override
	public void update(Object command) {	
		/* If the view component is disposed stop the updates... */
		if (getParent() == null)
			return;
		// Restarting at 0 makes newly captured stones fade from their full color and restarts the
		// atari blink.
		timerState = 0;
		repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		// The timer stops itself when the component is detached, so it is restarted here on the
		// next paint.
		if (!timer.isRunning()) {
			timer.start();
			timerState = 0;
		}

		int gameSize = controller.getGame().getSize();
		/* width of the board with margin for x/y-axis */
		int boardWidth = Math.min(getWidth(), getHeight());
		/* field width in pixels */
		int fieldWidth = boardWidth / (gameSize + 2);
		/* actual width of the board, rounded down to a multiple of fieldWidth */
		boardWidth = fieldWidth * (gameSize + 2);

		Board board = controller.getBoard();
		Atari atari = GameFactory.createAtariInfo(controller.getBoard());
		// May be null, in which case no territory crosses are drawn.
		Board territory = controller.getWinTerritory();
		/* paint background */
		g.setColor(colorBackground);
		g.fillRect(0, 0, boardWidth, boardWidth);
		
		/* paint field by field */
		for (int x = 0; x < gameSize; x++) {
			for (int y = 0; y < gameSize; y++) {
				// Order decides the color when several cases hold: captured stone first, then
				// black in atari, white in atari, and finally plain black or white stones.
				if (isRemovedStone(x, y)) {
					paintStone(g, fieldWidth, x, y, getRemovedStoneColor());
				}
				else if (atari.isBlackInAtari(x, y)) {
					paintStone(g, fieldWidth, x, y, getAtariBlackColor());
				}
				else if (atari.isWhiteInAtari(x, y)) {
					paintStone(g, fieldWidth, x, y, getAtariWhiteColor());
				}
				else if (board.isBlack(x, y)) {
					paintStone(g, fieldWidth, x, y, colorBlack);
				}
				else if (board.isWhite(x, y)) {
					paintStone(g, fieldWidth, x, y, colorWhite);
				}
				if (territory != null) {
					// Territory crosses are skipped on fields already holding a stone of that same
					// color.
					if (!board.isBlack(x, y) && territory.isBlack(x, y)) {
						paintCross(g, fieldWidth, x, y, colorBlack);
					}
					else if (!board.isWhite(x, y) && territory.isWhite(x, y)) {
						paintCross(g, fieldWidth, x, y, colorWhite);
					}
				}
				// Drawn in the background color so the last move's stone shows a contrasting
				// cross.
				if (isLastStone(x, y)) {
					paintCross(g, fieldWidth, x, y, colorBackground);
				}
			}
		}

		/* paint lines arround and inside of the board */
		g.setColor(colorLine);
		// Lines are drawn after the fields so they stay visible on top. Positions run from
		// fieldWidth to (gameSize + 1) * fieldWidth, giving gameSize + 1 lines that outline
		// gameSize fields in each direction.
		for (int pos = fieldWidth; pos < boardWidth; pos += fieldWidth)
			g.drawLine(fieldWidth, pos, boardWidth - fieldWidth, pos);
		for (int pos = fieldWidth; pos < boardWidth; pos += fieldWidth)
			g.drawLine(pos, fieldWidth, pos, boardWidth - fieldWidth);
		/* clear last move */
		controller.getGame().consumeLastMove();
	}

	/**
	 * Fields are filled squares between grid lines rather than stones on intersections; the +1
	 * skips the margin field.
	 */
	void paintStone(Graphics g, int fieldWidth, int x, int y, Color c) {
		int xPos = (x + 1) * fieldWidth;
		int yPos = (y + 1) * fieldWidth;
		g.setColor(c);
		g.fillRect(xPos, yPos, fieldWidth, fieldWidth);
		g.setColor(colorLine);
		g.drawRect(xPos, yPos, fieldWidth, fieldWidth);
	}
	
	/**
	 * Drawn with a 3-pixel stroke inset by one pixel; the stroke is reset to 1 afterwards so the
	 * grid lines drawn later stay thin.
	 */
	void paintCross(Graphics g, int fieldWidth, int x, int y, Color c) {
		int xPos = (x + 1) * fieldWidth;
		int yPos = (y + 1) * fieldWidth;
		g.setColor(c);
		((Graphics2D) g).setStroke(new BasicStroke(3f));
		g.drawLine(xPos+1, yPos+1,             xPos+fieldWidth-1, yPos+fieldWidth-1);
		g.drawLine(xPos+fieldWidth-1, yPos+1,  xPos+1, yPos+fieldWidth-1);
		((Graphics2D) g).setStroke(new BasicStroke(1f));
	}

	boolean isFinished() {
		BoardInfo boardInfo = controller.getGame().getBoardInfo(controller.getCurrentBoard());
		// The game counts as finished when neither color is to move next.
		if ((boardInfo.blackIsNext() == false) && (boardInfo.whiteIsNext() == false)) return true;
		return false;
	}

	private final int TIMERSTATE_MAX = 8;
	private static final String BLACKCOLOR = "BLACKCOLOR";
	private static final String WHITECOLOR = "WHITECOLOR";
	private static final String LINECOLOR = "LINECOLOR";
	private static final String BGCOLOR = "BGCOLOR";
	
	@Override
	/* Action listener for refresh timer */
	/* Stop the timer if the component was removed, otherwise advance the blink state and repaint */
	public void actionPerformed(ActionEvent actionEvent) {
		// Once the component has no parent, the timer is stopped rather than repainting a detached
		// view.
		if (getParent() == null) {
			timer.stop();
			timerState = 0;
		}
		else {
			timerState++;
			repaint();
		}
	}	
	
	private boolean isLastStone(int x, int y) {
		Move lastMove = null;
		int showBoard = controller.getCurrentBoard();
		// Board index 0 has no move leading to it, so no field is marked there.
		if (showBoard > 0) 
			lastMove = controller.getGame().getMove(showBoard);
		
		if (lastMove == null)
			return false;
		
		if ((lastMove.getX() == x) && (lastMove.getY() == y))
			return true;
		
		return false;
	}
	
	/**
	 * A field counts as removed when it is empty on the shown board but occupied on the board one
	 * step earlier.
	 */
	private boolean isRemovedStone(int x, int y) {
		Board thisBoard = controller.getBoard();
		Board lastBoard = null;
		if (controller.getCurrentBoard() > 0)
			lastBoard = controller.getGame().getBoard(controller.getCurrentBoard() - 1);
		
		if ((thisBoard.isEmpty(x, y)) && (lastBoard != null) && (!lastBoard.isEmpty(x, y)))
			return true;
		else
			return false;
	}
	
	private Color getRemovedStoneColor() {
		BoardInfo boardInfo = controller.getGame().getBoardInfo(controller.getCurrentBoard());
		Color removedStoneColor;
		// The removed stones are shown in the color of the player to move next.
		if (boardInfo.blackIsNext())
			removedStoneColor = colorBlack;
		else
			removedStoneColor = colorWhite;
		
		// From tick 8 onward the removed stone matches the background; with 700 ms ticks the fade
		// takes 5.6 seconds.
		if (timerState >= TIMERSTATE_MAX)
			return colorBackground;
		
		// Linear blend toward the background. For example, at timerState 2 with the default black
		// (0,60,59) and background (17,125,138): red = (0*6 + 17*2)/8 = 4, green = (60*6 +
		// 125*2)/8 = 76, blue = (59*6 + 138*2)/8 = 78.
		int red   = (removedStoneColor.getRed() * (TIMERSTATE_MAX - timerState) + colorBackground.getRed() * timerState) / TIMERSTATE_MAX;
		int green = (removedStoneColor.getGreen() * (TIMERSTATE_MAX - timerState) + colorBackground.getGreen() * timerState) / TIMERSTATE_MAX;
		int blue  = (removedStoneColor.getBlue() * (TIMERSTATE_MAX - timerState) + colorBackground.getBlue() * timerState) / TIMERSTATE_MAX;
		
		return new Color(red, green, blue);
	}
	
	private Color getAtariBlackColor() {
		// Even ticks hide black stones in atari, while getAtariWhiteColor hides white ones on odd
		// ticks, so the two colors blink alternately.
		if ((timerState % 2) == 0)
			return colorBackground;
		else
			return colorBlack;
	}
	
	private Color getAtariWhiteColor() {
		if ((timerState % 2) == 1)
			return colorBackground;
		else
			return colorWhite;
	}

	/* Create popup menu */
	public JPopupMenu getPopupMenu() {
		// Each color item opens a chooser seeded with the current color; a cancelled chooser
		// returns null and leaves the color unchanged. Changes stay in memory until
		// "SaveConfiguration" is chosen.
		JPopupMenu res = new JPopupMenu();
		JMenuItem menuItem = null;
		
		res.add(new JLabel(Resource.get("ChangeColors")));
		res.addSeparator();
		
		menuItem = new JMenuItem(Resource.get("Black"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(BoardSquareView.this, Resource.get("SelectAColor"), colorBlack);
				if (newColor != null) {
					colorBlack = newColor;
					repaint();
				}
			}
		});
		res.add(menuItem);
		
		menuItem = new JMenuItem(Resource.get("White"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(BoardSquareView.this, Resource.get("SelectAColor"), colorWhite);
				if (newColor != null) {
					colorWhite = newColor;
					repaint();
				}
			}
		});
		res.add(menuItem);
		
		menuItem = new JMenuItem(Resource.get("Background"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(BoardSquareView.this, Resource.get("SelectAColor"), colorBackground);
				if (newColor != null) {
					colorBackground = newColor;
					repaint();
				}
			}
		});
		res.add(menuItem);
		
		menuItem = new JMenuItem(Resource.get("Lines"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color newColor = JColorChooser.showDialog(BoardSquareView.this, Resource.get("SelectAColor"), colorLine);
				if (newColor != null) {
					colorLine = newColor;
					repaint();
				}
			}
		});
		res.add(menuItem);
		
		res.addSeparator();
		
		menuItem = new JMenuItem(Resource.get("SaveConfiguration"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveConfig();
			}
		});
		res.add(menuItem);
		
		menuItem = new JMenuItem(Resource.get("ResetConfig"));
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Restores the defaults only in memory; the stored preferences keep their values
				// until the next save.
				clearConfig();
				repaint();
			}
		});
		res.add(menuItem);
		
		return res;
	}
	
	/**
	 * Writes the four colors under fixed keys that loadConfig reads back.
	 */
	public void saveConfig() {
		prefs.putColor(BLACKCOLOR, colorBlack);
		prefs.putColor(WHITECOLOR, colorWhite);
		prefs.putColor(LINECOLOR,  colorLine);
		prefs.putColor(BGCOLOR,    colorBackground);
	}
	
	public void loadConfig() {
		// Each current color is passed as the fallback, so missing keys leave that color as it is.
		colorBlack      = prefs.getColor(BLACKCOLOR, colorBlack);
		colorWhite      = prefs.getColor(WHITECOLOR, colorWhite);
		colorLine       = prefs.getColor(LINECOLOR,  colorLine);
		colorBackground = prefs.getColor(BGCOLOR,    colorBackground);
	}
	
	public void clearConfig() {
		// These values must match the field initializers for a reset to restore the startup look.
		colorBlack      = new Color(0, 60, 59);
		colorWhite      = new Color(216, 241, 216);
		colorBackground = new Color(17, 125, 138);
		colorLine       = new Color(100, 176, 168);
	}
}
