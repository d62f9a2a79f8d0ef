package com.lc.ibps.saas.base.db.tenant.operator.impl;

import com.lc.ibps.saas.base.db.tenant.operator.BaseTenantOperator;

/**
 * <pre>
 * 描述：根据租户信息处理租户业务逻辑，该类支持多租户的数据库类型
 * </pre>
 */
public class OracleTenantOperator extends BaseTenantOperator{

}
