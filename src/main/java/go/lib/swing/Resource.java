package go.lib.swing;

import go.lib.system.NoInstance;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Class to set and get locale based Strings.
 * After setting the current java.util.Locale,
 * the corresponding String for the label string 
 * will be returned (works like a dictionary). 
 */
public final class Resource extends NoInstance {
    /**
     * setResource must run before setLocale, which loads the bundle named by resourceName.
     */
    private static Locale currentLocale;
    private static ResourceBundle   messages;
    private static String resourceName;

    public static void setResource(String resourceName) {
    	Resource.resourceName = resourceName;
    }
    
    public static void setLocale(Locale locale) {
    	// A null locale is ignored and the previous bundle stays.
    	if(locale == null) return;
    	currentLocale = locale;
        messages = ResourceBundle.getBundle(resourceName, currentLocale);
    }    
    public static Locale getLocale() {
    	return currentLocale;
     }    
    public static String get(String label) {
    	try {
    		return messages.getString(label);
    	} catch (Exception e) {
			return label;
		}
    }
}
