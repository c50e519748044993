/*
 * A serializable move: a pass, an acceptance of the end, or a placement at x and y.
 */
package go.game;

import java.io.Serializable;

public interface Move extends Serializable {

    boolean pass();

    boolean acceptEnd();

    int getX();

    int getY();
}
