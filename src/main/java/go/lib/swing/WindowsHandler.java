/*
 * Keeps up to four port slots of components and lays out the filled ones inside this panel as
 * nested JSplitPanes. Every change of a slot or of the layout mode rebuilds the whole layout
 * through showWindows, which drops empty ports and packs the rest in port order. The mode menu and
 * the per-port window menus hold radio items whose models read the current mode or slot content on
 * each repaint, so they show state changed from code as well as from clicks; clicking an item
 * calls setMode or setWindow.
 */
package go.lib.swing;

import go.lib.varia.Tool;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * class to handle a window layout
 * there can be set at maximum 4 windows to the JPanel
 */
public class WindowsHandler extends JPanel {
    public static final String LAYOUT_HORIZONTAL = "Horizontal";
    public static final String LAYOUT_VERTICAL = "Vertical";
    public static final String LAYOUT_SQUARE = "Square";
    public static final int MAXWINDOWS = 4;
    /**
     * Compared by reference in showWindows and in the mode menu items, so only the constant
     * objects themselves select a layout or a check mark.
     */
    private  String mode = WindowsHandler.LAYOUT_HORIZONTAL;
    /**
     * Indexed by port 0 to MAXWINDOWS-1; a null entry is an empty port and takes no space in the
     * layout.
     */
    private  JComponent[] windowPort = new JComponent[MAXWINDOWS];
    private  ButtonGroup[] menuBGroup = new ButtonGroup[MAXWINDOWS];
    /**
     * One menu per port, created once in the constructor; getWindowMenu hands out these same
     * instances and registerWindowToMenu appends items to them.
     */
    private  JMenu[] menu = new JMenu[MAXWINDOWS];
    
    public WindowsHandler() {
    	super();
		for (int i = 0; i < menu.length; i++) {
			menu[i] = new JMenu("Window " + i);
			menuBGroup[i] = new ButtonGroup();
		}
		
	}
    
    /** 
     * choose one of the modi LAYOUT_HORIZONTAL, LAYOUT_VERTICAL, LAYOUT_SQUARE
     * and show windows new
     */
    public void setMode(String mode) {
    	assert Tool.contains(new Object[]{LAYOUT_VERTICAL,LAYOUT_HORIZONTAL,LAYOUT_SQUARE}, mode);
    	this.mode = mode;
    	showWindows();
    }
    /** 
     * sets given view to given port
     * if a view already was added, the old view will be removed from its parent to prevent a multiple parent warning
     * if the window is really new then showWindows() will be called
     */
    public  void setWindow(int port,JComponent view) {
    	JComponent oldView = windowPort[port];
		// Re-setting the same view returns before any rebuild; passing null empties the port and
		// the remaining windows then fill its space.
		if(oldView==view) return;
    	windowPort[port] = view;
		showWindows();
		// After the rebuild the old view can still sit inside a discarded split pane. Removing it
		// there detaches it before it is used again, unless another port still shows it.
		if(oldView!=null && oldView.getParent()!=null && !Tool.contains(windowPort, oldView)) oldView.getParent().remove(oldView);
	}

    public  JComponent getWindow(int port) {
		return windowPort[port];
	}

	/** 
     * adds windows corresponding the mode (see LAYOUT_HORIZONTAL)
     * if registerd windows number is less then MAXWINDOWS, windows fill the space
     */
    private void showWindows(){
		// Example: ports 0 and 2 filled, 1 and 3 null, gives the list [port0, port2], so the
		// two-window case shows port 0 left (or top) and port 2 right (or bottom).
		List<JComponent> window = new ArrayList<JComponent>(5);
		for (int i = 0; i < windowPort.length; i++) {
			if(windowPort[i]!=null) window.add(windowPort[i]);
		}
    	// Fresh split panes are built on each call, so divider positions are not kept across
    	// rebuilds; with no filled port the panel stays empty.
    	removeAll();
    	this.setLayout(new BorderLayout());
    	if(window.size()==1) {
    		add(window.get(0),BorderLayout.CENTER);
    	} else 
    	if(window.size()==2) {
    		JSplitPane sp = new JSplitPane();
    		// In a vertical split the "left" and "right" constraints of JSplitPane place
    		// components at top and bottom.
    		sp.add(window.get(0),"left");
    		sp.add(window.get(1),"right");
    		if(mode==LAYOUT_VERTICAL) sp.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    		add(sp,BorderLayout.CENTER);
    	} else 
    	if(window.size()==3) {
    		JSplitPane sp1 = new JSplitPane();
    		JSplitPane sp2 = new JSplitPane();
    		// Resize weight 1 gives extra space to sp1's left side, the inner pair; weight 0 gives
    		// sp2's extra space to its right side, window 1.
    		sp1.setResizeWeight(1);
    		sp2.setResizeWeight(0);
    		if(mode==LAYOUT_VERTICAL) {
    			sp1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    			sp2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    		}
    		// Square mode stacks the inner horizontal pair above the third window; vertical stacks
    		// all three, horizontal places all three side by side.
    		if(mode==LAYOUT_SQUARE) {
    			sp1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    		}
    		add(sp1,BorderLayout.CENTER);
    		sp1.add(sp2,"left");
    		sp1.add(window.get(2),"right");
    		
    		sp2.add(window.get(0),"left");
    		sp2.add(window.get(1),"right");
    	} else 
    	if(window.size()>=4) {
    		JSplitPane sp1 = new JSplitPane();
    		JSplitPane sp2 = new JSplitPane();
    		JSplitPane sp3 = new JSplitPane();
    		if(mode==LAYOUT_VERTICAL) {
    			sp1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    			sp2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    			sp3.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    		}
    		// Square mode turns only the outer split vertical, giving a two-by-two grid: windows 0
    		// and 1 on top, 2 and 3 below.
    		if(mode==LAYOUT_SQUARE) {
    			sp1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
    		}
    		add(sp1,BorderLayout.CENTER);
    		sp1.add(sp2,"left");
    		sp1.add(sp3,"right");
    		
    		sp2.add(window.get(0),"left");
    		sp2.add(window.get(1),"right");
    		sp3.add(window.get(2),"left");
    		sp3.add(window.get(3),"right");
    	} 
    	validate();
    	repaint();
    }
    
    public  JMenu getModeMenu
    		(String caption, char mnemonic
    		, String horizontalLabel, String verticalLabel, String squareLabel) {
        JMenu menu = new JMenu(caption);
        ButtonGroup buttonGroup = new ButtonGroup();
        menu.setMnemonic(mnemonic);
        JRadioButtonMenuItem menuItem = getModeMenuItem(LAYOUT_HORIZONTAL);
        menuItem.setText(horizontalLabel);
        menu.add(menuItem);
        buttonGroup.add(menuItem);
        
        menuItem = getModeMenuItem(LAYOUT_VERTICAL);
        menuItem.setText(verticalLabel);
        menu.add(menuItem);
        buttonGroup.add(menuItem);     

        menuItem = getModeMenuItem(LAYOUT_SQUARE);
        menuItem.setText(squareLabel);
        menu.add(menuItem);
        buttonGroup.add(menuItem);     
        return menu;
    }
    
    private  JRadioButtonMenuItem getModeMenuItem(final String mode) {
        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem();
        menuItem.setText(mode);
        menuItem.setModel(new DefaultButtonModel() {
            
        	public boolean isSelected() {
            	if(WindowsHandler.this.mode == mode) return true;
            	return false;
            }   
        });
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		setMode(mode);
            }
        });
        return menuItem;
    }

    public  JMenu getWindowMenu(final int port, String caption, char mnemonic) {
    	assert port >= 0 && port <MAXWINDOWS;
    	
    	// The same JMenu per port is returned on each call, so a later call replaces the caption
    	// and mnemonic of a menu already placed.
    	menu[port].setMnemonic(mnemonic);
    	menu[port].setText(caption);
        return menu[port];
    }
    public void registerWindowToMenu(int port,String name,JComponent window) {
    	this.registerWindowToMenu(port,name, window,'0',null );
    }
    
    public void registerWindowToMenu
    	(int port, String name,final JComponent window, char mnemonic, KeyStroke acceleratorKey) {
    	
    	assert port >= 0 && port <MAXWINDOWS;
        JRadioButtonMenuItem windowItem = new JRadioButtonMenuItem();

        windowItem.setText(name);
        windowItem.setMnemonic(mnemonic);
        if(acceleratorKey !=null) windowItem.setAccelerator(acceleratorKey);
        // The item counts as selected only while its port holds exactly this component, so
        // switching the port from code or from another item moves the check mark.
        windowItem.setModel(new DefaultButtonModel() {
            public boolean isSelected() {
            	if(windowPort[port] == window) return true;
            	return false;
            }   
        });
        windowItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
        		setWindow(port,window);
            }
        });
        menuBGroup[port].add(windowItem);
    	menu[port].add(windowItem);
    }
}
