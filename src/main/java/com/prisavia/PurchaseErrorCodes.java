package com.prisavia;

/**
 * Interface that hosts constants for codes
 */

public interface PurchaseErrorCodes
{
	int ERROR_CODE_FAILURE  = -1;
	int ERROR_CODE_SUCCESS  = 1;
	/**
	 * Same value as ERROR_CODE_FAILURE, so receivers cannot tell the two apart.
	 */
	int ERROR_CODE_BILLING_CLIENT_NOT_READY = -1; //using same codes at the moment
}
