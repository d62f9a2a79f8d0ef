// Stand-in for the framework's DialectFactoryBean.
package com.lc.ibps.base.db.table.factory;

import com.lc.ibps.base.db.mybatis.Dialect;

import org.springframework.stereotype.Component;

@Component
public class DialectFactoryBean {

	public Dialect getObject() {
		return new Dialect();
	}
}
