/*
 * Holds the fields of a crash report: traceback and console lines, three memory figures and the
 * exception name, all public so callers fill them directly.
 */
package com.vallalix.android.tapzoo.server;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class CrashReportData {
    public ArrayList<String> traceback = new ArrayList<String>();
    public ArrayList<String> console = new ArrayList<String>();

	public long freeMemory, allocatedMemory, maxMemory;

	public String exceptionName;
}
