-- The example host's shared table, which table mode fills with each tenant's rows; run at start-up (spring.sql.init).
CREATE TABLE IF NOT EXISTS T_TENANT_DEMO (ID_ VARCHAR(64) NOT NULL PRIMARY KEY, TENANT_ID_ VARCHAR(64), NAME_ VARCHAR(64));
