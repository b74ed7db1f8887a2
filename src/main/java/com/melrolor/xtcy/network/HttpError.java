package com.melrolor.xtcy.network;

/**
 * Implemented by requests to turn a nonzero status into the message of a CustomResponseError.
 */
public interface HttpError {

	/**
	 * 
	 * @Description: translate errorNo to String
	 * @param errorNo
	 * @return String
	 */
	String translateErrorToCn(int errorNo);
}
