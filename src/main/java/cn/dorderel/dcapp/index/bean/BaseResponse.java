package cn.dorderel.dcapp.index.bean;

/**
 * Fields every server reply carries: the result code (see DCGlobalConstants.ResultCode) and a
 * message.
 */
public class BaseResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
