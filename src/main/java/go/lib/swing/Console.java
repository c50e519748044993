package go.lib.swing;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Console provides a view to write events
 * and errors to (as a TextArea). 
 */
public class Console extends JPanel {
    private final JScrollPane scrollPane = new JScrollPane();
    private final JTextArea textArea     = new JTextArea();
    private final ConsoleOutputStream consoleOutputStream =
	                  new ConsoleOutputStream();
    /**
     * maxSize bounds the text length, and each cut drops cutSize characters from the front.
     */
    private int maxSize, cutSize;
    
    
    /**
     * Creates a Console panel, where the number of characters kept is
     * specified by maxSize, and the number of characters removed
     * while cutting is specified by cutSize.
     * In particular, if a Worker writes 1 character more than maxSize
     * characters, the cutSize first characters are cut. 
     */
    public Console(int maxSize, int cutSize) {
    	// maxSize > cutSize ensures text remains after each cut.
    	assert(maxSize > 0); assert(cutSize > 0); assert (maxSize > cutSize);
    	this.maxSize = maxSize;
    	this.cutSize = cutSize;
    	textArea.setEditable(false); 
    	// Ctrl+C clears the read-only text area.
    	textArea.addKeyListener(new KeyAdapter() {
    		public void keyReleased(KeyEvent e) {
    			if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
    				textArea.setText("");
    			}
    		}
    		});
    	this.scrollPane.getViewport().setView(textArea);
    	this.setLayout(new GridLayout(1, 1));
    	this.add(this.scrollPane);
    }

    /**
     * Creates a Console panel, where the maximal number of characters is
     * set by default to 100000 and the number of characters removed
     * while cutting is set by default to 10000.
     * In particular, if a Worker writes 1 character more than the maximal number of
     * characters, 10000 characters are cut. 
     */
    public Console() {
        this(100000, 10000);
        // Only the default constructor switches to a monospaced font, and it keeps the current
        // size.
        Font monospaced = new Font("Monospaced", Font.PLAIN, textArea.getFont().getSize());
        textArea.setFont(monospaced);
    }
    
    /**
     * Created when the class is loaded and shared by all callers.
     */
    private static final Console defaultConsole = new Console();
    public static Console getDefaultConsole() {
    	return defaultConsole;
    }
    
    /** 
     * Sets the desired font of the console's text area.  
     */
    public void setFont(Font font) {
        super.setFont(font);
        // JPanel's constructor already calls setFont while installing look-and-feel defaults. That
        // happens before textArea is assigned, so it can be null here.
        if(textArea != null)
            textArea.setFont(font);
    }
    
    /**
     * Adds the given text to the current text; if capacity is over
     * cuts the cutSize first characters of the current text.
     * @param txt Text to print
     */
    public synchronized void addText(String txt) {
    	// Every call copies and replaces the whole text.
    	StringBuffer newText = new StringBuffer(this.textArea.getText());
    	newText.append(txt);
    	// Cuts repeatedly until within bounds. Example: 125000 characters with the defaults lose
    	// three cuts of 10000, leaving 95000.
    	while(newText.length() > this.maxSize)
    		newText.delete(0, this.cutSize);
    	this.textArea.setText(newText.toString());
    }
    
    /** 
     * Sets the given text as the new text. cuts the text if larger than maximum size.
     * @param txt Text to print
     */
    public void setText(String txt) {
    	StringBuffer newText = new StringBuffer(txt);
    	while(newText.length() > this.maxSize)
    		newText.delete(0, this.cutSize);
    	this.textArea.setText(newText.toString());
    }
    
    /** 
     * Returns an OutputStream which can be used to redirect
     * PrintStreams and the like on this ConsoleOutputStream.  
     */
    public OutputStream getOutputStream() {
    	return this.consoleOutputStream;
    }
    
    
    /** 
     * ConsoleOutputStream uses the console to show 
     * the output stream. 
     */
    class ConsoleOutputStream extends OutputStream {
        public void write(int b) {
        		// Each byte is taken as one char, with no charset decoding.
        		Console.this.addText( "" + (char) b );
        }
        
      public void write(byte[] b)  {
    	  // Decodes with the platform default charset.
    	  Console.this.addText( new String(b) );
        	
        }

      public void write(byte[] b, int off, int len) throws IOException {
    	  Console.this.addText( new String(b, off, len) );
      }
    }    // ConsoleOutputStream
}
