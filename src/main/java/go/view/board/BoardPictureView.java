/*
 * Draws a Go board as a Swing component from a board picture, two stone pictures and per-size grid
 * and background colours, and lets the user change and store those settings through a popup menu.
 * Each paint reads the current board from the controller, reloads any missing pictures, derives
 * grid spacing and centring offsets from the board picture's size, then draws background, grid
 * lines and stones in that order. All settings sit in arrays indexed directly by board size; only
 * the entries for 9, 13 and 19 are filled, and the menu, save, load and reset code cover just
 * those three sizes. Mouse clicks are mapped back to intersections with the same geometry the
 * painter uses and sent to the controller, or open the popup when they land off the grid.
 */
package go.view.board;

import go.controller.PlayController;
import go.game.Board;
import go.lib.listener.ListenerInterface;
import go.lib.swing.Resource;
import go.lib.varia.SavePreferences;
import go.lib.varia.Tool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.prefs.BackingStoreException;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

final class BoardPictureView
  extends JComponent
  implements ListenerInterface
{
    /**
     * Source of the board and game, and of the notifications that trigger repaints through update.
     */
    final PlayController controller;
    private static final String BOARDDEFAULT  = "go/view/board/images/customBoard.jpg";
    private static final String BLACKDEFAULT  = "go/view/board/images/customBlack.gif";
    private static final String WHITEDEFAULT  = "go/view/board/images/customWhite.gif";
    private static final Color LINEDEFAULT   = new Color(0, 40, 100, 130);
    private static final Color BGDEFAULT    = new Color(0, 100, 150);
    private static final int MAXBOARDSIZE    = 19;
    /**
     * Sized MAXBOARDSIZE + 1 so a board size is its own index; entries for sizes other than 9, 13
     * and 19 stay null.
     */
    private String[] boardPath = new String[MAXBOARDSIZE + 1];
    private String[] blackPath = new String[MAXBOARDSIZE + 1];
    private String[] whitePath = new String[MAXBOARDSIZE + 1];
    private Color[]  lineColor = new Color[MAXBOARDSIZE + 1];
    private Color[]  bgColor   = new Color[MAXBOARDSIZE + 1];
    private int size;         ///< Board Size
    private Board board;      ///< Current Board
    private int insetX;     ///< Offset at west of image
    private int insetY;     ///< Offset at north of image
    private int boardWidth;   ///< Max. width of image
    private int fieldWidth;   ///< Grid separation
    /**
     * Cached pictures; null means the next paint reloads them, which happens after a board size
     * change or any new picture choice.
     */
    private BufferedImage boardImage = null; ///< Board image
    private BufferedImage blackImage = null;  ///< Black stone image
    private BufferedImage whiteImage = null; ///< White stone image
    private JPopupMenu popupMenu;
    /**
     * Preference node for this class's package, holding the settings written by saveConfig.
     */
    private SavePreferences prefs = SavePreferences.getUserNodeForPackage(getClass());

    public BoardPictureView(PlayController controller)
    {
        this.controller = controller;
        this.setBackground(Color.WHITE);
        controller.addListener(this);
        this.addMouseListener();
        // Built once; its menu handlers write into the per-size arrays, so changes show on the
        // next repaint.
        this.popupMenu = getPopupMenu();
        this.setPreferredSize(new Dimension(200, 200));
        this.setMinimumSize(new Dimension(50, 50));
        this.setOpaque(true);
        // Defaults set here are then overwritten by loadConfig with stored values, or with these
        // same defaults when nothing is stored.
        lineColor[9] = LINEDEFAULT;
        lineColor[13] = LINEDEFAULT;
        lineColor[19] = LINEDEFAULT;
        bgColor[9] = BGDEFAULT;
        bgColor[13] = BGDEFAULT;
        bgColor[19] = BGDEFAULT;
        loadConfig();
    }

    void addMouseListener() {
        this.addMouseListener(new BoardMouseListener() {

            void leftClick(int x, int y, MouseEvent e) {
                controller.onClickLeft(x, y);
            }

            void rightClick(int x, int y, MouseEvent e) {
                // Off-grid clicks arrive as (-1, -1) from mouseCoordinatesToMove and open the
                // settings popup instead of making a move.
                if (x >= 0 && y >= 0) {
                    controller.onClickRight(x, y);
                } else {
                    popupMenu.show(BoardPictureView.this, e.getX(), e.getY());
                }
            }

            // Repeats the geometry computed in paint, so before the first paint (boardImage still
            // null) it returns null. Example: a 400x400 picture, size 19 and a 500-wide component
            // give fieldWidth 400 / 20 = 20 and insetX 50; x = 75 gives 25 / 20 - 1 = 0.25,
            // rounded to column 0, while x = 455 gives 19.25, rounded to 19, which is off the
            // board.
            Point mouseCoordinatesToMove(int x, int y) {
                if (boardImage == null) {
                    return null;
                }
                int boardWidth = Math.min(boardImage.getWidth(), boardImage.getHeight());
                int fieldWidth = boardWidth / (size + 1);
                boardWidth = fieldWidth * (size + 1);
                int insetX = (getWidth() - boardImage.getWidth()) / 2;
                int insetY = (getHeight() - boardImage.getHeight()) / 2;
                // Rounding snaps a click to the nearest intersection, so anything within half a
                // field of it counts.
                int gameX = Math.round((float)(x - insetX) / fieldWidth - 1);
                int gameY = Math.round((float)(y - insetY) / fieldWidth - 1);
                if (gameX < 0 || gameX >= size || gameY < 0 || gameY >= size) {
                    return new Point(-1, -1);
                }
                return new Point(gameX, gameY);
            }
        });
    }

    public void update(Object command)
    {
        // Notifications that arrive while the component is in no container are ignored.
        if (this.getParent() == null)
        {
            return;
        }
        repaint();
    }

    public void paint(Graphics g)
    {
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Compared before size is reassigned below, so a size change drops the cached pictures and
        // loadImages picks the ones set for the new size.
        if (size != controller.getBoard().getSize())
        {
            clearCachedImages();
        }
        size = controller.getBoard().getSize();
        board = controller.getBoard();
        if (controller.getGame() != null)
        {
            controller.getGame().consumeLastMove();
        }
        // Must run before the geometry below, which reads the board picture's dimensions.
        loadImages();
        boardWidth = Math.min(boardImage.getWidth(), boardImage.getHeight());
        // One field of margin is kept on each side: size 19 on a 400 px picture gives 400 / 20 =
        // 20 px per field, and boardWidth is rounded down to a whole number of fields.
        fieldWidth = boardWidth / (size + 1);
        boardWidth = fieldWidth * (size + 1);
        // Centres the picture in the component; the offsets go negative when the component is
        // smaller than the picture.
        insetX = (getWidth() - boardImage.getWidth()) / 2;
        insetY = (getHeight() - boardImage.getHeight()) / 2;
        // Order matters: the background and picture first, grid lines over them, stones on top.
        drawBoard(g);
        drawGrid(g);
        drawStones(g);
    }

    private void drawBoard(Graphics g)
    {
        // Sizes outside 2..19 skip the background and picture.
        if (size < 2 || size > MAXBOARDSIZE)
        {
            return;
        }
        Color bgCol = bgColor[size];
        // Sizes that were never configured fall back to the default background.
        if (bgCol == null)
        {
            bgCol = BGDEFAULT;
        }
        g.setColor(bgCol);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(boardImage, insetX, insetY, null);
    }

    private void drawGrid(Graphics g)
    {
        if (size < 2 || size > MAXBOARDSIZE) return;
        // A null line colour, which choosing a new board picture sets, suppresses the grid until a
        // line colour is picked again.
        if (lineColor[size] == null) return;
        int startPosX = insetX + fieldWidth;
        // The last line sits size - 1 fields past the first: for size 19 at 20 px that is 360 px
        // after insetX + 20.
        int endPosX = startPosX + fieldWidth * (size - 1);
        int startPosY = insetY + fieldWidth;
        int endPosY = startPosY + fieldWidth * (size - 1);
        Color colA = lineColor[size];
        // Same colour at half the alpha (130 gives 65), drawn one pixel either side of each line
        // for a softened three-pixel stroke.
        Color colB = new Color(colA.getRed(), colA.getGreen(), colA.getBlue(), colA.getAlpha() / 2);
        for (int pos = startPosX; pos <= endPosX; pos += fieldWidth)
        {
            g.setColor(colA);
            g.drawLine(pos,  startPosY, pos,  endPosY);
            g.setColor(colB);
            g.drawLine(pos - 1, startPosY, pos - 1, endPosY);
            g.drawLine(pos + 1, startPosY, pos + 1, endPosY);
        }
        for (int pos = startPosY; pos <= endPosY; pos += fieldWidth)
        {
            g.setColor(colA);
            g.drawLine(startPosX, pos, endPosX, pos);
            g.setColor(colB);
            g.drawLine(startPosX, pos - 1, endPosX, pos - 1);
            g.drawLine(startPosX, pos + 1, endPosX, pos + 1);
        }
    }

    private void drawStones(Graphics g)
    {
        // Half sizes let each stone picture be centred on its intersection.
        int widthB = blackImage.getWidth() / 2;
        int heightB = blackImage.getHeight() / 2;
        int widthW = whiteImage.getWidth() / 2;
        int heightW = whiteImage.getHeight() / 2;
        for (int x = 0; x < size; ++x)
        {
            for (int y = 0; y < size; ++y)
            {
                // Intersection x lies x + 1 fields from the inset, matching the grid's first line
                // at one field in.
                int xPos = insetX + fieldWidth * (x + 1);
                int yPos = insetY + fieldWidth * (y + 1);
                // Black is tested first, so only the black picture is drawn for a point that
                // reports both colours.
                if (board.isBlack(x, y))
                {
                    g.drawImage(blackImage, xPos - widthB, yPos - heightB, null);
                }
                else if (board.isWhite(x, y))
                {
                    g.drawImage(whiteImage, xPos - widthW, yPos - heightW, null);
                }
            }
        }
    }

    private void clearCachedImages()
    {
        // Nulling the cache makes loadImages reload every picture on the next paint.
        boardImage = null;
        blackImage = null;
        whiteImage = null;
    }

    private void loadImages()
    {
        // Each picture tries the path set for the current size first, then the bundled default
        // when that did not give a valid image.
        if (!isValidImage(boardImage))
        {
            boardImage = Tool.loadImage(boardPath[size]);
        }
        if (!isValidImage(boardImage))
        {
            boardImage = Tool.loadImage(BOARDDEFAULT);
        }
        if (!isValidImage(blackImage))
        {
            blackImage = Tool.loadImage(blackPath[size]);
        }
        if (!isValidImage(blackImage))
        {
            blackImage = Tool.loadImage(BLACKDEFAULT);
        }
        if (!isValidImage(whiteImage))
        {
            whiteImage = Tool.loadImage(whitePath[size]);
        }
        if (!isValidImage(whiteImage))
        {
            whiteImage = Tool.loadImage(WHITEDEFAULT);
        }
    }

    private boolean isValidImage(BufferedImage image)
    {
        // Valid means present with non-negative width and height.
        if (image == null)
        {
            return false;
        }
        if (image.getWidth() < 0)
        {
            return false;
        }
        if (image.getHeight() < 0)
        {
            return false;
        }
        return true;
    }

    /**
     * Shared by all instances and created on first use, so one chooser serves every picture
     * selection and keeps its state between dialogs.
     */
    private static JFileChooser fileChooser = null;

    private static final FileFilter filter = new FileFilter()
    {
        public String getDescription()
        {
            return Resource.get("PictureFileTypes");
        }

        public boolean accept(File f)
        {
            // Directories are accepted so the user can navigate; the extension test is
            // case-insensitive through upper-casing.
            if (f.isDirectory())
            {
                return true;
            }
            if (f.getName().toUpperCase().endsWith(".GIF"))
            {
                return true;
            }
            if (f.getName().toUpperCase().endsWith(".JPG"))
            {
                return true;
            }
            if (f.getName().toUpperCase().endsWith(".JPEG"))
            {
                return true;
            }
            return false;
        }
    };

    private JFileChooser getFileChooser()
    {
        if (fileChooser == null)
        {
            fileChooser = new JFileChooser();
            fileChooser.setFileFilter(filter);
        }
        return fileChooser;
    }

    public JPopupMenu getPopupMenu() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem menuItem = null;
        // One submenu per supported size, followed by the save and reset entries.
        menu.add(getMenu(9));
        menu.add(getMenu(13));
        menu.add(getMenu(19));
        menu.addSeparator();
        menuItem = new JMenuItem(Resource.get("SaveConfiguration"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveConfig();
            }
        });
        menu.add(menuItem);
        menu.addSeparator();
        menuItem = new JMenuItem(Resource.get("ResetConfig"));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearConfig();
                // Repaints because the reset replaced the paths and colours and emptied the cache.
                repaint();
            }
        });
        menu.add(menuItem);
        return menu;
    }

    public JMenu getMenu(final int size)
    {
        // This size parameter, captured by every listener below, hides the field, so each entry
        // edits the settings of the menu's size rather than the board currently shown.
        JMenu menu = new JMenu(size + "x" + size);
        JMenuItem menuItem = null;
        menuItem = new JMenuItem(Resource.get("Board"));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getFileChooser().showOpenDialog(BoardPictureView.this) == JFileChooser.APPROVE_OPTION)
                {
                    boardPath[size] = getFileChooser().getSelectedFile().getAbsolutePath();
                    // A new board picture turns off the drawn grid for that size until a line
                    // colour is chosen again.
                    lineColor[size] = null;
                    // All three cached pictures are dropped even when the edited size is not the
                    // current one; they are simply reloaded.
                    clearCachedImages();
                    repaint();
                }
            }
        });
        menu.add(menuItem);
        menuItem = new JMenuItem(Resource.get("BlackStones"));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getFileChooser().showOpenDialog(BoardPictureView.this) == JFileChooser.APPROVE_OPTION)
                {
                    blackPath[size] = getFileChooser().getSelectedFile().getAbsolutePath();
                    clearCachedImages();
                    repaint();
                }
            }
        });
        menu.add(menuItem);
        menuItem = new JMenuItem(Resource.get("WhiteStones"));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (getFileChooser().showOpenDialog(BoardPictureView.this) == JFileChooser.APPROVE_OPTION)
                {
                    whitePath[size] = getFileChooser().getSelectedFile().getAbsolutePath();
                    clearCachedImages();
                    repaint();
                }
            }
        });
        menu.add(menuItem);
        menuItem = new JMenuItem(Resource.get("Lines"));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color newColor = JColorChooser.showDialog(BoardPictureView.this,  Resource.get("SelectAColor"), lineColor[size]);
                // The colour dialog returns null on cancel, which leaves the colour unchanged.
                if (newColor != null)
                {
                    lineColor[size] = newColor;
                    repaint();
                }
            }
        });
        menu.add(menuItem);
        menuItem = new JMenuItem(Resource.get("Background"));
        menuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Color newColor = JColorChooser.showDialog(BoardPictureView.this,  Resource.get("SelectAColor"), bgColor[size]);
                if (newColor != null)
                {
                    bgColor[size] = newColor;
                    repaint();
                }
            }
        });
        menu.add(menuItem);
        return menu;
    }

    /**
     * Keys get the board size appended, for example BOARDPATH with 19 gives BOARDPATH19, so each
     * size is stored separately.
     */
    private static final String BOARDPATH = "BOARDPATH";
    private static final String BLACKPATH = "BLACKPATH";
    private static final String WHITEPATH = "WHITEPATH";
    private static final String LINECOLOR = "LINECOLOR";
    private static final String BGCOLOR   = "BGCOLOR";

    private void saveConfig()
    {
        // Called only from the menu, so changes not saved there last only for this component's
        // lifetime.
        saveConfig(9);
        saveConfig(13);
        saveConfig(19);
    }

    private void loadConfig()
    {
        loadConfig(9);
        loadConfig(13);
        loadConfig(19);
    }

    private void clearConfig()
    {
        // A failure to clear stored preferences is ignored; the in-memory settings are still reset
        // below.
        try {
            prefs.clear();
        } catch(BackingStoreException e) {}
        clearConfig(9);
        clearConfig(13);
        clearConfig(19);
        clearCachedImages();
    }

    private void saveConfig(int size)
    {
        prefs.put(BOARDPATH + size, boardPath[size]);
        prefs.put(BLACKPATH + size, blackPath[size]);
        prefs.put(WHITEPATH + size, whitePath[size]);
        prefs.putColor(LINECOLOR + size, lineColor[size]);
        prefs.putColor(BGCOLOR + size, bgColor[size]);
    }

    private void loadConfig(int size)
    {
        // Keys that are missing fall back to the bundled defaults.
        boardPath[size] = prefs.get(BOARDPATH + size, BOARDDEFAULT);
        blackPath[size] = prefs.get(BLACKPATH + size, BLACKDEFAULT);
        whitePath[size] = prefs.get(WHITEPATH + size, WHITEDEFAULT);
        lineColor[size] = prefs.getColor(LINECOLOR + size, LINEDEFAULT);
        bgColor[size] = prefs.getColor(BGCOLOR + size, BGDEFAULT);
    }

    private void clearConfig(int size)
    {
        // The same defaults the constructor and loadConfig fall back to, so after a reset and a
        // repaint the view looks as on first start.
        boardPath[size] = BOARDDEFAULT;
        blackPath[size] = BLACKDEFAULT;
        whitePath[size] = WHITEDEFAULT;
        lineColor[size] = LINEDEFAULT;
        bgColor[size] = BGDEFAULT;
    }
}
