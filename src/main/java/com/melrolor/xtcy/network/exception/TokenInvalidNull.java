/*
 * Another marker VolleyError subtype, told apart from others only by its class.
 */
package com.melrolor.xtcy.network.exception;

import com.android.volley.VolleyError;

public class TokenInvalidNull extends VolleyError {

	private static final long serialVersionUID = -2176564775870823488L;

}
