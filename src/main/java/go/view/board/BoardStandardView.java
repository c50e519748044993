/*
 * Draws a Go board as a Swing component with wood-style images, star points, coordinates, a marker
 * on the last stone and territory dots. On every repaint, paint reads the board, territory and
 * last move from the controller and computes a square layout that fits the component. It then
 * draws in a fixed order, from the background up to the territory dots. The mouse listener repeats
 * the same layout arithmetic, so a click maps back to the grid point drawn under it. Images and
 * the sound clip are loaded on the first paint, and the stone images are rescaled only when the
 * field width changes.
 */
package go.view.board;

import go.controller.PlayController;
import go.game.Board;
import go.game.Move;
import go.lib.listener.ListenerInterface;
import go.lib.varia.Tool;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.JComponent;

/**
 * This class implements a visually appealing standard Go board.
 */
final class BoardStandardView extends JComponent implements ListenerInterface {

    /** The game this board is showing */
    final PlayController controller;

    /** graphics file names and colors */
    private String
    boardImageName = "go/view/board/images/wood.jpg",
            blackImageName = "go/view/board/images/blackStone.png",
            whiteImageName = "go/view/board/images/whiteStone.png";
    /**
     * Unscaled source images. They stay null until loadImages runs, and stay null if loading
     * throws.
     */
    private BufferedImage
    blackImageOrig =  null,    // image for black stone, original size
            whiteImageOrig =  null,    // image for white stone, original size
            boardImageOrig =  null;    // background image
    /**
     * The detailed constructor replaces the frame, background, black and white colors. lineColor,
     * coordinateColor and the two last-move colors always keep these values.
     */
    private Color
    backgroundColor = new Color (180, 130,  70), frameColor  = new Color (200, 150, 100),
            lineColor = Color.BLACK,                     coordinateColor = Color.BLACK,
            blackColor = Color.BLACK,                    whiteColor      = Color.WHITE,
            blackLastColor = new Color (110, 110, 110),  whiteLastColor  = new Color (200, 200, 200);
    private String  audioClipName = "go/view/board/sounds/playStone.wav";
    /**
     * Stays null until loadImages succeeds. playSound catches RuntimeException, so a null clip
     * only means no sound.
     */
    private AudioClip audioClip = null;

    /** configuration */
    private boolean
    drawCoordinates = true,
            markLastStone = true;

    /** local variables saved in attributes for convenience */
    private int
    size,       // size of this go game
            insetX,     // insets to center go board
            insetY,
            boardWidth, // width of board
            fieldWidth; // width of one field

    /**
     * Both are re-read at the start of every paint. territory may be null, and then drawTerritory
     * draws nothing.
     */
    private Board // local go game data
    board,
            territory;

    /**
     * Updated only when the controller has a game, so without one the previous value stays.
     */
    private Move // information from controller
    lastMove;

    /** display scaled images */
    private BufferedImage
    blackImage = null,
            whiteImage = null;


    /** public constructor. Set configuration constants. */
    public BoardStandardView(PlayController controller,
                             String     boardImageName,
                             String     blackImageName,
                             String     whiteImageName,
                             Color      blackColor,
                             Color      whiteColor,
                             Color      backgroundColor,
                             Color      frame,
                             boolean    drawCoordinates,
                             boolean    markLastStone,
                             String     audioClipName)
    {
        // Chaining first registers the listener and the mouse handler. The assignments below then
        // replace the default designs.
        this (controller);

        this.boardImageName  = boardImageName;
        this.blackImageName  = blackImageName;
        this.whiteImageName  = whiteImageName;
        this.blackColor      = blackColor;
        this.whiteColor      = whiteColor;
        this.frameColor      = frame;
        this.drawCoordinates = drawCoordinates;
        this.markLastStone   = markLastStone;
        this.backgroundColor = backgroundColor;
        this.audioClipName   = audioClipName;

        // Set again because the chained constructor applied the default background color before it
        // was replaced.
        setBackground(this.backgroundColor);
    }


    /** constructor with standard design, wooden board */
    public BoardStandardView(PlayController controller)
    {
        /** jcomponent is doublebuffered by default */

        /** fill opaque and fast */
        this.setOpaque(true);

        this.controller = controller;
        // Registration lets the controller call update, which is what triggers repaints after game
        // changes.
        this.controller.addListener(this);

        // Calls the no-argument overload below, not JComponent's addMouseListener(MouseListener).
        this.addMouseListener();

        this.setBackground(this.backgroundColor);
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
        this.setPreferredSize(new Dimension(200,200));
        this.setMinimumSize(new Dimension(50,50));
    }


    /** add mouse listener */
    void addMouseListener()
    {
        // The anonymous subclass forwards the coordinates it is given to the controller, and
        // supplies mouseCoordinatesToMove to turn pixel positions into grid points.
        this.addMouseListener(new BoardMouseListener()
        {
            void leftClick(int x, int y, MouseEvent e)
            {
                controller.onClickLeft(x,y);
            }
            void rightClick(int x, int y, MouseEvent e)
            {
                controller.onClickRight(x,y);
            }

            // Snaps a click to the nearest intersection. Example: on a 400x300 component with size
            // 9, boardWidth is 300, fieldWidth is 300/11 = 27, boardWidth becomes 270, insetX is
            // 65 and insetY is 15. A click at x=120 gives (120-65)/27-1 = 1.04, which rounds to
            // column 1, the line at 65+27*2 = 119.
            Point mouseCoordinatesToMove (int x, int y)
            {
                /** local variables */
                int boardWidth, insetX, insetY, fieldWidth, gameX, gameY;

                /** compute parameters of the board graph display per mouse event
                 * params are the same as in the paint method.
                 */
                boardWidth = Math.min(BoardStandardView.this.getWidth(), BoardStandardView.this.getHeight());
                // Dividing by size+2 leaves a margin of one field on each side. The board area
                // spans size+1 fields, so the outer lines sit one field in from its edge.
                fieldWidth = boardWidth/(BoardStandardView.this.size+2);
                boardWidth = fieldWidth * (BoardStandardView.this.size+1);
                insetX = (BoardStandardView.this.getWidth()-boardWidth)/2;
                insetY = (BoardStandardView.this.getHeight()-boardWidth)/2;

                /** translate click coordinates into game coordinates */
                gameX = Math.round((float)(x - insetX)/fieldWidth - 1 );
                // Clicks more than half a field outside the grid round to -1 or to size, so the
                // check below rejects them and returns (-1,-1).
                gameY = Math.round((float)(y - insetY)/fieldWidth - 1 );

                /** check for gridpoint coordinates (on the board) */
                if (gameX >=0 && gameX < BoardStandardView.this.size && gameY >=0 && gameY < BoardStandardView.this.size)
                {
                    /** on grid coordinates */
                    return new Point(gameX, gameY);
                }
                else
                {
                    /** somewhere else */
                    return new Point(-1,-1);
                }
            }
        });
    }


    /**
     * The command is ignored. A component that is not yet in a container skips the repaint.
     */
    public void update(Object command)
    {
        if ( this.getParent() == null) return;
        this.repaint();
    }


    /** border around board */
    private final int BOARDFRAMESIZE = 2;



    /**
     * State is refreshed first, then the layout is computed, then everything is drawn, so all
     * drawing in one paint uses the same sizes.
     */
    public void paint(Graphics g)
    {

        /** anti aliasing for arc display */
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);


        /** update local game information only for each repaint */
        Move consumeMove = null;    // last move (to be consumed)

        // The size is read on every paint, so a change of board size takes effect at the next
        // repaint.
        this.size      = this.controller.getBoard().getSize();
        this.board     = this.controller.getBoard();
        this.territory = this.controller.getWinTerritory();
        if ( this.controller.getGame() != null )
        {
            this.lastMove  = this.controller.getGame().getMove(this.controller.getCurrentBoard());
            // The sound at the end of paint depends on this consumed move, not on lastMove.
            consumeMove    = this.controller.getGame().consumeLastMove();
        }


        /** compute parameters of the board graph display. The same params
         * are computed for mouse events.
         */
        this.boardWidth = Math.min(this.getWidth(), this.getHeight());
        // This must match mouseCoordinatesToMove, or clicks land on the wrong point. Example: the
        // preferred 200x200 size with size 19 gives fieldWidth 9, which is below 10 (no star
        // points) and below 20 (no coordinates).
        this.fieldWidth = this.boardWidth/(this.size+2);
        this.boardWidth = this.fieldWidth * (this.size+1);
        this.insetX = (this.getWidth()-this.boardWidth)/2;
        this.insetY = (this.getHeight()-this.boardWidth)/2;

        /** if fieldwidth gets to small return */
        if (this.fieldWidth < 1) return;


        /** prepare images */
        this.loadImages();

        /** set standard images with the correct size */
        this.setImages();


        /** draw */
        this.drawBoard(g);
        this.drawFrame(g);
        this.drawGrid(g);
        this.drawStarPoints(g);
        this.drawCoordinates(g);
        // Stones come after the grid, stars and coordinates so they cover the lines. The
        // last-stone marker and the territory dots come after the stones so they sit on top of
        // them.
        this.drawStones(g);
        this.drawLastStone(g);
        this.drawTerritory(g);


        /** play sound for (non pass) moves */
        if ( consumeMove != null && !consumeMove.pass() ) this.playSound();
    }


    /** prepare images  */
    private void loadImages()
    {
        // A non-null board image means loading is done. If it stays null, every paint retries all
        // loads, including the sound clip.
        if ( this.boardImageOrig != null ) return;

        try
        {
            // An exception here skips the remaining image loads in this block and only prints the
            // stack trace.
            this.boardImageOrig = Tool.loadImage(this.boardImageName);
            this.blackImageOrig = Tool.loadImage(this.blackImageName);
            this.whiteImageOrig = Tool.loadImage(this.whiteImageName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // The clip is looked up through Tool's class loader, so the name is resolved from the
            // classpath root.
            URL url = Tool.class.getClassLoader().getResource(this.audioClipName);
            this.audioClip = Applet.newAudioClip(url);
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
        }
    }


    /** set standard images with size equal to grid size */
    private void setImages()
    {
        // Rescales only when the field width differs from the width of the current scaled images.
        // For example, a resize that changes fieldWidth from 27 to 30 rescales, while a height
        // change that keeps fieldWidth does not.
        if (this.blackImage != null && this.fieldWidth == this.blackImage.getWidth() && this.whiteImage != null && this.fieldWidth == this.whiteImage.getWidth() ) return;

        this.blackImage  = Tool.scaleImage(this.blackImageOrig, this.fieldWidth, this.fieldWidth);
        this.whiteImage  = Tool.scaleImage(this.whiteImageOrig, this.fieldWidth, this.fieldWidth);
    }


    /** draw board background */
    private void drawBoard(Graphics g)
    {
        int viewX;
        int viewY;

        // With no board image, neither the tiles nor the margin fill below are drawn.
        if ( this.boardImageOrig == null ) return;

        /** draw background */
        for (int x = this.insetX; x < this.insetX + this.boardWidth; x += this.boardImageOrig.getWidth())
        {
            // Tiles start at the board's top-left corner. The last row and column may overrun the
            // board edge, and the margin strips drawn afterwards paint over that overflow.
            for (int y = this.insetY; y < this.insetY + this.boardWidth; y += this.boardImageOrig.getHeight())
            {
                g.drawImage(this.boardImageOrig, x, y, null);
            }
        }

        /** fill the background outside the board */
        viewX = 2*this.insetX + this.boardWidth;
        // Together with the insets, this spans the whole component width and height, for example
        // 2*65+270 = 400.
        viewY = 2*this.insetY + this.boardWidth;
        g.setColor(this.backgroundColor);
        // Fills the left, top, bottom and right strips around the board. The bottom and right
        // strips start one pixel past the board edge.
        g.fillRect(0                       , 0                       ,   this.insetX, viewY);
        g.fillRect(0                       , 0                       ,   viewX, this.insetY);
        g.fillRect(0                       , this.insetY + this.boardWidth+1,   viewX, this.insetY);
        g.fillRect(this.insetX + this.boardWidth+1,  0                        ,  this.insetX, viewY);
    }


    /** draw frame */
    private void drawFrame(Graphics g)
    {
        g.setColor(this.frameColor);
        // Seven 3D rectangles, each one pixel further out than the last, form a frame 7 pixels
        // thick. The innermost lies on the board edge.
        g.draw3DRect(this.insetX-0          	                   , 	  this.insetY-0          	             ,   this.boardWidth          	    ,  this.boardWidth,           true);
        g.draw3DRect(this.insetX-1          , 	  this.insetY-1            ,   this.boardWidth+2    ,  this.boardWidth+2,           true);
        g.draw3DRect(this.insetX-2          ,       this.insetY-2             ,   this.boardWidth+4    ,  this.boardWidth+4,           true);
        g.draw3DRect(this.insetX-3          ,       this.insetY-3             ,   this.boardWidth+6    ,  this.boardWidth+6,           true);
        g.draw3DRect(this.insetX-4          ,       this.insetY-4             ,   this.boardWidth+8    ,   this.boardWidth+8,         true);
        g.draw3DRect(this.insetX-5          ,       this.insetY-5             ,   this.boardWidth+10    ,  this.boardWidth+10,        true);
        g.draw3DRect(this.insetX-6          ,       this.insetY-6             ,   this.boardWidth+12    ,  this.boardWidth+12,       true);
    }


    /** draw grid */
    private void drawGrid(Graphics g)
    {
        int startPosX;
        int endPosX;
        int startPosY;
        int endPosY;

        if (this.size < 1) return;

        /** line delimiters (sizes) */
        startPosX = this.insetX + this.fieldWidth;
        // The lines run from one field in to size-1 fields further on. For size 9 with fieldWidth
        // 27 and insetX 65, x runs from 92 to 308.
        endPosX   = startPosX + this.fieldWidth*(this.size-1);
        startPosY = this.insetY + this.fieldWidth;
        endPosY   = startPosY + this.fieldWidth*(this.size-1);

        /** draw grid */
        g.setColor(this.lineColor);
        // endPos is start plus a whole number of fields, so each loop draws exactly size lines.
        for (int pos = startPosX; pos <= endPosX; pos += this.fieldWidth) g.drawLine(pos, startPosY, pos, endPosY);
        for (int pos = startPosY; pos <= endPosY; pos += this.fieldWidth) g.drawLine(startPosX, pos, endPosX,pos);
    }


    /** draw star label */
    private void drawStar(Graphics g, int x, int y)
    {
        int width;
        int xPos;
        int yPos;

        /** width of star point */
        width = this.fieldWidth/10*2;
        // The integer division happens before the multiplication: fieldWidth 27 gives 2*2 = 4, 35
        // gives 6, and 45 gives 8, which is clamped to 6.
        if ( width < 4 ) width = 4;
        if ( width > 6 ) width = 6;

        /** x y position */
        xPos = this.insetX + this.fieldWidth*(x+1)-width/2;
        // Subtracting half the width centers the dot on intersection (x,y), using the same mapping
        // as the stones.
        yPos = this.insetY + this.fieldWidth*(y+1)-width/2;

        /** draw */
        g.fillOval(xPos, yPos, width, width);
    }


    /** draw go labels (stars) e.g. a 19*19 standard board has 9 stars */
    private void drawStarPoints(Graphics g)
    {
        // Fields narrower than 10 pixels get no star points.
        if ( this.fieldWidth < 10 ) return;

        g.setColor(this.lineColor);
        // Indices start at 0, so (3,3) is the fourth line in from each edge. Only sizes 19 and 13
        // get star points; other sizes, such as 9, get none.
        if ( this.size == 19 )
        {
            drawStar(g,3,3);
            drawStar(g,3,9);
            drawStar(g,3,15);
            drawStar(g,9,3);
            drawStar(g,9,9);
            drawStar(g,9,15);
            drawStar(g,15,3);
            drawStar(g,15,9);
            drawStar(g,15,15);
        }
        else if ( this.size == 13 )
        {
            drawStar(g,3,3);
            drawStar(g,3,9);
            drawStar(g,9,3);
            drawStar(g,9,9);
            drawStar(g,6,6);
        }
    }


    /** draw coordinates */
    private void drawCoordinates(Graphics g)
    {
        /** coordinates parameters */
        int       xLeft, xRight;
        int       yTop, yBottom;
        int       textWidth, textHeight;
        String    number;
        String    letter;
        int       gameSize;
        int       xPos, xRightBegin, yPos;
        int       i;

        // Coordinates are drawn only when enabled and when fields are at least 20 pixels wide.
        if (! this.drawCoordinates || this.fieldWidth < 20 ) return;
        if ( this.size < 2) return;

        gameSize    = this.size;
        g.setColor(this.coordinateColor);

        /** coordinate size */
        textWidth   = g.getFontMetrics().stringWidth(gameSize + "");
        // The widest number is the board size itself, such as "19". Its width is used to center
        // the number columns in the left and right margins.
        textHeight  = g.getFontMetrics().getAscent();

        /** coordinate x y position */
        xLeft           = this.insetX + (this.fieldWidth-textWidth)/2;
        xRight          = this.insetX + this.boardWidth-(this.fieldWidth-textWidth)/2;
        // The baseline of row number 1 is on the bottom grid line, moved down half an ascent to
        // center the text. Each higher number is drawn one field further up.
        yPos            = this.insetY + this.boardWidth - this.fieldWidth + g.getFontMetrics().getAscent()/2;

        /** draw */
        for (i=0; i<gameSize; i+=1)
        {
            number       = (i+1) + "";
            g.drawString(number,xLeft,yPos-i*this.fieldWidth);
            // The right-hand numbers are right-aligned by subtracting each number's own width.
            xRightBegin  = xRight - g.getFontMetrics().stringWidth(number);
            g.drawString(number,xRightBegin,yPos-i*this.fieldWidth);
        }

        /** coordinate x y position */
        yTop       = this.insetY + this.fieldWidth - (this.fieldWidth-textHeight)/2;
        // yTop and yBottom put the letter baselines in the top and bottom margins, centered by the
        // font ascent.
        yBottom    = this.insetY + this.boardWidth - (this.fieldWidth-textHeight)/2;

        /** draw letters */
        for (i=0; i<gameSize; i+=1)
        {
            // Letters run on from 'A' without skipping any, so 'I' is included and sizes above 26
            // go past 'Z'.
            letter        = (char)('A'+i)+"";
            xPos          = this.insetX + this.fieldWidth + i*(this.fieldWidth)- g.getFontMetrics().stringWidth(letter)/2;
            g.drawString( letter,xPos, yTop);
            g.drawString( letter,xPos, yBottom);
        }
    }


    /** draw stones */
    private void drawStones(Graphics g)
    {
        int    xPos;
        int    yPos;
        // Half sizes center each image on its intersection. This needs setImages to have produced
        // both scaled images.
        int widthB = this.blackImage.getWidth()/2;
        int heightB = this.blackImage.getHeight()/2;
        int widthW = this.whiteImage.getWidth()/2;
        int heightW = this.whiteImage.getHeight()/2;

        for (int x=0; x<this.size; x+=1)
        {
            for (int y=0; y<this.size; y+=1)
            {
                xPos = this.insetX+this.fieldWidth*(x+1);
                yPos = this.insetY+this.fieldWidth*(y+1);

                // Black is tested first, and a point that is neither black nor white draws
                // nothing.
                if ( this.board.isBlack(x,y) )
                {
                    g.drawImage(this.blackImage,
                            xPos - widthB,
                            yPos - heightB,
                            null );
                }
                else if ( this.board.isWhite(x,y) )
                {
                    g.drawImage(this.whiteImage,
                            xPos - widthW,
                            yPos - heightW,
                            null);
                }
            }
        }
    }


    /** draw territory information */
    private void drawTerritory(Graphics g)
    {
        int xPos;
        int yPos;
        // For example, fieldWidth 27 gives 27/9*2+1 = 7. An odd width centers evenly with width/2
        // = 3.
        int width = this.fieldWidth/9*2+1;

        if (this.territory != null)
        {
            for (int x=0; x<this.size; x+=1)
            {
                for (int y=0; y<this.size; y+=1)
                {
                    xPos = this.insetX + this.fieldWidth*(x+1) - width/2;
                    yPos = this.insetY + this.fieldWidth*(y+1) - width/2;

                    // A dot is skipped only where a stone of the same color already stands. A
                    // black territory point holding a white stone still gets a black dot on the
                    // stone.
                    if ( this.territory.isBlack(x,y) && !this.board.isBlack(x,y))
                    {
                        g.setColor(this.blackColor);
                        g.fillOval(xPos, yPos, width, width);
                    }
                    else if ( this.territory.isWhite(x,y) && !this.board.isWhite(x,y))
                    {
                        g.setColor(this.whiteColor);
                        g.fillOval(xPos, yPos, width, width);
                    }
                }
            }
        }
    }


    /** mark the last played stone */
    private void drawLastStone(Graphics g)
    {
        int xPos;
        int yPos;
        int width = this.fieldWidth/9*2+1;

        // Nothing is marked when there is no last move or when it was a pass.
        if ( this.lastMove == null ) return;
        if ( this.lastMove.pass() ) return;

        xPos  = this.insetX + this.fieldWidth*(this.lastMove.getX()+1)-width/2;
        yPos  = this.insetY + this.fieldWidth*(this.lastMove.getY()+1)-width/2;

        // The marker color follows the stone actually on the board at that point. An empty point
        // gets no marker, and markLastStone false turns marking off.
        if ( this.board.isBlack(this.lastMove.getX(), this.lastMove.getY()) && markLastStone)
        {
            g.setColor(this.blackLastColor);
            g.fillOval(xPos, yPos, width, width);
        }

        if ( this.board.isWhite(this.lastMove.getX(), this.lastMove.getY()) && markLastStone)
        {
            g.setColor(this.whiteLastColor);
            g.fillOval(xPos, yPos, width, width);
        }
    }


    /** play stone sound */
    private void playSound()
    {
        try
        {
            // Any RuntimeException, including one from a null clip, is ignored so painting
            // continues.
            this.audioClip.play();
}
        catch (RuntimeException e)
        {

        }
    }
}
