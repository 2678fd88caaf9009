package cn.com.pelnofen.util;

/**
 * Result of a reader call: an error code and, on success, the data it carries.
 */
public class Result {

    /**
     * The error code, {@code IDCardReader.RESULT_OK} on success.
     */
    public int error;

    /**
     * The data of the call, null on error.
     */
    public Object data;

    /**
     * Constructs a Result.
     *
     * @param error the error code
     * @param data  the data, null on error
     */
    public Result(int error, Object data) {
        this.error = error;
        this.data = data;
    }
}
