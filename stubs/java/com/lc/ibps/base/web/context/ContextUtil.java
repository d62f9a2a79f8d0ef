// Stand-in for the framework's ContextUtil: the per-thread request context.
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.entity.ContextBaseModelVo;
import com.lc.ibps.base.core.util.ThreadContextUtil;

public class ContextUtil {

	private static final ThreadLocal<ContextBaseModelVo> CONTEXT_VO = new ThreadLocal<>();

	public static void setContextVo(ContextBaseModelVo contextVo) {
		CONTEXT_VO.set(contextVo);
	}

	/**
	 * Clears the thread's request context and its property map.
	 */
	public static void cleanAll() {
		CONTEXT_VO.remove();
		ThreadContextUtil.clear();
	}
}
