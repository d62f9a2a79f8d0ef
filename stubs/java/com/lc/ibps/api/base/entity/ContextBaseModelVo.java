// Stand-in for the framework's ContextBaseModelVo: the request context carried to worker threads.
package com.lc.ibps.api.base.entity;

import java.io.Serializable;

public class ContextBaseModelVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
