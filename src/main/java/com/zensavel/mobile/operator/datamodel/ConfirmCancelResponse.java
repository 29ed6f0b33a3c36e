/*
 * Holds the result of confirming a ticket cancellation as a flat set of String fields, each stored
 * and returned exactly as given, with no parsing, trimming, defaulting or cross-checking between
 * fields. An instance is filled either through the no-argument constructor followed by setters, or
 * in one step through the long all-argument constructor, which writes every field except status
 * and is_already_cancelled. Several fields differ only by case or suffix (ticket_key and
 * Ticket_key, collectamount and Collect_amt, return_amount and return_amount1) and stay fully
 * separate. All fields except Ticket_key have their own getter and setter.
 */
package com.zensavel.mobile.operator.datamodel;

public class ConfirmCancelResponse {

    /**
     * Capitalised fields like this one can be written by setters without this., because each
     * setter's parameter starts lower-case (bookType) and so does not shadow the field.
     */
    private String BookType;
    private String message;
    /**
     * Filled by the constructor from its capital-S Source argument, which comes well after the
     * lower-case source argument in the parameter list.
     */
    private String Source;
    private String Source_Id;
    private String Service_Name;
    private String Adult_Seats;
    private String Boarding_Place_Name;
    private String operator_name;
    private String supplier_name;
    private String Reference_Code;
    private String Boarding_Point_key;
    private String addon_charges;
    private String refund_serv_tax;
    private String smsCanclDate;
    private String Address;
    private String Track_Id;
    private String Name;
    private String Traveler_Partner_Id;
    private String layouttype;
    private String Email;
    private String operator_pnr;
    private String NewPNR;
    private String commission_type; //commission type value
    private String can_ret_amt;
    /**
     * Independent of status: the all-argument constructor fills cancelstatus but never status, and
     * neither setter touches the other field.
     */
    private String cancelstatus;
    private String supplierpnr;
    /**
     * Target of getTicket_key and setTicket_key; the Ticket_key field further down is a different
     * variable despite the similar name.
     */
    private String ticket_key;
    private String AgentCharges;
    private String Service_Trans_Det_key;
    private String Mobile;
    private String GenderType;
    private String Service_Id;
    /**
     * Kept apart from return_amount1 and apprx_return_amount; nothing in this class derives one
     * from another, so each must be set on its own.
     */
    private String return_amount;
    private String Education_Tax_Amount;
    /**
     * Flag-like values such as this one, is_send_sms and add_to_wallet are held as plain text, so
     * whatever String is supplied, including null, is kept as is.
     */
    private String seatflag;
    private String Destination;
    private String is_send_sms;
    private String wallet_info;
    private String commission;    //is the value of the commission
    /**
     * Not a constructor argument, so it stays null on any instance until setStatus is called.
     */
    private String status;
    private String Bus_Type_Id;
    private String Destination_Id;
    /**
     * Also absent from the all-argument constructor; only setIs_already_cancelled fills it, and
     * the value is stored as text with no boolean conversion.
     */
    private String is_already_cancelled;
    private String apprx_return_amount;
    private String Discount_Amt;
    /**
     * Separate from Collect_amt: each has its own getter and setter, and the constructor takes
     * them as the third and seventeenth arguments.
     */
    private String collectamount;
    private String card_discount;
    private String Journey_Date;
    private String add_to_wallet;
    private String Service_Tax_Amount;
    private String AbhiStationKey;
    private String BusStartDate;
    private String Start_Time;
    private String card_value;
    private String Board_Halt_Time;
    private String LandMark;
    private String Addon_Charge_Status;
    private String return_amount1;
    private String Arr_Time;
    private String BookedBy;
    private String Authorization_Code;
    private String Original_Amount;
    /**
     * Differs from ticket_key only in case, so the two coexist as separate fields. Its value comes
     * solely from the constructor's eleventh argument, and getTicket_key returns the lower-case
     * field instead.
     */
    private String Ticket_key;
    private String Collect_Mode;
    private String CreatedBy;
    private String Service_number;
    private String Collect_amt;
    private String ticket_num;
    private String Service_Tax;
    private String cancelled_seats;

    /**
     * Leaves every field null; any getter called before the matching setter therefore returns null
     * rather than an empty string.
     */
    public ConfirmCancelResponse() {
    }

    /**
     * Getters hand back the stored reference with no fallback value, so callers must handle null
     * for anything not yet set.
     */
    public String getAbhiStationKey() {
        return AbhiStationKey;
    }

    public String getAdd_to_wallet() {
        return add_to_wallet;
    }

    public String getAddon_Charge_Status() {
        return Addon_Charge_Status;
    }

    public String getAddon_charges() {
        return addon_charges;
    }

    public String getAddress() {
        return Address;
    }

    public String getAdult_Seats() {
        return Adult_Seats;
    }

    public String getAgentCharges() {
        return AgentCharges;
    }

    /**
     * Reads apprx_return_amount, not return_amount or can_ret_amt; these are three distinct fields
     * with no link between them here.
     */
    public String getApprx_return_amount() {
        return apprx_return_amount;
    }

    public String getArr_Time() {
        return Arr_Time;
    }

    public String getAuthorization_Code() {
        return Authorization_Code;
    }

    public String getBoard_Halt_Time() {
        return Board_Halt_Time;
    }

    public String getBoarding_Place_Name() {
        return Boarding_Place_Name;
    }

    public String getBoarding_Point_key() {
        return Boarding_Point_key;
    }

    public String getBookType() {
        return BookType;
    }

    public String getBookedBy() {
        return BookedBy;
    }

    public String getBusStartDate() {
        return BusStartDate;
    }

    public String getBus_Type_Id() {
        return Bus_Type_Id;
    }

    /**
     * Returns can_ret_amt only; it is not computed from return_amount or any other field.
     */
    public String getCan_ret_amt() {
        return can_ret_amt;
    }

    public String getCancelled_seats() {
        return cancelled_seats;
    }

    public String getCancelstatus() {
        return cancelstatus;
    }

    public String getCard_discount() {
        return card_discount;
    }

    public String getCard_value() {
        return card_value;
    }

    public String getCollect_Mode() {
        return Collect_Mode;
    }

    /**
     * Returns Collect_amt, the capitalised field, which is unrelated to the value returned by
     * getCollectamount.
     */
    public String getCollect_amt() {
        return Collect_amt;
    }

    /**
     * Returns the lower-case collectamount field, set by the constructor's third argument.
     */
    public String getCollectamount() {
        return collectamount;
    }

    public String getCommission() {
        return commission;
    }

    public String getCommission_type() {
        return commission_type;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getDestination() {
        return Destination;
    }

    public String getDestination_Id() {
        return Destination_Id;
    }

    public String getDiscount_Amt() {
        return Discount_Amt;
    }

    public String getEducation_Tax_Amount() {
        return Education_Tax_Amount;
    }

    public String getEmail() {
        return Email;
    }

    public String getGenderType() {
        return GenderType;
    }

    /**
     * Null after either constructor unless setIs_already_cancelled has been called.
     */
    public String getIs_already_cancelled() {
        return is_already_cancelled;
    }

    public String getIs_send_sms() {
        return is_send_sms;
    }

    public String getJourney_Date() {
        return Journey_Date;
    }

    public String getLandMark() {
        return LandMark;
    }

    public String getLayouttype() {
        return layouttype;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getName() {
        return Name;
    }

    public String getNewPNR() {
        return NewPNR;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getOperator_pnr() {
        return operator_pnr;
    }

    public String getOriginal_Amount() {
        return Original_Amount;
    }

    public String getReference_Code() {
        return Reference_Code;
    }

    public String getRefund_serv_tax() {
        return refund_serv_tax;
    }

    public String getReturn_amount() {
        return return_amount;
    }

    /**
     * The "1" suffix is part of the field name; this is a separate value from return_amount,
     * filled by the constructor's sixty-first argument.
     */
    public String getReturn_amount1() {
        return return_amount1;
    }

    public String getSeatflag() {
        return seatflag;
    }

    public String getService_Id() {
        return Service_Id;
    }

    public String getService_Name() {
        return Service_Name;
    }

    public String getService_Tax() {
        return Service_Tax;
    }

    public String getService_Tax_Amount() {
        return Service_Tax_Amount;
    }

    public String getService_Trans_Det_key() {
        return Service_Trans_Det_key;
    }

    public String getService_number() {
        return Service_number;
    }

    public String getSmsCanclDate() {
        return smsCanclDate;
    }

    public String getSource() {
        return Source;
    }

    public String getSource_Id() {
        return Source_Id;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    /**
     * After the all-argument constructor this still returns null, because status is not among its
     * parameters.
     */
    public String getStatus() {
        return status;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getSupplierpnr() {
        return supplierpnr;
    }

    /**
     * Returns the lower-case ticket_key; the constructor's Ticket_key argument cannot be read back
     * through this method.
     */
    public String getTicket_key() {
        return ticket_key;
    }

    public String getTicket_num() {
        return ticket_num;
    }

    public String getTrack_Id() {
        return Track_Id;
    }

    public String getTraveler_Partner_Id() {
        return Traveler_Partner_Id;
    }

    public String getWallet_info() {
        return wallet_info;
    }

    /**
     * The parameter abhiStationKey differs in case from the field, so the bare name on the left is
     * the field. Renaming the parameter to match the field exactly would turn this into a
     * self-assignment that leaves the field unchanged, as would happen in any setter of this form.
     */
    public void setAbhiStationKey(String abhiStationKey) {
        AbhiStationKey = abhiStationKey;
    }

    /**
     * Here the parameter has the field's exact name, so this. is what sends the write to the
     * field.
     */
    public void setAdd_to_wallet(String add_to_wallet) {
        this.add_to_wallet = add_to_wallet;
    }

    public void setAddon_Charge_Status(String addon_Charge_Status) {
        Addon_Charge_Status = addon_Charge_Status;
    }

    /**
     * Setters accept any String, including null or empty, and overwrite the previous value with no
     * check.
     */
    public void setAddon_charges(String addon_charges) {
        this.addon_charges = addon_charges;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAdult_Seats(String adult_Seats) {
        Adult_Seats = adult_Seats;
    }

    public void setAgentCharges(String agentCharges) {
        AgentCharges = agentCharges;
    }

    public void setApprx_return_amount(String apprx_return_amount) {
        this.apprx_return_amount = apprx_return_amount;
    }

    public void setArr_Time(String arr_Time) {
        Arr_Time = arr_Time;
    }

    public void setAuthorization_Code(String authorization_Code) {
        Authorization_Code = authorization_Code;
    }

    public void setBoard_Halt_Time(String board_Halt_Time) {
        Board_Halt_Time = board_Halt_Time;
    }

    public void setBoarding_Place_Name(String boarding_Place_Name) {
        Boarding_Place_Name = boarding_Place_Name;
    }

    public void setBoarding_Point_key(String boarding_Point_key) {
        Boarding_Point_key = boarding_Point_key;
    }

    public void setBookType(String bookType) {
        BookType = bookType;
    }

    public void setBookedBy(String bookedBy) {
        BookedBy = bookedBy;
    }

    public void setBusStartDate(String busStartDate) {
        BusStartDate = busStartDate;
    }

    public void setBus_Type_Id(String bus_Type_Id) {
        Bus_Type_Id = bus_Type_Id;
    }

    public void setCan_ret_amt(String can_ret_amt) {
        this.can_ret_amt = can_ret_amt;
    }

    public void setCancelled_seats(String cancelled_seats) {
        this.cancelled_seats = cancelled_seats;
    }

    /**
     * Writes cancelstatus only; status keeps its previous value.
     */
    public void setCancelstatus(String cancelstatus) {
        this.cancelstatus = cancelstatus;
    }

    public void setCard_discount(String card_discount) {
        this.card_discount = card_discount;
    }

    public void setCard_value(String card_value) {
        this.card_value = card_value;
    }

    public void setCollect_Mode(String collect_Mode) {
        Collect_Mode = collect_Mode;
    }

    public void setCollect_amt(String collect_amt) {
        Collect_amt = collect_amt;
    }

    public void setCollectamount(String collectamount) {
        this.collectamount = collectamount;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setCommission_type(String commission_type) {
        this.commission_type = commission_type;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setDestination(String destination) {
        Destination = destination;
    }

    public void setDestination_Id(String destination_Id) {
        Destination_Id = destination_Id;
    }

    public void setDiscount_Amt(String discount_Amt) {
        Discount_Amt = discount_Amt;
    }

    public void setEducation_Tax_Amount(String education_Tax_Amount) {
        Education_Tax_Amount = education_Tax_Amount;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setGenderType(String genderType) {
        GenderType = genderType;
    }

    /**
     * The only way in this class to give is_already_cancelled a value.
     */
    public void setIs_already_cancelled(String is_already_cancelled) {
        this.is_already_cancelled = is_already_cancelled;
    }

    public void setIs_send_sms(String is_send_sms) {
        this.is_send_sms = is_send_sms;
    }

    public void setJourney_Date(String journey_Date) {
        Journey_Date = journey_Date;
    }

    public void setLandMark(String landMark) {
        LandMark = landMark;
    }

    public void setLayouttype(String layouttype) {
        this.layouttype = layouttype;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNewPNR(String newPNR) {
        NewPNR = newPNR;
    }

    public void setOperator_name(String operator_name) {
        this.operator_name = operator_name;
    }

    public void setOperator_pnr(String operator_pnr) {
        this.operator_pnr = operator_pnr;
    }

    public void setOriginal_Amount(String original_Amount) {
        Original_Amount = original_Amount;
    }

    public void setReference_Code(String reference_Code) {
        Reference_Code = reference_Code;
    }

    public void setRefund_serv_tax(String refund_serv_tax) {
        this.refund_serv_tax = refund_serv_tax;
    }

    public void setReturn_amount(String return_amount) {
        this.return_amount = return_amount;
    }

    public void setReturn_amount1(String return_amount1) {
        this.return_amount1 = return_amount1;
    }

    public void setSeatflag(String seatflag) {
        this.seatflag = seatflag;
    }

    public void setService_Id(String service_Id) {
        Service_Id = service_Id;
    }

    public void setService_Name(String service_Name) {
        Service_Name = service_Name;
    }

    public void setService_Tax(String service_Tax) {
        Service_Tax = service_Tax;
    }

    public void setService_Tax_Amount(String service_Tax_Amount) {
        Service_Tax_Amount = service_Tax_Amount;
    }

    public void setService_Trans_Det_key(String service_Trans_Det_key) {
        Service_Trans_Det_key = service_Trans_Det_key;
    }

    public void setService_number(String service_number) {
        Service_number = service_number;
    }

    public void setSmsCanclDate(String smsCanclDate) {
        this.smsCanclDate = smsCanclDate;
    }

    public void setSource(String source) {
        Source = source;
    }

    public void setSource_Id(String source_Id) {
        Source_Id = source_Id;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    /**
     * The only way in this class to give status a value, including after the all-argument
     * constructor.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public void setSupplierpnr(String supplierpnr) {
        this.supplierpnr = supplierpnr;
    }

    /**
     * Updates ticket_key only; Ticket_key keeps whatever the constructor gave it.
     */
    public void setTicket_key(String ticket_key) {
        this.ticket_key = ticket_key;
    }

    public void setTicket_num(String ticket_num) {
        this.ticket_num = ticket_num;
    }

    public void setTrack_Id(String track_Id) {
        Track_Id = track_Id;
    }

    public void setTraveler_Partner_Id(String traveler_Partner_Id) {
        Traveler_Partner_Id = traveler_Partner_Id;
    }

    public void setWallet_info(String wallet_info) {
        this.wallet_info = wallet_info;
    }

    // The "source" parameter is accepted but not stored.
    public ConfirmCancelResponse(String bookType, String ticket_num, String collectamount, String Adult_Seats, String commission, String commission_type, String is_send_sms, String ticket_key, String Source_Id, String Destination_Id, String Ticket_key, String Start_Time, String Arr_Time, String source, String Service_Trans_Det_key, String Traveler_Partner_Id, String Collect_amt, String Original_Amount, String Service_Tax_Amount, String Education_Tax_Amount, String Collect_Mode, String Reference_Code, String Authorization_Code, String Service_Id, String Journey_Date, String Bus_Type_Id, String Discount_Amt, String card_discount, String operator_name, String supplier_name, String Source, String Destination, String GenderType, String Name, String Mobile, String Address, String Email, String Service_number, String Service_Name, String Board_Halt_Time, String Boarding_Place_Name, String LandMark, String Boarding_Point_key, String layouttype, String AgentCharges, String operator_pnr, String supplierpnr, String CreatedBy, String BookedBy, String Service_Tax, String card_value, String Track_Id, String BusStartDate, String Addon_Charge_Status, String AbhiStationKey, String seatflag, String can_ret_amt, String cancelstatus, String message, String return_amount, String return_amount1, String smsCanclDate, String addon_charges, String refund_serv_tax, String apprx_return_amount, String wallet_info, String add_to_wallet, String cancelled_seats, String NewPNR) {
        // Every argument is a String bound by position, in an order unlike the field declarations,
        // so two swapped arguments still compile and silently land in the wrong fields. The bare
        // BookType works because its parameter is bookType; the remaining lines need this. because
        // their parameters share the field's exact name.
        BookType = bookType;
        this.ticket_num = ticket_num;
        this.collectamount = collectamount;
        this.Adult_Seats = Adult_Seats;
        this.commission = commission;
        this.commission_type = commission_type;
        this.is_send_sms = is_send_sms;
        this.ticket_key = ticket_key;
        this.Source_Id = Source_Id;
        this.Destination_Id = Destination_Id;
        // The eleventh argument, Ticket_key, fills the capitalised field; the eighth, ticket_key,
        // filled the lower-case one two lines up.
        this.Ticket_key = Ticket_key;
        this.Start_Time = Start_Time;
        this.Arr_Time = Arr_Time;
        this.Service_Trans_Det_key = Service_Trans_Det_key;
        this.Traveler_Partner_Id = Traveler_Partner_Id;
        this.Collect_amt = Collect_amt;
        this.Original_Amount = Original_Amount;
        this.Service_Tax_Amount = Service_Tax_Amount;
        this.Education_Tax_Amount = Education_Tax_Amount;
        this.Collect_Mode = Collect_Mode;
        this.Reference_Code = Reference_Code;
        this.Authorization_Code = Authorization_Code;
        this.Service_Id = Service_Id;
        this.Journey_Date = Journey_Date;
        this.Bus_Type_Id = Bus_Type_Id;
        this.Discount_Amt = Discount_Amt;
        this.card_discount = card_discount;
        this.operator_name = operator_name;
        this.supplier_name = supplier_name;
        // Takes the thirty-first argument, Source. It differs from the fourteenth argument only in
        // case, so a value passed in the wrong one of the two slots compiles but does not arrive
        // here.
        this.Source = Source;
        this.Destination = Destination;
        this.GenderType = GenderType;
        this.Name = Name;
        this.Mobile = Mobile;
        this.Address = Address;
        this.Email = Email;
        this.Service_number = Service_number;
        this.Service_Name = Service_Name;
        this.Board_Halt_Time = Board_Halt_Time;
        this.Boarding_Place_Name = Boarding_Place_Name;
        this.LandMark = LandMark;
        this.Boarding_Point_key = Boarding_Point_key;
        this.layouttype = layouttype;
        this.AgentCharges = AgentCharges;
        this.operator_pnr = operator_pnr;
        this.supplierpnr = supplierpnr;
        this.CreatedBy = CreatedBy;
        this.BookedBy = BookedBy;
        this.Service_Tax = Service_Tax;
        this.card_value = card_value;
        this.Track_Id = Track_Id;
        this.BusStartDate = BusStartDate;
        this.Addon_Charge_Status = Addon_Charge_Status;
        this.AbhiStationKey = AbhiStationKey;
        this.seatflag = seatflag;
        this.can_ret_amt = can_ret_amt;
        this.cancelstatus = cancelstatus;
        // message is filled here, but status and is_already_cancelled have no argument and stay
        // null on the new instance.
        this.message = message;
        this.return_amount = return_amount;
        this.return_amount1 = return_amount1;
        this.smsCanclDate = smsCanclDate;
        this.addon_charges = addon_charges;
        this.refund_serv_tax = refund_serv_tax;
        this.apprx_return_amount = apprx_return_amount;
        this.wallet_info = wallet_info;
        this.add_to_wallet = add_to_wallet;
        this.cancelled_seats = cancelled_seats;
        this.NewPNR = NewPNR;
    }
}
