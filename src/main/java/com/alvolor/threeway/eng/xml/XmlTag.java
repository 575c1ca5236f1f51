package com.alvolor.threeway.eng.xml;

/**
 * <p>
 * XmlTag <br>
 *
 */
public class XmlTag {
    /**
     * Language Code
     */
    public static final String LANG_CODE = "LanguageCode";
    
    /**
     * Name
     */
    public static final String DISPLAY_NAME = "DisplayName";
    
    /**
     * Name
     */
    public static final String SHORT_NAME = "ShortName";
    
    /**
     * Country
     */
    public static final String COUNTRY = "Country";
    
    /**
     * Locale Code
     */
    public static final String LOCALE_CODE = "LocaleCode";
    
    /**
     * Locales
     */
    public static final String LOCALES = "Locales";
}
