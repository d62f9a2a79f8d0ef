// Stand-in for the framework's TenantEntity (used as a type only).
package com.lc.ibps.base.framework.persistence.entity;

public interface TenantEntity {
}
