package com.zensavel.mobile.operator.datamodel;

import java.util.ArrayList;

/**
 * Groups the payment options by kind. Each list is kept by reference, so a caller that edits a
 * list it passed in or got back also changes this object.
 */
public class ABPaymentCardResponse {

	private ArrayList<ABPaymentCardType> CreditCards;
	private ArrayList<ABPaymentCardType> DebitCards;
	private ArrayList<ABPaymentCardType> NetBanking;
	private ArrayList<ABPaymentCardType> CashCards;
	private ArrayList<ABPaymentCardType> Wallets;

	/**
	 * Any argument may be null. Nothing here swaps null for an empty list, so callers of each
	 * getter must allow for null.
	 */
	public ABPaymentCardResponse(ArrayList<ABPaymentCardType> creditCards,
			ArrayList<ABPaymentCardType> debitCards,
			ArrayList<ABPaymentCardType> netBanking,
			ArrayList<ABPaymentCardType> cashCards,
			ArrayList<ABPaymentCardType> wallets) {
		super();
		CreditCards = creditCards;
		DebitCards = debitCards;
		NetBanking = netBanking;
		CashCards = cashCards;
		Wallets = wallets;
	}
	/**
	 * @return the cashCards
	 */
	public ArrayList<ABPaymentCardType> getCashCards() {
		return CashCards;
	}
	/**
	 * @return the creditCards
	 */
	public ArrayList<ABPaymentCardType> getCreditCards() {
		return CreditCards;
	}
	/**
	 * @return the debitCards
	 */
	public ArrayList<ABPaymentCardType> getDebitCards() {
		return DebitCards;
	}
	/**
	 * @return the netBanking
	 */
	public ArrayList<ABPaymentCardType> getNetBanking() {
		return NetBanking;
	}
	/**
	 * @return the wallets
	 */
	public ArrayList<ABPaymentCardType> getWallets() {
		return Wallets;
	}
	/**
	 * @param cashCards the cashCards to set
	 */
	public void setCashCards(ArrayList<ABPaymentCardType> cashCards) {
		CashCards = cashCards;
	}
	/**
	 * @param creditCards the creditCards to set
	 */
	public void setCreditCards(ArrayList<ABPaymentCardType> creditCards) {
		CreditCards = creditCards;
	}
	/**
	 * @param debitCards the debitCards to set
	 */
	public void setDebitCards(ArrayList<ABPaymentCardType> debitCards) {
		DebitCards = debitCards;
	}
	/**
	 * @param netBanking the netBanking to set
	 */
	public void setNetBanking(ArrayList<ABPaymentCardType> netBanking) {
		NetBanking = netBanking;
	}
	/**
	 * @param wallets the wallets to set
	 */
	public void setWallets(ArrayList<ABPaymentCardType> wallets) {
		Wallets = wallets;
	}

	
}
