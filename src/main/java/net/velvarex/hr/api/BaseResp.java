package net.velvarex.hr.api;

/**
 * Common reply envelope, where T is the type of data. The sample pairs code 0 with a success
 * message.
 */
public class BaseResp<T> {
   /* "code": 0,
            "msg": "执行成功",
            "data": {}*/
   public int code;
    public String msg;
    public T data;
}
