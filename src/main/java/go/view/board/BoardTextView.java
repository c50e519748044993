/*
 * Shows the board as text on a fixed 12-pixel grid. Each paint clears the area to white, writes b,
 * w, - or ? centered on each point, and then calls consumeLastMove on the game. A click is rounded
 * to the nearest point and passed to the controller as a left or right click, and controller
 * updates trigger repaints. Painting and clicks both need controller.getGame() to be non-null.
 */
package go.view.board;

import go.controller.PlayController;
import go.game.Board;
import go.lib.listener.ListenerInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Implements a text version of a go board.
 */
final class BoardTextView extends JComponent implements ListenerInterface
{

    /** Controller for user input. */
    final PlayController controller;

    /** field width */
    final int inc = 12;

    /** public constructor */
    public BoardTextView(PlayController controller)
    {
        this.controller = controller;
        // Registering lets the controller's calls to update repaint this view.
        this.controller.addListener(this);
        this.addMouseListener();
        this.setPreferredSize(new Dimension(200,200));
        this.setMinimumSize(new Dimension(50,50));
    }


    /** add mouse listener */
    void addMouseListener()
    {
        this.addMouseListener(
                new MouseAdapter()
                {
                    public void mouseClicked(MouseEvent e)
                    {
                        // The size comes from the game, while paintComponent reads the stones from
                        // controller.getBoard().
                        int size = controller.getGame().getSize();

                        /** translate click coordinates into game coordinates */
                        int x = Math.round((float)e.getX()/BoardTextView.this.inc - 1 );
                        // Rounds to the nearest point: a click at x=30 gives 30/12-1 = 1.5, which
                        // rounds to column 2, centered at 36.
                        int y = Math.round((float)e.getY()/BoardTextView.this.inc - 1 );

                        // Clicks outside the rows and columns are dropped.
                        if ( x < 0 || x >= size) return;
                        if ( y < 0 || y >= size) return;

                        // The two tests are independent, so an event carrying both button masks
                        // calls both handlers.
                        if ( (e.getModifiers( )&InputEvent.BUTTON1_MASK) !=0) controller.onClickLeft(x,y);
                        if ( (e.getModifiers( )&InputEvent.BUTTON3_MASK) !=0) controller.onClickRight(x, y);
                    }
                }
        );
    }


    /** notify for updates */
    public void update(Object command)
    {
        if ( this.getParent() == null) return;
        this.repaint();
    }


    /** draws the game board */
    public void paintComponent(Graphics g)
    {
        int    gameSize        = this.controller.getGame().getSize();

        /** clean area */
        g.setColor(Color.white);
        // Clears the area to white, because paintComponent draws only the characters.
        g.fillRect(0,0,this.getSize().width,this.getSize().height);

        /** intersection points */
        Board board = this.controller.getBoard();
        for (int x=0; x<gameSize; x+=1)
        {
            for (int y=0; y<gameSize; y+=1)
            {
                if ( board.isBlack(x,y) )
                {
                    this.paintStone(g,this.inc,x,y,"b");
                }
                else if ( board.isWhite(x,y) )
                {
                    this.paintStone(g,this.inc,x,y,"w");
                }
                else if ( board.isEmpty(x,y) )
                {
                    this.paintStone(g,this.inc,x,y,"-");
                }
                else
                {
                    // "?" marks points that pass none of the black, white or empty tests.
                    this.paintStone(g,this.inc,x,y,"?");
                }
            }
        }


        /** consume last move */
        this.controller.getGame().consumeLastMove();
    }


    /** text for stone */
    void paintStone(Graphics g, int inc, int x, int y, String s)
    {
        Rectangle2D r;
        int xPos;
        int yPos;

        r  = g.getFontMetrics( ).getStringBounds(s,g);
        // The string is centered horizontally on (x+1)*inc, and its baseline is set one font
        // descent below that row.
        xPos = (x+1)*inc - (int)r.getWidth()/2;
        yPos = (y+1)*inc + g.getFontMetrics( ).getDescent();
        g.setColor(Color.black);
        g.drawString(s,xPos, yPos);
    }
}
