INSERT INTO ${schema}.T_TENANT_DEMO (ID_, NAME_) VALUES ('1', 'demo');
