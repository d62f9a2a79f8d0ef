// Stand-in for the framework's OperatorParamter: a key/value pair handed along with tenant operations.
package com.lc.ibps.base.framework.model;

import java.io.Serializable;

public class OperatorParamter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public OperatorParamter() {
	}

	public OperatorParamter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static class Builder {

		public static Builder create() {
			return new Builder();
		}

		/**
		 * The value of the first parameter with that key, or null.
		 */
		public String get(String key, OperatorParamter... paramters) {
			if (paramters != null) {
				for (OperatorParamter paramter : paramters) {
					if (paramter != null && key.equals(paramter.getKey())) {
						return paramter.getValue();
					}
				}
			}
			return null;
		}
	}
}
