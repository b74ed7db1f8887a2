/*
 * A marker VolleyError subtype whose only content is its type.
 */
package com.melrolor.xtcy.network.exception;

import com.android.volley.VolleyError;

public class TokenInvalid extends VolleyError {

	private static final long serialVersionUID = -4159589874775890752L;
	
}
