/*
 * Generic wrapper with public fields that are read and written directly; T types data, and CODE
 * and MSG hold the same text as the code and msg field names.
 */
package com.gallarex.cec.bean;

/**
 * @desc 请求响应数据的统一封装类
 */
public class BaseBean<T> {
	public static final String CODE = "code";
	public static final String MSG = "msg";
	public String msg;//提示信息
	public String time;//当前时间戳
	public int code;//状态码
	public T data;//携带的数据

	@Override
	public String toString() {
		return "BaseBean{" +
				"msg='" + msg + '\'' +
                ", time='" + time + '\'' +
                ", code=" + code +
				", data=" + data + '}'
                ;
	}
}
