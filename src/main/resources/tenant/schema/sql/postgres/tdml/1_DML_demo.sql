INSERT INTO T_TENANT_DEMO (ID_, TENANT_ID_, NAME_) VALUES ('${tenantId}', '${tenantId}', 'demo');
