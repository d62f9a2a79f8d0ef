/*
 * Starts creation or removal of tenant schemas for the current service. An entity in the passed
 * list is handled only when its provider id equals this service's provider id, ignoring case. It
 * is then handed, with a new remote callback, to the thread or disrupter utility chosen by
 * configuration.
 */
package com.lc.ibps.saas.base.db.tenant.spi;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.saas.spi.SpiTenantSchemaService;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaCreateProcessCallback;
import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaDropProcessCallback;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaCreateEntity;
import com.lc.ibps.saas.base.db.tenant.thread.jd.entity.SchemaDropEntity;
import com.lc.ibps.saas.base.db.tenant.utils.TenantSchemaDisrupterUtil;
import com.lc.ibps.saas.base.db.tenant.utils.TenantSchemaThreadUtil;

import java.io.Serializable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteSpiTenantSchemaService implements SpiTenantSchemaService {

	private static final Logger logger = LoggerFactory.getLogger(RemoteSpiTenantSchemaService.class);
	
    @Override
    public <D extends Serializable> void create(D data) {
		if(logger.isDebugEnabled()){
			logger.debug("<== Create TenantUtil.getProviderId() ==> {}", TenantUtil.getProviderId());
		}
        // data must be a List of SchemaCreateEntity. The unchecked cast is not verified until the
        // loop reads an element, and a null list fails when the loop starts.
        List<SchemaCreateEntity> remoteSchemaCreateEntitys = (List<SchemaCreateEntity>) data;

        // The property is read once per call. "thread" is the default and also the fallback for
        // any value other than "disrupter", compared ignoring case.
        String utilType = AppUtil.getProperty("db.tenant.schema.operation.type", "thread");

        // Only entities whose provider id matches the current service's, ignoring case, are
        // processed. The current provider id must be non-null, since equalsIgnoreCase is called on
        // it.
        for (SchemaCreateEntity remoteSchemaCreateEntity : remoteSchemaCreateEntitys) {
        	 // 拆分数据源针对自己的服务操作
            if(TenantUtil.getProviderId().equalsIgnoreCase(remoteSchemaCreateEntity.getProviderId())){
            	if ("thread".equalsIgnoreCase(utilType)) {
                    // Each entity gets its own callback instance.
                    TenantSchemaThreadUtil.create(remoteSchemaCreateEntity, new RemoteTenantSchemaCreateProcessCallback());
                } else if ("disrupter".equalsIgnoreCase(utilType)) {
                    TenantSchemaDisrupterUtil.create(remoteSchemaCreateEntity, new RemoteTenantSchemaCreateProcessCallback());
                } else {
                    TenantSchemaThreadUtil.create(remoteSchemaCreateEntity, new RemoteTenantSchemaCreateProcessCallback());
            	}
            }
        }
    }

    @Override
    public <D extends Serializable> void drop(D data) {
		if(logger.isDebugEnabled()){
			logger.debug("<== Drop TenantUtil.getProviderId() ==> {}", TenantUtil.getProviderId());
		}
        // Mirrors create, with the same cast rule, property and provider filter, but uses drop
        // entities and the drop callback.
        List<SchemaDropEntity> remoteSchemaDropEntitys = (List<SchemaDropEntity>) data;
        
        String utilType = AppUtil.getProperty("db.tenant.schema.operation.type", "thread");
        for (SchemaDropEntity remoteSchemaDropEntity : remoteSchemaDropEntitys) {
            // 针对自己扩展数据源
            if(TenantUtil.getProviderId().equalsIgnoreCase(remoteSchemaDropEntity.getProviderId())){
            	if ("thread".equalsIgnoreCase(utilType)) {
                    TenantSchemaThreadUtil.drop(remoteSchemaDropEntity, new RemoteTenantSchemaDropProcessCallback());
                } else if ("disrupter".equalsIgnoreCase(utilType)) {
                    TenantSchemaDisrupterUtil.drop(remoteSchemaDropEntity, new RemoteTenantSchemaDropProcessCallback());
                } else {
                    TenantSchemaThreadUtil.drop(remoteSchemaDropEntity, new RemoteTenantSchemaDropProcessCallback());
                }
            }
        }
    }
}
