package com.fp.facadeclient.standin;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

/**
 * Part of the backend stand-in: H2 dialect for the database in Oracle mode, which takes paging as
 * "offset ... fetch next ... rows only" instead of limit.
 */
public class StandinDialect extends H2Dialect {

	@Override
	public LimitHandler getLimitHandler() {
		return SQL2008StandardLimitHandler.INSTANCE;
	}
}
