/*
 * QueryThread passes getCode as the state flag to queryReports. The constant's ordinal, not its
 * code, is what travels in the handler message.
 */
package com.renviza.kddocs;

/**
 * The three status tabs of QueryFragment. The code is the report-state flag given to
 * AnnualReportService.countReportsByFilter/queryReports: 1 awaiting first review, 2 first review done
 * but waiting for the company again (one of the two states the report form lets the user edit),
 * and 3, which those queries widen to the group of states 3, 4 and 6.
 */
enum QueryState {
	Pending(1), NotThrough(2), FinishBefore(3);

	private final int code;

	QueryState(int code) {
		this.code = code;
	}

	int getCode() {
		return code;
	}
}
