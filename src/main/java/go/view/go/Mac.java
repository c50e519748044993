/*
 * Connects Apple application events to the frame. About shows the InfoBox and marks the event as
 * handled, Quit calls frame.exit, and opening a file loads it as a game.
 */
package go.view.go;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

final class Mac {

    public static void configureMacGui( final Frame frame ) {

        Application app = Application.getApplication();
        app.addApplicationListener( new ApplicationAdapter() {

            public void handleAbout( ApplicationEvent event ) {
                InfoBox.show( frame );
                event.setHandled( true );
            }

            public void handleQuit( ApplicationEvent event ) {
                frame.exit();
            }

            public void handleOpenFile(final ApplicationEvent event) {
                // A separate thread waits so the event callback is not blocked. It polls up to 100
                // times at 100 ms, about 10 seconds, for the frame to become visible.
                Thread t = new Thread() {
                    public void run() {
                        for( int i = 0; i < 100; i++ ) {
                            if ( frame.isVisible() ) break;
                            try {
                                Thread.sleep( 100 );
                            }
                            catch( InterruptedException ignored ) {
                            }
                        }
                        // Runs after the wait even if the frame never became visible.
                        frame.loadGame( event.getFilename() );
                    }
                };
                t.start();
            }
        } );
    }
}
