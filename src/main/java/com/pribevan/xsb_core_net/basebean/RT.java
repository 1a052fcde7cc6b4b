/*
 * Generic response envelope; the task factory unwraps data on code 0 and treats any other code as
 * a failure.
 */
package com.pribevan.xsb_core_net.basebean;

/**
 * The server's answer envelope: {"code":0,"message":"...","data":{...}}. Code 0 is success; the
 * result methods receive {@code data}, any other code reaches them as a failure (message, code).
 */
public class RT<T> {
    public int code;
    public String message;
    public T data;
}
