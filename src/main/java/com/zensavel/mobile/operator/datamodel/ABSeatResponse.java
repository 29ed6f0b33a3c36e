/*
 * Holds the seat numbers of the lower and upper decks as two string lists; the getters return the
 * stored lists themselves, and the setters keep whatever list is passed, null included.
 */
package com.zensavel.mobile.operator.datamodel;

import java.io.Serializable;
import java.util.List;

public class ABSeatResponse implements Serializable {
	private List<String> lowerdeck_seat_nos;

	private List<String> upperdeck_seat_nos;

	public List<String> getLowerdeck_seat_nos() {
		return lowerdeck_seat_nos;
	}

	public List<String> getUpperdeck_seat_nos() {
		return upperdeck_seat_nos;
	}

	public void setLowerdeck_seat_nos(List<String> lowerdeck_seat_nos) {
		this.lowerdeck_seat_nos = lowerdeck_seat_nos;
	}

	public void setUpperdeck_seat_nos(List<String> upperdeck_seat_nos) {
		this.upperdeck_seat_nos = upperdeck_seat_nos;
	}

}
