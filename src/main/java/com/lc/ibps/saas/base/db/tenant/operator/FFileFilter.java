/*
 * Accepts a path only when hutool's FileUtil.isFile reports it as a file, rejecting directories.
 */
package com.lc.ibps.saas.base.db.tenant.operator;

import cn.hutool.core.io.FileUtil;

import java.io.File;
import java.io.FileFilter;

/**
 * 只接收文件
 */
public class FFileFilter implements FileFilter{

	@Override
	public boolean accept(File file) {
		return FileUtil.isFile(file);
	}

}
