package com.tapsdk.tapad.constants;

/**
 * Error codes that the SDK reports to its callers, each with a short description.
 */
public enum ErrorCodeEnum {

    /**
     * Tests expect ad replies that fail protobuf parsing, and ad requests that fail in I/O, to
     * report this code.
     */
    COMMON_NET_ERROR(1001, "网络错误"),
    /**
     * An ad reply with an error message but no code is reported with this code.
     */
    COMMON_INIT_ERROR(1002, "初始化错误"),
    COMMON_UNKOWN_ERROR(1003, "未知错误");

    private final int code;
    private final String desc;

    ErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
