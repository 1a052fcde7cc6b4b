package com.pribevan.xsb_core_net.basebean;

import java.io.Serializable;

/**
 * Base of the {@code data} beans the server answers with.
 */
public class BaseResponse implements Serializable {
}
