// Stand-in for the framework's SpiTenantSchemaService: what the tenant-management service calls to create or drop tenant spaces.
package com.lc.ibps.base.saas.spi;

import java.io.Serializable;

public interface SpiTenantSchemaService {

	<D extends Serializable> void create(D data);

	<D extends Serializable> void drop(D data);
}
