/*
 * Groups numeric error codes as interface constants: failures are negative and success is 0.
 * DATABASE_ERROR_CODE_NULL_POINTER is a long, unlike the int codes beside it.
 */
package com.quametia;

public class ErrorCode {

    public interface MathErrorCode
    {
        public int INVALID_UNSIGNED_INTEGER = -1;
    }

    public interface DbErrorCode
    {
        public int DATABASE_ERROR_CODE_OPERATION_FAILED = -1;
        public int DATABASEE_ERROR_CODE_SUCCESS = 0;
        public long DATABASE_ERROR_CODE_NULL_POINTER = -2;
    }

    public interface ProcessErrorCode
    {
            public int NIL_PID = 0;
    }
}
