// Stand-in for the platform's local create callback, which LocalExecutor runs on a single-thread executor: keeps the schema records as the remote one does.
package com.lc.ibps.saas.process.callback;

import com.lc.ibps.saas.base.db.tenant.process.callback.impl.RemoteTenantSchemaCreateProcessCallback;

public class LocalTenantSchemaCreateProcessCallback extends RemoteTenantSchemaCreateProcessCallback {

	private static final long serialVersionUID = 1L;
}
