/*
 * A serializable pair of begin and end dates that PeriodCalculator.getPeriod fills for each period
 * type; either stays null until set, and toString prints both after a [Period] tag.
 */
package de.qualavan.lib.period;

import java.io.Serializable;
import java.util.Date;

public class Period implements Serializable{

	private Date beginDate;

	private Date endDate;

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}


	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String toString() {
		return new StringBuffer().append("[Period]").append(
				" begin date=").append(beginDate).append(
				" end date=").append(endDate).toString();
		}

}
