/*
 * Pairs an integer code with a message set by the constructor; getCode returns the code and
 * toString delegates to a native library call.
 */
package com.misarel.everisk.loaderUtils;

import com.misarel.andJni.JniLib1512723589;

public final class ErrorInfo {
		/** 错误码 */
		private int code;
		
		/** 错误信息， */
		private String message;

		public ErrorInfo(int code, String message) {
			this.code = code;
			this.message = message;
		}
		/**
		 * @return Returns the code.
		 */
		public int getCode() {
			return code;
		}
		/**
		 * 返回message文字
		 */
		@Override
		public String toString() {
			return (String) JniLib1512723589.cL(new Object[]{this, 106});
		}
	}
