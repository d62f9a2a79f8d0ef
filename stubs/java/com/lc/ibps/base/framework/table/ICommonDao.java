// Stand-in for the framework's ICommonDao (used as a type only).
package com.lc.ibps.base.framework.table;

public interface ICommonDao<T> {
}
