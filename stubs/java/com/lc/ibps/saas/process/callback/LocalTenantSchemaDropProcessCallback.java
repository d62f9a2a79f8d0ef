// Stand-in for the platform's local drop callback, which DefaultTenantSchemaProcess runs on a single-thread executor: keeps the schema records as the remote one does.
package com.lc.ibps.saas.process.callback;

import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaDropProcessCallback;

public class LocalTenantSchemaDropProcessCallback extends RemoteTenantSchemaDropProcessCallback {

	private static final long serialVersionUID = 1L;
}
