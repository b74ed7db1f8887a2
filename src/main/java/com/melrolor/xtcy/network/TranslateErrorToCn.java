package com.melrolor.xtcy.network;

/**
 * 
 * @Description: translate error number to Cn String
 * 
 */
public interface TranslateErrorToCn {

	/**
	 * Used by the requests; DefaultTranslateErrorToCn is installed unless setTranslateErrorToCn
	 * replaces it.
	 */
	String translateErrorToCn(int err);
}
