// Stand-in for the framework's DatabaseCommonConfig (used as a type only).
package com.lc.ibps.base.framework.config;

public class DatabaseCommonConfig {
}
