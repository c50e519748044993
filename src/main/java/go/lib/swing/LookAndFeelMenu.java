/*
 * Builds a menu offering every installed look and feel and applies the chosen one to all
 * registered root components. Each radio item's model asks UIManager for the active look and feel
 * whenever its selection is read, so the check mark follows the real state instead of the button
 * group. Choosing an item sets the look and feel and then walks the static rootFrames list, so
 * frames must be passed to addRootFrame beforehand to be refreshed.
 */
package go.lib.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * creates a menu for all possible look and feels
 * static method updateComponentTreeUI() must be called after changing look and feel
 */
public class LookAndFeelMenu extends JMenu {
    /**
     * Shared by every menu this class creates; a component is refreshed only while it is in this
     * list.
     */
    private static List<Component> rootFrames = new ArrayList<Component>(5); 
    public static void addRootFrame(Component rootFrame) {
    	rootFrames.add(rootFrame);
    } 
    public static void removeRootFrame(Component rootFrame) {
    	rootFrames.remove(rootFrame);
    } 
    /** 
     * Updates the UI of all registered root frames
     */
    public static void updateComponentTreeUI() {
    	for (Component frame : rootFrames) {
			SwingUtilities.updateComponentTreeUI(frame);
		}
    }
    /** 
     * Returns a menu with all look and feels for the given mnemonic 
     */
    public static JMenu create(String caption, char mnemonic) {
    	ButtonGroup buttonGroup = new ButtonGroup();
    	JMenu lfMenu = new JMenu(caption);
        lfMenu.setMnemonic(mnemonic);
        final UIManager.LookAndFeelInfo[] lookAndFeel =
        	UIManager.getInstalledLookAndFeels();
        JRadioButtonMenuItem menuItem = null;
        for(int i=0; i<lookAndFeel.length; i++) {
            menuItem = LookAndFeelMenu.getRadioButton(
                lookAndFeel[i].getName(), lookAndFeel[i].getClassName());
            lfMenu.add(menuItem);
            buttonGroup.add(menuItem);            
        }
        return lfMenu;
    }
    
    private static JRadioButtonMenuItem getRadioButton(String lookAndFeelName, final String lookAndFeelClassName) {
        JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem();
        
        menuItem.setText(lookAndFeelName);
        // Selection is computed on every read by comparing class names; if that lookup throws, the
        // item shows as unselected.
        menuItem.setModel(new DefaultButtonModel() {
            public boolean isSelected() {
            	try {
            		return UIManager.getLookAndFeel().getClass().getName().equals(lookAndFeelClassName);
            	} catch (Exception e) {
            		return false;}
            }   
        });
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    UIManager.setLookAndFeel(lookAndFeelClassName);    
                    // Existing components keep their old UI delegates until this tree refresh
                    // runs.
                    LookAndFeelMenu.updateComponentTreeUI();
                }
                catch(Exception ex) {
                	ex.printStackTrace();
                }
            }
        });
        return menuItem;
    }
}
