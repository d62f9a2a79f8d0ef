// Stand-in for the framework's ICommonDao bean.
package com.lc.ibps.base.framework.table;

import org.springframework.stereotype.Component;

@Component
public class CommonDao implements ICommonDao<Object> {
}
