// Stand-in for the framework's Dialect (used as a type only).
package com.lc.ibps.base.db.mybatis;

public class Dialect {
}
