package de.qualavan.lib.misc;

import java.io.Serializable;
import java.util.Date;

/**
 * A period of time given by a begin date and an end date.
 */
public class Period implements Serializable {

	private static final long serialVersionUID = -5456884815510985371L;

	private Date beginDate;
	private Date endDate;

	/**
	 * Default Constructor.
	 */
	public Period() {
		// Both dates stay null until set.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param beginDate
	 *            the period begin date
	 * @param endDate
	 *            the period end date
	 */
	public Period(Date beginDate, Date endDate) {
		set(beginDate, endDate);
	}

	/**
	 * Constructor
	 * 
	 * @param period
	 *            period to copy.
	 */
	public Period(Period period) {
		set(period);
	}

	/**
	 * Returns the begin date of the period.
	 * 
	 * @return the begin date
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * Returns the end date of the period.
	 * 
	 * @return the end date
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Sets the begin and the end date.
	 * 
	 * @param beginDate
	 *            begin of the period
	 * @param endDate
	 *            end of the period
	 */
	public void set(Date beginDate, Date endDate) {
		// Copies both dates, so later changes to the arguments do not affect this period; a null
		// argument throws NullPointerException.
		this.beginDate = new Date(beginDate.getTime());
		this.endDate = new Date(endDate.getTime());
	}

	/**
	 * Sets the period values of the period to copy.
	 * 
	 * @param period
	 *            period to copy.
	 */
	public void set(Period period) {
		set(period.getBeginDate(), period.getEndDate());
	}

	/**
	 * Sets the begin date of the period.
	 * 
	 * @param beginDate
	 *            the begin date to set
	 */
	public void setBeginDate(Date beginDate) {
		// Stores the reference itself, unlike set, so changes to the passed date show up in this
		// period.
		this.beginDate = beginDate;
	}

	/**
	 * Sets the end date of the period.
	 * 
	 * @param endDate
	 *            the end date to set
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Period]");//$NON-NLS-1$
		sb.append(" begin date="); //$NON-NLS-1$
		sb.append(beginDate);
		sb.append(" end date="); //$NON-NLS-1$
		sb.append(endDate);
		return sb.toString();
	}
}
