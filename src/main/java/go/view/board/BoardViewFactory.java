/*
 * Static methods that each return a new board component bound to the given controller. Wood and
 * metal both use BoardStandardView; metal passes its own images, colors and sound, and turns off
 * coordinates and the last-stone marker.
 */
package go.view.board;

import go.controller.PlayController;
import go.lib.system.Factory;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Factory for go boards.
 */
public final class BoardViewFactory extends Factory
{

  /** standard board code */
  public static JComponent createWood(PlayController controller)
  {
    return new BoardStandardView(controller);
  }



  /** metal board */
  public static JComponent createMetal(PlayController controller)
  {
    // Stones are drawn from images, so the black and white colors passed here only color the
    // territory dots.
    return new BoardStandardView(controller, // controller
      "go/view/board/images/metal.jpg",
      "go/view/board/images/metalBlack.gif",
      "go/view/board/images/metalWhite.gif",
      new Color(74, 109, 49),    // blackColor
      Color.YELLOW,              // whiteColor
      new Color(50,100,50),      // backgroundColor
      new Color(100, 120, 100),  // frame
      false,                     // drawCoordinates,
      false,                     // markLastStone,
      "go/view/board/sounds/playStoneMetal.wav"     // audioClip
    );
  }



  /** square fields board */
  public static JComponent createSquare(PlayController controller)
  {
    return new BoardSquareView(controller);
  }


  /** numbered board */
  public static JComponent createNumbered(PlayController controller)
  {
    return new BoardNumberedView (controller);
  }

  /** text board */
  public static JComponent createText(PlayController controller)
  {
    return new BoardTextView (controller);
  }


  /** picture board */
  public static JComponent createPicture(PlayController controller)
  {
    return new BoardPictureView(controller);
  }
}
